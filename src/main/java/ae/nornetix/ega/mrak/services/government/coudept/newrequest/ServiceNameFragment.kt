package ae.nornetix.ega.mrak.services.government.coudept.newrequest

/**
 * Request code that matches the camera result to this screen.
 */
private const val RC_CAPTURE_IMAGE = 100
/**
 * Bundle key for the corporate BP passed to this screen.
 */
private const val ARG_CORPORATE_BP = "arg_corporate_bp"

const val ARG_AUTH_CODE = "arg_auth_code"
