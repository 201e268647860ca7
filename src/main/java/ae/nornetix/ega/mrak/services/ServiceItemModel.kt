/*
 * Pairs an Int image value with a service name in a mutable data class.
 */
package ae.nornetix.ega.mrak.services

data class ServiceItemModel(var serviceimage: Int, var servicename: String) {
}
