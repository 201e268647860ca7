package ae.nornetix.ega.mrak.services.government.psd.indservice

/**
 * Argument key under which this fragment receives its agency service.
 */
private const val ARG_AGENCY_SERVICE = "arg_agency_service"
