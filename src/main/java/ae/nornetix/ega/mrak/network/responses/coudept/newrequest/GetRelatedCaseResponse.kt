package ae.nornetix.ega.mrak.network.responses.coudept.newrequest

import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The two case lists have private setters, so outside this class only reflective JSON mapping
 * fills them.
 */
class GetRelatedCaseResponse : CourtsCustomResponse(), Parcelable {

    @SerializedName("MyCases")
    var myCases: Cases? = null
        private set
    @SerializedName("OtherCases")
    var otherCases: Cases? = null
        private set


    override fun describeContents() = 0

    // A presence marker is parcelled, followed by the case lists and the base fields as JSON.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(1)
        writeString(Gson().toJson(this@GetRelatedCaseResponse))
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<GetRelatedCaseResponse> = object : Parcelable.Creator<GetRelatedCaseResponse> {
            // The rebuilt instance is the response that was written, case lists and base fields
            // included.
            override fun createFromParcel(source: Parcel) =
                if (source.readInt() != 0) Gson().fromJson(source.readString(), GetRelatedCaseResponse::class.java) else null
            override fun newArray(size: Int) = arrayOfNulls<GetRelatedCaseResponse?>(size)
        }

    }

}
