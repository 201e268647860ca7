/*
 * Shows one license record, passed in as a parcelable argument, as a detail screen with a small
 * map. newInstance stores the response in the arguments bundle, onCreate reads it back into
 * licenseDetails, and once the view exists setData fills each labelled row from the first item of
 * responseContent, hiding rows whose value is null or empty. The embedded MapView gets the
 * fragment's lifecycle calls forwarded to it and, once ready, places a marker at the item's x and
 * y. Tapping the map hands the same coordinates to an external map app. Fields that come in
 * English and Arabic variants are picked by the current app language.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.LicenseDetailsResponse
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Implements OnMapReadyCallback so the MapView set up in onViewCreated can hand the map instance
 * to onMapReady.
 */
class SearchLicenseDetailsFragment : BaseNestedFragment(), OnMapReadyCallback {
    /**
     * Filled only by fetchBundle during onCreate. It stays null when the argument was absent or
     * null; in that case setData ends in somethingWentWrong and the map gets no marker.
     */
    private var licenseDetails: LicenseDetailsResponse? = null

    companion object {
        val TAG: String = SearchLicenseDetailsFragment::class.java.simpleName
        /**
         * The same key is written by newInstance and read by fetchBundle, so both sides must use
         * this constant.
         */
        var KEY_OBJECT_MY_LICENSE_RESPONSE = "my_license_response"
        /**
         * Callers should build the fragment through this so the response lands under the key. A
         * null argument is stored as null and leads to the error path in setData.
         */
        fun newInstance(myLicenseResponseContent: LicenseDetailsResponse?) =
            SearchLicenseDetailsFragment().apply {
                arguments = bundleOf(
                    KEY_OBJECT_MY_LICENSE_RESPONSE to myLicenseResponseContent
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read here, before any view exists, so that licenseDetails is already set when onMapReady
        // and setData run later.
        fetchBundle(arguments)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_license_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // MapView needs its host's lifecycle forwarded. onCreate must reach it before getMapAsync,
        // and onResume, onPause and onDestroyView below pass on the rest.
        var mapView = requireView().findViewById<MapView>(R.id.ivMapLocation)
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        // Gestures are turned off in onMapReady, so this click is the way the user reaches an
        // interactive map.
        mapView?.setOnClickListener {
            openMap()
        }


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onViewCreated, so requireView already returns the inflated layout in which
        // setData looks up its rows.
        setData()

    }

    private fun openMap() {
       // Only the first item of responseContent is used, the same one that setData and onMapReady
       // read. x goes first in the URI and y second, matching the latitude-then-longitude order of
       // LatLng in onMapReady.
       val x = licenseDetails?.responseContent?.get(0)?.x
        val y =  licenseDetails?.responseContent?.get(0)?.y
        // With x "25.2" and y "55.3" the URI becomes geo:25.2,55.3. If either value is null or
        // empty nothing is launched, which matches setData hiding the map in that case.
        if(!x.isNullOrEmpty() && !y.isNullOrEmpty()){
            val gmmIntentUri =
                Uri.parse("geo:" + x + "," + y)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Setting the package limits the intent to that one app instead of letting the system
            // offer a chooser.
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards onResume so the map resumes rendering along with the fragment.
        var mapView = requireView().findViewById<MapView>(R.id.ivMapLocation)
         mapView?.onResume()
    }

    override fun onPause() {
        // Forwarded before super so the map pauses while the fragment is still resumed.
        requireView().findViewById<MapView>(R.id.ivMapLocation)?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Called before super so the MapView can still be found through requireView while it is
        // torn down.
        requireView().findViewById<MapView>(R.id.ivMapLocation)?.onDestroy()
        super.onDestroyView()
    }

    override fun onMapReady(map: GoogleMap?) {
        // With all gestures off, the embedded map acts as a fixed preview; interaction goes
        // through the click listener to openMap.
        map?.uiSettings?.apply {
            setAllGesturesEnabled(false)
        }
        licenseDetails?.responseContent?.let {
            it[0]?.let {
                // Uses the same null-or-empty check as setData and openMap, so a marker is placed
                // exactly when the map row is shown.
                if(!it.x.isNullOrEmpty() && !it.y.isNullOrEmpty()) {
                    // Centres the camera at zoom 12, parsing x as latitude and y as longitude.
                    map?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                it.x.toDouble(),
                                it.y.toDouble()
                            ), 12f
                        )
                    )
                    val markerOptions = MarkerOptions()
                    // The pin icon is built from a vector drawable through ImageUtil, using
                    // mContext from the base fragment.
                    map?.addMarker(
                        markerOptions.position(LatLng(it.x.toDouble(), it.y.toDouble()))
                            .icon(
                                ImageUtil.bitmapDescriptorFromVector(
                                    mContext, R.drawable.ic_location_pin_enabled
                                )
                            )
                    )
                }
            }
        }
    }

    private fun setData() {
        // This block runs only when responseContent and its first item are both non-null. It then
        // returns early, so somethingWentWrong at the end is reached only when one of those is
        // null.
        licenseDetails?.responseContent?.let {

            it[0]?.let {

                // The map and its caption are the only views this method ever makes visible. Every
                // other row is only ever hidden, so a row with a value relies on the layout's own
                // visibility.
                if(it.x.isNullOrEmpty() || it.y.isNullOrEmpty()){
                    requireView().findViewById<MapView>(R.id.ivMapLocation).visibility = View.GONE
                    requireView().findViewById<CustomTextView>(R.id.tvMapLocation).visibility =
                        View.GONE
                }else{
                    requireView().findViewById<MapView>(R.id.ivMapLocation).visibility = View.VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvMapLocation).visibility =
                        View.VISIBLE
                }

                if (it.expiryDate.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llExpiryDate).visibility =
                        View.GONE
                } else {
                    // expiryDate is passed to the util as text; what is shown is whatever
                    // convertDateTimeToDate returns for it.
                    requireView().findViewById<CustomTextView>(R.id.tvExpiryDate).text =
                        DateAndTimeUtilKT.convertDateTimeToDate(it.expiryDate.toString())


                }

                // Each plain row follows this pattern: a null or empty value hides the whole
                // container, otherwise the text view gets the value unchanged.
                if (it.licenseNumber.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseNo).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseNo).text =
                        it.licenseNumber
                }

                if (it.federalRegisteryNo.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llFederalNo).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvFederalNo).text =
                        it.federalRegisteryNo
                }

                if (it.tradeRegistrationNumber.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLocalNo).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLocalNo).text =
                        it.tradeRegistrationNumber
                }

                if (it.nameAR.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llArabicTradeName).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvArabicTradeName).text =
                        it.nameAR
                }

                if (it.nameEN.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llEnglishTradeName).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvEnglishTradeName).text =
                        it.nameEN
                }

                if (it.holdingCompany.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llHoldingCompany).visibility =
                        View.GONE
                } else {

                    // The flag arrives as a string. In Arabic, "true" and "false" are replaced
                    // with fixed Arabic words; in English the raw word is shown. Any other
                    // non-empty value, or a state where neither isArabic nor isEnglish holds,
                    // matches no branch and leaves the layout's text in place.
                    if(it.holdingCompany=="true" && LanguageUtil.isArabic()){
                        requireView().findViewById<CustomTextView>(R.id.tvHoldingCompany).text =
                            "نعم"
                    }
                    if(it.holdingCompany=="true" && LanguageUtil.isEnglish()){
                        requireView().findViewById<CustomTextView>(R.id.tvHoldingCompany).text =
                            it.holdingCompany
                    }
                    if(it.holdingCompany=="false" && LanguageUtil.isArabic() ){
                        requireView().findViewById<CustomTextView>(R.id.tvHoldingCompany).text =
                            "لا"
                    }
                    if(it.holdingCompany=="false" && LanguageUtil.isEnglish()){
                        requireView().findViewById<CustomTextView>(R.id.tvHoldingCompany).text =
                            it.holdingCompany
                    }
                }

                // Handled the same way as holdingCompany above, with the same four language and
                // value cases.
                if (it.groupCompany.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llGroupCompany).visibility =
                        View.GONE
                } else {

                    if(it.groupCompany=="true" && LanguageUtil.isArabic()){
                        requireView().findViewById<CustomTextView>(R.id.tvGroupCompany).text =
                            "نعم"
                    }
                    if(it.groupCompany=="true" && LanguageUtil.isEnglish()){
                        requireView().findViewById<CustomTextView>(R.id.tvGroupCompany).text =
                            it.groupCompany
                    }
                    if(it.groupCompany=="false" && LanguageUtil.isArabic() ){
                        requireView().findViewById<CustomTextView>(R.id.tvGroupCompany).text =
                            "لا"
                    }
                    if(it.groupCompany=="false" && LanguageUtil.isEnglish()){
                        requireView().findViewById<CustomTextView>(R.id.tvGroupCompany).text =
                            it.groupCompany
                    }
                }



                // These five rows come in English and Arabic variants, and both branches fill the
                // same row and text view ids. Any language for which isEnglish is false, not only
                // Arabic, gets the AR fields.
                if (LanguageUtil.isEnglish()) {

                    if (it.licenseStatusEN.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseStatus).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseStatus).text =
                            it.licenseStatusEN
                    }

                    if (it.originLicenseNameEN.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llOriginLicense).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvOriginLicense).text =
                            it.originLicenseNameEN
                    }

                    if (it.licenseCategoryEN.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseCategory).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory).text =
                            it.licenseCategoryEN
                    }

                    if (it.licenseTypeEn.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseType).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseType).text =
                            it.licenseTypeEn
                    }

                    if (it.legalFormEn.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llLegalForm).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvLegalForm).text =
                            it.legalFormEn
                    }



                } else {

                    if (it.licenseStatusAR.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseStatus).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseStatus).text =
                            it.licenseStatusAR
                    }

                    if (it.originLicenseNameAR.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llOriginLicense).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvOriginLicense).text =
                            it.originLicenseNameAR
                    }

                    if (it.licenseCategoryAR.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseCategory).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory).text =
                            it.licenseCategoryAR
                    }

                    if (it.licenseTypeAR.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseType).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvLicenseType).text =
                            it.licenseTypeAR
                    }

                    if (it.legalFormAR.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayoutCompat>(R.id.llLegalForm).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvLegalForm).text =
                            it.legalFormAR
                    }
                }
                // Skips the error call below once the data has been shown.
                return
            }
        }
        // Reached when licenseDetails, its responseContent or the first item of that list is null.
        somethingWentWrong()
    }

    //    ----------------Bundle----------------
    private fun fetchBundle(arguments: Bundle?) {
        // Leaves licenseDetails null when arguments is null or nothing is stored under the key.
        licenseDetails =
            arguments?.getParcelable<LicenseDetailsResponse>(KEY_OBJECT_MY_LICENSE_RESPONSE)
    }
}
