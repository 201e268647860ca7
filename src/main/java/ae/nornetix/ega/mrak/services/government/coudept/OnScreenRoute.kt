/*
 * Closed set of four route constants, usable in exhaustive when expressions.
 */
package ae.nornetix.ega.mrak.services.government.coudept

enum class OnScreenRoute {
    NONE,
    VIEW_DECISION_LETTER,
    DIGITAL_SIGNATURE,
    ELECTRONIC_SIGNATURE,
}
