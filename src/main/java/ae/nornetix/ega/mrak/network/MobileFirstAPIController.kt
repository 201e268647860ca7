/*
 * Wraps calls to server adapter procedures made with the MobileFirst client's WLResourceRequest,
 * one method per procedure, each returning its reply through LiveData. Each method creates a fresh
 * MutableLiveData and builds a URI, either from a literal /adapters/<adapter>/<procedure> path or
 * from the inherited getPath. Where the procedure takes input, the method turns JSON array text,
 * built from its arguments or passed in whole by the caller, into form parameters with the
 * inherited getHashMap. It then sends a POST with an endpoint-specific listener that holds the
 * LiveData, and returns that LiveData at once, before any reply arrives, because send is
 * asynchronous. The object keeps no fields of its own, only URISyntaxException is caught, and any
 * other exception from building or sending a request reaches the caller.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.BaseResponse
import ae.nornetix.ega.mrak.network.responses.aboutega.AboutEGAResponse
import ae.nornetix.ega.mrak.network.responses.appconfig.AppConfigurationResponse
import ae.nornetix.ega.mrak.network.responses.attractions.AttractionsResponse
import ae.nornetix.ega.mrak.network.responses.busandemp.html.ItemResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroup
import ae.nornetix.ega.mrak.network.responses.coudept.DocTypeResponse
import ae.nornetix.ega.mrak.network.responses.coudept.FileTypeResponse
import ae.nornetix.ega.mrak.network.responses.cusdept.CustomsServiceResponse
import ae.nornetix.ega.mrak.network.responses.epda.EPDAResponse
import ae.nornetix.ega.mrak.network.responses.epda.LicenseStatusByIdResponse
import ae.nornetix.ega.mrak.network.responses.epda.ViewPermitResponse
import ae.nornetix.ega.mrak.network.responses.favorites.AddDeleteFavoritesResponse
import ae.nornetix.ega.mrak.network.responses.favorites.GetFavoritesResponse
import ae.nornetix.ega.mrak.network.responses.favorites.IsFavoritesResponse
import ae.nornetix.ega.mrak.network.responses.feedback.FeedbackResponse
import ae.nornetix.ega.mrak.network.responses.gallery.GalleryResponse
import ae.nornetix.ega.mrak.network.responses.history.HistoryResponse
import ae.nornetix.ega.mrak.network.responses.history.TransactionDetailsResponse
import ae.nornetix.ega.mrak.network.responses.history.mail.MailResponse
import ae.nornetix.ega.mrak.network.responses.iscontent.InformationSecurityResponse
import ae.nornetix.ega.mrak.network.responses.lawyers.LawyerCommitteeServicesResponse
import ae.nornetix.ega.mrak.network.responses.municipality.CaseInquiryResponse
import ae.nornetix.ega.mrak.network.responses.municipality.MunicipalityResponse
import ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails.MunicipalityDetailsResponse
import ae.nornetix.ega.mrak.network.responses.notification.DeleteNotificationResponse
import ae.nornetix.ega.mrak.network.responses.notification.NotificationResponse
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.CommunityResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PaymentTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PropertyResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.SubCommunityResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.InvoicePymtInfoResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtGetCaseDetailsResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.SingleMultiSavePymtResponse
import ae.nornetix.ega.mrak.network.responses.payment.psd.BillDetailResponseWrapper
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetails
import ae.nornetix.ega.mrak.network.responses.ppd.CaseInfo
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestResponse
import ae.nornetix.ega.mrak.network.responses.ppd.DeleteImageResponse
import ae.nornetix.ega.mrak.network.responses.ppd.DeliveryMode
import ae.nornetix.ega.mrak.network.responses.ppd.HearingSessionResponse
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceDocumentType
import ae.nornetix.ega.mrak.network.responses.ppd.PPCaseDetails
import ae.nornetix.ega.mrak.network.responses.ppd.PPDCaseTypeResponse
import ae.nornetix.ega.mrak.network.responses.ppd.RelationShip
import ae.nornetix.ega.mrak.network.responses.ppd.RequestInquiry
import ae.nornetix.ega.mrak.network.responses.ppd.RequiredDocuments
import ae.nornetix.ega.mrak.network.responses.ppd.UploadImageResponse
import ae.nornetix.ega.mrak.network.responses.ppd.UserSession
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.MyCasesPPDResponse
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails.MyCasesPPDDetailsResponse
import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerAndWeatherApiResponse
import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerApiResponse
import ae.nornetix.ega.mrak.network.responses.prayerandweather.WeatherResponse
import ae.nornetix.ega.mrak.network.responses.psd.MyCaseResponse
import ae.nornetix.ega.mrak.network.responses.psd.PSDAddress
import ae.nornetix.ega.mrak.network.responses.psd.PSDLoadDataResponse
import ae.nornetix.ega.mrak.network.responses.psd.PSDPostIndividualServicesResponse
import ae.nornetix.ega.mrak.network.responses.psd.PSDReqPymtDetailResponse
import ae.nornetix.ega.mrak.network.responses.psd.SubServiceResponse
import ae.nornetix.ega.mrak.network.responses.psd.UserAddressResponse
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDAreaListResponse
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDListResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.BusinessDirectoryResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.SearchDirectoryResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.cooverification.CooVerifyByIDResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.DomainResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.FeesInformationResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.ListInformationResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification.MembershipResponse
import ae.nornetix.ega.mrak.network.responses.rakfinder.RakFinderResponse
import ae.nornetix.ega.mrak.network.responses.services.ServicesResponse
import ae.nornetix.ega.mrak.network.responses.signin.GuestLoginResponse
import ae.nornetix.ega.mrak.network.responses.signin.LogoutResponse
import ae.nornetix.ega.mrak.network.responses.signin.ResendOtpResponse
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.network.responses.suggcomplaints.SuggComplaintsResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.worklight.wlclient.api.WLResourceRequest

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.URI
import java.net.URISyntaxException

/**
 * Kotlin object, so the app shares one instance; getPath and getHashMap come from
 * MobileFirstApiBaseController, and since every method creates its request and LiveData inside the
 * call, each call gets a result holder of its own.
 */
object MobileFirstAPIController : MobileFirstApiBaseController() {

    /**
     * Sends lang, lat and long as strings to ExternalPrayerTimings/getAllServiceData; the
     * coordinates arrive as text, so whatever number format the caller uses is what the procedure
     * receives.
     */
    fun callPrayerAndWeatherApi(appLanguage: String, latitude: String, longitude: String): LiveData<PrayerApiResponse?> {
        // A new MutableLiveData per call, so two calls with different coordinates get separate
        // results; it starts with no value, and observers see nothing until something posts to it.
        val data: MutableLiveData<PrayerApiResponse?> = MutableLiveData<PrayerApiResponse?>()
        try {
            val uri = URI("/adapters/ExternalPrayerTimings/getAllServiceData")
            // For appLanguage "en", latitude "25.78" and longitude "55.95" this builds
            // [{"lang":"en","lat":"25.78","long":"55.95"}]; the leading and trailing empty strings
            // add nothing to the text.
            val parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\",\"lat\":\"" + latitude + "\",\"long\":\"" + longitude + "\"}]" + ""
            // Passing a map to send on a POST request makes that map the form parameters of the
            // request body.
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // send returns at once; the listener, which holds data, is called later with the
            // reply, so the value arrives only after this method has returned.
            request.send(getHashMap(parameters), PrayerAndWeatherResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            // Posting null gives observers a value even when the URI can't be built; postValue may
            // be called from any thread and delivers on the main thread.
            data.postValue(null)
        }
        return data
    }

    /**
     * Passes requestBody on unchanged, so the caller builds the whole body text for
     * User_Login_Service/validateUserMobileNo, unlike the methods that take separate fields.
     */
    fun callValidateUserMobileNoApi(requestBody: String): LiveData<GuestLoginResponse?> {
        val data: MutableLiveData<GuestLoginResponse?> = MutableLiveData<GuestLoginResponse?>()
        try {
            val uri = URI("/adapters/User_Login_Service/validateUserMobileNo")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody), ValidateUserMobileNoResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            data.postValue(null)
        }
        return data
    }

    /**
     * Sends mobileNo, lang and otp to User_Login_Service/validateUserOTP; the key order differs
     * from the parameter order, e.g. ("en", "m1", "1234") gives
     * [{"mobileNo":"m1","lang":"en","otp":"1234"}].
     */
    fun callValidateUserOtp(appLanguage: String, mobileNum: String, otp: String): LiveData<User?> {
        val data: MutableLiveData<User?> = MutableLiveData<User?>()
        try {
            val uri = URI("/adapters/User_Login_Service/validateUserOTP")
            val parameters =
                "" + "[{\"mobileNo\":\"" + mobileNum + "\",\"lang\":\"" + appLanguage + "\",\"otp\":\"" + otp + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters), ValidateUserOtpResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            data.postValue(null)
        }
        return data
    }

    /**
     * Same body shape as callValidateUserOtp without the otp key, sent to
     * User_Login_Service/resendOTP with a listener that fills a ResendOtpResponse.
     */
    fun callResentOtpApi(appLanguage: String, mobileNum: String): LiveData<ResendOtpResponse?> {
        val data: MutableLiveData<ResendOtpResponse?> = MutableLiveData<ResendOtpResponse?>()
        try {
            val uri = URI("/adapters/User_Login_Service/resendOTP")
            val parameters =
                "" + "[{\"mobileNo\":\"" + mobileNum + "\",\"lang\":\"" + appLanguage + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters), ResentOtpResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            data.postValue(null)
        }
        return data
    }

    /**
     * Fetches PSDService/getLooksUp data for one user, keyed by lang and userName.
     */
    fun callPSDLoadDataApi(
        appLanguage: String,
        userName: String
    ): LiveData<PSDLoadDataResponse?> {
        val data: MutableLiveData<PSDLoadDataResponse?> = MutableLiveData<PSDLoadDataResponse?>()
        try {
            val uri = URI("/adapters/PSDService/getLooksUp")
            val parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\",\"userName\":\"" + userName + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters), PSDLoadDataApiListener(data))
        } catch (e: URISyntaxException) {
            // This catch posts nothing, so on URISyntaxException the returned LiveData never
            // receives a value, unlike the login calls above.
            e.printStackTrace()
        }
        return data
    }

    /**
     * Logs the fixed path and the raw body under the tag WLResourceRequest before sending, then
     * posts pData to PSDService/insertTransactionReq as given.
     */
    fun callInsertTransactionReqApi(pData: String): LiveData<PSDPostIndividualServicesResponse?> {
        val data: MutableLiveData<PSDPostIndividualServicesResponse?> =
            MutableLiveData<PSDPostIndividualServicesResponse?>()
        Log.i("WLResourceRequest", "url: " + "/adapters/PSDService/insertTransactionReq")
        Log.i("WLResourceRequest", "data: $pData")
        try {
            val uri = URI("/adapters/PSDService/insertTransactionReq")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), InsertTransactionReqApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Posts a caller-built body to PSDService/getUserTransactions; the reply type MyCaseResponse
     * is the same one callGetUserTransactionsHistoryApi uses.
     */
    fun callGetUserTransactionsAPI(pData: String): LiveData<MyCaseResponse?> {
        val data: MutableLiveData<MyCaseResponse?> = MutableLiveData<MyCaseResponse?>()
        try {
            val uri = URI("/adapters/PSDService/getUserTransactions")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), GetUserTransactionsAPIListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Sends a caller-built report body to CustomService/addSmugglingReport; the reply is parsed by
     * its listener into a CustomsServiceResponse.
     */
    fun callAddSmugglingReportAPI(pData: String): LiveData<CustomsServiceResponse?> {
        val data: MutableLiveData<CustomsServiceResponse?> = MutableLiveData<CustomsServiceResponse?>()
        try {
            val uri = URI("/adapters/CustomService/addSmugglingReport")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), AddSmugglingReportListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Posts a caller-built feedback body to FeedbackService/postFeedback.
     */
    fun callPostFeedbackAPI(pData: String): LiveData<FeedbackResponse?> {
        val data: MutableLiveData<FeedbackResponse?> = MutableLiveData<FeedbackResponse?>()
        try {
            val uri = URI("/adapters/FeedbackService/postFeedback")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), PostFeedbackResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Returns MutableLiveData rather than LiveData, so callers can also set the value themselves;
     * the path comes from getPath for User_Login_Service and submitAuthentication and is logged
     * first.
     */
    fun callSignInApi(requestBody: String): MutableLiveData<User?> {
        val data: MutableLiveData<User?> = MutableLiveData<User?>()
        val url = getPath("User_Login_Service", "submitAuthentication")
        Log.i("WLResourceRequest", "url: " + url)
        try {
            // The request URI comes from a second getPath call with the same arguments as the
            // logged url.
            val uri = URI(getPath("User_Login_Service", "submitAuthentication"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody), SignInResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Sends logoutUser through the send overload that takes only a listener, so no form parameters
     * go with it; like sign-in it returns a MutableLiveData.
     */
    fun callLogoutApi(): MutableLiveData<LogoutResponse?> {
        val data: MutableLiveData<LogoutResponse?> = MutableLiveData<LogoutResponse?>()
        try {
            val uri = URI(getPath("User_Login_Service", "logoutUser"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(LogoutApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Calls EPDAService/getFeeInquiry with no form parameters, so no language key is sent, unlike
     * the other EPDA calls below.
     */
    fun callGetFeeInquiryAPI(): LiveData<EPDAResponse?> {
        val data: MutableLiveData<EPDAResponse?> = MutableLiveData<EPDAResponse?>()
        try {
            val uri = URI("/adapters/EPDAService/getFeeInquiry")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(FeeInquiryResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Tracks a licence by reference number: refNum and lang go to
     * EPDAService/getTrackLicenceByReference; callGetTrackLicenceByLicense sends the same body
     * shape to a different procedure.
     */
    fun callGetTrackLicenceByReference(refNum:String,appLang:String): LiveData<LicenseStatusByIdResponse?> {
        val data: MutableLiveData<LicenseStatusByIdResponse?> = MutableLiveData<LicenseStatusByIdResponse?>()
        try {
            val uri = URI("/adapters/EPDAService/getTrackLicenceByReference")
            // For ("R1", "ar") this gives [{"refNum":"R1", "lang":"ar"}], with a space after the
            // comma, which JSON allows.
            var parameters =
                "" + "[{\"refNum\":\"" + refNum + "\", \"lang\":\"" + appLang + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),TrackLicenceByReferenceResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Same refNum and lang body as the tracking call, sent to EPDAService/getViewPermit and
     * delivered as a ViewPermitResponse.
     */
    fun callGetViewPermitAPI(refNum:String,appLang:String): LiveData<ViewPermitResponse?> {
        val data: MutableLiveData<ViewPermitResponse?> = MutableLiveData<ViewPermitResponse?>()
        try {
            val uri = URI("/adapters/EPDAService/getViewPermit")
            var parameters =
                "" + "[{\"refNum\":\"" + refNum + "\", \"lang\":\"" + appLang + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetViewPermitAPIListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * History for a caller-built body on PaymentService/getTransactionHistory; the guest variant
     * below posts to the same procedure.
     */
    fun callHistoryPaymentApi(apiRequest: String): LiveData<HistoryResponse?> {
        val data: MutableLiveData<HistoryResponse?> = MutableLiveData<HistoryResponse?>()
        try {
            val uri = URI("/adapters/PaymentService/getTransactionHistory")
            var request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(apiRequest),HistoryPaymentApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Guest variant of getTransactionHistory: builds the body from lang, userName and userUuid and
     * uses its own listener, so the two history calls can handle replies separately.
     */
    fun callHistoryPaymentGuestUserApi(appLanguage:String,userName: String,userUuid: String): LiveData<HistoryResponse?> {
        val data: MutableLiveData<HistoryResponse?> = MutableLiveData<HistoryResponse?>()
        try {
            val uri = URI("/adapters/PaymentService/getTransactionHistory")
            var parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\",\"userName\":\"" + userName + "\",\"userUuid\":\"" + userUuid + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),HistoryPaymentGuestUserApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Fetches one transaction; ref is sent under the key refId, together with lang and serviceId,
     * e.g. [{"lang":"en","refId":"R1","serviceId":"S1"}].
     */
    fun callTransactionDetailsApi(appLanguage:String,ref:String,serviceId:String): LiveData<TransactionDetailsResponse?> {
        val data: MutableLiveData<TransactionDetailsResponse?> = MutableLiveData<TransactionDetailsResponse?>()
        try {
            val uri = URI("/adapters/PaymentService/getTransactionDetail")
            var parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\",\"refId\":\"" + ref + "\",\"serviceId\":\"" + serviceId + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),TransactionDetailsResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Posts a caller-built request to PaymentService/sendPaymentReceiptViaEmail; the reply type is
     * MailResponse.
     */
    fun callSendEmailApi(requestBody:String): LiveData<MailResponse?> {
        val data: MutableLiveData<MailResponse?> = MutableLiveData<MailResponse?>()
        try {
            val uri = URI("/adapters/PaymentService/sendPaymentReceiptViaEmail")
            var request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody),SendEmailResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Lists AlHamra communities for a language through getPath for PaymentService; the
     * sub-community and property calls below each take one id as their input.
     */
    fun callGetAlHamraCommunities(appLanguage: String): LiveData<CommunityResponse?> {
        val data: MutableLiveData<CommunityResponse?> = MutableLiveData<CommunityResponse?>()
        try {
            val uri = URI(getPath("PaymentService", "getAlHamraCommunities"))
            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetAlHamraCommunitiesListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * AlHamra payment types from PaymentService, keyed only by lang.
     */
    fun callGetAlHamraPaymentTypes(appLanguage: String): LiveData<PaymentTypeResponse?> {
        val data: MutableLiveData<PaymentTypeResponse?> = MutableLiveData<PaymentTypeResponse?>()
        try {
            val uri = URI(getPath("PaymentService", "getAlHamraPaymentTypes"))
            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetAlHamraPaymentTypesListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * communityId is sent under the key communityID with a capital ID; ("7", "en") gives
     * [{"lang":"en","communityID":"7"}].
     */
    fun callGetAlHamraSubCommunities(communityId:String,appLanguage: String): LiveData<SubCommunityResponse?> {
        val data: MutableLiveData<SubCommunityResponse?> = MutableLiveData<SubCommunityResponse?>()
        try {
            val uri = URI(getPath("PaymentService", "getAlHamraSubCommunities"))
            var parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\",\"communityID\":\"" + communityId + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetAlHamraSubCommunitiesListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Properties of one sub-community from PaymentService/getAlHamraProperties; subCommunityID is
     * used as both parameter name and JSON key.
     */
    fun callGetAlHamraProperties(subCommunityID:String,appLanguage: String): LiveData<PropertyResponse?> {
        val data: MutableLiveData<PropertyResponse?> = MutableLiveData<PropertyResponse?>()
        try {
            val uri = URI(getPath("PaymentService", "getAlHamraProperties"))
            var parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\",\"subCommunityID\":\"" + subCommunityID + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetAlHamraPropertiesListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Saves AlHamra payment details from a caller-built string; the reply type
     * PaymentDetailResponse is shared with callSavePSDPaymentDetailsApi.
     */
    fun callSaveAlHamraDetailsApi(alHamraRequestStr:String): LiveData<PaymentDetailResponse?> {
        val data: MutableLiveData<PaymentDetailResponse?> = MutableLiveData<PaymentDetailResponse?>()
        try {
            val uri = URI(getPath("PaymentService", "saveAlHamraDetails"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(alHamraRequestStr),SaveAlHamraDetailsResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Looks up a bill on PSDPaymentService/getAcctDetails by billNumber and lang; the reply comes
     * as a BillDetailResponseWrapper.
     */
    fun callGetAcctDetails(billNumber:String,appLanguage: String): LiveData<BillDetailResponseWrapper?> {
        val data: MutableLiveData<BillDetailResponseWrapper?> = MutableLiveData<BillDetailResponseWrapper?>()
        try {
            val uri = URI(getPath("PSDPaymentService", "getAcctDetails"))
            var parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\",\"billNumber\":\"" + billNumber + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetAcctDetailsListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Saves PSD payment details on the PaymentService adapter, not PSDPaymentService, with a
     * caller-built body.
     */
    fun callSavePSDPaymentDetailsApi(paymentPSDDetailStr: String): LiveData<PaymentDetailResponse?> {
        val data: MutableLiveData<PaymentDetailResponse?> = MutableLiveData<PaymentDetailResponse?>()
        try {
            val uri = URI(getPath("PaymentService", "savePSDPaymentDetails"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(paymentPSDDetailStr),SavePsdPaymentDetailsResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Loads the case type list from PPDInqService by language; callGetCaseDetailsApi below takes a
     * caseType string as input.
     */
    fun callGetCaseTypeListApi(appLanguage: String): LiveData<PPDCaseTypeResponse?> {
        val data: MutableLiveData<PPDCaseTypeResponse?> = MutableLiveData<PPDCaseTypeResponse?>()
        try {
            val uri = URI("/adapters/PPDInqService/getCaseTypeList")
            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),CaseTypeListResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * caseNum goes under the key caseNo, and caseYear, an Int, is concatenated as decimal text
     * inside quotes, so 5 goes out as "caseYear":"5", a JSON string rather than a number.
     */
    fun callGetCaseDetailsApi(appLanguage:String,caseType:String,caseNum:String,caseYear:Int): LiveData<CaseDetails?> {
        val data: MutableLiveData<CaseDetails?> = MutableLiveData<CaseDetails?>()
        try {
            val uri = URI("/adapters/PPDInqService/getCaseDetails")
            val parameters =
                "[{\"lang\":\"" + appLanguage + "\",\"caseType\":\"" + caseType + "\",\"caseNo\":\"" + caseNum + "\",\"caseYear\":\"" + caseYear + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),CaseDetailsResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }
    /**
     * Looks up a service request by transactionId on PPDInqService/getCaseServiceRequestInquiry,
     * returning a RequestInquiry.
     */
    fun getCaseServiceRequestInquiry(appLang:String,transactionId:String): LiveData<RequestInquiry?> {
        val data: MutableLiveData<RequestInquiry?> = MutableLiveData<RequestInquiry?>()
        try {
            val uri = URI("/adapters/PPDInqService/getCaseServiceRequestInquiry")
            val parameters =
                "[{\"lang\":\"" + appLang + "\",\"transactionId\":\"" + transactionId + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),RequestInquiryListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Courts list from PPDHSInqService/getCourtsTypeList, keyed by lang; the reply type is
     * HearingSessionResponse.
     */
    fun callGetCourtsTypeList(appLanguage: String): LiveData<HearingSessionResponse?> {
        val data: MutableLiveData<HearingSessionResponse?> = MutableLiveData<HearingSessionResponse?>()
        try {
            val uri = URI("/adapters/PPDHSInqService/getCourtsTypeList")
            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),CourtsTypeListResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Case info for one court and date on PPDHSInqService/getCaseInfo; selectedDate is sent as
     * given, so its text format is whatever the caller passes.
     */
    fun callGetCaseInfo(appLanguage:String,selectedCourt:String,selectedDate:String): LiveData<CaseInfo?> {
        val data: MutableLiveData<CaseInfo?> = MutableLiveData<CaseInfo?>()
        try {
            val uri = URI("/adapters/PPDHSInqService/getCaseInfo")
            val parameters =
                "[{\"lang\":\"" + appLanguage + "\", \"selectedCourt\":\"" + selectedCourt + "\", \"selectedDate\":\"" + selectedDate + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // setTimeout takes milliseconds, so 120000 lets this request wait up to 2 minutes
            // before it times out.
            request.setTimeout(120000)
            request.send(getHashMap(parameters),CaseInfoResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Sends caller-built user data to UAEPassService/sendUserDataAndGetId with a 2-minute timeout
     * and returns a MutableLiveData of User, the type the sign-in and OTP calls also use.
     */
    fun callSendUserDataAndGetId(pData: String): MutableLiveData<User?> {
        val data: MutableLiveData<User?> = MutableLiveData<User?>()
        try {
            val uri = URI(getPath("UAEPassService", "sendUserDataAndGetId"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.setTimeout(120000)
            request.send(getHashMap(pData), SendUserDataAndGetIdResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Case type set from SAPMService/getPPCaseTypeSet; logs the fixed path first and the body once
     * it has been built.
     */
    fun callGetPPCaseTypeSet(appLanguage:String): LiveData<IndividualServiceCaseType?> {
        val data: MutableLiveData<IndividualServiceCaseType?> = MutableLiveData<IndividualServiceCaseType?>()
        Log.i("WLResourceRequest", "url: " + "/adapters/SAPMService/getPPCaseTypeSet")
        try {
            val uri = URI("/adapters/SAPMService/getPPCaseTypeSet")

            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\"}]" + ""
            Log.i("WLResourceRequest", "data: $parameters")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),PPCaseTypeSetResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Applicant categories from SAPMService/getApplicantCategory by language; the reply type is
     * RelationShip.
     */
    fun callGetApplicantCategory(appLanguage: String): LiveData<RelationShip?> {
        val data: MutableLiveData<RelationShip?> = MutableLiveData<RelationShip?>()
        try {
            val uri = URI("/adapters/SAPMService/getApplicantCategory")
            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetApplicantCategoryListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Delivery modes for one product: prodId is sent alongside lang.
     */
    fun callGetDeliveryMode(appLanguage:String,prodId:String): LiveData<DeliveryMode?> {
        val data: MutableLiveData<DeliveryMode?> = MutableLiveData<DeliveryMode?>()
        try {
            val uri = URI("/adapters/SAPMService/getDeliveryMode")
            val parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\", \"prodId\":\"" + prodId + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),DeliveryModeResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * categoryId is sent under the shorter key catId; the reply is a RequiredDocuments.
     */
    fun callGetRequiredAttachmentsCount(appLanguage:String,categoryId:String): LiveData<RequiredDocuments?> {
        val data: MutableLiveData<RequiredDocuments?> = MutableLiveData<RequiredDocuments?>()
        try {
            val uri = URI("/adapters/SAPMService/getRequiredAttachmentsCount")
            val parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\", \"catId\":\"" + categoryId + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),RequiredAttachmentsCountResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Posts a caller-built body to SAPMService/getPPCaseDetails.
     */
    fun callGetPPCaseDetails(requestBody:String): LiveData<PPCaseDetails?> {
        val data: MutableLiveData<PPCaseDetails?> = MutableLiveData<PPCaseDetails?>()
        try {
            val uri = URI("/adapters/SAPMService/getPPCaseDetails")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody),PPCaseDetailsResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Requests a UserSession from SAPMService/getXCSRFToken; callUploadFile and callDeleteFile
     * take xcsrfToken and xcsrfCookie as plain arguments, so the caller has to hold those values
     * before calling them.
     */
    fun callGetXCSRFToken(requestBody:String): LiveData<UserSession?> {
        val data: MutableLiveData<UserSession?> = MutableLiveData<UserSession?>()
        try {
            val uri = URI("/adapters/SAPMService/getXCSRFToken")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody),GetXCSRFTokenListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Uploads one file carried as a string: fileData goes into the JSON text as given, along with
     * unoToken, docType, the X-CSRF pair, fileName and fileType, and the whole body, file content
     * included, passes through getHashMap as one string.
     */
    fun callUploadFile(unoToken:String,docType:String,xcsrfToken:String,
                       xcsrfCookie:String,fileName:String,
                       fileType:String,fileData:String): LiveData<UploadImageResponse?> {
        val data: MutableLiveData<UploadImageResponse?> = MutableLiveData<UploadImageResponse?>()
        try {
            val uri = URI("/adapters/SAPMService/uploadFile")
            // Keys appear in the order unoToken, docType, xcsrfToken, xcsrfCookie, fileName,
            // fileType, fileData; some separators have a space before the comma, which JSON
            // allows.
            val parameters = "" + "[{\"unoToken\":\"" + unoToken + "\", \"docType\":\"" + docType + "\", \"xcsrfToken\":\"" + xcsrfToken + "\", \"xcsrfCookie\":\"" + xcsrfCookie + "\", \"fileName\":\"" + fileName + "\" , \"fileType\":\"" + fileType + "\" , \"fileData\":\"" + fileData + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),UploadFileResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Deletes an uploaded file; the name goes under the key filename with a lowercase n, unlike
     * fileName in callUploadFile, and lang and docType are added last.
     */
    fun callDeleteFile(unoToken:String,docType:String,xcsrfToken:String,xcsrfCookie:String,fileName:String,language:String): LiveData<DeleteImageResponse?> {
        val data: MutableLiveData<DeleteImageResponse?> = MutableLiveData<DeleteImageResponse?>()
        try {
            val uri = URI("/adapters/SAPMService/deleteFile")
            val parameters = "" + "[{\"unoToken\":\"" + unoToken + "\", \"xcsrfToken\":\"" + xcsrfToken + "\", \"xcsrfCookie\":\"" + xcsrfCookie + "\", \"filename\":\"" + fileName + "\" , \"lang\":\"" + language + "\", \"docType\":\"" + docType + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),DeleteFileListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Creates a request on SAPMService/createPPRequest after logging the path and body.
     */
    fun callCreateRequest(pData: String): LiveData<CreateRequestResponse?> {
        val data: MutableLiveData<CreateRequestResponse?> = MutableLiveData<CreateRequestResponse?>()
        Log.i("WLResourceRequest", "url: " + "/adapters/SAPMService/createPPRequest")
        Log.i("WLResourceRequest", "data: $pData")
        try {
            val uri = URI("/adapters/SAPMService/createPPRequest")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // 180000 ms gives this request a 3-minute timeout.
            request.setTimeout(180000)
            request.send(getHashMap(pData), CreateRequestListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * My-cases list from SAPMService/getUserPPMyCases with a caller-built body.
     */
    fun callMyCasesPPD(pData: String): LiveData<MyCasesPPDResponse?> {
        val data: MutableLiveData<MyCasesPPDResponse?> = MutableLiveData<MyCasesPPDResponse?>()
        try {
            val uri = URI("/adapters/SAPMService/getUserPPMyCases")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // 300000 ms is a 5-minute timeout.
            request.setTimeout(300000)
            request.send(getHashMap(pData), MyCasesPPDListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Details for one case: caseReqId and lang go into [{ "caseReqId":"...", "lang":"..." }], with
     * spaces inside the braces.
     */
    fun callMyCasesPPDDetails(caseReqId:String, lang:String): LiveData<MyCasesPPDDetailsResponse?> {
        val data: MutableLiveData<MyCasesPPDDetailsResponse?> = MutableLiveData<MyCasesPPDDetailsResponse?>()
        try {
            val uri = URI("/adapters/SAPMService/getUserPPMyCaseDetails")
            val parameters =
                "" + "[{ \"caseReqId\":\"" + caseReqId + "\", \"lang\":\"" + lang + "\" }]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // The same 5-minute timeout as the list call.
            request.setTimeout(300000)
            request.send(getHashMap(parameters),MyCasesPPDDetailsListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * All parameters have defaults, so a caller passes only what it has:
     * callGetPublicProsecutionCasesApi(caseID = "12") sends lang "en", caseId "12", and bpNumber,
     * caseYear and caseType as empty strings. The LiveData type is non-null.
     */
    fun callGetPublicProsecutionCasesApi(businessPartnerID: String = "", caseID: String = "", caseYear: String = "", caseType: String = "", appLanguage: String = "en"): LiveData<PymtCaseTypeResponse> {
        val data: MutableLiveData<PymtCaseTypeResponse> = MutableLiveData<PymtCaseTypeResponse>()
        // Logs the getPath result for SAP_MBMEServices and getPublicProsecutionCases; the URI
        // below is built from another call with the same arguments.
        Log.i("WLResourceRequest", "url: " + getPath("SAP_MBMEServices", "getPublicProsecutionCases"))
        try {
            val uri = URI(getPath("SAP_MBMEServices", "getPublicProsecutionCases"))
            // businessPartnerID goes under bpNumber and caseID under caseId; the expression spans
            // two lines joined by +.
            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\", \"bpNumber\":\"" + businessPartnerID + "\", \"caseId\":\"" + caseID +
                "\", \"caseYear\":\"" + caseYear + "\", \"caseType\":\"" + caseType + "\"}]" + ""
            Log.i("WLResourceRequest", "data: $parameters")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),PublicProsecutionCasesResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Deposit case lookup on PPCaseService/getCaseDetails; every parameter has a default, lang
     * "en" and the rest empty strings. The JSON keys run lang, bpNumber, caseNumber, caseYear,
     * caseType, docType, docNumber, productId, username, not in parameter order.
     */
    fun callGetDepositPublicProsecutionCasesApi(caseType: String = "",caseNumber: String = "",caseYear: String = "",
                                                docType: String = "",docNumber: String = "",productId: String = "",
                                                bpNumber: String = "",username: String = "",
                                                appLanguage: String = "en"):
            LiveData<PymtGetCaseDetailsResponse> {
        val data: MutableLiveData<PymtGetCaseDetailsResponse> = MutableLiveData<PymtGetCaseDetailsResponse>()
        Log.i("WLResourceRequest", "url: " + getPath("PPCaseService", "getCaseDetails"))
        try {
            val uri = URI(getPath("PPCaseService", "getCaseDetails"))
            val parameters = "[{\"lang\":\"" + appLanguage +
                "\", \"bpNumber\":\"" + bpNumber+
                "\", \"caseNumber\":\"" + caseNumber +
                "\", \"caseYear\":\"" + caseYear +
                "\", \"caseType\":\"" + caseType +
                "\", \"docType\":\"" + docType +
                "\", \"docNumber\":\"" + docNumber +
                "\", \"productId\":\"" + productId +
                "\", \"username\":\"" + username +
                "\"}]"
            Log.i("WLResourceRequest", "data: $parameters")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),DepositPublicProsecutionCasesResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Civil court cases from SAP_MBMEServices/getCivilCourtsCases: the same keys and defaults as
     * the public prosecution call plus payOrderNumber, so a screen passes only the fields it
     * fills.
     */
    fun callGetCivilCourtsCasesApi(
        businessPartnerID: String = "",
        caseID: String = "",
        caseYear: String = "",
        caseType: String = "",
        payOrderNumber: String = "",
        appLanguage: String = "en"
    ): LiveData<PymtCaseTypeResponse> {
        val data: MutableLiveData<PymtCaseTypeResponse> = MutableLiveData<PymtCaseTypeResponse>()
        try {
            val uri = URI(getPath("SAP_MBMEServices", "getCivilCourtsCases"))
            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\", \"bpNumber\":\"" + businessPartnerID + "\", \"caseId\":\"" + caseID +
                "\", \"caseYear\":\"" + caseYear + "\", \"caseType\":\"" + caseType + "\", \"payOrderNumber\":\"" + payOrderNumber + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),CivilCourtsCasesResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Only appLanguage has a default here; requestId is sent under the key caseId, next to
     * bpNumber and lang.
     */
    fun callGetMunicipalityCasesApi(businessPartnerID: String, requestId: String, appLanguage: String = "en"): LiveData<PymtCaseTypeResponse> {
        val data: MutableLiveData<PymtCaseTypeResponse> = MutableLiveData<PymtCaseTypeResponse>()
        try {
            val uri = URI(getPath("SAP_MBMEServices", "getMunicipalityCases"))
            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\", \"bpNumber\":\"" + businessPartnerID + "\", \"caseId\":\"" + requestId + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),MunicipalityCasesResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Case type set from SAP_MBMEServices/getCaseTypeSetForPP; callGetPPCaseTypeSet and
     * callGetDepositCaseTypeSetForPPApi return the same IndividualServiceCaseType from other
     * adapters.
     */
    fun callGetCaseTypeSetForPPApi(appLanguage: String): LiveData<IndividualServiceCaseType?> {
        val data: MutableLiveData<IndividualServiceCaseType?> = MutableLiveData<IndividualServiceCaseType?>()
        try {
            val uri = URI(getPath("SAP_MBMEServices", "getCaseTypeSetForPP"))
            val parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\"}]" + ""
            Log.i("WLResourceRequest", "url: " + getPath("SAP_MBMEServices", "getCaseTypeSetForPP"))
            Log.i("WLResourceRequest", "data: $parameters")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),CaseTypeSetForPPResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * PPCaseService version of getCaseTypeSetForPP, narrowed by productId; unlike the
     * SAP_MBMEServices one it declares a non-null LiveData type.
     */
    fun callGetDepositCaseTypeSetForPPApi(appLanguage: String,productId: String): LiveData<IndividualServiceCaseType> {
        val data: MutableLiveData<IndividualServiceCaseType> = MutableLiveData<IndividualServiceCaseType>()
        try {
            val uri = URI(getPath("PPCaseService", "getCaseTypeSetForPP"))
            val parameters =
                "[{\"lang\":\"" + appLanguage + "\",\"productId\":\"" + productId + "\"}]"
            Log.i("WLResourceRequest", "url: " + getPath("PPCaseService", "getCaseTypeSetForPP"))
            Log.i("WLResourceRequest", "data: $parameters")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),DepositCaseTypeSetForPPResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Document types for a product from PPCaseService/getDocumentTypeSet, with lang and productId
     * in the body; logs the url and body before sending.
     */
    fun callGetDepositDocumentTypeSetForPPApi(appLanguage: String,productId: String): LiveData<IndividualServiceDocumentType> {
        val data: MutableLiveData<IndividualServiceDocumentType> = MutableLiveData<IndividualServiceDocumentType>()
        try {
            val uri = URI(getPath("PPCaseService", "getDocumentTypeSet"))
            val parameters =
                "[{\"lang\":\"" + appLanguage + "\",\"productId\":\"" + productId + "\"}]"
            Log.i("WLResourceRequest", "url: " + getPath("PPCaseService", "getDocumentTypeSet"))
            Log.i("WLResourceRequest", "data: $parameters")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),DepositDocumentTypeSetForPPResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Calls CourtsService/getCaseGroupTypes with lang and delivers the reply as a CaseGroup.
     */
    fun callGetCaseTypeSetForCCApi(appLanguage: String): LiveData<CaseGroup?> {
        val data: MutableLiveData<CaseGroup?> = MutableLiveData<CaseGroup?>()
        try {
            val uri = URI(getPath("CourtsService", "getCaseGroupTypes"))
            val parameters = "" + "[{\"lang\":\"" + appLanguage + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),CaseTypeSetForCCResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Saves details for a single payment on MultiPaymentService/saveServiceDetails;
     * callMultiSaveServiceDetailsMultiPayApi uses saveServiceDetailsMultiPay with the same reply
     * type.
     */
    fun callSinglePymtSaveServiceDetailsApi(pymtRequestStr: String): LiveData<SingleMultiSavePymtResponse?> {
        val data: MutableLiveData<SingleMultiSavePymtResponse?> = MutableLiveData<SingleMultiSavePymtResponse?>()
        try {
            val uri = URI(getPath("MultiPaymentService", "saveServiceDetails"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pymtRequestStr),SinglePymtSaveServiceDetailsResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Multi-payment counterpart: same body handling and SingleMultiSavePymtResponse reply, but a
     * different procedure and listener.
     */
    fun callMultiSaveServiceDetailsMultiPayApi(pymtRequestStr: String): LiveData<SingleMultiSavePymtResponse?> {
        val data: MutableLiveData<SingleMultiSavePymtResponse?> = MutableLiveData<SingleMultiSavePymtResponse?>()
        try {
            val uri = URI(getPath("MultiPaymentService", "saveServiceDetailsMultiPay"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pymtRequestStr),MultiSaveServiceDetailsMultiPayApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Invoice payment info by invoiceNumber and lang from SAP_MBMEServices/getInvoicePaymentInfo.
     */
    fun callGetInvoicePaymentInfoApi(invoiceNumber: String,appLanguage:String): LiveData<InvoicePymtInfoResponse?> {
        val data: MutableLiveData<InvoicePymtInfoResponse?> = MutableLiveData<InvoicePymtInfoResponse?>()
        try {
            val uri = URI(getPath("SAP_MBMEServices", "getInvoicePaymentInfo"))
            val parameters =
                "" + "[{\"lang\":\"" + appLanguage + "\", \"invoiceNumber\":\"" + invoiceNumber + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),InvoicePaymentInfoResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Tide and weather for a point: the keys are latitude and longitude in full, not the lat and
     * long of the ExternalPrayerTimings calls, and no language is sent.
     */
    fun callGetTideWeatherData(latitude: String,longitude: String): LiveData<WeatherResponse?> {
        val data: MutableLiveData<WeatherResponse?> = MutableLiveData<WeatherResponse?>()
        try {
            val uri = URI("/adapters/SOLOTService/getTideWeatherData")
            val parameters =
                "" + "[{ \"latitude\":\"" + latitude + "\", \"longitude\":\"" + longitude + "\" }]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),TideWeatherDataResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }


    /**
     * Gallery content from GeneralService/GetAboutGallery, sent with no form parameters.
     */
    fun callGetAboutGallery(): LiveData<GalleryResponse?> {
        val data: MutableLiveData<GalleryResponse?> = MutableLiveData<GalleryResponse?>()
        try {
            val uri = URI("/adapters/GeneralService/GetAboutGallery")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(GetAboutGalleryListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * History of PP cases through getPath for SAPMService; the reply type MyCasesPPDResponse
     * matches callMyCasesPPD.
     */
    fun callGetUserPPMyCasesHistoryApi(pData: String): LiveData<MyCasesPPDResponse?> {
        val data: MutableLiveData<MyCasesPPDResponse?> = MutableLiveData<MyCasesPPDResponse?>()
        try {
            val uri = URI(getPath("SAPMService", "getUserPPMyCasesHistory"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // 300000 ms, the same 5-minute timeout as the current-cases call.
            request.setTimeout(300000)
            request.send(getHashMap(pData), GetUserPPMyCasesHistoryApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * PSD transaction history through getPath; the reply type MyCaseResponse matches
     * callGetUserTransactionsAPI.
     */
    fun callGetUserTransactionsHistoryApi(pData: String): LiveData<MyCaseResponse?> {
        val data: MutableLiveData<MyCaseResponse?> = MutableLiveData<MyCaseResponse?>()
        try {
            val uri = URI(getPath("PSDService", "getUserTransactionsHistory"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), GetUserTransactionsHistoryApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * PSD agency list; the language comes from LanguageUtil.getLanguage() at call time instead of
     * an argument, so it follows whatever that returns when this method runs.
     */
    fun getListPsdAPI(): LiveData<PSDListResponse?> {
        val data: MutableLiveData<PSDListResponse?> = MutableLiveData<PSDListResponse?>()
        try {
            val uri = URI(getPath("PSDService", "getPSDAgencies"))
            val parameters = "" + "[{\"lang\":\"" + LanguageUtil.getLanguage() + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),ListPsdListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Courts document types, keyed by lang with a space after the opening brace; the LiveData type
     * is non-null.
     */
    fun callGetCCDocTypeSet(lang: String): LiveData<DocTypeResponse> {
        val data: MutableLiveData<DocTypeResponse> = MutableLiveData<DocTypeResponse>()
        try {
            val uri = URI("/adapters/CourtsService/getCCDocTypeSet")
            val parameters = "" + "[{ \"lang\":\"" + lang + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),CCDocTypeSetResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Weather from ExternalPrayerTimings/getWeatherData with the same lang, lat and long body as
     * callPrayerAndWeatherApi, but a different procedure and reply type.
     */
    fun callGetWeatherData(lang: String, lat: String, long: String): LiveData<PrayerAndWeatherApiResponse?> {
        val data: MutableLiveData<PrayerAndWeatherApiResponse?> = MutableLiveData<PrayerAndWeatherApiResponse?>()
        try {
            val uri = URI("/adapters/ExternalPrayerTimings/getWeatherData")
            val parameters =  "[{\"lang\":\"" + lang + "\", \"lat\":\"" + lat + "\", \"long\":\"" + long + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetWeatherDataListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Loads GeneralService/GetRakFinderDataAll entries for the given typeLocation, sent under the
     * key type.
     */
    fun callGetLocationForRakFinder(typeLocation: String): LiveData<RakFinderResponse?> {
        val data: MutableLiveData<RakFinderResponse?> = MutableLiveData<RakFinderResponse?>()
        try {
            val uri = URI("/adapters/GeneralService/GetRakFinderDataAll")
            val parameters = "" + "[{ \"type\":\"" + typeLocation + "\" }]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),RakFinderResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Generic fetch on GeneralService: servicetype names the procedure and serviceName goes under
     * the key Name. Because T is erased at run time, modelClass is the only runtime record of the
     * item type, and it is handed to the listener with the LiveData.
     */
    fun <T> callGetServicesData(
        serviceName: String,
        servicetype: String,
        modelClass: Class<T>
    ): LiveData<ServicesResponse<T>?> {
        val data: MutableLiveData<ServicesResponse<T>?> = MutableLiveData<ServicesResponse<T>?>()

        // servicetype is appended to the path as given; if it holds a character URI rejects, such
        // as a space, the URI constructor throws URISyntaxException and the catch below ends the
        // call with nothing posted.
        val url = "/adapters/GeneralService/" + servicetype
        Log.i("WLResourceRequest", "url: " + url)
        try {
            val uri = URI(url)
            val parameters = "" + "[{ \"Name\":\"" + serviceName + "\" }]" + ""
            Log.i("WLResourceRequest", "data: $parameters")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),ServicesDataResponseListener(modelClass, data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    // Describes the generic type rawClass<parameter>, e.g. for parsing a typed response.
    fun getType(rawClass: Class<*>, parameter: Class<*>): Type {
        // Builds an anonymous ParameterizedType with no owner type and exactly one type argument,
        // so it fits generic classes with a single type parameter, e.g.
        // getType(ServicesResponse::class.java, modelClass) describes ServicesResponse of that
        // model class.
        return object : ParameterizedType {
            override fun getRawType(): Type = rawClass
            override fun getOwnerType(): Type? = null
            /**
             * arrayOf creates a new array on each call, so a caller that changes the returned
             * array doesn't affect later calls.
             */
            override fun getActualTypeArguments(): Array<Type> = arrayOf(parameter)
        }
    }

    /**
     * type and location are nullable and concatenated as they are, so a null becomes the text null
     * inside quotes: (null, "x") gives [{"type":"null","location":"x"}].
     */
    fun callGetAttractionsList(type: String?,location: String?): LiveData<AttractionsResponse?> {
        val data: MutableLiveData<AttractionsResponse?> = MutableLiveData<AttractionsResponse?>()
        try {
            val uri = URI(getPath("GeneralService", "GetAttractionsList"))
            val parameters = "" + "[{\"type\":\"" + type + "\",\"location\":\"" + location + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetAttractionsListListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Municipality my-cases list from RAKMService/getUserMyCases; the history call further down
     * uses the same MunicipalityResponse type.
     */
    fun callGetMunicipalityMyCases(pData:String): LiveData<MunicipalityResponse?> {
        val data: MutableLiveData<MunicipalityResponse?> = MutableLiveData<MunicipalityResponse?>()
        try {
            val uri = URI("/adapters/RAKMService/getUserMyCases")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), MunicipalityMyCasesResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Municipality case details come from SAPMService/getMunCaseDetails, not RAKMService, with the
     * same body shape as callMyCasesPPDDetails.
     */
    fun callMyCasesMUNDetails(
        caseReqId: String, lang: String): LiveData<MunicipalityDetailsResponse?> {
        val data: MutableLiveData<MunicipalityDetailsResponse?> = MutableLiveData<MunicipalityDetailsResponse?>()
        try {
            val uri = URI("/adapters/SAPMService/getMunCaseDetails")
            val parameters =
                "" + "[{ \"caseReqId\":\"" + caseReqId + "\", \"lang\":\"" + lang + "\" }]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // 300000 ms, a 5-minute timeout like the PP case details call.
            request.setTimeout(300000)
            request.send(getHashMap(parameters),MyCasesMUNDetailsListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * caseId is sent under the key case_id, ahead of lang: [{"case_id":"C1", "lang":"en"}].
     */
    fun callGetCaseInfoMunicipality(lang: String, caseId: String): LiveData<CaseInquiryResponse?> {
        val data: MutableLiveData<CaseInquiryResponse?> = MutableLiveData<CaseInquiryResponse?>()
        try {
            val uri = URI("/adapters/RAKMService/getCaseInfo")
            val parameters = "" + "[{\"case_id\":\"" + caseId + "\", \"lang\":\"" + lang + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),CaseInfoMunicipalityResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Submits a caller-built issue report to ReportIssues/submitReport; the reply is read as the
     * shared BaseResponse.
     */
    fun callReportAnIssueApi(pData: String): LiveData<BaseResponse?> {
        val data: MutableLiveData<BaseResponse?> = MutableLiveData<BaseResponse?>()
        try {
            val uri = URI("/adapters/ReportIssues/submitReport")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), ReportAnIssueResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Looks up an invoice by caseNumber on PPDQRCodeService/searchInvoice; the reply type is
     * LawyerCommitteeServicesResponse.
     */
    fun callLawyerCS(lang: String, caseNumber: String): LiveData<LawyerCommitteeServicesResponse?> {
        val data: MutableLiveData<LawyerCommitteeServicesResponse?> =
            MutableLiveData<LawyerCommitteeServicesResponse?>()
        try {
            val uri = URI("/adapters/PPDQRCodeService/searchInvoice")
            val parameters =
                "" + "[{\"caseNumber\":\"" + caseNumber + "\", \"lang\":\"" + lang + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),LawyerCSListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Employment list from GeneralService/GetEmploymentList filtered by the Name key, like
     * callGetServicesData but with a fixed procedure and reply type.
     */
    fun callBusinessAndEmploymentApi(name: String): LiveData<ItemResponse?> {
        val data: MutableLiveData<ItemResponse?> = MutableLiveData<ItemResponse?>()
        try {
            val uri = URI("/adapters/GeneralService/GetEmploymentList")
            val parameters = "" + "[{\"Name\":\"" + name + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),BusinessAndEmploymentListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * The three favourites calls take caller-built bodies and reach UserFavoritesService through
     * getPath; this one calls getFavorite.
     */
    fun callGetFavoriteApi(requestBody: String): LiveData<GetFavoritesResponse?> {
        val data: MutableLiveData<GetFavoritesResponse?> = MutableLiveData<GetFavoritesResponse?>()
        try {
            val uri = URI(getPath("UserFavoritesService", "getFavorite"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody),FavoriteResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Calls isFavorite on the same adapter and delivers an IsFavoritesResponse.
     */
    fun callIsFavoriteApi(requestBody: String): LiveData<IsFavoritesResponse?> {
        val data: MutableLiveData<IsFavoritesResponse?> = MutableLiveData<IsFavoritesResponse?>()
        try {
            val uri = URI(getPath("UserFavoritesService", "isFavorite"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody),IsFavoriteApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Calls toggleFavorite; this catch also posts null, so observers get a value even when the URI
     * can't be built.
     */
    fun callToggleFavoriteApi(requestBody: String): LiveData<AddDeleteFavoritesResponse?> {
        val data: MutableLiveData<AddDeleteFavoritesResponse?> = MutableLiveData<AddDeleteFavoritesResponse?>()
        try {
            val uri = URI(getPath("UserFavoritesService", "toggleFavorite"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody),ToggleFavoriteResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            data.postValue(null)
        }
        return data
    }

    /**
     * Municipality cases history from RAKMService/getUserMyCasesHistory, with the same reply type
     * as callGetMunicipalityMyCases.
     */
    fun callGetUserMyCasesHistoryApi(pData: String): LiveData<MunicipalityResponse?> {
        val data: MutableLiveData<MunicipalityResponse?> = MutableLiveData<MunicipalityResponse?>()
        try {
            val uri = URI("/adapters/RAKMService/getUserMyCasesHistory")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), GetUserMyCasesHistoryApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Same refNum and lang body as callGetTrackLicenceByReference, sent to
     * EPDAService/getTrackLicenceByLicense with its own listener.
     */
    fun callGetTrackLicenceByLicense(refNum:String,appLang:String): LiveData<LicenseStatusByIdResponse?> {
        val data: MutableLiveData<LicenseStatusByIdResponse?> = MutableLiveData<LicenseStatusByIdResponse?>()
        try {
            val uri = URI("/adapters/EPDAService/getTrackLicenceByLicense")
            var parameters =
                "" + "[{\"refNum\":\"" + refNum + "\", \"lang\":\"" + appLang + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),TrackLicenceByLicenseResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Notifications list from UserNotificationService with a caller-built body;
     * callDeleteNotification below posts to deleteNotification on the same adapter.
     */
    fun callGetNotificationsApi(pData: String): LiveData<NotificationResponse?> {
        val data: MutableLiveData<NotificationResponse?> = MutableLiveData<NotificationResponse?>()
        try {
            val uri = URI("/adapters/UserNotificationService/getNotifications")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), NotificationsResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    fun callDeleteNotification(requestBody: String): LiveData<DeleteNotificationResponse?> {
        val data: MutableLiveData<DeleteNotificationResponse?> = MutableLiveData<DeleteNotificationResponse?>()
        try {
            val uri = URI("/adapters/UserNotificationService/deleteNotification")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody),DeleteNotificationListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * verify_id keeps its underscore as both parameter and JSON key: "A1" gives
     * [{"verify_id":"A1"}].
     */
    fun callCooVerifyByCode(verify_id:String): LiveData<CooVerifyByIDResponse?> {
        val data: MutableLiveData<CooVerifyByIDResponse?> = MutableLiveData<CooVerifyByIDResponse?>()
        try {
            var uri = URI("/adapters/RAKChamberService/cooVerifyById")
            var parameters = "" + "[{\"verify_id\":\"" + verify_id + "\"}]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),CooVerifyByCodeListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Both values go in as text; nothing here checks companyDate, so its format is whatever the
     * caller passes.
     */
    fun callVerifyMembership(companyCode:String,companyDate:String): LiveData<MembershipResponse?> {
        val data: MutableLiveData<MembershipResponse?> = MutableLiveData<MembershipResponse?>()
        try {
            var uri = URI("/adapters/RAKChamberService/verifyMembership")
            var parameters = "" + "[{\"companyCode\":\"" + companyCode + "\" , \"companyDate\":\"" + companyDate + "\" }]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),VerifyMembershipResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Business directory search with thirteen text fields, all sent even when empty, under a
     * 3-minute timeout.
     */
    fun callBusinessDirectorySearch(name:String,email:String,mobile:String,tel:String,
                                    establishName:String,companyName:String,companyNameE:String,
                                    userCode:String,companyCode:String,enquiryLang:String,
                                    searchTermsUsed:String,trn:String,pobox:String): LiveData<SearchDirectoryResponse?> {
        val data: MutableLiveData<SearchDirectoryResponse?> = MutableLiveData<SearchDirectoryResponse?>()
        try {
            val uri = URI("/adapters/RAKChamberService/businessDirectorySearch")

            // Keys are sent exactly as spelled here, mostly upper case, such as NAME, EMAIL and
            // SEARCH_TEARMS_USED, with establishName, trn and pobox in other cases; changing a
            // spelling changes the key the server receives.
            var parameters = "" +
                "[{\"NAME\":\"" + name + "\" , " +
                "\"EMAIL\":\"" + email + "\" , " +
                "\"MOBILE\":\"" + mobile + "\" , " +
                "\"TEL\":\"" + tel  + "\"" +
                " , \"establishName\":\"" + establishName + "\" , " +
                "\"COMPANY_NAME\":\"" + companyName + "\" " +
                ", \"COMPANY_NAME_E\":\"" + companyNameE + "\" , " +
                "\"USER_CODE\":\"" + userCode  + "\"" +
                " , \"COMPANY_CODE\":\"" + companyCode + "\" , " +
                "\"ENQUIRY_LANG\":\"" + enquiryLang  + "\"" +
                ", \"SEARCH_TEARMS_USED\":\"" + searchTermsUsed+ "\" , " +
                "\"trn\":\"" + trn + "\"," +
                "\"pobox\":\"" + pobox + "\"" +
                "}]" + ""

            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.setTimeout(180000)
            request.send(getHashMap(parameters),BusinessDirectorySearchListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Company profile by companyCode from RAKChamberService/getbdCompProfile.
     */
    fun callGetBDCompProfile(companyCode:String): LiveData<BusinessDirectoryResponse?> {
        val data: MutableLiveData<BusinessDirectoryResponse?> = MutableLiveData<BusinessDirectoryResponse?>()
        try {
            var uri = URI("/adapters/RAKChamberService/getbdCompProfile")
            var parameters = "" + "[{\"companyCode\":\"" + companyCode + "\" }]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),GetBDCompProfileListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * List information by type from RAKChamberService/getListInformations.
     */
    fun callGetListInformation(type:String): LiveData<ListInformationResponse?> {
        val data: MutableLiveData<ListInformationResponse?> = MutableLiveData<ListInformationResponse?>()
        try {
            var uri = URI("/adapters/RAKChamberService/getListInformations")
            var parameters = "" + "[{\"type\":\"" + type + "\" }]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            // 800000 ms is 800 seconds, or 13 minutes 20 seconds, the longest timeout in this
            // object.
            request.setTimeout(800000)
            request.send(getHashMap(parameters),ListInformationResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Fetches GeneralService/GetAboutEGAContent with no form parameters.
     */
    fun callAboutEGAApi(): LiveData<AboutEGAResponse?> {
        val data: MutableLiveData<AboutEGAResponse?> = MutableLiveData<AboutEGAResponse?>()
        try {
            val uri = URI("/adapters/GeneralService/GetAboutEGAContent")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(AboutEGAApiListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * The complaint and suggestion submits share SuggComplaintsResponse and take caller-built
     * bodies; this one posts to ReportIssues/submitComplaint.
     */
    fun callSubmitComplaint(pData: String): LiveData<SuggComplaintsResponse?> {
        val data: MutableLiveData<SuggComplaintsResponse?> = MutableLiveData<SuggComplaintsResponse?>()
        try {
            val uri = URI("/adapters/ReportIssues/submitComplaint")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), SubmitComplaintResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Posts to ReportIssues/submitSuggesstion, with the path used exactly as spelled.
     */
    fun callSubmitSuggestion(pData: String): LiveData<SuggComplaintsResponse?> {
        val data: MutableLiveData<SuggComplaintsResponse?> = MutableLiveData<SuggComplaintsResponse?>()
        try {
            val uri = URI("/adapters/ReportIssues/submitSuggesstion")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(pData), SubmitSuggestionResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Four codes go in under their snake_case names as keys; activities_codes is a single string,
     * so when there are several codes the caller joins them into one string before calling.
     */
    fun callGetFeesInformation(legal_status_code:String,classification_code:String,activities_codes:String,domain_code:String): LiveData<FeesInformationResponse?> {
        val data: MutableLiveData<FeesInformationResponse?> = MutableLiveData<FeesInformationResponse?>()
        try {
            var uri = URI("/adapters/RAKChamberService/getFeesInformation")
            var parameters = "" + "[{\"legal_status_code\":\"" + legal_status_code + "\", \"classification_code\":\"" + classification_code + "\", \"activities_codes\":\"" + activities_codes + "\", \"domain_code\":\"" + domain_code + "\" }]" + ""
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters),FeesInformationResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Information security content from GeneralService/GetISContent, with no parameters.
     */
    fun callGetISContent(): LiveData<InformationSecurityResponse?> {
        val data: MutableLiveData<InformationSecurityResponse?> = MutableLiveData<InformationSecurityResponse?>()
        try {
            val uri = URI("/adapters/GeneralService/GetISContent")
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(IsContentResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Courts file types through getPath for CourtsService, with no parameters.
     */
    fun getCaseFileTypes(): LiveData<FileTypeResponse?> {
        val data: MutableLiveData<FileTypeResponse?> = MutableLiveData<FileTypeResponse?>()
        try {
            val uri = URI(getPath("CourtsService", "getCaseFileTypes"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(CaseFileTypesListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * transactionId goes under the key transId, followed by emiratesId and lang.
     */
    fun callGetPSDCustTransactionsApi(transactionId:String,emiratesId:String,lang:String): LiveData<PSDReqPymtDetailResponse?> {
        val data: MutableLiveData<PSDReqPymtDetailResponse?> = MutableLiveData<PSDReqPymtDetailResponse?>()
        try {
            val uri = URI(getPath("PSDService", "getPSDCustTransactions"))
            val parameters =
                "[{\"transId\":\"" + transactionId + "\",\"emiratesId\":\"" + emiratesId + "\",\"lang\":\"" + lang + "\"}]"
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(parameters), PSDCustTransactionsResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Posts a caller-built address to User_Login_Service/postUserAddress; getUserAddress reads
     * from the same adapter and returns a PSDAddress.
     */
    fun postUserAddress(requestBody:String): LiveData<UserAddressResponse?> {
        val data: MutableLiveData<UserAddressResponse?> = MutableLiveData<UserAddressResponse?>()
        try {
            val uri = URI(getPath("User_Login_Service", "postUserAddress"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody), PostUserAddressListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    fun getUserAddress(requestBody:String): LiveData<PSDAddress?> {
        val data: MutableLiveData<PSDAddress?> = MutableLiveData<PSDAddress?>()
        try {
            val uri = URI(getPath("User_Login_Service", "getUserAddress"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody), UserAddressListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * PSD area list through getPath, with the caller-built body passed on unchanged.
     */
    fun getPSDAreaList(requestBody:String): LiveData<PSDAreaListResponse?> {
        val data: MutableLiveData<PSDAreaListResponse?> = MutableLiveData<PSDAreaListResponse?>()
        try {
            val uri = URI(getPath("PSDService", "getPSDAreaList"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody), PsdAreaListListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Domains from RAKChamberService through getPath, with no form parameters.
     */
    fun callGetDomains(): LiveData<DomainResponse?> {
        val data: MutableLiveData<DomainResponse?> = MutableLiveData<DomainResponse?>()
        try {
            val uri = URI(getPath("RAKChamberService", "getDomains"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(DomainsResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * App configuration fetch: logs the path and the body, then builds the URI from another
     * getPath call with the same arguments.
     */
    fun callGetAppConfigurationsApi(requestBody:String): LiveData<AppConfigurationResponse?> {
        val data: MutableLiveData<AppConfigurationResponse?> = MutableLiveData<AppConfigurationResponse?>()
        val url = getPath("AppInitiatorService", "getAppConfigurations")
        Log.i("WLResourceRequest", "url: " + url)
        Log.i("WLResourceRequest", "data: $requestBody")
        try {
            val uri = URI(getPath("AppInitiatorService", "getAppConfigurations"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody), GetAppConfigurationsListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Sub-services from PSDService/getPSDSubServicesByServiceId; the caller-built body is passed
     * on unchanged.
     */
    fun callGetPSDSubServicesByServiceIdApi(requestBody: String): LiveData<SubServiceResponse?> {
        val data: MutableLiveData<SubServiceResponse?> = MutableLiveData<SubServiceResponse?>()
        try {
            val uri = URI(getPath("PSDService", "getPSDSubServicesByServiceId"))
            val request = WLResourceRequest(uri, WLResourceRequest.POST)
            request.send(getHashMap(requestBody), PSDSubServicesResponseListener(data))
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return data
    }
}
