package ae.nornetix.ega.mrak.services.government.ppd

/**
 * Bundle key under which the selected service is passed in.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"
