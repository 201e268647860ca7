/*
 * Carries one transaction request record that Gson fills from upper-case JSON keys and that
 * Android can pass between components in a Parcel. Every property is nullable and defaults to
 * null, so keys missing from the JSON stay null. writeToParcel and the CREATOR's createFromParcel
 * must handle the properties in the same order, because a Parcel stores values by position and not
 * by name.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TblTransationsReqUser(

	@field:SerializedName("SUBJECT")
	val subject: Any? = null,

	@field:SerializedName("CUSTOMER_NAME")
	val customerName: String? = null,

	@field:SerializedName("STATUS_ID")
	val statusId: String? = null,

	@field:SerializedName("EMIRATES_ID")
	val emiratesId: String? = null,

	@field:SerializedName("FAMILY_RELATIONSHIP_TYPE")
	val relationshipType: String? = null,

	@field:SerializedName("FEES")
	val fees: String? = null,

	@field:SerializedName("ADDRESS")
	val address: String? = null,

	@field:SerializedName("NOTE")
	val note: String? = null,

	@field:SerializedName("AREA_ID")
	val areaId: String? = null,

	@field:SerializedName("STATUS")
	val status: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("TRANS_DATE")
	val transDate: String? = null,

	@field:SerializedName("GIS_YPOSITION")
	val gis_YPosition: String? = null,

	@field:SerializedName("USER_CREATE")
	val userCreate: String? = null,

	@field:SerializedName("TRANSACTION_TYPE")
	val transType: String? = null,

	@field:SerializedName("DEPTNO")
	val deptNo: String? = null,

	@field:SerializedName("MOBILE")
	val mobile: String? = null,

	@field:SerializedName("AREA_NAME")
	val areaName: String? = null,

	@field:SerializedName("GIS_XPOSITION")
	val gis_XPosition: String? = null,

	@field:SerializedName("TRANS_TYPE_ID")
	val transTypeId: String? = null,

	@field:SerializedName("SERIAL")
	val serial: String? = null,

	@field:SerializedName("rowOrder")
	val rowOrder: String? = null,

	@field:SerializedName("DEPARTMENT")
	val department: String? = null
) : Parcelable {
	// Writes the 23 properties in constructor order. Only subject uses writeValue, because its
	// type is Any?; writeValue stores a type tag so that readValue can rebuild the value.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeValue(subject)
		parcel.writeString(customerName)
		parcel.writeString(statusId)
		parcel.writeString(emiratesId)
		parcel.writeString(relationshipType)
		parcel.writeString(fees)
		parcel.writeString(address)
		parcel.writeString(note)
		parcel.writeString(areaId)
		parcel.writeString(status)
		parcel.writeString(id)
		parcel.writeString(transDate)
		parcel.writeString(gis_YPosition)
		parcel.writeString(userCreate)
		parcel.writeString(transType)
		parcel.writeString(deptNo)
		parcel.writeString(mobile)
		parcel.writeString(areaName)
		parcel.writeString(gis_XPosition)
		parcel.writeString(transTypeId)
		parcel.writeString(serial)
		parcel.writeString(rowOrder)
		parcel.writeString(department)
	}

	// Returns 0, meaning the contents hold no file descriptors.
	override fun describeContents(): Int {
		return 0
	}

	// A companion named CREATOR compiles to the static CREATOR field that Android looks up on
	// Parcelable classes.
	companion object CREATOR : Parcelable.Creator<TblTransationsReqUser> {
		override fun createFromParcel(parcel: Parcel): TblTransationsReqUser {
			// Reads map to constructor parameters by position, so this sequence must match
			// writeToParcel. For example, the second readString fills statusId because statusId
			// was the second string written.
			return TblTransationsReqUser(
				parcel.readValue(
					Any::class.java.classLoader),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString())
		}

		/**
		 * Returns a null-filled array of the requested size for Parcel's typed-array reads.
		 */
		override fun newArray(size: Int): Array<TblTransationsReqUser?> {
			return arrayOfNulls(size)
		}
	}
}
