/*
 * Wraps one mutable, required user id string.
 */
package ae.nornetix.ega.mrak.network.request

data class FavoriteRequest(
    var userId: String
)
