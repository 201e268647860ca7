package ae.nornetix.ega.mrak.helpers

/**
 * Gateway merchant credentials and service codes of each payment flow. They are issued by the
 * payment gateway to the app and are not part of this source, so they are left empty here.
 */
const val PPD_MERCHANT_ID = ""
const val PPD_TERMINAL_ID = ""
const val PPD_SECRET_KEY = ""

const val CT_MERCHANT_ID = ""
const val CT_TERMINAL_ID = ""
const val CT_SECRET_KEY = ""

const val MUN_MERCHANT_ID = ""
const val MUN_TERMINAL_ID = ""
const val MUN_SECRET_KEY = ""

const val DCA_SERVICE_ID = ""
const val DCA_MERCHANT_ID = ""
const val DCA_TERMINAL_ID = ""
const val DCA_SECRET_KEY = ""

const val DED_SERVICE_ID = ""
const val DED_MERCHANT_ID = ""
const val DED_TERMINAL_ID = ""
const val DED_SECRET_KEY = ""
const val DED_E_SERVICE_CODE = ""

const val PSD_MERCHANT_ID = ""
const val PSD_TERMINAL_ID = ""
const val PSD_SECRET_KEY = ""
const val PSD_E_SERVICE_CODE = ""

const val AL_HAMRA_MERCHANT_ID = ""
const val AL_HAMRA_TERMINAL_ID = ""
const val AL_HAMRA_SECRET_KEY = ""
const val AL_HAMRA_E_SERVICE_CODE = ""
