/*
 * Wraps backend procedures in methods that send a POST through the MobileFirst client and return
 * the parsed reply through LiveData. Each method resolves a path with getPath and turns it into a
 * URI. It then builds a one-element JSON array string from its arguments, sends it, and in the
 * listener parses the reply text with Gson into that method's response type. The method posts the
 * parsed object only when its isSuccessful flag is true or its statusCode equals 200, depending on
 * the method, and posts null otherwise. The object declares no fields of its own, so the calls
 * shown here share no state and need no fixed order.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.request.ded.simulationfees.SimulationFeesRequest
import ae.nornetix.ega.mrak.network.request.ded.trade.TradeNameCheck
import ae.nornetix.ega.mrak.network.responses.ded.ActivityDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDLicneseStatusResponse
import ae.nornetix.ega.mrak.network.responses.ded.DEDSchedulingResponse
import ae.nornetix.ega.mrak.network.responses.ded.LicenseDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.MyFinesResponse
import ae.nornetix.ega.mrak.network.responses.ded.MyLicensesResponse
import ae.nornetix.ega.mrak.network.responses.ded.MyPermitsResponse
import ae.nornetix.ega.mrak.network.responses.ded.PromotionFilterResponse
import ae.nornetix.ega.mrak.network.responses.ded.PromotionsDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ded.SearchActivityResponse
import ae.nornetix.ega.mrak.network.responses.ded.SearchLicenseResponse
import ae.nornetix.ega.mrak.network.responses.ded.SearchPromotionResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.LRPermitResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewCancelResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewDurationResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewRequest
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewRequestStepTwo
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewResponseStepOne
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewTermsConditionSuccessResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.TCResponse
import ae.nornetix.ega.mrak.network.responses.ded.simulation.ActivityGroupResponse
import ae.nornetix.ega.mrak.network.responses.ded.simulation.DEDSimulationResponse
import ae.nornetix.ega.mrak.network.responses.ded.simulation.LiLegalForm
import ae.nornetix.ega.mrak.network.responses.ded.simulationfees.SimulationFeesApprovalsResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.TradeValueResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecancel.TradeNameCancelResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecheck.TradeNameCheckResponse
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamesucc.TradeNameSuccResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

import java.net.URI
import java.net.URISyntaxException

/**
 * Being a Kotlin object it has a single instance. Every method builds its own LiveData, URI and
 * request, so two calls, even to the same procedure, never post into each other's result.
 */
object DEDMobileFirstAPIController : MobileFirstApiBaseController() {

    /**
     * Turns any value into a quoted JSON string literal so it can be spliced into the hand-built
     * bodies below. toString runs first, then Gson escapes quotes, backslashes and control
     * characters. For example A"B becomes "A\"B", and the number 42 becomes "42". Because Kotlin's
     * toString on null yields the text null, a null argument is sent as the quoted string "null",
     * never as JSON null. A new Gson instance is built on every call.
     */
    private fun jsonString(value: Any?): String = Gson().toJson(value.toString())

    /**
     * The only method here that targets the DEDService adapter; every other method uses
     * DEDNewService. The argument order differs from the key order in the body: BLNameAr is the
     * third argument but is written last. The reply is posted only when isSuccessful is true.
     */
    fun callGetBusinessLicenceStatus(
        BLNameEn: String,
        BLID: String,
        BLNameAr: String,
        lang: String
    ): LiveData<DEDLicneseStatusResponse?>? {
        // The LiveData starts empty and is returned at once. It gets a value only when a listener
        // callback fires later, so callers must observe it instead of reading its value right
        // after the call.
        val data = MutableLiveData<DEDLicneseStatusResponse?>()
        val localPath =
            getPath("DEDService", "getBusinessLicenceStatus")
        // The try block guards URI construction. If the path text is rejected, URISyntaxException
        // skips the send, and the LiveData returned below never receives any value, so observers
        // are not notified at all.
        try {
            val localURI =
                URI(localPath)
            // The body has four keys in the order BLNameEn, BLID, lang, BLNameAr. With BLID 123,
            // lang en and both names X it reads
            // [{"BLNameEn":"X","BLID":"123","lang":"en","BLNameAr":"X"}].
            val param =
                "[{\"BLNameEn\":${jsonString(BLNameEn)},\"BLID\":${jsonString(BLID)},\"lang\":${jsonString(lang)},\"BLNameAr\":${jsonString(BLNameAr)}}]"
            // The body string passes through getHashMap from the base class before being sent.
            // send returns immediately, and one of the two listener methods runs later.
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    // If wlResponse is null, responseText is null too. Gson.fromJson returns null
                    // for null or empty text, and that null falls into the else branch below. Text
                    // that is not valid JSON makes fromJson throw inside this callback, so nothing
                    // is posted.
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(
                                responseJsonText,
                                DEDLicneseStatusResponse::class.java
                            )
                        // The safe call combined with == true sends both a false flag and a null
                        // result to the else branch. Observers therefore see the same null whether
                        // the server declined the request or the reply could not be parsed.
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
                    }

                    // The failure object is not inspected. A transport failure reaches observers
                    // as the same null as a rejected reply.
                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        data.postValue(null)
                    }
                })
        } catch (e: URISyntaxException) {
            // Only the stack trace is printed. The caller still gets the LiveData, which will stay
            // without a value.
            e.printStackTrace()
        }
        // This method has a nullable return type, yet this line always hands back a non-null
        // LiveData.
        return data
    }

    /**
     * Sends the caller's username under the key name, together with mobile and date, to
     * requestForAppoinment. The procedure name is spelled exactly as the server expects it here.
     * The date string is passed through as given, with no parsing or formatting.
     */
    fun callGetDEDSchedulingTransactionsApi(
        username: String,
        mobile: String,
        date: String
    ): LiveData<DEDSchedulingResponse?>? {
        val data = MutableLiveData<DEDSchedulingResponse?>()
        val localPath =
            getPath("DEDNewService", "requestForAppoinment")
        try {
            val localURI =
                URI(localPath)
             // With username A, mobile 050 and date D the body is
             // [{"name":"A","mobile":"050","date":"D"}].
             var param =
                "[{\"name\":${jsonString(username)},\"mobile\":${jsonString(mobile)},\"date\":${jsonString(date)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(
                                responseJsonText,
                                DEDSchedulingResponse::class.java
                            )
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Takes no arguments and sends no body. Its DEDSimulationResponse is posted only when
     * isSuccessful is true.
     */
    fun getListSimulation(): LiveData<DEDSimulationResponse?>? {

        val data = MutableLiveData<DEDSimulationResponse?>()
        val localPath = getPath("DEDNewService", "getLicenseIssuesValues")


        try {
            val localURI = URI(localPath)
            // The constant WLResourceRequest.POST names the same method as the literal "POST" used
            // elsewhere. This send overload takes only the listener, so no parameters are
            // attached.
            WLResourceRequest(localURI, WLResourceRequest.POST)
                .send(object : WLResponseListener {
                    override fun onSuccess(response: WLResponse?) {
                        val gson = Gson()
                        val responseJsonText = response?.responseText
                        val simulationResponse: DEDSimulationResponse? =
                            gson.fromJson(
                                responseJsonText,
                                DEDSimulationResponse::class.java
                            )
                        // A null parse result and a false flag both lead to null being posted.
                        if (simulationResponse?.isSuccessful == true) {
                            data.postValue(simulationResponse)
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
     * Requests legal forms for one license category. The argument licenseCatId is sent under the
     * key licenseCategoryId.
     */
    fun getListLegalForm(licenseCatId: String): LiveData<LiLegalForm?>? {
        val data = MutableLiveData<LiLegalForm?>()
        val localPath = getPath("DEDNewService", "getLegalForms")

        try {
            val localURI = URI(localPath)
            // For category 5 the body is [{"licenseCategoryId":"5"}]. The id travels as a JSON
            // string, not a number.
            val param =
                "[{\"licenseCategoryId\":${jsonString(licenseCatId)}}]"

            WLResourceRequest(localURI, "POST")
                .send(getHashMap(param), object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val gson = Gson()
                        val responseJsonText = wlResponse?.responseText
                        val legalFormResponse: LiLegalForm? =
                            gson.fromJson(
                                responseJsonText,
                                LiLegalForm::class.java
                            )
                        if (legalFormResponse?.isSuccessful == true) {
                            data.postValue(legalFormResponse)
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
     * Takes the same category id as getListLegalForm, plus the legalFormId chosen from that list.
     * Both are sent to getActivityGroups.
     */
    fun getListActivityGroup(
        licenseCatId: String,
        legalFormId: String
    ): LiveData<ActivityGroupResponse?>? {
        val data = MutableLiveData<ActivityGroupResponse?>()

        val localPath = getPath("DEDNewService", "getActivityGroups")
        try {
            val localURI = URI(localPath)
            // The space after the comma is ordinary JSON whitespace. With ids 5 and 7 the body is
            // [{"licenseCategoryId":"5", "legalFormId":"7"}].
            val param =
                "[{\"licenseCategoryId\":${jsonString(licenseCatId)}, \"legalFormId\":${jsonString(legalFormId)}}]"
            WLResourceRequest(localURI, "POST")
                .send(getHashMap(param), object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val activityResponse: ActivityGroupResponse? =
                            gson.fromJson(
                                responseJsonText,
                                ActivityGroupResponse::class.java
                            )
                        if (activityResponse?.isSuccessful == true) {
                            data.postValue(activityResponse)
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
     * Unlike the string-spliced bodies, this one serializes the whole request object with Gson.
     * Key names and value types therefore come from the SimulationFeesRequest class, and numeric
     * fields stay numbers. A null request serializes to null, so the body becomes [null].
     */
    fun callSimulationFeesAndApprovalsApi(simulationFeesRequest: SimulationFeesRequest?):
            LiveData<SimulationFeesApprovalsResponse?>? {
        val data = MutableLiveData<SimulationFeesApprovalsResponse?>()

        val localPath = getPath("DEDNewService", "getLicenseIssueEstimatedFees")
        try {
            val localURI = URI(localPath)
            // Gson leaves out null fields by default, so unset properties of the request are
            // omitted from the body rather than sent as "null".
            val param = "[${Gson().toJson(simulationFeesRequest)}]"
            WLResourceRequest(localURI, "POST")
                .send(getHashMap(param), object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val feesApprovalsResponse: SimulationFeesApprovalsResponse? =
                            gson.fromJson(
                                responseJsonText,
                                SimulationFeesApprovalsResponse::class.java
                            )
                        // Success here depends on statusCode rather than isSuccessful. A null
                        // result, or any other code such as 201 or 400, posts null.
                        if (feesApprovalsResponse?.statusCode == 200) {
                            data.postValue(feesApprovalsResponse)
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
     * Looks up a license by number and its Arabic and English names through getLicenseStatus.
     * Success is judged by statusCode 200.
     */
    fun callGetLicenseStatus(
        licenseNo: String,
        nameAr: String,
        nameEn: String
    ): LiveData<SearchLicenseResponse?>? {
        val data = MutableLiveData<SearchLicenseResponse?>()
        val localPath =
            getPath("DEDNewService", "getLicenseStatus")
        try {
            val localURI =
                URI(localPath)
            // All three arguments are non-null Strings. An empty name is sent as "", so the server
            // receives all three keys on every call.
            val param =
                "[{\"licenseNo\":${jsonString(licenseNo)},\"nameAr\":${jsonString(nameAr)},\"nameEn\":${jsonString(nameEn)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, SearchLicenseResponse::class.java)
                        // Unlike the isSuccessful methods, this check ignores any flag in the body
                        // and trusts only the code carried in the parsed reply.
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
     * licenseId is nullable. Through jsonString a null id is sent as the text "null", giving the
     * body [{"licenseId":"null"}] instead of omitting the key.
     */
    fun callGetLicenseDetailsById(
        licenseId: String?
    ): LiveData<LicenseDetailsResponse?>? {
        val data = MutableLiveData<LicenseDetailsResponse?>()
        val localPath =
            getPath("DEDNewService", "getLicenseDetailsById")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"licenseId\":${jsonString(licenseId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, LicenseDetailsResponse::class.java)
                        // A reply parsed with a status other than 200 is discarded, and observers
                        // see null.
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
     * Sends nine optional filters to searchPromotions. Every key is written on every call, and
     * each null filter goes out as the string "null". The key activiyId is spelled as the
     * parameter is.
     */
    fun callSearchPromotions(
        permitTypeId: String?,
        permitSubType: String?,
        licenseCategoryId: String?,
        licenseTypeId: String?,
        legalFormId: String?,
        activiyId: String?,
        activityTypeId: String?,
        dateFrom: String?,
        dateTo: String?
    ): LiveData<SearchPromotionResponse?>? {
        val data = MutableLiveData<SearchPromotionResponse?>()
        val localPath =
            getPath("DEDNewService", "searchPromotions")
        try {
            val localURI =
                URI(localPath)
            // The body is split across five concatenated pieces. Each piece after the first starts
            // with its own comma, and the braces open in the first piece and close in the last.
            // Adding or removing a filter means keeping that comma and brace pattern intact, or
            // the JSON breaks.
            val param =
                "[{\"permitTypeId\":${jsonString(permitTypeId)}, \"permitSubType\":${jsonString(permitSubType)}" +
                        ", \"licenseCategoryId\":${jsonString(licenseCategoryId)},\"licenseTypeId\":${jsonString(licenseTypeId)}" +
                        ", \"legalFormId\":${jsonString(legalFormId)}, \"activiyId\":${jsonString(activiyId)}" +
                        ",\"activityTypeId\":${jsonString(activityTypeId)}, \"dateFrom\":${jsonString(dateFrom)}" +
                        ", \"dateTo\":${jsonString(dateTo)}}]"
            // As elsewhere, only the URI step can raise the caught exception. Building this long
            // string cannot throw URISyntaxException.
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, SearchPromotionResponse::class.java)
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
     * Fetches one promotion by id, typically one returned by callSearchPromotions. Unlike that
     * search, it treats the reply as good by isSuccessful rather than statusCode.
     */
    fun callGetPromotionDetails(
        promotionId: String?
    ): LiveData<PromotionsDetailsResponse?>? {
        val data = MutableLiveData<PromotionsDetailsResponse?>()
        val localPath =
            getPath("DEDNewService", "getPromotionDetails")
        try {
            val localURI =
                URI(localPath)
            // A null promotionId is sent as the text "null", the same as every nullable string
            // passed through jsonString.
            val param =
                "[{\"promotionId\":${jsonString(promotionId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, PromotionsDetailsResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Sends all three search criteria, nameAr, nameEn and code, even when some are null. The
     * server therefore sees "null" strings for unused criteria rather than missing keys.
     */
    fun callGetActivitySearch(
        nameAr: String?,
        nameEn: String?,
        code: String?
    ): LiveData<SearchActivityResponse?>? {
        val data = MutableLiveData<SearchActivityResponse?>()
        val localPath =
            getPath("DEDNewService", "getActivitySearch")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"nameAr\":${jsonString(nameAr)}, \"nameEn\":${jsonString(nameEn)}, \"code\":${jsonString(code)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText

                        val gson = Gson()
                        val result =
                            gson.fromJson(
                                responseJsonText,
                                SearchActivityResponse::class.java
                            )
                        // statusCode 200 is the only accepted reply. Any other code discards the
                        // parsed activities.
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
     * The parameter activityID is sent under the key activityId, which differs in case from the
     * parameter name. The details reply is accepted only with statusCode 200.
     */
    fun callGetActivitySearchById(
        activityID: String?
    ): LiveData<ActivityDetailsResponse?>? {
        val data = MutableLiveData<ActivityDetailsResponse?>()
        val localPath =
            getPath("DEDNewService", "getActivitySearchById")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"activityId\":${jsonString(activityID)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(
                                responseJsonText,
                                ActivityDetailsResponse::class.java
                            )
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
     * Posts with no body to getPromotionValues. The returned PromotionFilterResponse is kept only
     * when isSuccessful is true.
     */
    fun callGetPromotionValues(): LiveData<PromotionFilterResponse?>? {
        val data = MutableLiveData<PromotionFilterResponse?>()
        val localPath = getPath("DEDNewService", "getPromotionValues")
        try {
            val localURI = URI(localPath)
            WLResourceRequest(localURI, "POST").send(
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, PromotionFilterResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Sends the single key customerId. The violations and licenses calls below send the same body
     * shape and differ only in procedure name and response type.
     */
    fun callGetCustomerPermits(customerId: String): LiveData<MyPermitsResponse?>? {
        val data = MutableLiveData<MyPermitsResponse?>()
        val localPath =
            getPath("DEDNewService", "getCustomerPermits")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"customerId\":${jsonString(customerId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, MyPermitsResponse::class.java)
                        // A false isSuccessful flag discards the parsed permit list entirely, even
                        // if it carries data.
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Reads the customer's violations from getCustomerViolations and parses them into
     * MyFinesResponse.
     */
    fun callGetCustomerViolations(customerId: String): LiveData<MyFinesResponse?>? {
        val data = MutableLiveData<MyFinesResponse?>()
        val localPath =
            getPath("DEDNewService", "getCustomerViolations")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"customerId\":${jsonString(customerId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, MyFinesResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Same body as the two calls above, sent to getCustomerLicenses. The reply becomes a
     * MyLicensesResponse.
     */
    fun callGetCustomerLicenses(customerId: String): LiveData<MyLicensesResponse?>? {
        val data = MutableLiveData<MyLicensesResponse?>()
        val localPath =
            getPath("DEDNewService", "getCustomerLicenses")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"customerId\":${jsonString(customerId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, MyLicensesResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Fetches renewal terms for one license from getLicenseRenewTCByLicenseId. The reply is
     * accepted only when isSuccessful is true.
     */
    fun callLicenseRenewTCByLicenseId(licenseId: String): LiveData<TCResponse?>? {
        val data = MutableLiveData<TCResponse?>()
        val localPath =
            getPath("DEDNewService", "getLicenseRenewTCByLicenseId")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"licenseId\":${jsonString(licenseId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, TCResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Sends one licenseId to getLRAnnualPermitsByLicenseId and posts the LRPermitResponse only if
     * isSuccessful is true.
     */
    fun callLRAnnualPermitsByLicenseId(licenseId: String): LiveData<LRPermitResponse?>? {
        val data = MutableLiveData<LRPermitResponse?>()
        val localPath =
            getPath("DEDNewService", "getLRAnnualPermitsByLicenseId")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"licenseId\":${jsonString(licenseId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, LRPermitResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Takes no input and sends no body. Unlike the renewal submission calls further down, it keeps
     * the request's default timeout.
     */
    fun callLicenseRenewDuration(): LiveData<RenewDurationResponse?>? {
        val data = MutableLiveData<RenewDurationResponse?>()
        val localPath =
            getPath("DEDNewService", "getLicenseRenewDuration")
        try {
            val localURI =
                URI(localPath)
            WLResourceRequest(localURI, "POST").send(
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, RenewDurationResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * The declared return type here is a non-null LiveData, unlike the earlier methods. The
     * procedure name licenseRenewCanceRequest is spelled exactly as the server expects it.
     */
    fun callRenewCancelApi(backEndRequestId:String?):LiveData<RenewCancelResponse?>{
        val data = MutableLiveData<RenewCancelResponse?>()
        val localPath =
            getPath("DEDNewService", "licenseRenewCanceRequest")
        try {
            val localURI =
                URI(localPath)
            // The backEndRequestId is passed through jsonString, so a null id is sent as "null".
            val param =
                "[{\"backEndRequestId\":${jsonString(backEndRequestId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(
                                responseJsonText,
                                RenewCancelResponse::class.java
                            )
                        // Only statusCode 200 counts as a completed cancel. Any other parsed code
                        // posts null.
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
     * Sends the same backEndRequestId body as the cancel call, but to
     * licenseRenewTermsAndCondition. Success is judged by statusCode 200.
     */
    fun callRenewTCRApi(backEndRequestId: String?):LiveData<RenewTermsConditionSuccessResponse?>{
        val data = MutableLiveData<RenewTermsConditionSuccessResponse?>()
        val localPath =
            getPath("DEDNewService", "licenseRenewTermsAndCondition")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"backEndRequestId\":${jsonString(backEndRequestId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(
                                responseJsonText,
                                RenewTermsConditionSuccessResponse::class.java
                            )
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
     * Serializes the whole RenewRequest with Gson and sends it to licenseRenewRequest. The reply
     * is accepted only when isSuccessful is true.
     */
    fun callLicenseRenew(renewRequest: RenewRequest):LiveData<RenewResponse?>{
        val data = MutableLiveData<RenewResponse?>()
        val localPath =
            getPath("DEDNewService", "licenseRenewRequest")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[${Gson().toJson(renewRequest)}]"
            val request = WLResourceRequest(localURI, "POST")
            // 1000 * 120 is 120000, which as milliseconds is two minutes. It is set on the request
            // before send is called, which is why the request is held in a variable instead of
            // chained.
            request.timeout = 1000 * 120
            request.send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, RenewResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Sends the same RenewRequest type as callLicenseRenew, but to licenseRenewRequest_Step1, and
     * parses the reply as RenewResponseStepOne. The code itself does not link this call to step 2.
     */
    fun callLicenseRenewStep1(renewRequest: RenewRequest):LiveData<RenewResponseStepOne?>{
        val data = MutableLiveData<RenewResponseStepOne?>()
        val localPath =
            getPath("DEDNewService", "licenseRenewRequest_Step1")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[${Gson().toJson(renewRequest)}]"
            val request = WLResourceRequest(localURI, "POST")
            // Same 120000 timeout as the single-step renewal.
            request.timeout = 1000 * 120
            request.send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, RenewResponseStepOne::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Takes a different body type, RenewRequestStepTwo, yet parses into the same RenewResponse as
     * callLicenseRenew. It also keeps the 120000 timeout.
     */
    fun callLicenseRenewStep2(renewRequest: RenewRequestStepTwo):LiveData<RenewResponse?>{
        val data = MutableLiveData<RenewResponse?>()
        val localPath =
            getPath("DEDNewService", "licenseRenewRequest_Step2")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[${Gson().toJson(renewRequest)}]"
            val request = WLResourceRequest(localURI, "POST")
            request.timeout = 1000 * 120
            request.send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, RenewResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Despite its name, this posts with no body to getTradeMarkValues. It is the only bodyless
     * call that raises the timeout to 120000.
     */
    fun callTradeNewAvailabilityApi():LiveData<TradeValueResponse?>{
        val data = MutableLiveData<TradeValueResponse?>()
        val localPath =
            getPath("DEDNewService", "getTradeMarkValues")
        try {
            val localURI =
                URI(localPath)
            val request = WLResourceRequest(localURI, "POST")
            request.timeout = 1000 * 120
            request.send(
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, TradeValueResponse::class.java)
                        if (result?.isSuccessful == true) data.postValue(result)
                        else data.postValue(null)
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
     * Serializes the TradeNameCheck with Gson. A null check object yields the body [null]. Success
     * is judged by statusCode 200.
     */
    fun callTradeCheckAvailabilityApi(tradeNameCheck: TradeNameCheck?):LiveData<TradeNameCheckResponse?>{
        val data = MutableLiveData<TradeNameCheckResponse?>()
        val localPath =
            getPath("DEDNewService", "getTRNCheckAvailability")
        try {
            val localURI =
                URI(localPath)
            // Since Gson drives this body, renaming a field in TradeNameCheck changes the key the
            // server receives.
            val param =
                "[${Gson().toJson(tradeNameCheck)}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, TradeNameCheckResponse::class.java)
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
     * Sends backEndRequestId to getTRNCancelRequest, with the same body shape as the license
     * renewal cancel. The reply is kept only with statusCode 200.
     */
    fun callTradeCancelApi(backEndRequestId: String?):LiveData<TradeNameCancelResponse?>{
        val data = MutableLiveData<TradeNameCancelResponse?>()
        val localPath =
            getPath("DEDNewService", "getTRNCancelRequest")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"backEndRequestId\":${jsonString(backEndRequestId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, TradeNameCancelResponse::class.java)
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
     * Sends the id under the key requestId, not backEndRequestId as the cancel call does. A null
     * id still goes out as the string "null".
     */
    fun callTradeTRCApi(requestId: String?):LiveData<TradeNameSuccResponse?>{
        val data = MutableLiveData<TradeNameSuccResponse?>()
        val localPath =
            getPath("DEDNewService", "getTRNTermsAndConditionsAccepted")
        try {
            val localURI =
                URI(localPath)
            val param =
                "[{\"requestId\":${jsonString(requestId)}}]"
            WLResourceRequest(localURI, "POST").send(
                getHashMap(param),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseJsonText = wlResponse?.responseText
                        val gson = Gson()
                        val result =
                            gson.fromJson(responseJsonText, TradeNameSuccResponse::class.java)
                        // A null parse result or any code other than 200 posts null, so observers
                        // cannot tell those cases apart from a network failure.
                        if (result?.statusCode == 200) {
                            data.postValue(result)
                        } else data.postValue(null)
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
}
