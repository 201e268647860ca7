package ae.nornetix.ega.mrak.services.government.coudept.newrequest

/**
 * Bundle key telling the new request screen it opened for a corporate.
 */
private const val ARG_IS_FROM_CORPORATE = "arg_is_from_corporate"
