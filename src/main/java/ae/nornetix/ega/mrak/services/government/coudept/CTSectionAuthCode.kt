/*
 * Maps each court section to the short auth code string it carries.
 */
package ae.nornetix.ega.mrak.services.government.coudept

enum class CTSectionAuthCode(val authCode: String) {
    INDIVIDUAL("PART"), CORPORATE("CORP"), LAWYER("LAWR"), JUDGE("JUD")
}
