/*
 * Holds two mutable switches, both true unless a caller sets them false.
 */
package ae.nornetix.ega.mrak.network.responses

data class Feature constructor(
    var isUAEPASSEnabled: Boolean = true,
    var isGuestEnabled: Boolean = true
)
