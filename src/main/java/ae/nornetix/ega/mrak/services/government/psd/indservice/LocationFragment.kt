/*
 * Finds the device's location, shows it on a map and looks up its address through
 * FetchAddressIntentService. Without the location permission it asks for it and meanwhile uses the
 * fixed rakLocation. With the permission it uses the last known location, and falls back to
 * rakLocation when that is null or fails. Each location found is stored, drawn and looked up, and
 * the returned address text enables Confirm. Confirm writes the location and address into
 * IndividualsServicesFragment's class-level fields and then calls onLocationSelected.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Shows the device's current location on a map with its address; confirming hands the address to
 * onLocationSelected and stores the point for the individual-service request.
 */
class LocationFragment(
    private val onLocationSelected: (String) -> Unit = {}
) : BaseFragment(), OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    // This holds the last location found. It is drawn when the map becomes ready and is the value
    // stored on Confirm.
    private var selectedLocation: Location? = null
    // This stays empty until a lookup returns text, and Confirm is enabled only when it is not
    // empty.
    private var currentAddress: String = ""
    private val rakLocation = Location("").apply {
        latitude = 25.800694
        longitude = 55.97620
    }

    companion object {
        val TAG: String = LocationFragment::class.java.simpleName
        /**
         * The permission request uses this code, and onRequestPermissionsResult matches replies
         * against it.
         */
        private const val RC_LOCATION = 2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_location, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.map).getMapAsync(this)
        requireView().findViewById<SubmitButton>(R.id.btnConfirmLocation)?.apply {
            enableButton(false)
            setOnClickListener {
                // The fields are written before the callback runs, so a caller that leaves this
                // screen inside the callback finds them already set.
                IndividualsServicesFragment.location = selectedLocation
                IndividualsServicesFragment.completedAdd = currentAddress
                onLocationSelected(currentAddress)
            }
        }
        // The location search starts as soon as the view exists, before the map is ready.
        locationProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.location)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        requireView().findViewById<MapView>(R.id.map).onResume()
    }

    override fun onDestroyView() {
        requireView().findViewById<MapView>(R.id.map).onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        view?.findViewById<MapView>(R.id.map)?.onPause()
        super.onPause()
    }

    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        // A location found before the map was ready could not be drawn then, because googleMap was
        // null, so it is drawn here.
        selectedLocation?.let { showLocationOnMap(it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A reply to this request starts the permission check over from the beginning.
        if (requestCode == RC_LOCATION) {
            locationProcess()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any activity result, whatever its code, starts the location search again.
        locationProcess()
    }

    @SuppressLint("MissingPermission")
    private fun locationProcess() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity?.let {
                androidx.core.app.ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), RC_LOCATION)
            }
            // The fallback point is shown and looked up at once, without waiting for the
            // permission answer.
            onLocationFound(rakLocation)
            return
        }
        // lastLocation may deliver null when no fix is known, and the fallback point is used in
        // that case, as it is on failure.
        LocationServices.getFusedLocationProviderClient(mContext).lastLocation
            .addOnSuccessListener { onLocationFound(it ?: rakLocation) }
            .addOnFailureListener { onLocationFound(rakLocation) }
    }

    private fun onLocationFound(location: Location) {
        selectedLocation = location
        showLocationOnMap(location)
        val intent = Intent(mContext, FetchAddressIntentService::class.java)
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", AddressResultReceiver(Handler()))
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", location)
        mContext.startService(intent)
    }

    private fun showLocationOnMap(location: Location) {
        googleMap?.apply {
            clear()
            addMarker(MarkerOptions().position(LatLng(location.latitude, location.longitude)))
            // Zoom level 18 shows a closer view than the 16 used when adding a new address.
            animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 18f))
        }
    }

    /**
     * Receives the address text sent by FetchAddressIntentService.
     */
    inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Only result code 0 is acted on. A missing string becomes "", which disables Confirm.
            if (resultCode == 0) {
                currentAddress = resultData?.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY") ?: ""
                view?.findViewById<CustomTextView>(R.id.tvLocationName)?.text = currentAddress
                view?.findViewById<SubmitButton>(R.id.btnConfirmLocation)?.enableButton(currentAddress.isNotEmpty())
            }
        }
    }
}
