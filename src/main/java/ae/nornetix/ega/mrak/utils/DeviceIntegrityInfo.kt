package ae.nornetix.ega.mrak.utils

import com.google.gson.annotations.SerializedName

/**
 * Class that represents the integrity information of a device.
 */
class DeviceIntegrityInfo {

    /**
     * The nonce used for device integrity verification.
     */
    @SerializedName("nonce")
    private val nonce: String? = null

    /**
     * The timestamp of the integrity verification request in milliseconds.
     */
    @SerializedName("timestampMs")
    private val timestampMs: String? = null

    /**
     * The package name of the APK associated with the device.
     */
    @SerializedName("apkPackageName")
    private val apkPackageName: String? = null

    /**
     * A flag indicating whether the device's profile matches the CTS profile.
     */
    @SerializedName("ctsProfileMatch")
    var ctsProfileMatch: Boolean = false

    /**
     * A flag indicating whether the device has basic integrity verification.
     */
    @SerializedName("basicIntegrity")
    var basicIntegrity: Boolean = false

    /**
     * Returns the nonce used for device integrity verification.
     *
     * @return The nonce.
     */
    fun getNonce(): String? = nonce

    /**
     * Returns the timestamp of the integrity verification request in milliseconds.
     *
     * @return The timestamp.
     */
    fun getTimestampMs(): String? = timestampMs

    /**
     * Returns the package name of the APK associated with the device.
     *
     * @return The APK package name.
     */
    fun getApkPackageName(): String? = apkPackageName

    /**
     * Returns a string representation of the DeviceIntegrityInfo object.
     *
     * @return The string representation.
     */
    override fun toString(): String {
        // Only the two flags are printed; nonce, timestamp and package name are left out.
        return "ResponseModel DeviceIntegrityInfo [response=$ctsProfileMatch, $basicIntegrity]"
    }
}
