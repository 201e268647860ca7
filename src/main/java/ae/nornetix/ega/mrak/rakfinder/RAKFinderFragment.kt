/*
 * Shows a map of places fetched by category, lets the user filter them with tabs and opens a
 * details sheet when a place marker is tapped. Once the map is ready, the camera moves to a fixed
 * default point and the full list loads. Each tab change loads again, and every non-null response
 * replaces the stored response and redraws all markers. A tap on the locate button asks the
 * location helper for the device position, which is kept and drawn as a pin that survives every
 * redraw. The tapped marker switches to a large icon while its sheet is open and back to its small
 * icon when the sheet closes.
 */
package ae.nornetix.ega.mrak.rakfinder

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.LocationBottomSheets
import ae.nornetix.ega.mrak.customviews.RakFinderTabLayout
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.LocationManagerV5
import ae.nornetix.ega.mrak.helpers.ViewHelper
import ae.nornetix.ega.mrak.network.responses.rakfinder.DataItem
import ae.nornetix.ega.mrak.network.responses.rakfinder.RakFinderResponse
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.StringsUtils
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RAKFinderFragment : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener {
    companion object {
        val TAG = RAKFinderFragment::class.java.simpleName
        /**
         * The zoom for the user's own position is closer than the zoom for the default point,
         * because 16 is greater than 14.
         */
        private const val ZOOM_LEVEL_CURRENT_LOCATION = 16.0f
        private const val ZOOM_LEVEL_RAK = 14.0f
        const val ALL = ""
        /**
         * These one-letter codes are the filters passed to getData. The *_TYPE strings are the
         * values compared with DataItem.type when icons are chosen, so the two sets are never
         * compared with each other.
         */
        const val EDUCATION = "E"
        const val EDUCATION_TYPE = "Learning"
        const val GOVERNMENT = "G"
        const val GOVERNMENT_TYPE = "Gov"
        const val HEALTH = "H"
        const val HEALTH_TYPE = "Health"
        const val POLICE = "P"
        const val POLICE_TYPE = "Police"
    }

    private val rakFinderViewModel: RakFinderViewModel by lazy {
        getViewModel<RakFinderViewModel>()
    }
    /**
     * This is null until onMapReady runs. Every map call goes through ?. so it does nothing before
     * the map is ready.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Each marker that markerData adds successfully is appended here.
     */
    private val markersList: ArrayList<Marker> = arrayListOf()
    /**
     * This is the default camera target. Its coordinates are set in onCreate, and
     * moveToLocationOnMap uses it when called with no arguments.
     */
    private val rakLocation = Location("")
    /**
     * This holds the last non-null response. onMarkerClick searches it and drawMarkers draws it.
     */
    private var rakFinderResponse: RakFinderResponse? = null
    private var locationManagerV5: LocationManagerV5? = null
    /**
     * This holds the last position the helper detected. It is drawn again after each redraw,
     * because the redraw clears every marker on the map.
     */
    private var currentLocation: Location? = null
    private var currentLocationMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationManagerV5 = LocationManagerV5(activity, 0)
        rakLocation.latitude = 25.8003689
        rakLocation.longitude = 55.9469966
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // BaseFragment supplies the outer view. The screen layout is inflated into its
        // contentContainer and attached there, and the outer view is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_rak_finder,
            contentContainer,
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView needs the lifecycle callbacks forwarded by hand: onCreate here, then
        // onResume, onPause and onDestroy below.
        requireView().findViewById<MapView>(R.id.mvRakFinder).apply {
            onCreate(savedInstanceState)
            getMapAsync(this@RAKFinderFragment)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivRakFinder)
            ?.setOnClickListener {
                this@RAKFinderFragment.locationProcess()
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The tab listener is attached here, after the view exists, because tabLayoutProcess looks
        // views up through requireView().
        tabLayoutProcess()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mvRakFinder).onResume()

        toolbarProcess(R.string.rak_finder)
        // This hides the activity's own tab strip while this screen is showing. The strip is
        // different from the tlDept tabs inside this layout.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mvRakFinder).onPause()
    }

    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.mvRakFinder)?.onDestroy()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results are forwarded to the location helper unchanged.
        locationManagerV5?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        locationManagerV5?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onMapReady(map: GoogleMap?) {
        // If the map comes back null, nothing is set up and no data is loaded.
        map?.let {
            googleMap = it
            googleMap?.uiSettings?.isZoomGesturesEnabled = true
            googleMap?.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    mContext,
                    R.raw.style_json
                )
            )
            googleMap?.setOnMarkerClickListener(this)
            googleMap?.setOnCameraIdleListener(this)

            // The default arguments move the camera to rakLocation at ZOOM_LEVEL_RAK.
            moveToLocationOnMap()
            // The first load is unfiltered, which is the same request that tab position 0 makes.
            this@RAKFinderFragment.getData(ALL)
        }
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // If no response has arrived yet, the tap is still consumed and nothing opens. Returning
        // true means the map skips its default marker handling.
        for (data in rakFinderResponse?.data ?: return true) {
            // A place is matched by exact LatLng equality between the tapped marker's position and
            // its parsed coordinates string. Only the first match opens a sheet.
            if (data?.coordinates != null && marker?.position == StringsUtils.getLatLng(data.coordinates)) {
                this@RAKFinderFragment.showLocationDetailsView(data, marker)
                break
            }
        }
        return true
    }

    override fun onCameraIdle() {
    }

    private fun tabLayoutProcess() {
        requireView().findViewById<RakFinderTabLayout>(R.id.tlDept)
            ?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Positions 0 to 4 map to the filters in tab order, and any other position is
                    // ignored. Reselecting the current tab does nothing, so it does not reload.
                    when (tab?.position) {
                        0 -> {
                            this@RAKFinderFragment.getData(ALL)
                        }
                        1 -> {
                            this@RAKFinderFragment.getData(GOVERNMENT)
                        }
                        2 -> {
                            this@RAKFinderFragment.getData(HEALTH)
                        }
                        3 -> {
                            this@RAKFinderFragment.getData(EDUCATION)
                        }
                        4 -> {
                            this@RAKFinderFragment.getData(POLICE)
                        }
                    }
                }
            })
    }

    private fun locationProcess() {
        // Only a detected position and the something-went-wrong callback are acted on. The
        // rationale, settings-denied and permissions-denied callbacks return without doing
        // anything.
        locationManagerV5?.location(object : LocationManagerV5.OnLocationManagerListener {
            override fun onLocationDetected(location: Location?) {
                this@RAKFinderFragment.currentLocationProcess(location)
            }

            override fun onShowPermissionRationale() {
            }

            override fun onSomethingWentWrong() {
                this@RAKFinderFragment.somethingWentWrong()
            }

            override fun onLocationSettingsDenied() {
            }

            override fun onPermissionsDenied() {
            }
        })
    }

    private fun getData(type: String) {
        // The loading overlay stays visible, and the base content stays disabled, until onChanged
        // runs.
        showLoadingView()
        rakFinderViewModel.getLocations(type)
            .observe(this@RAKFinderFragment, object : Observer<RakFinderResponse?> {
                override fun onChanged(response: RakFinderResponse?) {
                    hideLoadingView()
                    response?.let {
                        rakFinderResponse = it
                    } ?: return this@RAKFinderFragment.somethingWentWrong()
                    this@RAKFinderFragment.drawMarkers()
                }
            })
    }

    private fun showLoadingView() {
        requireView().findViewById<View>(R.id.loadingContent)?.visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.baseContent)?.let {
            ViewHelper.setViewAndChildrenEnabled(it, false)
        }
    }

    private fun hideLoadingView() {
        requireView().findViewById<View>(R.id.loadingContent)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.baseContent)?.let {
            ViewHelper.setViewAndChildrenEnabled(it, true)
        }
    }

    private fun showLocationDetailsView(data: DataItem, marker: Marker?) {
        // The marker is switched to its enlarged icon before the sheet opens, and onClose
        // switches it back through smallIcon. An unknown type adds an extra marker instead of
        // changing this one.
        bigIcon(data, marker!!)
        val locationBottomSheets = LocationBottomSheets(data, onDirectionClick = {
            val gmmIntentUri = Uri.parse("google.navigation:q=${data.coordinates}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            if (mapIntent.resolveActivity(activity!!.packageManager) != null) {
                startActivity(mapIntent)
            }
        }, onClose = {
            this@RAKFinderFragment.smallIcon(data, marker)
        }, onPhoneClick = {
            try {
                // The phone value from the sheet is dialed through the dialer, not called
                // directly. If no activity handles the intent, the exception is caught and
                // ignored.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${it}"))
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        })
        // The sheet cannot be dismissed by back or an outside tap, so onClose is the only
        // path that restores the small icon.
        locationBottomSheets.isCancelable = false
        locationBottomSheets.show(
            activity!!.supportFragmentManager,
            LocationBottomSheets.TAG
        )
    }

    private fun markerData(points: String, vectorDrawableImg: Int) {
        val marker = MarkerOptions()
        // The position comes from StringsUtils.getLatLng applied to the coordinates string. The
        // callers pass "" when the coordinates are null.
        marker.position(StringsUtils.getLatLng(points))
            .icon(ImageUtil.bitmapDescriptorFromVector(mContext, vectorDrawableImg))
        googleMap?.let { m ->
            markersList.add(m.addMarker(marker) ?: return)
        }
    }

    private fun currentLocationProcess(location: Location?) {
        if (location != null) {
            currentLocation = location
            // A found position is kept, the camera zooms to it at 16, and the user pin is
            // replaced. A null position only shows the not-found dialog.
            moveToLocationOnMap(location, ZOOM_LEVEL_CURRENT_LOCATION)
            addCurrentLocationMarker()
        } else {
            showLocationNotFoundDialog()
        }
    }

    /**
     * For example, a call with no arguments animates to rakLocation at 14, while
     * currentLocationProcess passes the device position and 16.
     */
    private fun moveToLocationOnMap(
        location: Location = rakLocation,
        zoomLevel: Float = ZOOM_LEVEL_RAK
    ) {
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location.latitude,
                    location.longitude
                ), zoomLevel
            )
        )
    }

    private fun drawMarkers() {
        // The redraw is posted as a later message on the current thread's looper instead of
        // running inline inside onChanged.
        Handler().post {
            // clear() removes every marker on the map, including the user pin. That is why
            // addCurrentLocationMarker runs after the loop.
            googleMap?.clear()
            for (data in rakFinderResponse?.data ?: return@post) {
                // Items without coordinates are skipped, so they never get a marker and can never
                // be matched in onMarkerClick.
                if (data?.coordinates == null) continue
                drawIcon(data)
            }
            addCurrentLocationMarker()
        }
    }

    private fun showLocationNotFoundDialog() {
        AlertDialogFragment.newInstance(
            null, getString(R.string.location_not_found),
            null, getString(R.string.ok)
        )
            .show(activity!!.supportFragmentManager, AlertDialogFragment.TAG)
    }

    private fun addCurrentLocationMarker() {
        // The previous user pin is removed first, so at most one pin made by this method stays on
        // the map.
        currentLocationMarker?.let { if (it != null) it.remove() }
        // If no position has been detected yet, no pin is drawn.
        currentLocation?.let {
            currentLocationMarker = googleMap?.addMarker(
                MarkerOptions().position(
                    LatLng(
                        it.latitude,
                        it.longitude
                    )
                )
                    .icon(
                        ImageUtil.bitmapDescriptorFromVector(
                            mContext,
                            R.drawable.ic_pin
                        )
                    )
            )
        }
    }

    private fun bigIcon(data: DataItem, marker: Marker) {
        // The type is compared by exact string against the *_TYPE constants. For a type such as
        // "Police", the tapped marker gets ic_police_location.
        when (data.type) {
            HEALTH_TYPE -> marker.setIcon(
                ImageUtil.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_health_location
                )
            )
            POLICE_TYPE -> marker.setIcon(
                ImageUtil.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_police_location
                )
            )
            GOVERNMENT_TYPE -> marker.setIcon(
                ImageUtil.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_government_location
                )
            )
            EDUCATION_TYPE -> marker.setIcon(
                ImageUtil.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_education_location
                )
            )
            else -> markerData(data.coordinates ?: "", R.drawable.ic_default_location_big)
        }
    }

    /**
     * These icons are the same ones drawIcon uses for each type, so closing the sheet returns a
     * known-type marker to how the redraw drew it.
     */
    private fun smallIcon(data: DataItem, marker: Marker) {
        when (data.type) {
            HEALTH_TYPE -> marker.setIcon(
                ImageUtil.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_health_map
                )
            )
            POLICE_TYPE -> marker.setIcon(
                ImageUtil.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_police_station
                )
            )
            GOVERNMENT_TYPE -> marker.setIcon(
                ImageUtil.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_gov_map
                )
            )
            EDUCATION_TYPE -> marker.setIcon(
                ImageUtil.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_school_map
                )
            )
            else -> markerData(data.coordinates ?: "", R.drawable.ic_default_location)
        }
    }

    private fun drawIcon(data: DataItem) {
        // Each type gets its small map icon, and any type not listed falls back to
        // ic_default_location.
        when (data.type) {
            HEALTH_TYPE -> markerData(data.coordinates ?: "", R.drawable.ic_health_map)
            POLICE_TYPE -> markerData(data.coordinates ?: "", R.drawable.ic_police_station)
            GOVERNMENT_TYPE -> markerData(data.coordinates ?: "", R.drawable.ic_gov_map)
            EDUCATION_TYPE -> markerData(data.coordinates ?: "", R.drawable.ic_school_map)
            else -> markerData(data.coordinates ?: "", R.drawable.ic_default_location)
        }
    }
}
