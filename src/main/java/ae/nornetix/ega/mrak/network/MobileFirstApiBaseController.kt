/*
 * Sends POST requests to MobileFirst adapter procedures and returns each reply as a LiveData that
 * receives the outcome when the request's callback runs. Each method builds the
 * /adapters/<adapter>/<procedure> path with getPath. It sends either no body or a string under the
 * single form key params through getHashMap, then parses responseText with Gson through
 * fromJsonOrNull. The two generic callApiNew overloads report results as ApiSuccessResponse or
 * ApiErrorResponse. The typed call methods post the parsed object only when it passes a success
 * check and post null otherwise. Each method creates its own request, listener and result holder,
 * so calls share no state.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.common.ServicePymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentReceiptResponse
import ae.nornetix.ega.mrak.network.responses.payment.dca.PymtCompanyIDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPUserInfo
import ae.nornetix.ega.mrak.network.responses.tarrish.SignDocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.SignedDocumentResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

import java.net.URI
import java.net.URISyntaxException
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * Declares no abstract members and holds no fields, so subclasses inherit every call method
 * exactly as written here.
 */
abstract class MobileFirstApiBaseController {

    /**
     * Joins the two names into the request path; for example, ("PaymentService",
     * "getPaymentServiceDetails") gives /adapters/PaymentService/getPaymentServiceDetails. It must
     * stay public, because the public inline callApiNew overloads call it and Kotlin does not let
     * a public inline function reach private members.
     */
    fun getPath(adapter: String, procedure: String): String {
        return "/adapters/$adapter/$procedure"
    }

    /**
     * Puts the whole request string under the one key params, which send then carries as a form
     * parameter. The string is passed unchanged, so callers must supply JSON that is already
     * serialized. This must also stay public because callApiNew uses it.
     */
    fun getHashMap(value: String): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        hashMap["params"] = value
        return hashMap
    }

    /**
     * Posts to the procedure with no body. T is reified so that the anonymous TypeToken below is
     * generated at each call site with the real type, which keeps generic arguments such as a
     * list's element type for Gson. A path that URI rejects throws URISyntaxException to the
     * caller before any request is sent, so no LiveData comes back in that case.
     */
    @Throws(URISyntaxException::class)
    inline fun <reified T> callApiNew(adapterName: String, apiName: String): LiveData<ApiResponse<T>> {
        // Has no initial value, so observers see nothing until one of the callbacks posts.
        val result = MutableLiveData<ApiResponse<T>>()
        Log.i("WLResourceRequest", "url: ${getPath(adapterName, apiName)}")
        val wlRequest = WLResourceRequest(URI(getPath(adapterName, apiName)), WLResourceRequest.POST)
        // The timeout is in milliseconds, so 120000 allows two minutes. The typed call methods
        // below never call setTimeout and so run with the library's own setting.
        wlRequest.setTimeout(120000)
        // send returns at once and the listener runs later, so result is returned empty and filled
        // afterwards. postValue is used because, unlike setValue, it may be called from any thread
        // and delivers the value on the main thread.
        wlRequest.send(object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val jsonData = response?.responseText
                // Gson returns null for a null or empty body, and that case is reported below as
                // "Unknown error". Malformed JSON is caught and reaches the same else branch.
                val resData = Gson().fromJsonOrNull<T?>(jsonData, object : TypeToken<T>() {}.type)
                Log.d("WLResourceRequest", "onSuccess: $jsonData")
                if (resData != null) {
                    result.postValue(ApiSuccessResponse(resData))
                } else {
                    val message = "Unknown error"
                    result.postValue(ApiErrorResponse(message))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // A null failure object or a missing errorMsg falls back to the same Unknown error
                // text as an unparseable reply. Observers therefore cannot tell those cases apart
                // by the message.
                val message = wlFailResponse?.errorMsg ?: "Unknown error"
                result.postValue(ApiErrorResponse(message))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })
        return result
    }

    /**
     * Follows the same flow as the no-body overload, except that requestJsonStr is sent as the
     * params form value and is also written to the log before sending.
     */
    @Throws(URISyntaxException::class)
    inline fun <reified T> callApiNew(requestJsonStr: String, adapterName: String, apiName: String): LiveData<ApiResponse<T>> {
        val result = MutableLiveData<ApiResponse<T>>()
        Log.i("WLResourceRequest", "url: ${getPath(adapterName, apiName)}")
        Log.i("WLResourceRequest", "data: $requestJsonStr")
        val wlRequest = WLResourceRequest(URI(getPath(adapterName, apiName)), WLResourceRequest.POST)
        wlRequest.setTimeout(120000)
        wlRequest.send(getHashMap(requestJsonStr), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val jsonData = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $jsonData")
                val resData = Gson().fromJsonOrNull<T?>(jsonData, object : TypeToken<T>() {}.type)
                if (resData != null) {
                    result.postValue(ApiSuccessResponse(resData))
                } else {
                    val message = "Unknown error"
                    result.postValue(ApiErrorResponse(message))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val message = wlFailResponse?.errorMsg ?: "Unknown error"
                result.postValue(ApiErrorResponse(message))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })
        return result
    }


    /**
     * Posts the parsed PPUserInfo only when its isSuccessful is true. A failed request, an
     * unsuccessful reply and an unparseable body all post null, so a null value alone does not say
     * which of these happened. This path is written out in full rather than built with getPath,
     * and it must match what getPath would produce for SAPMService.
     */
    fun callGetUserBPInfo(
        requestBody: String
    ): LiveData<PPUserInfo?> {
        val result = MutableLiveData<PPUserInfo?>()
        val url = "/adapters/SAPMService/getUserBPInfo"
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $requestBody")
        // If URI rejects the path, the exception is only printed. The LiveData is then returned
        // without any value ever being posted, so its observers are never called. The same holds
        // for every typed call method below.
        try {
            val wlRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
            wlRequest.send(getHashMap(requestBody), object : WLResponseListener {
                override fun onSuccess(response: WLResponse?) {
                    val jsonData = response?.responseText
                    Log.d("WLResourceRequest", "onSuccess: $jsonData")
                    // fromJson returns null for an empty body, so info can be null here. The
                    // safe-call before isSuccessful makes a null info post null.
                    val info = Gson().fromJsonOrNull(jsonData, PPUserInfo::class.java)
                    if (info?.isSuccessful == true) {
                        result.postValue(info)
                    } else {
                        result.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    result.postValue(null)

                    Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return result
    }


    /**
     * Posts the parsed ServicePymtDetailResponse only when it is non-null and reports
     * isSuccessful. Every other outcome, including a transport failure, posts null.
     */
    fun callGetEServiceCodeDetailsApi(
        requestBody: String
    ): LiveData<ServicePymtDetailResponse?> {
        val result = MutableLiveData<ServicePymtDetailResponse?>()
        val url = getPath("ESCode_DataService", "getEServiceCodeDetails")
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $requestBody")
        try {
            val wlRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
            wlRequest.send(getHashMap(requestBody), object : WLResponseListener {
                override fun onSuccess(response: WLResponse?) {
                    val jsonData = response?.responseText
                    Log.d("WLResourceRequest", "onSuccess: $jsonData")
                    val info = Gson().fromJsonOrNull(jsonData, ServicePymtDetailResponse::class.java)
                    if (info != null && info.isSuccessful) {
                        result.postValue(info)
                    } else {
                        result.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    result.postValue(null)

                    Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Decides success by statusCode rather than by an isSuccessful check, and accepts only the
     * codes 200 and 30010. Any other code, including a missing one, posts null.
     */
    fun callSaveServiceRequestPaymentDetailsApi(
        paymentPSDDetailStr: String
    ): LiveData<PaymentDetailResponse?> {
        val result = MutableLiveData<PaymentDetailResponse?>()
        val url = getPath("PaymentService", "saveServiceRequestPaymentDetails")
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $paymentPSDDetailStr")
        try {
            val wlRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
            wlRequest.send(getHashMap(paymentPSDDetailStr), object : WLResponseListener {
                override fun onSuccess(response: WLResponse?) {
                    val jsonData = response?.responseText
                    Log.d("WLResourceRequest", "onSuccess: $jsonData")
                    val paymentDetailResponse = Gson().fromJsonOrNull(jsonData, PaymentDetailResponse::class.java)
                    // With a null paymentDetailResponse, both safe-calls give null, which equals
                    // neither code, so the else branch runs and posts null.
                    if (paymentDetailResponse?.statusCode == 200 || paymentDetailResponse?.statusCode == 30010) {
                        result.postValue(paymentDetailResponse)
                    } else {
                        result.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    result.postValue(null)

                    Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Builds its request body itself from the three arguments, so callers pass plain values rather
     * than JSON. This method writes nothing to the log.
     */
    fun callGetPaymentServiceDetails(
        alHamraServiceId: String,
        referenceId: String,
        language: String,
    ): LiveData<PaymentReceiptResponse?> {
        val result = MutableLiveData<PaymentReceiptResponse?>()
        val url = getPath("PaymentService", "getPaymentServiceDetails")
        try {
            val wlRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
            val requestJsonObject = JSONObject()
            requestJsonObject.put("lang", language)
            requestJsonObject.put("serviceId", alHamraServiceId)
            requestJsonObject.put("refId", referenceId)
            // The body is one object wrapped in an array. For example, language "en", serviceId
            // "S1" and referenceId "R9" produce an array holding the single object with lang "en",
            // serviceId "S1" and refId "R9".
            val requestJsonStr = JSONArray().put(requestJsonObject).toString()
            wlRequest.send(getHashMap(requestJsonStr), object : WLResponseListener {
                override fun onSuccess(response: WLResponse?) {
                    val jsonData = response?.responseText
                    val info = Gson().fromJsonOrNull(jsonData, PaymentReceiptResponse::class.java)
                    // The null check before reading isSuccessful makes an empty body post null
                    // instead of throwing.
                    if (info != null && info.isSuccessful) {
                        result.postValue(info)
                    } else {
                        result.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    result.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Sends requestBody unchanged and posts the PymtCompanyIDResponse only when it is non-null and
     * isSuccessful. Failures and failed checks post null and are not logged.
     */
    fun callGetCompanyOpenInvoices(
        requestBody: String
    ): LiveData<PymtCompanyIDResponse?> {
        val result = MutableLiveData<PymtCompanyIDResponse?>()
        val url = getPath("DCAService", "getCompanyOpenInvoices")
        try {
            val wlRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
            wlRequest.send(getHashMap(requestBody), object : WLResponseListener {
                override fun onSuccess(response: WLResponse?) {
                    val jsonData = response?.responseText
                    val responseData = Gson().fromJsonOrNull(jsonData, PymtCompanyIDResponse::class.java)
                    if (responseData != null && responseData.isSuccessful) {
                        result.postValue(responseData)
                    } else {
                        result.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    result.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Matches callGetCompanyOpenInvoices except for the procedure name, and parses the reply into
     * the same PymtCompanyIDResponse type, so both share one success check.
     */
    fun callGetRequestDetails(
        requestBody: String
    ): LiveData<PymtCompanyIDResponse?> {
        val result = MutableLiveData<PymtCompanyIDResponse?>()
        val url = getPath("DCAService", "getRequestDetails")
        try {
            val wlRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
            wlRequest.send(getHashMap(requestBody), object : WLResponseListener {
                override fun onSuccess(response: WLResponse?) {
                    val jsonData = response?.responseText
                    val responseData = Gson().fromJsonOrNull(jsonData, PymtCompanyIDResponse::class.java)
                    if (responseData != null && responseData.isSuccessful) {
                        result.postValue(responseData)
                    } else {
                        result.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    result.postValue(null)
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return result
    }


    /**
     * Sends a Base64 document together with a page and position for the signature. The three
     * numbers are turned into strings with templates, so page 2 at x 40 and y 75 goes out as "2",
     * "40" and "75", which are JSON strings rather than numbers.
     */
    fun callSignDocumentApi(
        pageNo: Int, signPositionX: Int, signPositionY: Int, pdfAsBase64Str: String
    ): LiveData<SignDocumentResponse?> {
        val result = MutableLiveData<SignDocumentResponse?>()
        val url = getPath("TarrishSignatureService", "signDocument")
        Log.i("WLResourceRequest", "url: $url")
        try {
            val wlRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
            val requestJsonObject = JSONObject()
            requestJsonObject.put("pageNumber", "$pageNo")
            requestJsonObject.put("x", "$signPositionX")
            requestJsonObject.put("y", "$signPositionY")
            requestJsonObject.put("documentAsBase64", pdfAsBase64Str)
            val requestJsonArray = JSONArray()
            // The single object is wrapped in an array before sending, which gives the same body
            // shape as the other methods that build their own JSON.
            requestJsonArray.put(requestJsonObject)
            Log.i("WLResourceRequest", "data: $requestJsonArray")
            wlRequest.send(getHashMap(requestJsonArray.toString()), object : WLResponseListener {
                override fun onSuccess(response: WLResponse?) {
                    val jsonData = response?.responseText
                    Log.d("WLResourceRequest", "onSuccess: $jsonData")
                    val resData = Gson().fromJsonOrNull(jsonData, SignDocumentResponse::class.java)
                    if (resData != null && resData.isSuccessful) {
                        result.postValue(resData)
                    } else {
                        result.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    result.postValue(null)
                    Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Sends the three identifiers as one object inside an array, with the process identifier
     * stored under the key processid. A changed key name would change what the procedure receives.
     */
    fun callGetSignedDocumentApi(
        taskId: String, accessToken: String, processId: String
    ): LiveData<SignedDocumentResponse?> {
        val result = MutableLiveData<SignedDocumentResponse?>()
        val url = getPath("TarrishSignatureService", "getSignedDocument")
        Log.i("WLResourceRequest", "url: $url")
        try {
            val wlRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
            val requestJsonObject = JSONObject()
            requestJsonObject.put("taskId", taskId)
            requestJsonObject.put("accessToken", accessToken)
            requestJsonObject.put("processid", processId)
            val jsonBody = JSONArray().put(requestJsonObject).toString()
            wlRequest.send(getHashMap(jsonBody), object : WLResponseListener {
                override fun onSuccess(response: WLResponse?) {
                    val jsonData = response?.responseText
                    Log.d("WLResourceRequest", "onSuccess: $jsonData")
                    val resData = Gson().fromJsonOrNull(jsonData, SignedDocumentResponse::class.java)
                    // resData?.isSuccessful == true is false when resData is null, so this behaves
                    // the same as the explicit null checks in the other methods and posts null.
                    if (resData?.isSuccessful == true) {
                        result.postValue(resData)
                    } else {
                        result.postValue(null)
                    }
                }

                override fun onFailure(wlFailResponse: WLFailResponse?) {
                    result.postValue(null)
                    Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                }
            })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return result
    }
}
