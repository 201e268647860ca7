/*
 * Fills the location tab of a license's details from a details response passed in the arguments.
 * The response is read in `onCreate`, and `setData` runs once the view exists. `setData` takes the
 * response's first content entry. For each address field, it either writes the text into its row
 * or hides the whole row when the value is missing. Area, street and property type come from the
 * Arabic or the English fields, depending on the app's language.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.LicenseDetailsResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

class SearchLicenseLocationFragment : BaseNestedFragment() {

    companion object {
        val TAG: String = SearchLicenseLocationFragment::class.java.simpleName
        /**
         * Argument key that `newInstance` writes the response under and `fetchBundle` reads it
         * from.
         */
        var KEY_OBJECT_MY_LICENSE_RESPONSE = "my_license_response"

        fun newInstance(myLicense: LicenseDetailsResponse?): SearchLicenseLocationFragment {
            val bundle = bundleOf(KEY_OBJECT_MY_LICENSE_RESPONSE to myLicense)
            val fragment = SearchLicenseLocationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null when the parent passed no response, for example when a tab is chosen before the details
     * request returns.
     */
    private var licenseDetails: LicenseDetailsResponse? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached here because the fragment manager adds it to the container
        // itself.
        return inflater.inflate(R.layout.fragment_search_license_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }
    private fun setData() {
        // Only the first content entry is shown, and any further entries are not displayed.
        val responseContent = licenseDetails?.responseContent?.get(0)
        // With no response or no content, no row is touched, and every row keeps its layout
        // default.
        responseContent?.let { licenseDetail ->
            if(licenseDetail.landMark.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llLandMark).visibility = View.GONE
            }
            else {
                requireView().findViewById<CustomTextView>(R.id.tvLandMark).text = licenseDetail.landMark
            }
            if(licenseDetail.makaniNumber.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llMakaniNo).visibility = View.GONE
            }
            else {
                requireView().findViewById<CustomTextView>(R.id.tvMakaniNo).text = licenseDetail.makaniNumber
            }
            if(licenseDetail.landLordName.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llLandLord).visibility = View.GONE
            }
            else {
                requireView().findViewById<CustomTextView>(R.id.tvLandLord).text = licenseDetail.landLordName
            }
            if(licenseDetail.floorNumber.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llFloor).visibility = View.GONE
            }
            else {
                requireView().findViewById<CustomTextView>(R.id.tvFloor).text = licenseDetail.floorNumber
            }
            // A unit number of "0" also counts as missing. For example, "0" hides the row, while
            // "12" shows "12".
            if(licenseDetail.unitNumber.isNullOrEmpty() || licenseDetail.unitNumber.equals("0")) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llUnitNo).visibility = View.GONE
            }
            else {
                requireView().findViewById<CustomTextView>(R.id.tvUnitNo).text = licenseDetail.unitNumber
            }
            // Only area, street and property type have separate language fields. Landmark, the
            // Makani number, landlord and floor above use the same value in both languages.
            if(LanguageUtil.isArabic()) {
                if(licenseDetail.areaAR.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llArea).visibility = View.GONE
                }
                else {
                    requireView().findViewById<CustomTextView>(R.id.tvArea).text = licenseDetail.areaAR
                }
                if(licenseDetail.streetAR.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llStreet).visibility = View.GONE
                }
                else {
                    requireView().findViewById<CustomTextView>(R.id.tvStreet).text = licenseDetail.streetAR
                }
                if(licenseDetail.propertyTypeAr.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llPropertyType).visibility = View.GONE
                }
                else {
                    requireView().findViewById<CustomTextView>(R.id.tvPropertyType).text = licenseDetail.propertyTypeAr
                }

            } else {
                if(licenseDetail.areaEN.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llArea).visibility = View.GONE
                }
                else {
                    requireView().findViewById<CustomTextView>(R.id.tvArea).text = licenseDetail.areaEN
                }
                if(licenseDetail.streetEN.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llStreet).visibility = View.GONE
                }
                else {
                    requireView().findViewById<CustomTextView>(R.id.tvStreet).text = licenseDetail.streetEN
                }
                if(licenseDetail.propertyTypeEn.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llPropertyType).visibility = View.GONE
                }
                else {
                    requireView().findViewById<CustomTextView>(R.id.tvPropertyType).text = licenseDetail.propertyTypeEn
                }
            }
        }

    }

    private fun fetchBundle(arguments: Bundle?) {

        // Without arguments or without this key, the response stays null and `setData` changes
        // nothing.
        licenseDetails = arguments?.getParcelable(
            KEY_OBJECT_MY_LICENSE_RESPONSE
        )
    }


}
