package ae.nornetix.ega.mrak.services.government.coudept.recordrequest

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What the no-case record request screen hands to its summary screen.
 */
@Parcelize
data class NoCaseRequestSummaryObject(
    var uuid: String? = null,
    var token: String? = null,
    var session: String? = null,
    var userId: String? = null,
    var relation: String? = null,
    var relationId: String? = null,
    var delivery: String? = null,
    var deliveryId: String? = null,
    var fees: String? = null,
    var comment: String? = null,
    var address: String? = null,
    var fileData: String? = null
) : Parcelable
