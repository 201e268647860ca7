package ae.nornetix.ega.mrak.services.government.ppd

/**
 * Argument key under which the service object is passed to the fragment.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"
