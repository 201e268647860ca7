/*
 * Turns a location into a readable address on a background thread and reports it back through a
 * ResultReceiver. IntentService runs onHandleIntent for each started intent, one at a time, off
 * the main thread, so the blocking Geocoder call is allowed there. Each intent supplies its own
 * receiver and location. The receiver is stored in the receiver field for deliverResultToReceiver,
 * and the reply is either code 0 with the address lines or code 1 with an empty string.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import java.io.IOException
import java.util.Locale

class FetchAddressIntentService : IntentService("") {

    private var receiver: ResultReceiver? = null

    companion object {
        @JvmField
        val TAG: String = LocationFragment::class.java.simpleName
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return

        // Overwritten for each intent; if the extra is absent, the replies below go nowhere.
        receiver = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER")

        val location =
            intent.getParcelableExtra<Location>("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA")


        var addresses: List<Address> = emptyList()

        try {
            // A missing location becomes (0.0, 0.0). Network errors and out-of-range coordinates
            // are caught and leave the list empty, which is reported as failure.
            addresses = Geocoder(
                this,
                Locale.getDefault()
            ).getFromLocation(
                location?.latitude ?: 0.0,
                location?.longitude ?: 0.0,
                // Get just a single address.
                1
            )?.toList() ?: emptyList()
        } catch (ioException: IOException) {
            // Catch network or other I/O problems.
        } catch (illegalArgumentException: IllegalArgumentException) {
            // Catch invalid latitude or longitude values.
        }

        // Handle case where no address was found.
        if (addresses.isEmpty()) {
            deliverResultToReceiver(1, "")
        } else {
            val address = addresses[0]
            // Reads every line from 0 to maxAddressLineIndex inclusive, so an address with lines
            // "1 Main St" and "City" is sent as "1 Main St\nCity". An index of -1 yields an empty
            // range, and an empty string is sent with code 0.
            val addressFragments = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }

            deliverResultToReceiver(
                0,
                addressFragments.joinToString("\n")
            )
        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private fun deliverResultToReceiver(resultCode: Int, message: String) {
        val bundle = Bundle().apply {
            putString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY", message)
        }
        receiver?.send(resultCode, bundle)
    }
}
