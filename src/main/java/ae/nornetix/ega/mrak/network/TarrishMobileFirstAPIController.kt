/*
 * Sends requests to server-side procedures through the MobileFirst client and hands each parsed
 * reply back to the caller as LiveData. Most methods build a one-element JSON array string holding
 * the call's fields and pass it through getHashMap as the parameters of a POST WLResourceRequest.
 * They then return a fresh MutableLiveData at once. The listener later parses the reply with Gson
 * into the method's response type. It posts that result only when its isSuccessful flag is true,
 * and posts null otherwise or on failure. The methods keep their state in locals, so each result
 * reaches only the LiveData its own call returned.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.notification.DeleteNotificationResponse
import ae.nornetix.ega.mrak.network.responses.signin.LogoutResponse
import ae.nornetix.ega.mrak.network.responses.signin.TarrishObject
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.network.responses.tarrish.DocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.FavoriteResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishHistoryResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishNotificationResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TaskDetailResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.TaskResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.UploadDocResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishassistants.TarrishAssistantsResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees.TarrishEmployeesResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.ActionItemsResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.GetEntitesResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.SendFwResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings.TarrishSettingsResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

import java.net.URI
import java.net.URISyntaxException
import java.util.ArrayList

/**
 * A Kotlin object, so every caller shares one instance. Its methods hold their working state in
 * locals and in the anonymous listeners they create. The inherited getPath and getHashMap supply
 * the request path and the request parameters.
 */
object TarrishMobileFirstAPIController : MobileFirstApiBaseController() {
    /**
     * Posts the login fields to the loginUser procedure and resolves to the parsed User when the
     * server marks it successful. The locale comes from LanguageUtil rather than from a parameter.
     * The returned holder starts empty and later receives either the User or null, once the
     * request finishes.
     */
    fun callTarrishSignInApi(
        username: String,
        password: String,
        pushToken: String,
        deviceType: String,
        deviceId: String,
    ): MutableLiveData<User> {
        // A new holder is made for every call, so two sign-ins in flight each resolve their own
        // LiveData and cannot overwrite each other's result.
        val user = MutableLiveData<User>()
        // getPath is given the adapter name and the procedure name. The string it returns is
        // logged and then parsed as a URI, which is the step where URISyntaxException can arise.
        val url: String = getPath("TarrishService", "loginUser")
        Log.i("WLResourceRequest", "url: $url")

        // Only URISyntaxException from the URI constructor is caught. When it is thrown, nothing
        // is sent, the stack trace is printed and the holder returned below never receives a
        // value. An observer then simply gets no callback, rather than getting null.
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            // Each string field goes through quote, so a value containing a double quote or a
            // backslash is escaped and the body stays valid JSON. The locale is placed between
            // literal quotes without quote, so whatever LanguageUtil returns is inserted as it
            // stands. The object sits inside square brackets, making a one-element array; every
            // body built in this object has that shape.
            val data =
                "[{\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":\"${LanguageUtil.getLanguage()}\",\"pushToken\":${quote(pushToken)},\"deviceType\":${quote(deviceType)},\"deviceId\":${quote(deviceId)}}]"
            // The log hides the password by searching for the exact text "password": followed by
            // quote(password), the same text the template above produced. The template and this
            // search string must stay in step. If the key or spacing in the template changes, the
            // replace finds nothing and the body is logged as is.
            Log.i("WLResourceRequest", "data: ${data.replace("\"password\":${quote(password)}", "\"password\":\"***\"")}")
            // send returns at once and the listener runs later, when the reply or a failure
            // arrives. That is why the result is posted into the holder instead of being returned.
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    // responseText is null when wlResponse is null. Gson's fromJson returns null
                    // for null or empty text, and that case falls to the elvis branch below. Text
                    // that is not valid JSON makes fromJson throw inside this callback, and since
                    // nothing here catches it, no value is posted in that case.
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        Log.d("WLResourceRequest", "onSuccess: $responseText")
                        val result: User? =
                            Gson().fromJson(responseText, User::class.java)
                        // The let block ends in postValue, which returns Unit, so the block's
                        // value is never null. The ?: branch therefore runs only when result
                        // itself is null, and each path posts exactly once.
                        result?.let {
                            if (result.isSuccessful) {
                                // postValue can be called from whatever thread runs the listener;
                                // observers receive the value later on the main thread.
                                user.postValue(result)
                            } else {
                                // A reply that parses but carries isSuccessful false reaches the
                                // observer as null, exactly like a network failure, so the two
                                // cannot be told apart by the caller.
                                user.postValue(null)
                            }
                        } ?: user.postValue(null)
                    }

                    // Posts null so the observer is notified that the call ended. The
                    // WLFailResponse is only logged, and none of its details reach the caller.
                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        user.postValue(null)
                        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        // Returned before the request completes, so its value is still null at this point. Callers
        // must observe it rather than read value directly.
        return user
    }

    /**
     * Posts userName and deviceId to logoutUser. Unlike sign-in, it sends no password or locale
     * and logs nothing. It resolves to the parsed LogoutResponse, or to null, by the same
     * isSuccessful rule.
     */
    fun callTarrishLogoutApi(
        userName: String,
        deviceId: String,
    ): MutableLiveData<LogoutResponse> {
        val logoutResponse = MutableLiveData<LogoutResponse>()
        val url: String = getPath("TarrishService", "logoutUser")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            val data = "[{\"userName\":${quote(userName)},\"deviceId\":${quote(deviceId)}}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, LogoutResponse::class.java)
                        result?.let {
                            if (result.isSuccessful) {
                                logoutResponse.postValue(result)
                            } else {
                                logoutResponse.postValue(null)
                            }
                        } ?: logoutResponse.postValue(null)
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        logoutResponse.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return logoutResponse
    }

    /**
     * Posts username, password and locale to the getUserProfile procedure and resolves to the
     * parsed TarrishObject.
     */
    fun callTarrishUpdateProfile(
        username: String?,
        password: String?,
    ): MutableLiveData<TarrishObject> {
        val tarrishObject = MutableLiveData<TarrishObject>()
        val url = getPath("TarrishService", "getUserProfile")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            // Both parameters may be null. quote calls toString first, so a null username is sent
            // as the quoted four-letter text null, not as a JSON null, and the server receives a
            // string.
            val data =
                "[{\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":\"${LanguageUtil.getLanguage()}\"}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, TarrishObject::class.java)
                        result?.let {
                            if (result.isSuccessful) {
                                tarrishObject.postValue(result)
                            } else {
                                tarrishObject.postValue(null)
                            }
                        } ?: tarrishObject.postValue(null)
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        tarrishObject.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return tarrishObject
    }

    /**
     * Sends keySearch as searchFilter to getEntitiesList. getEntitiesList further down reaches the
     * same procedure through a fixed path, takes the locale as a parameter and parses the reply
     * into GetEntitesResponse instead.
     */
    fun callTarrishAssistants(
        username: String,
        password: String,
        keySearch: String,
    ): MutableLiveData<TarrishAssistantsResponse> {
        val assistants = MutableLiveData<TarrishAssistantsResponse>()
        val url = getPath("TarrishService", "getEntitiesList")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            val data =
                "[{\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":\"${LanguageUtil.getLanguage()}\",\"searchFilter\":${quote(keySearch)}}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, TarrishAssistantsResponse::class.java)
                        result?.let {
                            // isSuccessful is nullable on this response type; a server reply
                            // without the field posts null.
                            if (result.isSuccessful == true) {
                                assistants.postValue(result)
                            } else {
                                assistants.postValue(null)
                            }
                        } ?: assistants.postValue(null)
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        assistants.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return assistants
    }

    /**
     * Sends the chosen ids to setAssistant. On success it resolves to a User parsed from the
     * reply, the same type that sign-in returns.
     */
    fun callTarrishSetAssistants(
        assistantList: ArrayList<Int>,
        username: String,
        password: String,
    ): MutableLiveData<User> {
        val user = MutableLiveData<User>()
        val url = getPath("TarrishService", "setAssistant")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            // Gson turns the list into a JSON array whose string form is inserted raw into the
            // body. Ids 3 and 7 become [3,7], and an empty list becomes []. asJsonArray holds here
            // because a list always serializes to a JSON array.
            val jsonElement: JsonElement = Gson().toJsonTree(assistantList)
            val data =
                "[{\"assistantList\":${jsonElement.asJsonArray},\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":\"${LanguageUtil.getLanguage()}\"}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, User::class.java)
                        result?.let {
                            if (result.isSuccessful) {
                                user.postValue(result)
                            } else {
                                user.postValue(null)
                            }
                        } ?: user.postValue(null)
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        user.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return user
    }

    /**
     * Has the same request shape as callTarrishAssistants but targets getEmployeesList, parsing
     * the reply into TarrishEmployeesResponse.
     */
    fun callTarrishEmployees(
        username: String,
        password: String,
        keySearch: String,
    ): MutableLiveData<TarrishEmployeesResponse> {
        val employeesResponse = MutableLiveData<TarrishEmployeesResponse>()
        val url = getPath("TarrishService", "getEmployeesList")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            val data =
                "[{\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":\"${LanguageUtil.getLanguage()}\",\"searchFilter\":${quote(keySearch)}}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, TarrishEmployeesResponse::class.java)
                        result?.let {
                            // A response JSON without the field posts null.
                            if (result.isSuccessful == true) {
                                employeesResponse.postValue(result)
                            } else {
                                employeesResponse.postValue(null)
                            }
                        } ?: employeesResponse.postValue(null)
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        employeesResponse.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return employeesResponse
    }

    /**
     * Sends delegateUsername to setDelegate along with the caller's credentials and locale. The
     * reply is parsed as a User, and its plain isSuccessful flag decides what is posted.
     */
    fun callTarrishSetEmployees(
        delegateUsername: String,
        username: String,
        password: String,
    ): MutableLiveData<User> {
        val employeesResponse = MutableLiveData<User>()
        val url = getPath("TarrishService", "setDelegate")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            val data =
                "[{\"delegateUsername\":${quote(delegateUsername)},\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":\"${LanguageUtil.getLanguage()}\"}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, User::class.java)
                        result?.let {
                            if (result.isSuccessful) {
                                employeesResponse.postValue(result)
                            } else {
                                employeesResponse.postValue(null)
                            }
                        } ?: employeesResponse.postValue(null)
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        employeesResponse.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return employeesResponse
    }

    /**
     * Fetches getUserSettings with a body identical to callTarrishUpdateProfile's. Only the
     * procedure and the response type differ.
     */
    fun callTarrishSettings(
        username: String,
        password: String,
    ): MutableLiveData<TarrishSettingsResponse> {
        val settings = MutableLiveData<TarrishSettingsResponse>()
        val url = getPath("TarrishService", "getUserSettings")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            val data =
                "[{\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":\"${LanguageUtil.getLanguage()}\"}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, TarrishSettingsResponse::class.java)
                        result?.let {
                            // A missing isSuccessful field takes the null branch.
                            if (result.isSuccessful == true) {
                                settings.postValue(result)
                            } else {
                                settings.postValue(null)
                            }
                        } ?: settings.postValue(null)
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        settings.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return settings
    }

    /**
     * Fetches one item's details from viewItemDetails. Unlike the calls above, the locale comes
     * from appLanguage and passes through quote. Callers get read-only LiveData, so they cannot
     * post into it themselves.
     */
    fun callViewItemDetailsApi(
        wobNo: String,
        docId: String,
        sentDate: Long,
        username: String,
        password: String,
        appLanguage: String,
    ): LiveData<TaskDetailResponse> {
        val taskDetailResponse = MutableLiveData<TaskDetailResponse>()
        val url: String = getPath("TarrishService", "viewItemDetails")
        Log.i("WLResourceRequest", "url: $url")
        try {
            val defaultResourceRequest =
                WLResourceRequest(
                    URI(url),
                    WLResourceRequest.POST,
                )
            // sentDate is a Long but is written between quotes, so the server receives a JSON
            // string. A sentDate of 42 is sent as the string "42", not as the number 42.
            val data =
                "[{\"wobNo\":${quote(wobNo)},\"docId\":${quote(docId)},\"sentDate\":\"$sentDate\",\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":${quote(appLanguage)}}]"
            // The mask matches because the searched text is built by the same quote call as the
            // body. Any change to how the password is written in the template must be mirrored
            // here.
            Log.i("WLResourceRequest", "data: ${data.replace("\"password\":${quote(password)}", "\"password\":\"***\"")}")
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        Log.d("WLResourceRequest", "onSuccess: $responseText")
                        val result =
                            Gson().fromJson(responseText, TaskDetailResponse::class.java)
                        // A null or empty response body leaves the parsed result null, which posts
                        // null like a failed call.
                        if (result?.isSuccessful == true) {
                            taskDetailResponse.postValue(result)
                        } else {
                            taskDetailResponse.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        taskDetailResponse.postValue(null)
                        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return taskDetailResponse
    }

    /**
     * Sends a one-way notice to logEditTheDocEvent. Nothing is returned, both callbacks only log,
     * and a URISyntaxException only prints a stack trace, so the caller gets no signal whether the
     * event was recorded.
     */
    fun callLogEditTheDocEvent(
        username: String,
        docId: String,
    ) {
        val url: String = getPath("TarrishService", "logEditTheDocEvent")
        Log.i("WLResourceRequest", "url: $url")
        try {
            val defaultResourceRequest =
                WLResourceRequest(
                    URI(url),
                    WLResourceRequest.POST,
                )
            // This body carries no password, which is why it is logged whole on the next line.
            val data = "[{\"userName\":${quote(username)},\"docId\":${quote(docId)}}]"
            Log.i("WLResourceRequest", "data: $data")
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        Log.d("WLResourceRequest", "onSuccess: $responseText")
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Downloads a document's content from getdocumentContent and posts the parsed
     * DocumentResponse, or null, once the reply arrives.
     */
    fun callGetDocumentContent(
        docId: String,
        username: String,
        password: String,
        appLanguage: String,
    ): LiveData<DocumentResponse> {
        val fileResponse = MutableLiveData<DocumentResponse>()
        val url: String = getPath("TarrishService", "getdocumentContent")
        try {
            val defaultResourceRequest =
                WLResourceRequest(
                    URI(url),
                    WLResourceRequest.POST,
                )
            // Only this request sets a timeout: 1000 * 120 = 120000 milliseconds, which is two
            // minutes. Every other request in this object keeps the client's default.
            defaultResourceRequest.timeout = 1000 * 120
            val data =
                "[{\"docId\":${quote(docId)},\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":${quote(appLanguage)}}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, DocumentResponse::class.java)
                        // An empty response body gives a null result, which reaches the observer
                        // as null.
                        if (result?.isSuccessful == true) {
                            fileResponse.postValue(result)
                        } else {
                            fileResponse.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        fileResponse.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return fileResponse
    }

    /**
     * Handles any list fetch: both the procedure name and the entire body come from the caller.
     * The caller must therefore supply a JSON array string in the form the procedure expects,
     * since nothing here adds credentials or a locale. Every reply is parsed as TaskResponse,
     * whatever apiName names.
     */
    fun callGetItemsApi(
        apiName: String,
        inboxRequestJsonStr: String,
    ): LiveData<TaskResponse> {
        val taskResponse = MutableLiveData<TaskResponse>()
        val url: String = getPath("TarrishService", apiName)
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            defaultResourceRequest.send(
                getHashMap(inboxRequestJsonStr),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, TaskResponse::class.java)
                        // An empty body gives a null parse result, which posts null.
                        if (result?.isSuccessful == true) {
                            taskResponse.postValue(result)
                        } else {
                            taskResponse.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        taskResponse.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return taskResponse
    }

    /**
     * Like callGetItemsApi, sends a body the caller has already built, here to setFavorite,
     * without adding any fields.
     */
    fun callSetFavoriteApi(favoriteRequestJsonStr: String): LiveData<FavoriteResponse> {
        val favoriteResponse = MutableLiveData<FavoriteResponse>()
        val url: String = getPath("TarrishService", "setFavorite")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            defaultResourceRequest.send(
                getHashMap(favoriteRequestJsonStr),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, FavoriteResponse::class.java)
                        // An empty body gives a null parse result, which posts null.
                        if (result?.isSuccessful == true) {
                            favoriteResponse.postValue(result)
                        } else {
                            favoriteResponse.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        favoriteResponse.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return favoriteResponse
    }

    /**
     * Fetches a document's history. The body has spaces after its commas, which JSON ignores. The
     * reply's isSuccessful is read as a plain Boolean through the let/elvis pattern used by
     * sign-in.
     */
    fun callGetDocumentHistory(
        docId: String,
        username: String,
        password: String,
        lang: String,
    ): LiveData<TarrishHistoryResponse> {
        val response = MutableLiveData<TarrishHistoryResponse>()
        val url: String = getPath("TarrishService", "getDocumentHistory")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            val data =
                "[{\"docId\":${quote(docId)}, \"userName\":${quote(username)}, \"password\":${quote(password)}, \"locale\":${quote(lang)}}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, TarrishHistoryResponse::class.java)
                        result?.let {
                            if (result.isSuccessful) {
                                response.postValue(result)
                            } else {
                                response.postValue(null)
                            }
                        } ?: response.postValue(null)
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        response.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Calls the same viewItemDetails procedure as callViewItemDetailsApi, but through a fixed
     * adapters path instead of getPath. It sends only wobNo, credentials and locale, with no docId
     * or sentDate, and parses the reply as ActionItemsResponse.
     */
    fun viewItemDetails(
        taskId: String,
        userName: String,
        password: String,
        lang: String,
    ): LiveData<ActionItemsResponse> {
        val response = MutableLiveData<ActionItemsResponse>()
        try {
            val defaultResourceRequest =
                WLResourceRequest(
                    URI("/adapters/TarrishService/viewItemDetails"),
                    WLResourceRequest.POST,
                )
            val data =
                "[{\"wobNo\":${quote(taskId)}, \"userName\":${quote(userName)} , \"password\":${quote(password)}, \"locale\":${quote(lang)}}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result: ActionItemsResponse? =
                            Gson().fromJson(responseText, ActionItemsResponse::class.java)
                        // A missing body or a missing isSuccessful field posts null.
                        if (result?.isSuccessful == true) {
                            response.postValue(result)
                        } else {
                            response.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        response.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Sends a forward to sendWF. The recipients, the comment, the action code and the document
     * content all travel in one body, and the reply is parsed as SendFwResponse.
     */
    fun sendWF(
        to: String,
        cc: ArrayList<String>,
        taskId: String,
        comment: String,
        action: Int,
        base64DocumentContent: String,
        userName: String,
        password: String,
        lang: String,
    ): LiveData<SendFwResponse> {
        val response = MutableLiveData<SendFwResponse>()
        try {
            val defaultResourceRequest =
                WLResourceRequest(
                    URI("/adapters/TarrishService/sendWF"),
                    WLResourceRequest.POST,
                )
            // cc becomes a JSON array of strings, so two entries a and b give ["a","b"], and an
            // empty list gives [].
            val jsonElement: JsonElement = Gson().toJsonTree(cc)
            val data =
                "[{\"to\":${quote(to)}, \"cc\":${jsonElement.asJsonArray}, \"wobNo\":${quote(taskId)}, \"comment\":${quote(comment)}, " +
                    "\"action\":\"$action\",\"base64DocumentContent\":${quote(base64DocumentContent)} , \"userName\":${quote(userName)} , \"password\":${quote(password)}, \"locale\":${quote(lang)}}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result: SendFwResponse? =
                            Gson().fromJson(responseText, SendFwResponse::class.java)
                        // A missing body or a missing isSuccessful field posts null.
                        if (result?.isSuccessful == true) {
                            response.postValue(result)
                        } else {
                            response.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        response.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Reaches the same procedure as callTarrishAssistants through a fixed path. The locale comes
     * from lang instead of LanguageUtil, and the reply is parsed as GetEntitesResponse.
     */
    fun getEntitiesList(
        userName: String,
        password: String,
        searchFilter: String,
        lang: String,
    ): LiveData<GetEntitesResponse> {
        val response = MutableLiveData<GetEntitesResponse>()
        try {
            val defaultResourceRequest =
                WLResourceRequest(
                    URI("/adapters/TarrishService/getEntitiesList"),
                    WLResourceRequest.POST,
                )
            val data =
                "[{\"userName\":${quote(userName)} , \"password\":${quote(password)}, \"searchFilter\":${quote(searchFilter)}, \"locale\":${quote(lang)}}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result: GetEntitesResponse? =
                            Gson().fromJson(responseText, GetEntitesResponse::class.java)
                        // A missing body or a missing isSuccessful field posts null.
                        if (result?.isSuccessful == true) {
                            response.postValue(result)
                        } else {
                            response.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        response.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Uploads a base64 PDF for an item to uploaddocument.
     */
    fun callUploadDocumentApi(
        wobNo: String,
        base64Pdf: String,
        username: String,
        password: String,
        isSigned: Boolean,
        appLanguage: String,
    ): LiveData<UploadDocResponse> {
        val response = MutableLiveData<UploadDocResponse>()
        val url: String = getPath("TarrishService", "uploaddocument")
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            // isSigned is the only field in this object's bodies written without quotes, so it
            // arrives as a JSON true or false rather than as a string.
            val data =
                "[{\"wobNo\":${quote(wobNo)},\"base64DocumentContent\":${quote(base64Pdf)},\"userName\":${quote(username)},\"password\":${quote(password)},\"locale\":${quote(appLanguage)},\"isSigned\":$isSigned}]"
            defaultResourceRequest.send(
                getHashMap(data),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, UploadDocResponse::class.java)
                        // Comparing with true treats both false and a missing field as failure, so
                        // an absent flag never throws here. A null result is treated the same way.
                        if (result?.isSuccessful == true) {
                            response.postValue(result)
                        } else {
                            response.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        response.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Sends a caller-built body to getTarrishUserNotifications in the UserNotificationService
     * adapter, adding no fields of its own.
     */
    fun callGetTarrishUserNotifications(pData: String): LiveData<TarrishNotificationResponse> {
        val response = MutableLiveData<TarrishNotificationResponse>()
        val url: String =
            getPath(
                "UserNotificationService", "getTarrishUserNotifications",
            )
        try {
            val defaultResourceRequest =
                WLResourceRequest(URI(url), WLResourceRequest.POST)
            defaultResourceRequest.send(
                getHashMap(pData),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, TarrishNotificationResponse::class.java)
                        // A null parse result, a false flag and an absent flag all lead to the
                        // null branch.
                        if (result?.isSuccessful == true) {
                            response.postValue(result)
                        } else {
                            response.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        response.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Deletes a notification in the UserNotificationService adapter. Which notification is deleted
     * is decided entirely by the caller-built requestBody.
     */
    fun callDeleteTarrishUserNotification(requestBody: String): LiveData<DeleteNotificationResponse> {
        val response = MutableLiveData<DeleteNotificationResponse>()

        val url: String = getPath("UserNotificationService", "deleteTarrishUserNotification")
        try {
            val defaultResourceRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
            defaultResourceRequest.send(
                getHashMap(requestBody),
                object : WLResponseListener {
                    override fun onSuccess(wlResponse: WLResponse?) {
                        val responseText = wlResponse?.responseText
                        val result =
                            Gson().fromJson(responseText, DeleteNotificationResponse::class.java)
                        // An absent flag or an empty response is treated as failure.
                        if (result?.isSuccessful == true) {
                            response.postValue(result)
                        } else {
                            response.postValue(null)
                        }
                    }

                    override fun onFailure(wlFailResponse: WLFailResponse?) {
                        response.postValue(null)
                    }
                },
            )
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return response
    }

    private fun quote(value: String?): String = Gson().toJson(value.toString())
}
