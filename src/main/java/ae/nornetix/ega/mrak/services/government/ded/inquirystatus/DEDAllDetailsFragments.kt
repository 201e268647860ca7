/*
 * Shows every field of one license result on a detail screen. onCreate reads the result from the
 * fragment arguments, onCreateView inflates the detail layout into the base fragment's content
 * container, and onViewCreated fills each row. The rows can only be filled once the view exists,
 * so onCreate must run before onViewCreated. newInstance and fetchBundle use the same key,
 * DEDLicenseStatusFragment.OBJECT, so whatever the caller passes is what gets shown.
 */
package ae.nornetix.ega.mrak.services.government.ded.inquirystatus

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.DEDLicenseStatusResult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

class DEDAllDetailsFragments : BaseFragment() {

    /**
     * Set once in onCreate. It stays null when there are no arguments or when nothing was stored
     * under the key, and in that case setAllData leaves the layout exactly as it was inflated.
     */
    private var licenseStatusResult: DEDLicenseStatusResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view. The detail layout is attached inside
        // getContentContainer() because attachToRoot is true, so the method returns the base view,
        // not the inflated one.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_ded_all_details,
            getContentContainer(),
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so requireView() and the findViewById calls below find the
        // inflated rows.
        setAllData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.business_license)
    }

    private fun fetchBundle(arguments: Bundle?) {
        arguments?.run {
            // Uses the key that newInstance writes, so both methods must keep the same key.
            licenseStatusResult = getParcelable(DEDLicenseStatusFragment.OBJECT)
        }
    }

    private fun setAllData() {
        licenseStatusResult?.let {
            if (licenseStatusResult != null) {
                // Every field follows the same rule. A value fills its text view, and an empty or
                // null value sets the whole row to View.GONE so no blank label is left showing.
                // bl_id is checked and shown through its toString() form.
                if (!(licenseStatusResult?.bl_id).toString()
                        .equals("") && licenseStatusResult?.bl_id.toString() != null
                ) {
                    requireView().findViewById<CustomTextView>(R.id.tvBillID).text = licenseStatusResult?.bl_id.toString()
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llBillID).visibility = View.GONE
                }
                // For example, nameAr = "" makes equals("") true, so llArabicName is hidden.
                // nameAr = null makes the nullable equals return false, but the != null check
                // fails, so the row is also hidden.
                if (!licenseStatusResult?.nameAr.equals("") && licenseStatusResult?.nameAr != null) {
                    requireView().findViewById<CustomTextView>(R.id.tvArabicName).text = licenseStatusResult?.nameAr
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llArabicName).visibility = View.GONE
                }

                if (!licenseStatusResult?.nameEn.equals("") && licenseStatusResult?.nameEn != null) {
                    requireView().findViewById<CustomTextView>(R.id.tvEnglishName).text = licenseStatusResult?.nameEn
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llEnglishName).visibility = View.GONE
                }
                if (!licenseStatusResult?.establishment_date.equals("") && licenseStatusResult?.establishment_date != null) {
                    requireView().findViewById<CustomTextView>(R.id.tvIssueDate).text = licenseStatusResult?.establishment_date
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llIssueDate).visibility = View.GONE
                }
                if (!licenseStatusResult?.expiry_date.equals("") && licenseStatusResult?.expiry_date != null) {
                    requireView().findViewById<CustomTextView>(R.id.tvExpiryDate).text = licenseStatusResult?.expiry_date
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llExpiryDate).visibility = View.GONE
                }
                if (!licenseStatusResult?.bl_status.equals("") && licenseStatusResult?.bl_status != null) {
                    requireView().findViewById<CustomTextView>(R.id.tvDEDStatus).text = licenseStatusResult?.bl_status
                } else
                    requireView().findViewById<LinearLayoutCompat>(R.id.llDEDStatus).visibility = View.GONE

            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
            }
        }
    }

    companion object {
        @JvmField
        val TAG: String = DEDAllDetailsFragments::class.java.simpleName
        /**
         * A null request is still stored in the bundle, which leaves licenseStatusResult null on
         * the detail screen.
         */
        fun newInstance(request: DEDLicenseStatusResult?) = DEDAllDetailsFragments().apply {
            arguments = bundleOf(
                DEDLicenseStatusFragment.OBJECT to request
            )
        }
    }
}
