package ae.nornetix.ega.mrak.services.government.coudept

/**
 * Argument key for the request id passed to the details screen.
 */
private const val ARG_REQUEST_ID = "arg_request_id"
