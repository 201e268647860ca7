/*
 * Pins a place on a map and looks up its postal address through FetchAddressDetailIntentService.
 * The lookup for the fixed rakLocation starts at once, and the marker is drawn there once the map
 * is ready. Each later tap on the map moves the marker and starts a new lookup.
 * AddressResultReceiver stores each Address it receives and enables Next, which opens
 * AddNewAddressFragment with the last Address received. The MapView's lifecycle calls are
 * forwarded by hand from the fragment's own lifecycle methods.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Intent
import android.location.Address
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
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * First step of adding a saved address: the user taps the map to pin the place, its address is
 * looked up, and "Next" opens AddNewAddressFragment with it.
 */
class AddLocationFragment : BaseFragment(), OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    private var selectedAddress: Address? = null
    /**
     * This is the starting point for the marker and the first lookup, used before the user taps
     * anywhere.
     */
    private val rakLocation = Location("").apply {
        latitude = 25.800694
        longitude = 55.97620
    }

    companion object {
        val TAG: String = AddLocationFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_add_location, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A bare MapView needs its lifecycle forwarded: onCreate before getMapAsync, then
        // onResume, onPause and onDestroy in the methods below.
        requireView().findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.map).getMapAsync(this)
        requireView().findViewById<SubmitButton>(R.id.btnNextLocation)?.apply {
            // Next stays disabled until a lookup returns an Address.
            enableButton(false)
            setOnClickListener {
                // The Address passed on is whatever selectedAddress holds at the moment of the
                // tap.
                FragmentUtil.addFragment(activity as HomeActivity, AddNewAddressFragment.newInstance(selectedAddress), true, null, AddNewAddressFragment.TAG)
            }
        }
        // The lookup for the starting point does not wait for the map, so Next can be enabled
        // before the user taps anywhere.
        fetchAddress(rakLocation)
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Add_New_Address)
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
        showLocationOnMap(rakLocation)
        // Each tap both redraws the marker and starts a new lookup. When several lookups overlap,
        // the last one to finish sets the address, not necessarily the last tap.
        map?.setOnMapClickListener { latLng ->
            val location = Location("").apply {
                latitude = latLng.latitude
                longitude = latLng.longitude
            }
            showLocationOnMap(location)
            fetchAddress(location)
        }
    }

    private fun showLocationOnMap(location: Location) {
        googleMap?.apply {
            // The map is cleared first, so only one marker is ever shown.
            clear()
            addMarker(MarkerOptions().position(LatLng(location.latitude, location.longitude)))
            animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 16f))
        }
    }

    private fun fetchAddress(location: Location) {
        val intent = Intent(mContext, FetchAddressDetailIntentService::class.java)
        // Handler() binds to the calling thread's looper, so replies are delivered on that thread
        // and can update views. The extra keys must match the ones the service reads.
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", AddressResultReceiver(Handler()))
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", location)
        mContext.startService(intent)
    }

    /**
     * Receives the Address object sent by FetchAddressDetailIntentService.
     */
    inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Only result code 0 is acted on. Any other code leaves the previous address and
            // button state as they were.
            if (resultCode == 0) {
                selectedAddress = resultData?.getParcelable("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY")
                view?.findViewById<CustomTextView>(R.id.tvLocationName)?.text = selectedAddress?.getAddressLine(0)
                view?.findViewById<SubmitButton>(R.id.btnNextLocation)?.enableButton(selectedAddress != null)
            }
        }
    }
}
