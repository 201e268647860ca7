package ae.nornetix.ega.mrak.services.government.rakta

/**
 * Bundle key under which the fragment's arguments carry the service object; writer and reader must
 * use the same string.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"
