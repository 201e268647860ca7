/*
 * Wraps a success flag and a list of license-status records from JSON, and parcels both nullable
 * values. A presence int comes before each value, so that null and false stay apart.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DEDLicneseStatusResponse (
		@SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
		@SerializedName("result") val result: ArrayList<DEDLicenseStatusResult>? = null
): Parcelable {

		override fun describeContents(): Int {
				return 0
		}

		override fun writeToParcel(dest: Parcel, flags: Int) {
				// A present true is written as 1,1, a present false as 1,0 and a null as a lone 0.
				if (isSuccessful != null) {
						dest.writeInt(1)
						dest.writeInt(if (isSuccessful) 1 else 0)
				} else {
						dest.writeInt(0)
				}
				// Two records are written as 1, 2 and then two runs of thirteen strings each. A
				// null list is written as a single 0.
				if (result != null) {
						dest.writeInt(1)
						dest.writeInt(result.size)
						for (i in result) {
								// Each item is written raw, with no class name, so the read side
								// has to call DEDLicenseStatusResult.CREATOR directly.
								i.writeToParcel(dest, 0)
						}
				} else {
						dest.writeInt(0)
				}
		}

		companion object {
				@JvmField
				val CREATOR: Parcelable.Creator<DEDLicneseStatusResponse> = object : Parcelable.Creator<DEDLicneseStatusResponse> {
						override fun createFromParcel(source: Parcel): DEDLicneseStatusResponse {
								// Kotlin evaluates these arguments left to right, so the flag
								// reads come first and the list reads follow, which matches the
								// write order.
								return DEDLicneseStatusResponse(
										if (source.readInt() != 0) source.readInt() != 0 else null,
										if (source.readInt() != 0) {
												val size = source.readInt()
												ArrayList<DEDLicenseStatusResult>(size).apply {
														repeat(size) {
																add(DEDLicenseStatusResult.CREATOR.createFromParcel(source))
														}
												}
										} else null
								)
						}

						override fun newArray(size: Int): Array<DEDLicneseStatusResponse?> {
								return arrayOfNulls(size)
						}
				}
		}
}
