/*
 * Pairs each signature type with a one-letter string code, held in value.
 */
package ae.nornetix.ega.mrak.common

enum class SignatureType(val value: String) {
    NONE("N"),
    DIGITAL("D"),
    ELECTRONIC("E"),
    SIGN_LATER("L"),
}
