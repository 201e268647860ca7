/*
 * Enumerates three courts route origins, with NONE as the empty choice.
 */
package ae.nornetix.ega.mrak.common

enum class CourtsRouteFrom {
    NONE,
    IND_JUDICIAL,
    IND_COMMUNITY
}
