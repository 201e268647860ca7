/*
 * Names the two product flavors, each with its lowercase string value.
 */
package ae.nornetix.ega.mrak.common

enum class ProductFlavor(val value: String) {
    NORMAL("normal"),
    BETA("beta")
}
