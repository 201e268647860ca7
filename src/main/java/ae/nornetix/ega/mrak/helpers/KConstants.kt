/*
 * Holds the app's fixed string values in one place: service codes, external links and coordinates
 * in the companion object, and grouped values such as sign-in types, notification modes, payment
 * types, preference keys, bilingual status labels, deep-link parts, weather labels and MIME types
 * in nested objects. Nothing here has behaviour or state, and every member is a const val, so the
 * compiler copies its value into each place that reads it. Companion members are read as
 * KConstants.NAME, while nested ones need their object's name too, as in
 * KConstants.PaymentType.E_DIRHAM.
 */
package ae.nornetix.ega.mrak.helpers

/**
 * Has no constructor arguments or instance members; it only serves as the namespace for the
 * companion object and the nested objects below.
 */
class KConstants {
    companion object {
        /**
         * SOP1 to SOP3 each hold their own name as value, so a renamed constant keeps matching
         * stored or received strings only if its value is left unchanged.
         */
        const val SOP1 = "SOP1"
        const val SOP2 = "SOP2"
        const val SOP3 = "SOP3"

        /**
         * Links and the contact number are plain strings that nothing here checks or parses, so a
         * mistyped value only shows up where it is used.
         */
        const val URL_UAEPASS_FAQ = "https://selfcare.uaepass.ae/faq"
        const val URL_UAEPASS_KIOSK_LOCATIONS = "https://selfcare.uaepass.ae/locations"
        const val URL_UAEPASS_CONTACT_NUMBER = "72337551"

        const val SERVICE_CODE_RAK_CHAMBER001 = "RC001"
        const val SERVICE_CODE_RAK_CHAMBER002 = "RC002"
        const val SERVICE_CODE_RAK_CHAMBER003 = "RC003"
        const val SERVICE_CODE_RAK_CHAMBER004 = "RC004"

        /**
         * Service codes are compared as exact strings, so the value, not the constant's name, is
         * what must match; SERVICE_CODE_MUN01, for example, holds MUN001.
         */
        const val SERVICE_CODE_MUN01 = "MUN001"
        const val SERVICE_CODE_DED000 = "DED000"
        const val SERVICE_CODE_DED003 = "DED003"
        const val SERVICE_CODE_DED004 = "DED004"
        const val SERVICE_CODE_DED005 = "DED005"
        const val SERVICE_CODE_DED006 = "DED006"
        const val SERVICE_CODE_DED007 = "DED007"
        const val SERVICE_CODE_DED008 = "DED008"
        const val SERVICE_CODE_DED009 = "DED009"
        const val SERVICE_CODE_DED010 = "DED010"
        const val SERVICE_CODE_DED011 = "DED011"
        const val SERVICE_CODE_DED012 = "DED012"

        const val SERVICE_CODE_PP000 = "PP000"
        const val SERVICE_CODE_PP001 = "PP001"
        const val SERVICE_CODE_PP002 = "PP002"
        const val SERVICE_CODE_PP003 = "PP003"
        const val SERVICE_CODE_PP004 = "PP004"
        const val SERVICE_CODE_PP005 = "PP005"

        const val SERVICE_CODE_RES46 = "RES46"
        const val SERVICE_CODE_SC010 = "SC010"
        const val SERVICE_CODE_SC011 = "SC011"


        /**
         * The Y_ codes are not in numeric order (Y_27 sits before Y_15), so search the whole group
         * before adding one, since two constants with the same value would both compile.
         */
        const val SERVICE_CODE_Y_05 = "Y_05"
        const val SERVICE_CODE_Y_12 = "Y_12"
        const val SERVICE_CODE_Y_14 = "Y_14"
        const val SERVICE_CODE_Y_16 = "Y_16"
        const val SERVICE_CODE_Y_27 = "Y_27"
        const val SERVICE_CODE_Y_15 = "Y_15"
        const val SERVICE_CODE_Y_17 = "Y_17"
        const val SERVICE_CODE_Y_24 = "Y_24"
        const val SERVICE_CODE_Y_32 = "Y_32"
        const val SERVICE_CODE_Y_34 = "Y_34"
        const val SERVICE_CODE_Y_35 = "Y_35"

        /**
         * The SC codes skip many numbers and SERVICE_CODE_SC004 is listed last, after SC162, so a
         * new code has to be checked against the full list rather than its neighbours.
         */
        const val SERVICE_CODE_SC013 = "SC013"
        const val SERVICE_CODE_SC014 = "SC014"
        const val SERVICE_CODE_SC015 = "SC015"
        const val SERVICE_CODE_SC016 = "SC016"
        const val SERVICE_CODE_SC018 = "SC018"
        const val SERVICE_CODE_SC021 = "SC021"
        const val SERVICE_CODE_SC023 = "SC023"
        const val SERVICE_CODE_SC024 = "SC024"
        const val SERVICE_CODE_SC029 = "SC029"
        const val SERVICE_CODE_SC030 = "SC030"
        const val SERVICE_CODE_SC031 = "SC031"
        const val SERVICE_CODE_SC032 = "SC032"
        const val SERVICE_CODE_SC047 = "SC047"
        const val SERVICE_CODE_SC052 = "SC052"
        const val SERVICE_CODE_SC055 = "SC055"
        const val SERVICE_CODE_SC056 = "SC056"
        const val SERVICE_CODE_SC057 = "SC057"
        const val SERVICE_CODE_SC059 = "SC059"
        const val SERVICE_CODE_SC062 = "SC062"
        const val SERVICE_CODE_SC063 = "SC063"
        const val SERVICE_CODE_SC064 = "SC064"
        const val SERVICE_CODE_SC065 = "SC065"
        const val SERVICE_CODE_SC066 = "SC066"
        const val SERVICE_CODE_SC067 = "SC067"
        const val SERVICE_CODE_SC068 = "SC068"
        const val SERVICE_CODE_SC069 = "SC069"
        const val SERVICE_CODE_SC072 = "SC072"
        const val SERVICE_CODE_SC074 = "SC074"
        const val SERVICE_CODE_SC075 = "SC075"
        const val SERVICE_CODE_SC076 = "SC076"
        const val SERVICE_CODE_SC077 = "SC077"
        const val SERVICE_CODE_SC085 = "SC085"
        const val SERVICE_CODE_SC089 = "SC089"
        const val SERVICE_CODE_SC090 = "SC090"
        const val SERVICE_CODE_SC092 = "SC092"
        const val SERVICE_CODE_SC097 = "SC097"
        const val SERVICE_CODE_SC098 = "SC098"
        const val SERVICE_CODE_SC099 = "SC099"
        const val SERVICE_CODE_SC101 = "SC101"
        const val SERVICE_CODE_SC104 = "SC104"
        const val SERVICE_CODE_SC107 = "SC107"
        const val SERVICE_CODE_SC108 = "SC108"
        const val SERVICE_CODE_SC116 = "SC116"
        const val SERVICE_CODE_SC118 = "SC118"
        const val SERVICE_CODE_SC119 = "SC119"
        const val SERVICE_CODE_SC120 = "SC120"
        const val SERVICE_CODE_SC125 = "SC125"
        const val SERVICE_CODE_SC126 = "SC126"
        const val SERVICE_CODE_SC130 = "SC130"
        const val SERVICE_CODE_SC131 = "SC131"
        const val SERVICE_CODE_SC132 = "SC132"
        const val SERVICE_CODE_SC134 = "SC134"
        const val SERVICE_CODE_SC135 = "SC135"
        const val SERVICE_CODE_SC136 = "SC136"
        const val SERVICE_CODE_SC137 = "SC137"
        const val SERVICE_CODE_SC138 = "SC138"
        const val SERVICE_CODE_SC143 = "SC143"
        const val SERVICE_CODE_SC144 = "SC144"
        const val SERVICE_CODE_SC145 = "SC145"
        const val SERVICE_CODE_SC146 = "SC146"
        const val SERVICE_CODE_SC147 = "SC147"
        const val SERVICE_CODE_SC148 = "SC148"
        const val SERVICE_CODE_SC149 = "SC149"
        const val SERVICE_CODE_SC150 = "SC150"
        const val SERVICE_CODE_SC151 = "SC151"
        const val SERVICE_CODE_SC152 = "SC152"
        const val SERVICE_CODE_SC153 = "SC153"
        const val SERVICE_CODE_SC154 = "SC154"
        const val SERVICE_CODE_SC155 = "SC155"
        const val SERVICE_CODE_SC156 = "SC156"
        const val SERVICE_CODE_SC157 = "SC157"
        const val SERVICE_CODE_SC158 = "SC158"
        const val SERVICE_CODE_SC159 = "SC159"
        const val SERVICE_CODE_SC160 = "SC160"
        const val SERVICE_CODE_SC162 = "SC162"
        const val SERVICE_CODE_SC004 = "SC004"

        const val SERVICE_CODE_CTS000 = "CTS000"
        const val SERVICE_CODE_CTS001 = "CTS001"
        const val SERVICE_CODE_CTS002 = "CTS002"
        const val SERVICE_CODE_CTS003 = "CTS003"
        const val SERVICE_CODE_CTS004 = "CTS004"
        const val SERVICE_CODE_CTS005 = "CTS005"
        const val SERVICE_CODE_CTS006 = "CTS006"
        const val SERVICE_CODE_CTS007 = "CTS007"
        const val SERVICE_CODE_CTS008 = "CTS008"
        const val SERVICE_CODE_CTS009 = "CTS009"
        const val SERVICE_CODE_CTS010 = "CTS010"
        const val SERVICE_CODE_CTS011 = "CTS011"
        const val SERVICE_CODE_CTS012 = "CTS012"
        const val SERVICE_CODE_CTS013 = "CTS013"

        const val SERVICE_CODE_PSD001 = "PSD001"
        /**
         * The name ends in 01 but the value is CMS001; callers get the value, so that is the form
         * any received code must have.
         */
        const val SERVICE_CODE_CMS01 = "CMS001"

        const val SERVICE_CODE_EPDA001 = "EPDA001"
        const val SERVICE_CODE_EPDA002 = "EPDA002"
        const val SERVICE_CODE_EPDA003 = "EPDA003"
        const val SERVICE_CODE_EPDA004 = "EPDA004"

        const val SERVICE_CODE_RTA001 = "RTA001"
        const val SERVICE_CODE_RTA002 = "RTA002"
        const val SERVICE_CODE_RTA003 = "RTA003"
        const val SERVICE_CODE_RTA004 = "RTA004"

        const val LATITUDE_RAK = "25.8003689"
        const val LONGITUDE_RAK = "55.9469966"

    }

    /**
     * TARRISH holds EMPLOYEE rather than its own name, so compare against the constant, not a
     * literal spelled like its name.
     */
    object SignInType {
        const val UAEPASS = "UAEPass"
        const val TARRISH = "EMPLOYEE"
        const val RAKAE = "RAKAE"
    }

    /**
     * FORCEUPDATE and FORCELESS share the FORCE prefix, so only a full comparison, not a
     * startsWith test, tells them apart.
     */
    object NotificationType {
        const val FORCE_UPDATE = "FORCEUPDATE"
        const val FORCE_LESS = "FORCELESS"
        const val FORCE_NONE = "NONE"
    }

    /**
     * Each payment type value is one upper-case word, so text received in another case will not
     * equal it under a plain == comparison.
     */
    object PaymentType {
        const val E_DIRHAM = "EDIRHAM"
        const val CREDIT_CARD = "CREDITCARD"
        const val E_DEBIT = "EDEBIT"
    }

    /**
     * These are preference keys; changing a value makes data saved under the old key unreachable
     * through the new one.
     */
    object PreferenceType {
        const val USER = "user_profile"
        const val OLD_VERSION = "old_version"
    }

    /**
     * The department name comes as an Arabic and English pair, and the two must be changed
     * together.
     */
    object Dept {
        const val PSD_AR = "دائرة الخدمات العامة"
        const val PSD_EN = "Public Services Department"
    }

    /**
     * The English fees-paid value appears twice, all lower-case in CASE_STATUS_FEES_PAID_EN and
     * capitalised in CASE_STATUS_FEES_PAID_SHOW_EN, and an exact comparison treats the two as
     * different strings.
     */
    object PSD {
        const val STATUS_COMPLETED_AR = "انجزت"
        const val STATUS_CLOSED_AR = "أغلقت"
        const val CASE_STATUS_FEES_PAID_AR = "تم دفع الرسوم"

        const val CASE_STATUS_FEES_PAID_EN = "fees paid"
        const val CASE_STATUS_FEES_PAID_SHOW_EN = "Fees Paid"
        const val STATUS_CLOSED_EN = "Closed"
        const val STATUS_COMPLETED_EN = "Completed / Done"
    }

    /**
     * Expired, canceled, managerially canceled and active come as English and Arabic pairs, while
     * inactive, totally blocked, partially blocked, mortgaged and suspended have only an English
     * value.
     */
    object DED {
        const val STATUS_EXPIRED_EN = "Expired"
        const val STATUS_EXPIRED_AR = "منتهية الصلاحية"

        const val STATUS_CANCELED_EN = "Canceled"
        const val STATUS_CANCELED_AR = "ملغاه"

        const val STATUS_MANAGERIALLY_EN = "Managerially Canceled"
        const val STATUS_MANAGERIALLY_AR = " ملغاه اداريا"

        const val STATUS_ACTIVE_EN = "Active"
        const val STATUS_ACTIVE_AR = "فعالة"

        const val STATUS_INACTIVE_EN = "Inactive"

        const val STATUS_TOTALLY_BLOCKED_EN = "Totally Blocked"
        const val STATUS_PARTIALLY_BLOCKED_EN = "Partially Blocked"
        const val STATUS_MORTGAGED_EN = "Mortgaged"
        const val STATUS_SUSPENDED_EN = "Suspended"
    }

    object Tarrish {
        /**
         * This key's value differs from PushNotification.WOB_NO, so the two cannot stand in for
         * each other when reading stored or passed data.
         */
        const val KEY_WOB_NO = "key_wob_no"
    }

    /**
     * These key names are matched exactly, so assistantUserName must keep its mixed case while the
     * others are all lower-case.
     */
    object PushNotification {
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val DATA = "data"
        const val TOKEN = "token"
        const val WOB_NO = "wobno"
        const val USERNAME = "username"
        const val TASK_TYPE = "tasktype"
        const val ASSISTANT_USERNAME = "assistantUserName"
        const val KEY_IS_FROM_PUSH_NOTIFICATION = "key_is_from_push_notification"
    }

    object UAEPASS {
        const val SCHEME_UAEPASS = "uaepass"

        const val HOST_UAEPASS_SIGN_IN = "uaepass.login"
        const val HOST_UAEPASS_SIGNATURE = "uaepass.signature"

        /**
         * Each redirect URI is written out by hand: the signing one joins SCHEME_MRAK_APP with
         * HOST_UAEPASS_SIGNATURE, and the sign-in one joins SCHEME_MRAK with HOST_UAEPASS_SIGN_IN
         * plus a trailing slash, so a change to any scheme or host must be copied into these
         * strings too.
         */
        const val REDIRECT_URI_SIGNING = "mrakapp://uaepass.signature"
        const val REDIRECT_URI_SIGN_IN = "mrak://uaepass.login/"

        const val SCHEME_MRAK = "mrak"
        const val SCHEME_MRAK_APP = "mrakapp"

        const val KEY_ACCESS_TOKEN = "key_access_token"

        /**
         * The explicit String type here changes nothing, since the other constants infer String
         * from their values.
         */
        const val KEY_TASK_ID: String = "key_task_id"
        const val KEY_PROCESS_ID: String = "key_process_id"

        const val UAE_PASS_PLAY_STORE_URL =
            "https://play.google.com/store/apps/details?id=ae.uaepass.mainapp&hl=en"
    }

    /**
     * Labels come in English and Arabic pairs; WEATHER_MOSTLY_CLOUDY_WIND holds Partly
     * Cloudy/Wind, and Cloudy is contained in three other English values, so any contains-style
     * match must test the longer labels first.
     */
    object KWeather {
        const val WEATHER_SUNNY = "Sunny"
        const val WEATHER_SUNNY_AR = "مشمس"

        const val WEATHER_CLEAR = "Clear"
        const val WEATHER_CLEAR_AR = "صافي"

        const val WEATHER_RAINY = "Rain"
        const val WEATHER_RAINY_AR = "أمطار"

        const val WEATHER_CLOUDY = "Cloudy"
        const val WEATHER_CLOUDY_AR = "غائم"

        const val WEATHER_MOSTLY_CLOUDY = "Mostly Cloudy"
        const val WEATHER_MOSTLY_CLOUDY_AR = "غائم في أغلب الأحيان"

        const val WEATHER_MOSTLY_CLOUDY_WIND = "Partly Cloudy/Wind"
        const val WEATHER_MOSTLY_CLOUDY_WIND_AR = "غائم بصورة جزئية / رياح"

        const val WEATHER_PARTLY_CLOUDY = "Partly Cloudy"
        const val WEATHER_PARTLY_CLOUDY_AR = "غائم بصورة جزئية"

        const val WEATHER_SHOWERS = "Shower"
        const val WEATHER_SHOWERS_AR = "وابل أمطار"

        const val WEATHER_THUNDER = "Thunder"
        const val WEATHER_THUNDER_AR = "رعد"
    }

    object Device {
        const val TYPE = "Android"
    }

    /**
     * Values are camelCase words, unlike the upper-case values of PaymentType.
     */
    object PaymentThrough {
        const val SERVICE_CREATION = "serviceCreation"
        const val MY_CASES = "myCases"
    }

    /**
     * Standard MIME type strings: JPG maps to image/jpeg, the registered type for both .jpg and
     * .jpeg files, and DOCX and XLSX use the Office Open XML types.
     */
    object MimeType {
        const val DOC = "application/msword"
        const val DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        const val PDF = "application/pdf"
        const val PNG = "image/png"
        const val JPG = "image/jpeg"
        const val XLS = "application/vnd.ms-excel"
        const val XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    }

    /**
     * Each case status has an ID, an Arabic label and an English label that share a name stem, for
     * example STATUS_WAIT_PAYMENT_ID is 6 and pairs with STATUS_WAIT_PAYMENT_AR and
     * STATUS_WAIT_PAYMENT_EN, so adding a status means adding all three.
     */
    object CourtsCases {
        /**
         * IDs are strings from 1 to 10, so sorting them as text puts 10 before 2; convert with
         * toInt() for numeric order.
         */
        const val STATUS_NEW_ID = "1"
        const val STATUS_CHECKING_ID = "2"
        const val STATUS_REJECTED_ID = "3"
        const val STATUS_BEFORE_MODIFICATION_ID = "4"
        const val STATUS_AFTER_MODIFICATION_ID = "5"
        const val STATUS_WAIT_PAYMENT_ID = "6"
        const val STATUS_WAIT_DECISION_ID = "7"
        const val STATUS_ADDITIONAL_INFO_ID = "8"
        const val STATUS_ACCEPTED_ID = "9"
        const val STATUS_REJECTED_DECISION_ID = "10"

        const val STATUS_NEW_AR = "جديد"
        const val STATUS_CHECKING_AR = "مرسل للتدقيق"
        const val STATUS_REJECTED_AR = "مرفوض"
        const val STATUS_BEFORE_MODIFICATION_AR = "منتظر التعديل"
        const val STATUS_AFTER_MODIFICATION_AR = "مرسل للتدقيق بعد التعديل"
        const val STATUS_WAIT_PAYMENT_AR = "منتظر الدفع بعد التدقيق"
        const val STATUS_WAIT_DECISION_AR = "منتظر صدور القرار"
        const val STATUS_ADDITIONAL_INFO_AR = "في انتظار معلومات اضافية"
        const val STATUS_ACCEPTED_AR = "قرار القبول"
        const val STATUS_REJECTED_DECISION_AR = "قرار الرفض"

        const val STATUS_NEW_EN = "New"
        const val STATUS_CHECKING_EN = "Sent For checking"
        const val STATUS_REJECTED_EN = "Rejected"
        const val STATUS_BEFORE_MODIFICATION_EN = "Waiting for modification"
        const val STATUS_AFTER_MODIFICATION_EN = "Sent for checking after the modification"
        const val STATUS_WAIT_PAYMENT_EN = "Waiting for payment after checking"
        const val STATUS_WAIT_DECISION_EN = "Waiting for decision"
        const val STATUS_ADDITIONAL_INFO_EN = "Waiting additional info"
        const val STATUS_ACCEPTED_EN = "Acceptance decision"
        const val STATUS_REJECTED_DECISION_EN = "Rejection decision"
    }


}
