/*
 * Shows the details of one trade licence. The licence arrives as a Parcelable argument and is read
 * in onCreate. Once the activity exists, setData fills or hides each labelled row, choosing
 * English fields or Arabic fields by the app language. An embedded MapView gets its lifecycle
 * calls forwarded from the fragment and, when ready, places a marker at the licence coordinates;
 * tapping the map opens an external maps app. The renew button either shows a pending-request
 * dialog that pops the back stack or navigates to the renewal terms screen.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.network.responses.ded.MyLicense
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Acts as its own OnMapReadyCallback, so getMapAsync(this) in onViewCreated delivers the map to
 * onMapReady below.
 */
class MyLicenseDetailsFragment : BaseNestedFragment(), OnMapReadyCallback {

    /**
     * Set once in onCreate from the arguments and read by the renew click handler, onMapReady,
     * openMap and setData; stays null if no licence was passed, and then those paths do nothing or
     * pass nulls on.
     */
    private var myLicenseResponseContent: MyLicense? = null

    /**
     * Holds the map from onMapReady and is cleared in onDestroyView so the fragment does not keep
     * it after its view is gone.
     */
    private var googleMap: GoogleMap? = null

    companion object {
        /**
         * Used as the fragment tag when this screen is added to the back stack.
         */
        val TAG: String = MyLicenseDetailsFragment::class.java.simpleName
        var KEY_OBJECT_MY_LICENSE_RESPONSE = "my_license_response"

        /**
         * Creates a new instance showing the given license.
         */
        fun newInstance(myLicenseResponseContent: MyLicense?): MyLicenseDetailsFragment {
            // The licence goes into the arguments bundle rather than a field, so it is restored
            // with the fragment; bundleOf stores it as a Parcelable, which fetchBundle reads back
            // under the same key.
            val ourInstance = MyLicenseDetailsFragment()
            val args = bundleOf(
                KEY_OBJECT_MY_LICENSE_RESPONSE to myLicenseResponseContent
            )
            ourInstance.arguments = args
            return ourInstance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments here, before any view exists, means the licence is already set
        // when onViewCreated wires the listeners and when the map callback fires.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_my_license_details,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A MapView must receive the host's lifecycle events; onCreate comes first, with the saved
        // state, before getMapAsync and before the onStart/onResume forwarding below.
        requireView().findViewById<MapView?>(R.id.ivMapLocation)?.onCreate(savedInstanceState)
        requireView().findViewById<MapView?>(R.id.ivMapLocation)?.getMapAsync(this)
        // The button is enabled whether or not a licence is present; the click handler then
        // handles a null licence by passing null id and name on.
        requireView().findViewById<SubmitButton?>(R.id.btnRenew)?.enableButton(true)
        requireView().findViewById<SubmitButton?>(R.id.btnRenew)?.setOnClickListener {
            // Only the exact string "1" counts as an open request; a null licence or any other
            // value, such as "0" or "", takes the renewal path.
            if (myLicenseResponseContent?.hasOpenRequest == "1") {
                showPopupDialog()
            } else {
                // Passing true adds the renewal screen to the back stack, so Back returns here.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    RenewTermConditionsFragment.newInstance(
                        myLicenseResponseContent?.licenseId,
                        myLicenseResponseContent?.licenseName ?: null
                    ),
                    true,
                    tag = RenewTermConditionsFragment.TAG
                )
            }

        }
        // Map gestures are turned off in onMapReady, so a tap here is how the user reaches the
        // full map.
        requireView().findViewById<MapView?>(R.id.ivMapLocation)?.setOnClickListener {
            openMap()
        }

    }

    /**
     * setData looks up views with requireView, so it relies on onViewCreated having run;
     * onActivityCreated comes after it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setData()
    }


    override fun onStart() {
        super.onStart()
        // The MapView calls below mirror the fragment lifecycle one to one: start and resume after
        // super, pause and stop before super.
        requireView().findViewById<MapView?>(R.id.ivMapLocation)?.onStart()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView?>(R.id.ivMapLocation)?.onResume()
    }

    override fun onPause() {
        requireView().findViewById<MapView?>(R.id.ivMapLocation)?.onPause()
        super.onPause()
    }

    override fun onStop() {
        requireView().findViewById<MapView?>(R.id.ivMapLocation)?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Uses view? rather than requireView because the view may already be gone when this runs;
        // onDestroy releases the map's resources.
        view?.findViewById<MapView?>(R.id.ivMapLocation)?.onDestroy()
        googleMap = null
        super.onDestroyView()
    }

    /**
     * Forwarded so the MapView can free memory.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView?>(R.id.ivMapLocation)?.onLowMemory()
    }


    override fun onMapReady(map: GoogleMap?) {
        // A null map is ignored, leaving googleMap unset and no marker drawn.
        map?.let { gMap ->
            googleMap = gMap

            // With all gestures off the map is a fixed preview that cannot be panned or zoomed.
            gMap.uiSettings?.setAllGesturesEnabled(false)
            // The licence field x is used as latitude and y as longitude, in the same order as the
            // geo URI in openMap.
            val latitude = myLicenseResponseContent?.x
            val longitude = myLicenseResponseContent?.y

            // Both coordinates must be present; with either one null or empty, the map keeps its
            // default camera and no marker. This is the same test setData uses to decide whether
            // the map is shown at all.
            if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
                // The strings are parsed as decimal degrees, for example x "25.2" and y "55.3"
                // give LatLng(25.2, 55.3).
                val location = LatLng(latitude.toDouble(), longitude.toDouble())
                // Zoom level 12 centres the camera directly on the point without animation.
                gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 12.0f))
                // The marker uses a vector drawable turned into a bitmap descriptor, since map
                // markers need bitmap icons.
                gMap.addMarker(
                    MarkerOptions()
                        .position(location)
                        .icon(
                            ImageUtil.bitmapDescriptorFromVector(
                                getMContext(),
                                R.drawable.ic_location_pin_enabled
                            )
                        )
                )
            }
        }

    }

    private fun fetchBundle(arguments: Bundle?) {
        myLicenseResponseContent = arguments?.getParcelable(KEY_OBJECT_MY_LICENSE_RESPONSE)
    }

    private fun openMap() {
        myLicenseResponseContent?.let {
            if (!it.x.isNullOrEmpty() && !it.y.isNullOrEmpty()) {
                // Builds a URI such as "geo:25.2,55.3" from the same x and y used for the marker.
                val uri =
                    Uri.parse("geo:" + myLicenseResponseContent?.x + "," + myLicenseResponseContent?.y)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Setting the package sends the intent to the Google Maps app alone instead of
                // offering a chooser of map apps.
                intent.setPackage("com.google.android.apps.maps")
                startActivity(intent)
            }
        }
    }

    /**
     * Shown when the licence already has an open renewal request, instead of starting a new one.
     */
    private fun showPopupDialog() {

        val message = resources.getString(R.string.renew_pending_popup)
        val positiveBtnText = resources.getString(R.string.view_my_licence)
        val negativeBtnText = resources.getString(R.string.done)
        // The empty second argument is passed in the title position of the dialog's factory.
        val alertDialogFragment = AlertDialogFragment.newInstance(
            message, "", positiveBtnText, negativeBtnText
        )
        // Throws if the fragment is not attached to an activity, because there is no fragment
        // manager to show the dialog with.
        alertDialogFragment.show(
            activity?.supportFragmentManager ?: throw kotlin.NullPointerException(),
            AlertDialogFragment.TAG
        )
        alertDialogFragment.setOnAlertDialogListener(object :
            AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                // The range 0..1 is inclusive, so it runs twice: the first pop removes this screen
                // and the second removes the entry below it. The cancel button pops only this
                // screen.
                for (i in 0..1) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }

            override fun onCancelClick() {
                activity?.supportFragmentManager?.popBackStack()
            }
        })
    }

    /**
     * Each detail has a row container and a text view. An empty or null value hides the container
     * with GONE; otherwise the value goes into the text view. Nothing here sets a row back to
     * visible, so rows are visible by default.
     */
    private fun setData() {
        // With no licence, every row keeps its layout default.
        myLicenseResponseContent?.let { licenseContent ->
            if (!licenseContent.x.isNullOrEmpty() && !licenseContent.y.isNullOrEmpty()) {
                // The map and its caption are shown or hidden together, by the same
                // both-coordinates test as onMapReady.
                requireView().findViewById<MapView?>(R.id.ivMapLocation)?.visibility = VISIBLE
                requireView().findViewById<CustomTextView?>(R.id.tvMapLocation)?.visibility = VISIBLE
            } else {
                requireView().findViewById<MapView?>(R.id.ivMapLocation)?.visibility = GONE
                requireView().findViewById<CustomTextView?>(R.id.tvMapLocation)?.visibility = GONE
            }
            // The !! after each lookup makes setData throw if a row or text id is missing from the
            // layout.
            if (licenseContent.federalRegisteryNo.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llFederalNo)!!.visibility = GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvFederalNo)!!.text =
                    licenseContent.federalRegisteryNo
            }
            if (licenseContent.tradeRegistrationNumber.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llLocalNo)!!.visibility = GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvLocalNo)!!.text =
                    licenseContent.tradeRegistrationNumber
            }
            if (licenseContent.licenseNumber.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseNo)!!.visibility = GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvLicenseNo)!!.text =
                    licenseContent.licenseNumber
            }
            if (licenseContent.nameAR.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llArabicTradeName)!!.visibility =
                    GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvArabicTradeName)!!.text =
                    licenseContent.nameAR
            }
            if (licenseContent.nameEN.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llEnglishTradeName)!!.visibility =
                    GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvEnglishTradeName)!!.text =
                    licenseContent.nameEN
            }
            if (licenseContent.expiryDate.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llExpiryDate)!!.visibility =
                    GONE
            } else {
                // The raw expiry string is shown only after
                // DateAndTimeUtilKT.convertDateTimeToDate reformats it.
                requireView().findViewById<CustomTextView>(R.id.tvExpiryDate)!!.text =
                    DateAndTimeUtilKT.convertDateTimeToDate(licenseContent.expiryDate.toString())
            }

            // English mode shows the EN-suffixed name fields and shows the holding and group
            // company values as received. Arabic mode shows the AR-suffixed fields and turns the
            // two company values into fixed Arabic text.
            if (LanguageUtil.isEnglish()) {
                if (licenseContent.holdingCompany.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llHoldingCompany)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvHoldingCompany)!!.text =
                        licenseContent.holdingCompany
                }
                if (licenseContent.groupCompany.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llGroupCompany)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvGroupCompany)!!.text =
                        licenseContent.groupCompany
                }
                if (licenseContent.licenseTypeNameEN.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseType)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseType)!!.text =
                        licenseContent.licenseTypeNameEN
                }
                if (licenseContent.originLicenseNameEn.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llOriginLicense)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvOriginLicense)!!.text =
                        licenseContent.originLicenseNameEn
                }
                if (licenseContent.licenseCategoryNameEN.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseCategory)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory)!!.text =
                        licenseContent.licenseCategoryNameEN
                }
                if (licenseContent.legalFormNameEN.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLegalForm)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLegalForm)!!.text =
                        licenseContent.legalFormNameEN
                }
                if (licenseContent.licenseStatusNameEN.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseStatus)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseStatus)!!.text =
                        licenseContent.licenseStatusNameEN
                }
                // Repeats the licence type check above with the same field, so the result is the
                // same as after the earlier block.
                if (licenseContent.licenseTypeNameEN.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseType)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseType)!!.text =
                        licenseContent.licenseTypeNameEN
                }
            } else {
                // An empty holdingCompany hides the row; otherwise only the exact text "false"
                // shows the first Arabic string, and any other value, such as "true" or "0", shows
                // the second.
                if (licenseContent.holdingCompany.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llHoldingCompany)!!.visibility =
                        GONE
                } else {
                    if (licenseContent.holdingCompany == "false") {
                        requireView().findViewById<CustomTextView>(R.id.tvHoldingCompany)!!.text =
                            "لا"
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvHoldingCompany)!!.text =
                            "نعم"
                    }
                }
                if (licenseContent.groupCompany.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llGroupCompany)!!.visibility =
                        GONE
                } else {
                    // Same mapping as for holdingCompany: only exactly "false" selects the first
                    // string.
                    if (licenseContent.groupCompany.equals("false")) {
                        requireView().findViewById<CustomTextView>(R.id.tvGroupCompany)!!.text =
                            "لا"
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvGroupCompany)!!.text =
                            "نعم"
                    }
                }
                if (licenseContent.licenseTypeNameAR.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseType)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseType)!!.text =
                        licenseContent.licenseTypeNameAR
                }
                if (licenseContent.originLicenseNameAr.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llOriginLicense)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvOriginLicense)!!.text =
                        licenseContent.originLicenseNameAr
                }
                if (licenseContent.licenseCategoryNameAR.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseCategory)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory)!!.text =
                        licenseContent.licenseCategoryNameAR
                }
                if (licenseContent.legalFormNameAR.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLegalForm)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLegalForm)!!.text =
                        licenseContent.legalFormNameAR
                }
                if (licenseContent.licenseStatusNameAR.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseStatus)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseStatus)!!.text =
                        licenseContent.licenseStatusNameAR
                }
                // Repeats the Arabic licence type check above with the same field, so the row ends
                // in the same state.
                if (licenseContent.licenseTypeNameAR.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.llLicenseType)!!.visibility =
                        GONE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseType)!!.text =
                        licenseContent.licenseTypeNameAR
                }
            }
        }
    }


}
