/*
 * Gathers the possible payloads of one reply body, each bound by Gson to its own JSON key. A field
 * stays null when its key is missing from the reply.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import ae.nornetix.ega.mrak.network.responses.coudept.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.payment.ppd.InvoicePymtInfo
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseType
import ae.nornetix.ega.mrak.network.responses.payment.psd.GetSurveyBillAmountResponse

import com.google.gson.annotations.SerializedName

/**
 * Gson matches key names exactly, including case, so "getSurveyBillAmountResponse" must start in
 * lower case while most other keys start in upper case. Three keys parse into the same
 * PymtCaseType. Callers can tell proscResponse, courtsResponse and municipalityResponse apart only
 * by which field is non-null.
 */
data class Body(
    @SerializedName("GetLookUpsTableResponse")
	val getLookUpsTableResponse: GetLookUpsTableResponse? = null,
    @SerializedName("InsertTransationsReqResponse")
	val insertTransationsReqResponse: InsertTransationsReqResponse? = null,
    @SerializedName("GetTransationsReqbyUserResponse")
	val getTransationsReqbyUserResponse: GetTransationsReqbyUserResponse? = null,
	@SerializedName("getSurveyBillAmountResponse")
	val getSurveyBillAmountResponse: GetSurveyBillAmountResponse? = null,
	@SerializedName("ZFM_BP_WSRV_MBME_PROSCResponse")
	val proscResponse: PymtCaseType? = null,
	@SerializedName("ZFM_BP_WSRV_MBME_CIVILResponse")
	val courtsResponse: PymtCaseType? = null,
	@SerializedName("ZFM_BP_WSRV_MBME_MUNResponse")
	val municipalityResponse: PymtCaseType? = null,
	@SerializedName("ZFM_EGA_WS_GET_EDIRHAM_CODESResponse")
	val invoicePymtInfo: InvoicePymtInfo? = null,
	@SerializedName("ZGET_ZMBMECVLCASELISTResponse")
	val ZGET_ZMBMECVLCASELISTResponse: CaseTypeData? = null
)
