package ae.nornetix.ega.mrak.services.government.coudept

/**
 * Argument key under which the request status is passed.
 */
private const val REQUEST_STATUS = "request_status"
