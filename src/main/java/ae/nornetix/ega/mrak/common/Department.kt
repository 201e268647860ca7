/*
 * Enumerates departments, each carrying a code string that is its name in title case.
 */
package ae.nornetix.ega.mrak.common

enum class Department(val code: String) {
    PROSECUTION("Prosecution"),
    COURTS("Courts"),
    MUNICIPALITY("Municipality"),
    TRANSPORT("Transport"),
    ECONOMIC("Economic"),
    CUSTOMS("Customs"),
    ENVIRONMENT("Environment"),
    CHAMBER("Chamber"),
    PUBLIC("Public")
}
