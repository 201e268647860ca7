@file:JvmName("UpdateRequestFragmentKt")

package ae.nornetix.ega.mrak.services.government.coudept

/**
 * Bundle key; readers and writers must use the same string.
 */
private const val ARG_ATTACHMENTS = "arg_attachments"

private const val ARG_REQUEST_ID = "arg_request_id"

private const val ARG_CORPORATE_BP = "arg_corporate_bp"

private const val ARG_AUTH_CODE = "arg_auth_code"

private const val RC_CAPTURE_IMAGE = 100
