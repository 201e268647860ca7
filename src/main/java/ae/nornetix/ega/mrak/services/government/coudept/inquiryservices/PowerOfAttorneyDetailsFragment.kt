/*
 * Shows the details of one power-of-attorney notary lookup result. newInstance puts the
 * CourtsInquiryService into the arguments bundle, and onCreate reads it back. onCreateView
 * inflates the layout into the base fragment's contentContainer, and onActivityCreated then fills
 * the rows. Each row is hidden when its value is null or empty. Dates are cut at "T" and
 * reformatted, and the status text and text direction follow the app language. When the nested
 * return object is missing, the error panel is shown instead.
 */
package ae.nornetix.ega.mrak.services.government.coudept.inquiryservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice.CourtsInquiryService
import ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice.Return
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

class PowerOfAttorneyDetailsFragment : BaseFragment() {




    /**
     * Set from the arguments in onCreate. It stays null when no parcel was passed, and setAllData
     * then shows the error panel.
     */
    private var courtsInquiryService: CourtsInquiryService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment's root view is returned. The details layout goes into contentContainer
        // with attachToRoot true, so it needs no separate return.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_power_of_attorney_details, contentContainer, true)
        return view
    }


    /**
     * Rows are filled here rather than in onCreate because requireView needs the view that
     * onCreateView has already built.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setAllData()
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title is set again on every resume, so it is restored when returning to this
        // screen.
        toolbarProcess(R.string.Power_Of_Attorney_details)
    }

    private fun fetchBundle(args: Bundle?) {

        // The key must match the one newInstance writes, or the value comes back null.
        courtsInquiryService =
            args?.getParcelable<CourtsInquiryService>(OBJECT)
    }

    private fun setAllData() {

        // Any null link in this safe-call chain makes the whole result null, which leads to the
        // error branch.
        val returnResponse: Return? = courtsInquiryService?.envelope?.body?.searchNotaryResponse?.returnResponse
        if (returnResponse != null) {


            // The serial is shown alone, or as year/serial when a year is present. For example,
            // year "24" with serial "7" shows "24/7".
            if (returnResponse.serial.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llAttestationNumber).visibility =
                    View.GONE

            } else {
                requireView().findViewById<CustomTextView>(R.id.tvAttestationNumber).text =
                    returnResponse.serial.toString()
                if (!returnResponse.year.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextView>(R.id.tvAttestationNumber).text =
                        returnResponse.year + "/" + returnResponse.serial
                }

            }
            if (returnResponse.attestationDate.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llAttestationDate).visibility =
                    View.GONE

            } else {
                // split always returns at least one element, so get(0) is the text before the
                // first "T". A value "<date>T<time>" keeps only "<date>", which is parsed with
                // OLD_POA_FORMAT and written with NEW_POA_FORMAT.
                val timeWithoutT: List<String>? = returnResponse.attestationDate.split("T")
                requireView().findViewById<CustomTextView>(R.id.tvAttestationDate).text =
                    DateAndTimeUtil.getTimeAsDate(timeWithoutT?.get(0) , DateAndTimeUtil.OLD_POA_FORMAT, DateAndTimeUtil.NEW_POA_FORMAT)
            }
            // The type row shows the Arabic name in both languages. Only the status row switches
            // by language.
            if (returnResponse.docType_arName.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llPOAType).visibility =
                    View.GONE

            } else {
                requireView().findViewById<CustomTextView>(R.id.tvPOAType).text =
                    returnResponse.docType_arName
            }
            if (returnResponse.subject.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llPOASubject).visibility =
                    View.GONE

            } else {
                requireView().findViewById<CustomTextView>(R.id.tvPOASubject).text =
                    returnResponse.subject
            }
            // The status comes from the name in the current language. The row is hidden when that
            // language's name is empty, even if the other language has one.
            if (LanguageUtil.isEnglish()) {

                if (returnResponse.documentStatus_enName.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llPOAStatus).visibility =
                        View.GONE

                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvPOAStatus).text =
                        returnResponse.documentStatus_enName.toString()
                }

            } else {

                if (returnResponse.documentStatus_arName.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llPOAStatus).visibility =
                        View.GONE

                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvPOAStatus).text =
                        returnResponse.documentStatus_arName.toString()
                }
            }
            if (returnResponse.expiryDate.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llExpiryDate).visibility =
                    View.GONE

            } else {
                // This uses the same cut-at-"T" and reformatting as the attestation date.
                val timeWithoutT: List<String>? = returnResponse.expiryDate.split("T")

                requireView().findViewById<CustomTextView>(R.id.tvExpiryDate).text =
                    DateAndTimeUtil.getTimeAsDate(timeWithoutT?.get(0), DateAndTimeUtil.OLD_POA_FORMAT, DateAndTimeUtil.NEW_POA_FORMAT)            }

            // Text direction is set on all six value views, including rows hidden above, so the
            // displayed values match the reading direction.
            if (LanguageUtil.isEnglish()) {
                requireView().findViewById<CustomTextView>(R.id.tvAttestationNumber).textDirection =
                    View.TEXT_DIRECTION_LTR

                requireView().findViewById<CustomTextView>(R.id.tvAttestationDate).textDirection =
                    View.TEXT_DIRECTION_LTR

                requireView().findViewById<CustomTextView>(R.id.tvPOAType).textDirection =
                    View.TEXT_DIRECTION_LTR

                requireView().findViewById<CustomTextView>(R.id.tvPOASubject).textDirection =
                    View.TEXT_DIRECTION_LTR

                requireView().findViewById<CustomTextView>(R.id.tvPOAStatus).textDirection =
                    View.TEXT_DIRECTION_LTR

                requireView().findViewById<CustomTextView>(R.id.tvExpiryDate).textDirection =
                    View.TEXT_DIRECTION_LTR

            } else {
                requireView().findViewById<CustomTextView>(R.id.tvAttestationNumber).textDirection =
                    View.TEXT_DIRECTION_RTL

                requireView().findViewById<CustomTextView>(R.id.tvAttestationDate).textDirection =
                    View.TEXT_DIRECTION_RTL

                requireView().findViewById<CustomTextView>(R.id.tvPOAType).textDirection =
                    View.TEXT_DIRECTION_RTL

                requireView().findViewById<CustomTextView>(R.id.tvPOASubject).textDirection =
                    View.TEXT_DIRECTION_RTL

                requireView().findViewById<CustomTextView>(R.id.tvPOAStatus).textDirection =
                    View.TEXT_DIRECTION_RTL

                requireView().findViewById<CustomTextView>(R.id.tvExpiryDate).textDirection =
                    View.TEXT_DIRECTION_RTL
            }

        } else {
            // Only the error panel is made visible here. The detail rows keep whatever visibility
            // the layout gives them.
            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility =
                View.VISIBLE
        }
    }

    companion object {
        val TAG: String = PowerOfAttorneyDetailsFragment::class.java.simpleName
        private const val OBJECT = "object"
        /**
         * The request may be null, which makes the screen show the error panel. The fragment needs
         * to be created through this method so that onCreate finds its data under OBJECT.
         */
        fun newInstance(
            request: CourtsInquiryService?
        ): PowerOfAttorneyDetailsFragment {
            return PowerOfAttorneyDetailsFragment().apply {
                arguments = bundleOf(
                    OBJECT to request
                )
            }
        }
    }
}
