/*
 * Shows the details of one license fine. newInstance packs the license number, license name and a
 * parcelable violation into the arguments, and onCreate reads them back. onCreateView adds this
 * screen's layout inside the base fragment's content container, and onActivityCreated then fills
 * each detail row or hides it. onResume sets the toolbar title from the license number, so the
 * arguments must already be read by then.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.LicenseViolations
import ae.nornetix.ega.mrak.network.responses.ded.MyFinesResponse
import ae.nornetix.ega.mrak.services.common.PymtDetailBaseFragment
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

/**
 * These keys are written by newInstance and read in onCreate, so both sides must use the same
 * constants.
 */
private const val ARG_LICENSE_NO = "arg_license_no"

private const val ARG_LICENSE_NAME = "arg_license_name"

private const val ARG_OBJECT_LICENSE_FINE = "arg_license_fine"

class LicenseFineDetailFragment : PymtDetailBaseFragment() {

    private var fine: LicenseViolations? = null
    private var licenseNo = ""
    private var licenseName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, which later hides the matching row instead
        // of showing a blank value.
        licenseNo = arguments?.getString(ARG_LICENSE_NO) ?: ""
        licenseName = arguments?.getString(ARG_LICENSE_NAME) ?: ""
        // If no fine was passed, fine stays null and updateUI changes nothing, leaving the
        // layout's default contents.
        fine = arguments?.getParcelable(ARG_OBJECT_LICENSE_FINE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is returned, and the detail layout is attached inside it through
        // contentContainer with attachToRoot set to true.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_license_fine_detail, contentContainer, true
        )
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, because updateUI finds its rows through view, which is
        // null before the view exists.
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume: the License_No string, a space, then the license
        // number.
        toolbarProcess(getString(R.string.License_No) + " " + licenseNo)
    }

    /**
     * Each field either fills its text view or hides its whole row. violationNumber and
     * violationDate are checked with isNullOrEmpty, while the other fields use isNotEmpty.
     */
    private fun updateUI() {
        fine?.let {
            if (!it.violationNumber.isNullOrEmpty()) {
                view?.findViewById<CustomTextView>(R.id.tvFineNumber)?.text = it.violationNumber
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.llFineNumber)?.visibility = View.GONE
            }

            if (it.fineName.isNotEmpty()) {
                view?.findViewById<CustomTextView>(R.id.tvFineName)?.text = it.fineName
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.llFineName)?.visibility = View.GONE
            }

            if (it.violationType.isNotEmpty()) {
                view?.findViewById<CustomTextView>(R.id.tvFineType)?.text = it.violationType
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.llFineType)?.visibility = View.GONE
            }

            if (licenseNo.isNotEmpty()) {
                view?.findViewById<CustomTextView>(R.id.tvLicenseNo)?.text = licenseNo
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.llLicenseNo)?.visibility = View.GONE
            }

            if (licenseName.isNotEmpty()) {
                view?.findViewById<CustomTextView>(R.id.tvLicenseName)?.text = licenseName
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.llLicenseName)?.visibility = View.GONE
            }

            if (!it.violationDate.isNullOrEmpty()) {
                view?.findViewById<CustomTextView>(R.id.tvFineDate)?.text = it.violationDate
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.llFineDate)?.visibility = View.GONE
            }

            if (it.fineStatus.isNotEmpty()) {
                view?.findViewById<CustomTextView>(R.id.tvFineStatus)?.text = it.fineStatus
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.llFineStatus)?.visibility = View.GONE
            }

            // Only a positive amount is shown. For example, with an amount of 150.0 the row shows
            // the rounded value followed by the aed string, while 0.0 or a negative amount hides
            // the row.
            if (it.amount > 0.0) {
                view?.findViewById<CustomTextView>(R.id.tvAmount)?.text =
                    "${NumberUtil.getAmountAfterRound(it.amount)} ${getString(R.string.aed)}"
            } else {
                view?.findViewById<LinearLayoutCompat>(R.id.llAmount)?.visibility = View.GONE
            }
        }
    }

    companion object {
        val TAG: String = MyFinesResponse::class.java.simpleName

        /**
         * bundleOf stores the fine as a Parcelable, so the violation survives fragment recreation.
         * LicenseViolations must be Parcelable, or bundleOf throws.
         */
        fun newInstance(
            licenseNumber: String, licenseName: String, fine: LicenseViolations
        ) = LicenseFineDetailFragment().apply {
            arguments = bundleOf(
                ARG_LICENSE_NO to licenseNumber,
                ARG_LICENSE_NAME to licenseName,
                ARG_OBJECT_LICENSE_FINE to fine
            )
        }
    }
}
