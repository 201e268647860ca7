package ae.nornetix.ega.mrak.services.government.coudept

// the fragment initialization parameters
private const val ARG_REQUEST_ID = "request_id"
/**
 * Bundle key names; changing one breaks arguments written under the old key.
 */
private const val ARG_CORPORATE_BP = "arg_corporate_bp"
private const val ARG_AUTH_CODE = "auth_code"
