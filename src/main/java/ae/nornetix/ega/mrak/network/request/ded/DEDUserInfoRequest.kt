package ae.nornetix.ega.mrak.network.request.ded

import com.google.gson.annotations.SerializedName

/**
 * Body of DEDNewService/checkDEDUserInfo; Gson drops a null userName.
 */
class DEDUserInfoRequest {

    @SerializedName("userName")
    var userName: String? = null
}
