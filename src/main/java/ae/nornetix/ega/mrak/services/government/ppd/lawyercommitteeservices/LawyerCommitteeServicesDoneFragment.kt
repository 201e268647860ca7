/*
 * Shows the completion screen of a lawyer committee service request: the request number, an
 * optional certificate description and an attachment PDF taken from the response. newInstance
 * packs the arguments, onCreate copies them into lateinit fields, and onViewCreated binds them to
 * views, hiding the certificate and attachment rows when their data is missing. Tapping the
 * attachment row checks the storage read permission. Once it is held, the Base64 attachment is
 * decoded into a cache file and shown in the embedded PDF viewer.
 */
package ae.nornetix.ega.mrak.services.government.ppd.lawyercommitteeservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.lawyers.LawyerCommitteeServicesResponse

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.pdfview.PDFView

import java.io.File

import pub.devrel.easypermissions.EasyPermissions

class LawyerCommitteeServicesDoneFragment : BaseFragment(),
    EasyPermissions.PermissionCallbacks {

    private lateinit var requestNo: String

    private lateinit var lcsr: LawyerCommitteeServicesResponse

    /**
     * Assigned only when the response carries file data. Otherwise the attachment row is hidden,
     * so the click handler that reads this field cannot be triggered.
     */
    private lateinit var attachmentBase64: String

    companion object {
        const val RC_DIRECTORY = 100

        val OBJECT = "object"
        val REQUEST_NO = "request_no"

        var TAG: String = LawyerCommitteeServicesDoneFragment::class.java.simpleName

        fun newInstance(
            lcsr: LawyerCommitteeServicesResponse,
            requestNo: String
        ): LawyerCommitteeServicesDoneFragment {
            return LawyerCommitteeServicesDoneFragment().apply {
                // The response object is read back with getParcelable, so it must be Parcelable
                // for this bundle to round-trip.
                arguments = bundleOf(
                    OBJECT to lcsr,
                    REQUEST_NO to requestNo
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    private fun fetchBundle(arguments: Bundle?) {
        arguments?.apply {
            // The not-null assertions throw if the fragment was built without newInstance, so the
            // fragment must always be created through it.
            getParcelable<LawyerCommitteeServicesResponse>(OBJECT)!!.apply { lcsr = this }
            getString(REQUEST_NO)!!.apply { requestNo = this }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
        // The screen layout is attached inside the base fragment's contentContainer, and the base
        // view returned by super is what this method returns.
        inflater.inflate(
            R.layout.fragment_lawyer_committee_services_done,
            contentContainer,
            true
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Setting TextView data
        requireView().findViewById<CustomTextView>(R.id.tvRequestNo).text = requestNo

        // The safe-call chain reaches the attachment item. If any link is null, the elvis branch
        // hides both sections instead.
        lcsr.envelope?.body?.zfmlawsrvtosformsResponse?.etattachments?.item?.apply {
            if (filedescr != null) {
                requireView().findViewById<CustomTextView>(R.id.tvCertificate).text = filedescr
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.llCertificate).visibility =
                    View.GONE
            }

            if (filedata != null) {
                attachmentBase64 = filedata
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.llAttachment).visibility =
                    View.GONE
            }
        } ?: kotlin.run {
            dataFails()
        }

        //Setting button
        requireView().findViewById<ConstraintLayout>(R.id.llAttachment).setOnClickListener {
            permissionFiles()
        }
    }

    private fun callPDF(attachmentBase64: String) {
        // The name is fixed, so each tap overwrites the same file in the app cache.
        val file = File(requireContext().cacheDir, "file.pdf")
        Base64ToPDF(attachmentBase64, file)
    }

    private fun dataFails() {
        // Hide certificate and attachment sections
        requireView().findViewById<ConstraintLayout>(R.id.llCertificate).visibility =
                View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.llAttachment).visibility =
                View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the toolbar title. The back arrow pops this fragment off the back stack.
        toolbarProcess(R.string.license_status)

        homeToolbar.setNavigationOnClickListener {
            fragmentManager!!.popBackStack()
        }
    }

    private fun Base64ToPDF(base64File: String, file: File) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input. Nothing here
        // catches it.
        var byteArray = Base64.decode(base64File, Base64.DEFAULT)
        file.writeBytes(byteArray)
        // Makes the viewer visible before the decoded file is loaded into it.
        requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
        requireView().findViewById<PDFView>(R.id.pdfView).apply {
            fromFile(file.absoluteFile).show()
        }
    }

    private fun permissionFiles() {
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        val permCheck = ContextCompat.checkSelfPermission(
            activity!!.applicationContext,
            perms[0]
        )

        // If the permission is already held, the PDF opens at once. Otherwise the system request
        // is shown with the rationale text and code RC_DIRECTORY.
        if (context!!.let { EasyPermissions.hasPermissions(it, *perms) }) {
            callPDF(attachmentBase64)
        } else if (permCheck != PackageManager.PERMISSION_GRANTED) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.file_rationale),
                RC_DIRECTORY,
                *perms
            )

            // Denied permission with ask never again
            // Need to go to the settings
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(
                    activity!!.applicationContext,
                    resources.getString(R.string.user_did_not_ask_again),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }

    /**
     * Both callbacks are empty, so granting the permission does not open the PDF. The user must
     * tap the attachment row again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }
}
