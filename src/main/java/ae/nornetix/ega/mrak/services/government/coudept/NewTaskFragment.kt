package ae.nornetix.ega.mrak.services.government.coudept

/**
 * Argument key under which the request id is passed in the fragment's arguments bundle.
 */
private const val ARG_REQUEST_ID = "arg_request_id"
