/*
 * Maps two petition services to their fixed auth code strings.
 */
package ae.nornetix.ega.mrak.services.government.ppd

enum class PPDAuthCode (val authCode: String) {

    CASSATION_REGISTRATION("LAWR_PP"),

    GOVERNMENT_ENTITIES_PETITION_SERVICE("PART_PP")

}
