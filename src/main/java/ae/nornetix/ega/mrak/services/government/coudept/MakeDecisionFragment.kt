package ae.nornetix.ega.mrak.services.government.coudept

/**
 * Keys for this fragment's arguments Bundle.
 */
private const val ARG_OBJECT_PENDING_REQUEST_DETAIL = "arg_object_pending_request_detail"
private const val ARG_DECISION = "arg_decision"
