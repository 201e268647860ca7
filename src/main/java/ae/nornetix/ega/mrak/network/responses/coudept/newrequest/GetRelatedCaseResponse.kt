package ae.nornetix.ega.mrak.network.responses.coudept.newrequest

import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse

import android.os.Parcel
import android.os.Parcelable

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

    // Only a presence marker is parcelled; the case lists are not carried over.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(1)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<GetRelatedCaseResponse> = object : Parcelable.Creator<GetRelatedCaseResponse> {
            // The rebuilt instance always has null myCases and otherCases, because only the marker
            // int is read back.
            override fun createFromParcel(source: Parcel) =
                if (source.readInt() != 0) GetRelatedCaseResponse() else null
            override fun newArray(size: Int) = arrayOfNulls<GetRelatedCaseResponse?>(size)
        }

    }

}
