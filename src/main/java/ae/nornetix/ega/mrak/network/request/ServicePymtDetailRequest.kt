/*
 * Wraps one mutable product id; it carries no serialization annotations.
 */
package ae.nornetix.ega.mrak.network.request

data class ServicePymtDetailRequest(
    var productId: String
)
