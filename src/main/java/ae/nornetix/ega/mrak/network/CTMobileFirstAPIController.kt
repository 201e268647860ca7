/*
 * Wraps MobileFirst adapter procedures for courts, notary and document-upload services as methods
 * that each return a LiveData result. Each method builds its own MutableLiveData, passes a
 * parameter string through the inherited getHashMap, and sends a POST WLResourceRequest to an
 * adapter path. It then returns the LiveData before any response arrives. Later, the
 * WLResponseListener parses the response text with Gson and posts either the parsed object or
 * null. Null is the only failure signal, whether the request failed, the text did not parse, or
 * isSuccessful was not true.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroup
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsCaseDetails
import ae.nornetix.ega.mrak.network.responses.coudept.CreateRequestNoCaseResponse
import ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice.CourtsInquiryService
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.MyCasesCDResponse
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.myCasesDetails.MyCasesDetailsCDResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.UploadDocResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener
import org.json.JSONObject
import java.net.URI
import java.net.URISyntaxException

/**
 * API controller that communicate with RAK services that work on
 * Mobile first platform
 * Extend common methods from MobileFirstApiBaseController
 *
 */
object CTMobileFirstAPIController : MobileFirstApiBaseController() {

    /**
     * Send request to get list of case group types
     * @param lang Application language
     *
     */
    fun callGetCaseGroup(lang: String): LiveData<CaseGroup> {
        // Each call creates a new MutableLiveData, so an observer of this result sees only this
        // request's outcome. Calling again sends another request rather than refreshing this one.
        val data: MutableLiveData<CaseGroup> = MutableLiveData()
        var uri: URI? = null
        try {
            // The path is a fixed, valid literal, so the URISyntaxException branch below is not
            // reached for it.
            uri = URI("/adapters/CourtsService/getCaseGroupTypes")
            // JSONObject.quote adds the surrounding double quotes and escapes quotes and
            // backslashes. For example, lang en gives [{"lang":"en" }], a one-element JSON array
            // holding the parameter object.
            val parameters = """[{"lang":${JSONObject.quote(lang)} }]"""
            // send returns without waiting, and one of the two listener methods runs later.
            // postValue is used because it can be called off the main thread.
            WLResourceRequest(uri, WLResourceRequest.POST).send(getHashMap(parameters), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val responseData = wlResponse?.responseText
                    // Gson returns null for a null or empty responseText, and malformed JSON is
                    // caught as null; the isSuccessful check below then posts null.
                    val caseGroup = Gson().fromJsonOrNull(responseData, CaseGroup::class.java)
                    // Comparing with true treats a null object and a null isSuccessful the same
                    // way, as failure.
                    if (caseGroup?.isSuccessful == true) {
                        data.postValue(caseGroup)
                    } else {
                        data.postValue(null)
                    }
                }
                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    // The fail response is not inspected, so observers cannot tell a network
                    // failure from a rejected response. Both arrive as null.
                    data.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            // If URI construction throws, the exception is only printed and the returned LiveData
            // never gets a value, so observers receive no callback at all.
            e.printStackTrace()
        }
        // This is returned before the response arrives, so observers must treat a null value as
        // the failure case.
        return data
    }

    /**
     * Send request to get case details
     * @param lang Application language
     * @param caseType Code that refers to case type
     * @param caseNumber Case number
     * @param caseYear The year that the case belongs to
     *
     */
    fun callGetCourtsCaseDetails(lang: String, caseType: String, caseNumber: String, caseYear: String): LiveData<CourtsCaseDetails> {
        val data: MutableLiveData<CourtsCaseDetails> = MutableLiveData()
        var uri: URI? = null
        try {
            uri = URI("/adapters/CourtsService/getCaseDetail")
            // Every value is sent as a quoted JSON string, including the case number and year, so
            // caseNumber 12 becomes "case_no":"12". The JSON key names differ from the Kotlin
            // parameter names.
            val parameters = """[{"lang":${JSONObject.quote(lang)}, "case_type":${JSONObject.quote(caseType)}, "case_no":${JSONObject.quote(caseNumber)}, "case_year":${JSONObject.quote(caseYear)} }]"""
            WLResourceRequest(uri, WLResourceRequest.POST).send(getHashMap(parameters), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val responseData = wlResponse?.responseText
                    val courtsCaseDetails = Gson().fromJsonOrNull(responseData, CourtsCaseDetails::class.java)
                    // A response that is not JSON, or has no isSuccessful field, posts null.
                    val isSuccessful = courtsCaseDetails?.isSuccessful == true
                    if (isSuccessful) {
                        data.postValue(courtsCaseDetails)
                    } else {
                        data.postValue(null)
                    }
                }
                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    data.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Send request to get list of user cases in courts department services
     * @param pData parameters in string format
     *
     */
    fun callMyCasesCD(pData: String): LiveData<MyCasesCDResponse> {
        val data: MutableLiveData<MyCasesCDResponse> = MutableLiveData()
        try {
            val uri = URI("/adapters/SAPMService/getUserCourtsMyCases")
            // The request is held in a variable so its timeout can be set before send is called.
            val resourceRequest = WLResourceRequest(uri, WLResourceRequest.POST)
            // 300000 ms is five minutes. It is set before send so that it applies to this request.
            resourceRequest.setTimeout(300000)
            // pData goes to getHashMap unchanged, so the caller must supply it already formatted.
            // This method adds no quoting or escaping.
            resourceRequest.send(getHashMap(pData), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val responseData = wlResponse?.responseText
                    val myCases = Gson().fromJsonOrNull(responseData, MyCasesCDResponse::class.java)
                    val isSuccessful = myCases?.isSuccessful == true
                    if (isSuccessful) {
                        data.postValue(myCases)
                    } else {
                        data.postValue(null)
                    }
                }
                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    data.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Send request to get case details that will use for my cases
     * @param requestData parameters in string format
     *
     */
    fun callMyCasesCDDetails(requestData: String): LiveData<MyCasesDetailsCDResponse> {
        val data: MutableLiveData<MyCasesDetailsCDResponse> = MutableLiveData()
        var uri: URI? = null
        try {
            uri = URI("/adapters/SAPMService/getCourtsCaseDetails")
            val resourceRequest = WLResourceRequest(uri, WLResourceRequest.POST)
            // Uses the same five-minute timeout as callMyCasesCD.
            resourceRequest.setTimeout(300000)
            // requestData is forwarded as is, so its JSON shape depends entirely on the caller.
            resourceRequest.send(getHashMap(requestData), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val responseData = wlResponse?.responseText
                    val details = Gson().fromJsonOrNull(responseData, MyCasesDetailsCDResponse::class.java)
                    // As in the other calls, a response that is not JSON or has no isSuccessful
                    // posts null.
                    val isSuccessful = details?.isSuccessful == true
                    if (isSuccessful) {
                        data.postValue(details)
                    } else {
                        data.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    data.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Send request to get list of user cases history in courts department services
     * @param pData parameters in string format
     *
     */
    fun callGetUserCourtsMyCasesHistoryApi(pData: String): LiveData<MyCasesCDResponse> {
        val data: MutableLiveData<MyCasesCDResponse> = MutableLiveData()
        var uri: URI? = null
        // getPath runs before the try block, so only the URI parse is guarded. Anything the helper
        // itself throws propagates to the caller.
        val path = getPath("SAPMService", "getUserCourtsMyCasesHistory")
        try {
            uri = URI(path)
            val resourceRequest = WLResourceRequest(uri, WLResourceRequest.POST)
            // Uses the same five-minute timeout as the other SAPMService read calls.
            resourceRequest.setTimeout(300000)
            resourceRequest.send(getHashMap(pData), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val responseData = wlResponse?.responseText
                    // Parses into MyCasesCDResponse, the same type callMyCasesCD returns, so
                    // observers of the history and the current list handle one shape.
                    val myCases = Gson().fromJsonOrNull(responseData, MyCasesCDResponse::class.java)

                    val isSuccessful = myCases?.isSuccessful == true
                    if (isSuccessful) {
                        data.postValue(myCases)
                    } else {
                        data.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    data.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Send request to get inquiry about submitted files in notary department
     * @param docSerial Serial number of the file
     * @param year The year on which the file was submitted
     * @param lang Application language
     *
     */
    fun callSearchNotary(docSerial: String, year: Int, lang: String): LiveData<CourtsInquiryService> {
        val data: MutableLiveData<CourtsInquiryService> = MutableLiveData()
        var uri: URI? = null
        try {
            uri = URI("/adapters/NotaryService/searchNotary")
            // year is an Int placed inside literal quotes, so 5 is sent as "docYear":"5", a JSON
            // string rather than a number. docSerial and lang are escaped by quote.
            val parameters = """[{ "docYear":"$year", "docSerial":${JSONObject.quote(docSerial)} , "lang":${JSONObject.quote(lang)}}]"""
            // No timeout is set on this request, unlike the SAPMService calls, so the client's
            // default applies.
            WLResourceRequest(uri, WLResourceRequest.POST)
                    .send(getHashMap(parameters), object : WLResponseListener {
                        override fun onSuccess(wlResponse: WLResponse?) {
                            val responseData = wlResponse?.responseText
                            // The result type is CourtsInquiryService even though the request goes
                            // to the NotaryService adapter.
                            val inquiryService = Gson().fromJsonOrNull(responseData, CourtsInquiryService::class.java)
                            // A null from Gson or a missing isSuccessful field posts null.
                            val isSuccessful = inquiryService?.isSuccessful == true
                            if (isSuccessful) {
                                data.postValue(inquiryService)
                            } else {
                                data.postValue(null)
                            }
                        }

                        override fun onFailure(wlFailResponse: WLFailResponse?) {
                            data.postValue(null)
                        }
                    })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Send request to create a request there's no case in user's cases
     * @param pData parameters in string format
     *
     */
    fun callCreateRequestForNoCase(pData: String): LiveData<CreateRequestNoCaseResponse> {
        val data:MutableLiveData<CreateRequestNoCaseResponse> = MutableLiveData()
        var uri: URI? = null
        try {
            uri = URI("/adapters/SAPMService/createCCRequest")
            val resourceRequest = WLResourceRequest(uri, WLResourceRequest.POST)
            // 180000 ms is three minutes, shorter than the five minutes used by the SAPMService
            // read calls.
            resourceRequest.setTimeout(180000)
            // pData is forwarded unchanged, as in the other SAPMService calls that take a prepared
            // string.
            resourceRequest.send(getHashMap(pData), object : WLResponseListener {
                override fun onSuccess(wlResponse: WLResponse?) {
                    val responseData = wlResponse?.responseText
                    val createRequestNoCaseResponse = Gson().fromJsonOrNull(responseData, CreateRequestNoCaseResponse::class.java)
                    // Only an explicit true counts as created; any other outcome reaches the
                    // observer as null with no error detail.
                    val isSuccessful = createRequestNoCaseResponse?.isSuccessful == true
                    if (isSuccessful) {
                        data.postValue(createRequestNoCaseResponse)
                    } else {
                        data.postValue(null)
                    }
                }
                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    data.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Send request to upload a base64 encoded PDF document
     */
    fun callUploadDocumentApi(wobNo : String , base64Pdf : String ,  username : String , password : String ,isSigned :Boolean , appLanguage : String): LiveData<UploadDocResponse> {
        val data: MutableLiveData<UploadDocResponse> = MutableLiveData()
        // getPath is called outside the try block, so only the URI parse below is guarded.
        val path = getPath("TarrishService", "uploaddocument")

        try {
            val uri = URI(path)
            // wobNo, username, password and locale go through JSONObject.quote. base64Pdf sits
            // between literal quotes unescaped, since the base64 alphabet has no characters JSON
            // must escape. isSigned is a bare JSON boolean, so true gives "isSigned":true.
            val parameters = """[{"wobNo":${JSONObject.quote(wobNo)},"base64DocumentContent":"$base64Pdf","userName":${JSONObject.quote(username)},"password":${JSONObject.quote(password)},"locale":${JSONObject.quote(appLanguage)},"isSigned":$isSigned}]"""
            // No timeout is set on this upload request, so the client's default applies.
            WLResourceRequest(uri, WLResourceRequest.POST).send(getHashMap(parameters),object: WLResponseListener{
                override fun onSuccess(wlResponse: WLResponse?) {
                    val responseData = wlResponse?.responseText
                    val uploadDocResponse = Gson().fromJsonOrNull(responseData, UploadDocResponse::class.java)
                    // The whole UploadDocResponse is posted only when isSuccessful is true.
                    // Otherwise the observer receives null.
                    if(uploadDocResponse?.isSuccessful == true) {
                        data.postValue(uploadDocResponse)
                    }else{
                        data.postValue(null)
                    }
                }
                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    data.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        // As with the other calls, the value arrives later through the listener, or never if the
        // URI parse failed.
        return data
    }

}
