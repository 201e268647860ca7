/*
 * Describes one agency from a JSON result list: its id, short and full names, icon and services;
 * @Parcelize makes it Parcelable.
 */
package ae.nornetix.ega.mrak.network.responses.psd.psdlist

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Only agencyfullname is a var and can be reassigned after parsing; the services list and its
 * entries may each be null.
 */
@Parcelize
data class ResultItem(

	@field:SerializedName("AGENCY_ID")
	val agencyid: String? = null,

	@field:SerializedName("AGENCY_SHORT_NAME")
	val aGENCYSHORTNAME: String? = null,

	@field:SerializedName("AGENCY_SERVICES")
	val agencyservices: List<AGENCYSERVICESItem?>? = null,

	@field:SerializedName("AGENCY_ICON")
	val agencyicon: String? = null,

	@field:SerializedName("AGENCY_FULL_NAME")
	var agencyfullname: String?=null
) : Parcelable
