package ae.nornetix.ega.mrak.services.government.coudept

/**
 * Request code for the image capture result; it must differ from other request codes handled by
 * the same screen.
 */
private const val RC_CAPTURE_IMAGE = 100
