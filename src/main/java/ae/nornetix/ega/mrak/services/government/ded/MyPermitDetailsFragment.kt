/*
 * Shows the details of one permit that arrives as a Parcelable in the fragment arguments.
 * newInstance puts the permit in the arguments, and onCreate reads it back into myPermitsResponse.
 * onCreateView inflates the detail layout into the base fragment's content container.
 * onActivityCreated then fills the rows, which needs a view, and onResume sets the toolbar title.
 * Each row is hidden when its value is null or empty, and type, status and license name use the
 * English or Arabic field depending on the current language.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.MyPermit
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

class MyPermitDetailsFragment : BaseFragment() {

    /**
     * Stays null until onCreate runs, and stays null if the arguments lack the key; setAllData
     * then fills nothing and the layout keeps its default text.
     */
    private var myPermitsResponse: MyPermit? = null

    companion object {
        const val KEY_OBJECT_MY_PERMITS_RESPONSE = "Key_object_my_permits_response"
        val TAG = MyPermitDetailsFragment::class.java.simpleName

        fun newInstance(myPermitsResponse: MyPermit): MyPermitDetailsFragment {
            // Passing the permit through arguments rather than a constructor lets it be read again
            // in onCreate when the system recreates the fragment.
            return MyPermitDetailsFragment().apply { arguments = bundleOf(KEY_OBJECT_MY_PERMITS_RESPONSE to myPermitsResponse) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the detail layout is added under contentContainer, and the base
        // fragment's view v is what gets returned.
        inflater.inflate(R.layout.fragment_my_permit_details, contentContainer, true)
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setAllData calls requireView, which throws if no view exists yet; here it runs after
        // onCreateView has returned one.
        setAllData()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.My_Permits)
    }

    private fun fetchBundle(arguments: Bundle?) {
        myPermitsResponse = arguments?.getParcelable(KEY_OBJECT_MY_PERMITS_RESPONSE)
    }

    private fun setAllData() {
        // With no permit, the whole block is skipped and no row is hidden.
        myPermitsResponse?.also { pr ->
            if (!pr.permitNumber.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvPermitNum).text = pr.permitNumber
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llPermitNum).visibility = View.GONE
            }

            // Only the English or only the Arabic fields are read, so a permit whose English type
            // is empty hides the type row in English even if the Arabic type is set.
            if (LanguageUtil.isEnglish()) {
                if (!pr.permitTypeEN.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextView>(R.id.tvPermitType).text = pr.permitTypeEN
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llPermitType).visibility = View.GONE
                }
                if (!pr.permitStatusEN.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextView>(R.id.tvStatus).text = pr.permitStatusEN
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llStatus).visibility = View.GONE
                }
                if (!pr.licenseNameEN.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseName).text = pr.licenseNameEN
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseName).visibility = View.GONE
                }
            } else {
                if (!pr.permitTypeAR.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextView>(R.id.tvPermitType).text = pr.permitTypeAR
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llPermitType).visibility = View.GONE
                }
                if (!pr.permitStatusAR.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextView>(R.id.tvStatus).text = pr.permitStatusAR
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llStatus).visibility = View.GONE
                }
                if (!pr.licenseNameAR.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseName).text = pr.licenseNameAR
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseName).visibility = View.GONE
                }
            }

            if (!pr.expiryDate.isNullOrEmpty()) {
                // Only the date part is shown, through DateAndTimeUtilKT.convertDateTimeToDate.
                requireView().findViewById<CustomTextView>(R.id.tvExpiryDate).text = DateAndTimeUtilKT.convertDateTimeToDate(pr.expiryDate)
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llExpiryDate).visibility = View.GONE
            }

            if (!pr.licenseNumber.isNullOrEmpty()) {
                requireView().findViewById<CustomTextView>(R.id.tvLicenseNum).text = pr.licenseNumber
            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseNum).visibility = View.GONE
            }
        }
    }
}
