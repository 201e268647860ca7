package ae.nornetix.ega.mrak.services.government.ppd

/**
 * Bundle key shared by newInstance and onCreate; both must use the same value.
 */
private const val ARG_OBJECT_REQUEST_DETAIL = "arg_object_request_detail"
