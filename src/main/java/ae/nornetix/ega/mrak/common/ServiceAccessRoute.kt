/*
 * Defines the three constants NONE, LOGIN and SERVICE of ServiceAccessRoute.
 */
package ae.nornetix.ega.mrak.common

enum class ServiceAccessRoute {
    NONE,
    LOGIN,
    SERVICE
}
