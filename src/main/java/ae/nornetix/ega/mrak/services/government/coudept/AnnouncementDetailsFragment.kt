package ae.nornetix.ega.mrak.services.government.coudept

/**
 * Bundle key under which the request id is passed as a fragment argument.
 */
private const val ARG_REQUEST_ID = "arg_request_id"
