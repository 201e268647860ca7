package ae.nornetix.ega.mrak.network.request.common

import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestRes

import com.google.gson.annotations.SerializedName

class PayData {
    @SerializedName("prodCode")
    var prodCode: String? = null

    @SerializedName("amount")
    var amount: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("source")
    var source: Int = 0

    @SerializedName("sourceName")
    var sourceName: String? = null

    @SerializedName("lang")
    var lang: String? = null

    @SerializedName("serviceId")
    var serviceId: String? = null

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("bpNumber")
    var bpNumber: String? = null

    @SerializedName("bpName")
    var bpName: String? = null

    @SerializedName("requestId")
    var requestId: String? = null

    @SerializedName("paymentReqNo")
    var paymentReqNo: String? = null

    @SerializedName("fromPage")
    var fromPage: String? = null

    @SerializedName("productList")
    var productList: ArrayList<CreateRequestRes>? = null

    @SerializedName("caseDetail")
    var caseDetail: DEDCaseDetail? = null

    @SerializedName("currency")
    var currency: String? = null

    @SerializedName("userUuid")
    var userUuid: String? = null

    @SerializedName("isDuePayment")
    var duePayment = false
}
