/*
 * Names the generated JVM facade class and declares four private string keys plus one integer
 * code.
 */
@file:JvmName("UpdateRequestFragmentOldKt")

package ae.nornetix.ega.mrak.services.government.coudept

private const val ARG_ATTACHMENTS = "arg_attachments"

private const val ARG_REQUEST_ID = "arg_request_id"

private const val ARG_CORPORATE_BP = "arg_corporate_bp"

private const val ARG_AUTH_CODE = "arg_auth_code"

private const val RC_CAPTURE_IMAGE = 100
