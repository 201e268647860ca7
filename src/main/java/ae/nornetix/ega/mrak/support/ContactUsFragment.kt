/*
 * Shows contact options together with an embedded map of a fixed location. The MapView receives
 * onCreate in onViewCreated, the map is requested in onActivityCreated, and each later fragment
 * lifecycle callback is forwarded to it. onMapReady stores the map, disables zoom gestures, opens
 * an external maps app on tap and drops a marker. The row views open the dialer or social apps,
 * and when the app link throws, each social handler opens a web URL instead.
 */
package ae.nornetix.ega.mrak.support

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.fragment_contact_us.*

class ContactUsFragment : BaseFragment(), OnMapReadyCallback {

    companion object {
        val TAG: String = ContactUsFragment::class.java.simpleName
    }

    // Assigned only in onMapReady; showLocationOnMap reads it, so it must not run before the map
    // is ready.
    private lateinit var googleMap: GoogleMap
    // Set in onViewCreated, before getMapAsync is called in onActivityCreated, so onMapReady and
    // openMap can always read it.
    private lateinit var customBuildingLocation: Location


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_contact_us, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView has to receive onCreate before the other lifecycle calls forwarded below.
        mapView.onCreate(savedInstanceState)

        customBuildingLocation = Location("")
        customBuildingLocation.latitude = 25.797507
        customBuildingLocation.longitude = 55.953448

        clCall?.setOnClickListener {
            makeCall()
        }

        clFace?.setOnClickListener {
            openFace()
        }
        clTwitter?.setOnClickListener {
            openTwitter()
        }
        clInsta?.setOnClickListener {
            openInstagram()
        }
        clYoutube?.setOnClickListener {
            openYoutube()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.contact_us)
        mapView.getMapAsync(this)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Start and resume are forwarded after super, while pause and stop are forwarded before
        // it, so the map follows the fragment into and out of each state.
        mapView?.onStart()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        // Destroying the map before super.onDestroyView keeps the synthetic mapView reference
        // reachable.
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onMapReady(map: GoogleMap?) {
        // On a null map nothing is set up and googleMap stays uninitialized.
        if (map == null) return

        googleMap = map
        with(googleMap) {
            uiSettings.isZoomGesturesEnabled = false //Disable map zoom
        }
        googleMap.setOnMapClickListener {
            openMap()
        }
        showLocationOnMap(customBuildingLocation)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.setElevation(mContext.resources.getDimension(R.dimen._2dp))
    }

    private fun showLocationOnMap(location: Location) {
        val lng = LatLng(location.latitude, location.longitude)
        // Animates the camera to zoom level 15 centred on the point, then adds a marker with the
        // app's pin drawable at the same position.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 15f))
        with(googleMap) {
            addMarker(
                MarkerOptions().icon(
                    BitmapDescriptorFactory.fromResource(
                        R.drawable.location_pin_enabled_png
                    )
                ).position(lng)
            )
        }
    }

    private fun openMap() {
        // Concatenation yields "geo:25.797507, 55.953448", with a comma and a space between the
        // coordinates.
        val uri =
            Uri.parse("geo:" + customBuildingLocation.latitude + ", " + customBuildingLocation.longitude)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The intent is limited to the maps package; if that app is missing, resolveActivity
        // returns null and the tap does nothing.
        intent.setPackage("com.google.android.apps.maps")
        if (intent.resolveActivity(mContext.packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun makeCall() {
        try {
            // ACTION_DIAL only fills in the number in the dialer; if no dialer exists, the
            // exception is caught and nothing happens.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:+15550100000")
            startActivity(callIntent)
        } catch (activityException: ActivityNotFoundException) {
        }
    }

    private fun openFace() {
        try {
            val applicationUrl =
                "https://www.facebook.com/" + "ExampleOrg"
            // The app link wraps the web page URL; if no app handles it, startActivity throws, and
            // the catch opens the plain web page instead, which is itself unguarded.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=$applicationUrl"))
            startActivity(intent)
        } catch (ex: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + "ExampleOrg"))
            startActivity(intent)
        }
    }

    private fun openTwitter() {
        try {
            // Falls back to the web profile when no app handles the twitter scheme; an exception
            // from the fallback is not caught.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + "1000000001"))
            startActivity(intent)
        } catch (ex: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleorg"))
            startActivity(intent)
        }
    }

    private fun openInstagram() {
        try {
            // The first attempt is already an http link, so the catch runs only when nothing at
            // all can open it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + "exampleorg"))
            startActivity(intent)
        } catch (ex: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleorg/"))
            startActivity(intent)
        }
    }

    private fun openYoutube() {
        try {
            // Both attempts are web URLs for the same channel, the first on the mobile host.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://m.youtube.com/channel/" + "UCexamplechannel000000"))
            startActivity(intent)
        } catch (ex: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UCexamplechannel000000"))
            startActivity(intent)
        }
    }

}
