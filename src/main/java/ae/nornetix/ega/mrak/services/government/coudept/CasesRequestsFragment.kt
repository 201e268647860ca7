package ae.nornetix.ega.mrak.services.government.coudept

// the fragment initialization parameters
private const val ARG_AUTH_CODE = "auth_code"
/**
 * Argument key; writers and readers of the arguments must use the same string.
 */
private const val ARG_IS_FROM_CORPORATE = "arg_is_from_corporate"
