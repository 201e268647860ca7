/*
 * Holds the signed-in user's profile as Gson reads it from a sign-in reply, along with flags
 * recording which sign-in route is active. save() maps a recognized loginMethod to one of the UAE
 * Pass, RAKAE or TARRISH flags, clears the other two and the guest flag, then hands the object to
 * LocalStore. fullName and name build display strings from the parsed fields. Parcelling sends the
 * whole object as one Gson JSON string behind an int marker, so Creator must read the marker
 * before the string.
 */
package ae.nornetix.ega.mrak.network.responses.signin

import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zendesk.util.StringUtils

class User : Parcelable {
    @SerializedName("isSuccessful")
    var isSuccessful = false
    @SerializedName("firstName")
    var firstName: String? = null
    @SerializedName("lastName")
    var lastName: String? = null
    @SerializedName("fullnameEN")
    var fullNameEn: String? = null
    @SerializedName("fullnameAR")
    var fullNameAr: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("mobile")
    var mobile: String? = null
    @SerializedName("photo")
    var photo: String? = null
    @SerializedName("userType")
    var userType: String? = null

    var emiratesID: String? = null
    var userName: String? = null
    @SerializedName("UUID")
    var uUID: String? = null
    @SerializedName("userUuid")
    var userUuid: String? = null
    @SerializedName("allowPDFEdit")
    var allowPDFEdit: Boolean? = null
    @SerializedName("userId")
    var userId: String? = null
    @SerializedName("jobTitle")
    var jobTitle: String? = null
    @SerializedName("message")
    var message: String? = null
    /**
     * Though private, these are still written and read by Gson, so they survive the JSON round
     * trip.
     */
    @SerializedName("messageEn")
    private var messageEn: String? = null
    @SerializedName("messageAr")
    private var messageAr: String? = null
    @SerializedName("screenName")
    var screenName: String? = null
    @SerializedName("bpNumber")
    var bpNumber: String? = null
    @SerializedName("bpName")
    var bpName: String? = null

    @SerializedName("loginMethod")
    var loginMethod: String? = null
    var passwordRSAEnc: String? = null

    /**
     * The getters are renamed on the JVM so they do not clash with the isX() functions below. The
     * backing fields are plain fields, so Gson carries these flags through the JSON round trip
     * too.
     */
    @get:JvmName("uaePassSignedIn") var isUAEPassSignedIn = false
    @get:JvmName("rakaeSignedIn") var isRAKAESignedIn = false
    @get:JvmName("tarrishSignedIn") var isTARRISHSignedIn = false
    @get:JvmName("guestSignedIn") var isGuestSignedIn = false
    fun isUAEPassSignedIn() = isUAEPassSignedIn
    fun isRAKAESignedIn() = isRAKAESignedIn
    fun isTARRISHSignedIn() = isTARRISHSignedIn
    fun isGuestSignedIn() = isGuestSignedIn
    /**
     * Only RAKAE or UAE Pass counts as logged in; a TARRISH or guest flag alone gives false.
     */
    val isLoggedIn: Boolean
        get() = isRAKAESignedIn || isUAEPassSignedIn

    @SerializedName("tarrishObject")
    var tarrishObject: TarrishObject? = null

    @SerializedName("dedObject")
    var dedObject: DEDObject? = null

    val fullName: String
        get() {
            // In Arabic, fullNameAr is returned as is; otherwise fullNameEn goes through
            // StringUtils.capitalize. A null name gives "".
            return if (LanguageUtil.isArabic()) {
                if (fullNameAr != null) fullNameAr!! else ""
            } else StringUtils.capitalize(if (fullNameEn != null) fullNameEn!! else "")
        }
    val name: String
        get() {
            // A first name with no last name leaves a trailing space: firstName "Sara" and
            // lastName null give "Sara ". Both null or empty give "".
            val stringBuilder = StringBuilder()
            if (firstName != null && firstName!!.isNotEmpty()) {
                stringBuilder.append(firstName).append(" ")
            }
            if (lastName != null && lastName!!.isNotEmpty()) {
                stringBuilder.append(lastName)
            }
            return stringBuilder.toString()
        }

    fun save() {
        // loginMethod must be set before this call. A null or unrecognized value leaves all three
        // flags as they were, but the guest flag is still cleared and the user is still stored.
        when (loginMethod) {
            "UAEPass" -> {
                isUAEPassSignedIn = true
                isRAKAESignedIn = false
                isTARRISHSignedIn = false
            }
            "RAKAE" -> {
                isRAKAESignedIn = true
                isUAEPassSignedIn = false
                isTARRISHSignedIn = false
            }
            "EMPLOYEE" -> {
                isTARRISHSignedIn = true
                isUAEPassSignedIn = false
                isRAKAESignedIn = false
            }
        }
        isGuestSignedIn = false
        LocalStore.setUser(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    // A presence marker is parcelled, followed by the fields as JSON (as LocalStore keeps the user).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Creator reads this int first, so a parcel written here never takes its null branch.
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    class Creator : Parcelable.Creator<User?> {
        override fun createFromParcel(parcel: Parcel): User? {
            // A zero marker yields null; any other value yields the User that was written.
            return if (parcel.readInt() == 0) null else Gson().fromJson(parcel.readString(), User::class.java)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User?> = Creator()
    }
}
