/*
 * location() starts the flow and records the listener. Each later step, whether direct or
 * asynchronous, reports to the listener that is current when it runs. The same requestCode is used
 * for the permission request and for the settings resolution, so both forwarding methods ignore
 * other codes. An Activity is needed at every step; when it is null, location() reports a failure,
 * and the forwarding methods return silently. All results are delivered through the listener, on
 * the main thread for the location update.
 */
package ae.nornetix.ega.mrak.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

/**
 * Gets the device's location in three steps: the location permission, the device's location
 * setting, then the location itself (the last known one, or one fresh fix). The permission and
 * settings answers come back through the host's onRequestPermissionsResult and onActivityResult,
 * which forward them here; requestCode tells them apart from the host's other requests.
 */
class LocationManagerV5(private val activity: Activity?, private val requestCode: Int) {

    interface OnLocationManagerListener {
        fun onLocationDetected(location: Location?)
        fun onShowPermissionRationale()
        fun onSomethingWentWrong()
        fun onLocationSettingsDenied()
        fun onPermissionsDenied()
    }

    /**
     * A second call to location() replaces the listener, so earlier pending steps report to the
     * new one.
     */
    private var listener: OnLocationManagerListener? = null
    /**
     * Holding either permission counts as granted, both in hasPermission and in the grant check.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun location(listener: OnLocationManagerListener) {
        this.listener = listener
        // With no activity, the failure is reported at once and nothing is requested.
        val activity = activity ?: return listener.onSomethingWentWrong()
        if (hasPermission(activity)) {
            checkLocationSettings(activity)
        } else {
            // The rationale callback only tells the host to explain the permission; the request
            // below is still made right away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                listener.onShowPermissionRationale()
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        val activity = activity ?: return
        // Granting coarse location alone is enough to go on. An empty result, as when the request
        // is interrupted, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            checkLocationSettings(activity)
        } else {
            listener?.onPermissionsDenied()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode) return
        val activity = activity ?: return
        // Here RESULT_OK means the user accepted the system dialog that turns location on.
        if (resultCode == Activity.RESULT_OK) {
            fetchLocation(activity)
        } else {
            listener?.onLocationSettingsDenied()
        }
    }

    private fun hasPermission(activity: Activity): Boolean = permissions.any {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for a high-accuracy fix with a 10000 ms interval, but only one update. The same request
     * is used both to check the settings and to get a fresh fix.
     */
    private fun locationRequest(): LocationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(10000)
        .setNumUpdates(1)

    private fun checkLocationSettings(activity: Activity) {
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest()).build()
        // If the settings already satisfy the request, the location is fetched. If the failure is
        // resolvable, the system dialog is shown and its answer arrives in onActivityResult. Any
        // other failure is reported as settings denied.
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
            .addOnSuccessListener { fetchLocation(activity) }
            .addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    try {
                        // startResolutionForResult can throw, for example when the resolution
                        // intent cannot be sent; that is reported as a general failure.
                        exception.startResolutionForResult(activity, requestCode)
                    } catch (e: Exception) {
                        listener?.onSomethingWentWrong()
                    }
                } else {
                    listener?.onLocationSettingsDenied()
                }
            }
    }

    /**
     * The lint warning is suppressed because the permission is checked again on the first line of
     * this method.
     */
    @SuppressLint("MissingPermission")
    private fun fetchLocation(activity: Activity) {
        // The check is repeated because the permission may have been revoked while the settings
        // dialog was open.
        if (!hasPermission(activity)) {
            listener?.onPermissionsDenied()
            return
        }
        val client = LocationServices.getFusedLocationProviderClient(activity)
        // lastLocation can succeed with null when the device has no recent fix; a single fresh fix
        // is then requested.
        client.lastLocation
            .addOnSuccessListener { location ->
                if (location != null) {
                    listener?.onLocationDetected(location)
                } else {
                    client.requestLocationUpdates(locationRequest(), object : LocationCallback() {
                        override fun onLocationResult(result: LocationResult?) {
                            // Updates are removed on the first result, so the listener is called
                            // once; the location passed may still be null.
                            client.removeLocationUpdates(this)
                            listener?.onLocationDetected(result?.lastLocation)
                        }
                    }, Looper.getMainLooper())
                }
            }
            .addOnFailureListener { listener?.onSomethingWentWrong() }
    }
}
