/*
 * Shows a single point on a Google map at close zoom. The point comes from a "latitude,longitude"
 * argument, which onCreate parses into rakLocation and the map callback later reads. The hosted
 * MapView gets each of its lifecycle events passed on by hand from the fragment.
 */
package ae.nornetix.ega.mrak.attractions

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.os.bundleOf

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

import kotlinx.android.synthetic.main.fragment_attraction_location.view.*

class AttractionLocationFragment : BaseFragment(), OnMapReadyCallback {
    companion object {
        @JvmField
        val TAG = AttractionLocationFragment::class.java.simpleName
        @JvmField
        var ATTRACTIONS_LOCATION = "attractions_location"

        /**
         * The location string is stored unparsed; parsing happens in onCreate, so a null or
         * malformed value still gives a working fragment.
         */
        fun newInstance(location: String?) =
            AttractionLocationFragment().apply {
                arguments = bundleOf(
                    ATTRACTIONS_LOCATION to location
                )
            }
    }

    // Set only in onMapReady; showLocationOnMap reads it, so calling that earlier would throw for
    // an uninitialized lateinit property.
    private lateinit var googleMap: GoogleMap

    private var selectedLocation: String? = null

    private val rakLocation = Location("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These fixed coordinates are the default, kept when the passed location cannot be parsed.
        rakLocation.latitude = 25.800694
        rakLocation.longitude = 55.9762
        // Must run after the defaults above so that a parsed argument overwrites them, not the
        // other way round.
        getArgument()
    }

    private fun getArgument() {
        selectedLocation = arguments?.getString(ATTRACTIONS_LOCATION)
        getLatLong(selectedLocation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to the base class's content container, and the base view, not the
        // inflated one, is returned.
        inflater.inflate(R.layout.fragment_attraction_location, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView needs its onCreate before getMapAsync, and it gets the same saved state the
        // fragment received.
        requireView().attractionsMap.onCreate(savedInstanceState)
        mContext = view.context
        requireView().attractionsMap.getMapAsync(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.location)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        requireView().attractionsMap.onResume()
    }

    override fun onPause() {
        requireView().attractionsMap.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        requireView().attractionsMap.onDestroy()
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap != null) {
            this.googleMap = googleMap
            googleMap.uiSettings.isZoomGesturesEnabled = true
            // The camera moves here rather than in onCreate because the map only exists once this
            // callback fires.
            showLocationOnMap(rakLocation)
        }
    }

    private fun showLocationOnMap(location: Location?) {
        if (location == null) {
            return
        }

        with(googleMap) {
            animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        location.latitude,
                        location.longitude
                    ), 18f
                )
            )
        }
    }

    private fun getLatLong(location : String?) {
        val latitude =  location?.substringBefore(',',"")?.toDoubleOrNull()
        val longitude = location?.substringAfter(',',"")?.toDoubleOrNull()
        if (latitude != null && longitude != null) {
            rakLocation.latitude = latitude
            rakLocation.longitude = longitude
        }
    }
}
