/*
 * Shows the result screen after a license renewal. newInstance puts five strings into the
 * arguments, and onCreate copies them into fields before any view exists. onViewCreated then shows
 * the request number and wires up two buttons. Proceed opens the case detail screen with the same
 * five values, and Done pops the back stack. On each resume the toolbar gets its title and its
 * back icon is hidden, so this screen is left only through those buttons.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.HomeToolbar
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.mycases.ded.DEDCaseDetailSuccFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

class RenewLicenseSuccessFragment : BaseFragment() {
    /**
     * Every field defaults to an empty string, and fetchBundle falls back to it too, so a missing
     * argument never leaves a null.
     */
    private var licenseName: String = ""
    private var requestId: String = ""
    private var requestNo: String = ""
    private var sapDocumentNumber: String = ""
    private var totalFees: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments here means the fields are filled before onViewCreated and the
        // click listeners use them.
        fetchBundle(arguments)
    }

    private fun fetchBundle(arguments: Bundle?) {
        // This key is a literal rather than a companion constant, so it has to be kept equal to
        // the one written in newInstance.
        licenseName = arguments?.getString("key_license_name").orEmpty()
        requestId = arguments?.getString(REQUEST_ID).orEmpty()
        requestNo = arguments?.getString(REQUEST_NO).orEmpty()
        sapDocumentNumber = arguments?.getString(SAP_DOCUMENT_NO).orEmpty()
        totalFees = arguments?.getString(TOTAL_FEES).orEmpty()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view, and this screen's layout is attached into
        // contentContainer. The base view, not the inflated layout, is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(R.layout.fragment_renew_license_success, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CustomTextView>(R.id.tvRequestNo)?.let {
            // For example, if requestNo is "R-1", the label shows the request_no string followed
            // by ": R-1".
            it.text = getString(R.string.request_no).plus(": ").plus(requestNo)
        }

        view.findViewById<SubmitButton>(R.id.btnProceed)?.apply {
            // An empty SAP document number hides the button, though its click listener is still
            // set below.
            if (sapDocumentNumber.isEmpty()) {
                visibility = View.GONE
            }

            enableButton(true)
            setOnClickListener {
                FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        DEDCaseDetailSuccFragment.newInstance(
                                licenseName,
                                requestId,
                                requestNo,
                                sapDocumentNumber,
                                totalFees
                        ),
                        true,
                        null,
                        DEDCaseDetailSuccFragment.TAG
                )
            }
        }

        view.findViewById<CustomTextView>(R.id.btnDone)?.setOnClickListener {
            // Each call asks for one pop, so up to six entries leave the stack; if fewer entries
            // exist, the extra calls pop nothing.
            for (i in 0 until 6) {
                if (activity != null) {
                    activity!!.supportFragmentManager.popBackStack()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Setting the toolbar here rather than once means the title and the hidden back icon come
        // back when the screen resumes.
        toolbarProcess(R.string.renew_license)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // The view must exist and the host must be a HomeActivity, or the !! or the cast throws.
        this.view!!.findViewById<HomeToolbar>(R.id.toolbar).hideBackIcon(activity as HomeActivity)
    }

    companion object {

        const val REQUEST_ID = "request_id"
        const val REQUEST_NO = "request_no"
        const val TOTAL_FEES = "total_fees"
        const val SAP_DOCUMENT_NO = "sap_document_no"

        val TAG = RenewLicenseSuccessFragment::class.java.simpleName

        /**
         * The keys written here are the ones fetchBundle reads back in onCreate.
         */
        fun newInstance(licenseName: String, requestId: String, requestNo: String, sapDocumentNumber: String, totalFees: String): RenewLicenseSuccessFragment {
            return RenewLicenseSuccessFragment().apply {
                arguments = bundleOf(
                        "key_license_name" to licenseName,
                        REQUEST_ID to requestId,
                        REQUEST_NO to requestNo,
                        SAP_DOCUMENT_NO to sapDocumentNumber,
                        TOTAL_FEES to totalFees
                )
            }
        }
    }
}
