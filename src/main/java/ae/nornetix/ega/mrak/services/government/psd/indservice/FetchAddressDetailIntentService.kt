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

/**
 * Same lookup as FetchAddressIntentService, but a found address is sent as the Address object
 * itself, not as joined text.
 */
class FetchAddressDetailIntentService : IntentService("") {

    private var receiver: ResultReceiver? = null

    companion object {
        @JvmField
        val TAG: String = AddLocationFragment::class.java.simpleName
    }

    /**
     *  Tries to get the location address using a Geocoder. If successful, sends the address to a result receiver.
     *  If unsuccessful, sends an empty message instead.
     */
    @Suppress("DEPRECATION")
    override fun onHandleIntent(intent: Intent?) {
        // A null intent can reach an IntentService, so it is ignored without a reply.
        if (intent == null) return

        // The receiver is read from each intent, so each request answers its own caller.
        receiver = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER")

        val location =
            intent.getParcelableExtra<Location>("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA")


        var addresses: List<Address> = emptyList()

        try {
            // A missing location becomes 0.0, 0.0. A null result, IOException or
            // IllegalArgumentException all leave the list empty.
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
            // An empty list sends code 1 with an empty string.
            deliverResultToReceiver(1, "")
        } else {
            val address = addresses[0]
            val addressFragments = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }

            deliverResultToReceiver(0, address)
        }
    }

    /**
     *  Sends a resultCode and message to the receiver.
     */
    private fun deliverResultToReceiver(resultCode: Int, message: String) {
        val bundle = Bundle().apply {
            putString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY", message)
        }
        receiver?.send(resultCode, bundle)
    }

    /**
     * Uses the same key as the String overload, so the receiver must read a Parcelable under that
     * key.
     */
    private fun deliverResultToReceiver(resultCode: Int, message: Address) {
        val bundle =
            Bundle().apply {
                putParcelable("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY", message)
            }
        receiver?.send(resultCode, bundle)
    }
}
