/*
 * Shows one location as a pin on a map and fills a text view with a readable address for it. The
 * location comes from the fragment arguments. Once the map is ready, locationProcess swaps in the
 * fixed fallback point when needed, places the marker and starts FetchAddressIntentService with
 * the shared AddressResultReceiver. The service answers through that receiver, which writes the
 * address, or the first one it kept, into tvLocationName. The MapView is driven by hand from the
 * fragment lifecycle, so its calls follow onViewCreated, onResume, onPause and onDestroyView in
 * that order.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class CaseLocationFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * Set only in onMapReady, and every method that touches it is reached from there, so it is
     * initialized before use.
     */
    private lateinit var googleMap: GoogleMap
    /**
     * Created in onCreate so it exists before the map can call back and start the service.
     */
    private lateinit var resultReceiver: AddressResultReceiver
    /**
     * Null when no argument was given; locationProcess may overwrite it with rakLocation.
     */
    private var selectedLocation: Location? = null
    /**
     * Fallback point used when no usable location arrives. Its coordinates are set in onCreate,
     * and the empty provider name carries nothing.
     */
    private val rakLocation = Location("")
    /**
     * Holds the first address text received and is never replaced afterwards, so a later failure
     * can still show it.
     */
    private var currentLocationAddress: String = ""

    companion object {
        val TAG: String = CaseLocationFragment::class.java.simpleName
        const val ARG_LOCATION = "location"

        /**
         * Packs the location, possibly null, into the arguments bundle so it survives fragment
         * re-creation; getArgument reads it back under the same key.
         */
        fun newInstance(location: Location?): CaseLocationFragment {
            val fragment = CaseLocationFragment()
            val args = Bundle()
            args.putParcelable(ARG_LOCATION, location)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getArgument()

        rakLocation.latitude = 25.800694
        rakLocation.longitude = 55.97620

        // A Handler made here binds to the main thread's looper, so onReceiveResult runs on the
        // main thread and may update views.
        resultReceiver = AddressResultReceiver(Handler())
    }

    private fun getArgument() {
        selectedLocation = arguments?.getParcelable(ARG_LOCATION)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the page layout inside the container that the base view provides, and returns
        // the base view so the toolbar and container stay around it.
        inflater.inflate(R.layout.fragment_case_location, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // MapView needs its lifecycle forwarded, and onCreate must get the saved state before
        // getMapAsync is called.
        requireView().findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.map).getMapAsync(this)
    }

    override fun toolbarProcess(toolBarTitle: Int) {
        super.toolbarProcess(toolBarTitle)
        homeToolbar.elevation = mContext.resources.getDimension(R.dimen._2dp)
    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(R.string.location)
        // Hides the host activity's tab strip while this page is shown.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

        requireView().findViewById<MapView>(R.id.map).onResume()
    }

    override fun onDestroyView() {
        // Releases the map before the base class tears the view down, while the view still exists.
        requireView().findViewById<MapView>(R.id.map).onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        view?.findViewById<MapView>(R.id.map)?.onPause()
        super.onPause()
    }

    override fun onMapReady(map: GoogleMap?) {
        if (map == null) {
            return
        }
        googleMap = map
        val uiSettings = map.uiSettings
        uiSettings.isZoomGesturesEnabled = true

        // Marker placement and the address lookup both need the map, so they start only here.
        locationProcess()
    }

    private fun locationProcess() {
        // A coordinate of exactly 0.0 counts as missing, so a location of (0.0, 55.9) falls back
        // to rakLocation just like null does.
        if (selectedLocation == null || selectedLocation?.latitude == 0.0 || selectedLocation?.longitude == 0.0) {
            selectedLocation = rakLocation
        }

        showLocationOnMap(
            selectedLocation ?: rakLocation
        )
        startIntentService(
            selectedLocation ?: rakLocation
        )
    }

    private fun showLocationOnMap(location: Location) {
        googleMap.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))
                .position(LatLng(location.latitude, location.longitude))
        )

        // Animates the camera to the pin at zoom level 18.
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location.latitude,
                    location.longitude
                ), 18f
            )
        )
    }

    private fun startIntentService(location: Location) {
        val intent = Intent(mContext, FetchAddressIntentService::class.java)
        // These extra keys must match the ones FetchAddressIntentService reads, or it gets a null
        // receiver and location.
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", resultReceiver)
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", location)
        mContext.startService(intent)
    }

    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    inner class AddressResultReceiver(handler: Handler) : ResultReceiver(
        handler
    ) {

        /**
         *  Receives data sent from FetchAddressIntentService and shows it as the location name.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Code 0 carries the joined address lines and code 1 an empty string; a missing bundle
            // or key also gives "".
            val addressOutput =
                resultData?.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY") ?: ""
            // Keeps only the first result. If the first lookup succeeds with "A", a later failure
            // still shows "A". If the first one fails, "" is kept and later failures show blank.
            if (currentLocationAddress.isEmpty()) {
                currentLocationAddress = addressOutput
            }
            // Any code other than 0 or 1 leaves the text unchanged.
            when (resultCode) {
                // Success
                0 -> {
                    view?.findViewById<CustomTextView>(R.id.tvLocationName)
                        ?.text = addressOutput
                }
                // Failure
                1 -> {
                    view?.findViewById<CustomTextView>(R.id.tvLocationName)
                        ?.text = currentLocationAddress
                }
            }
        }
    }
}
