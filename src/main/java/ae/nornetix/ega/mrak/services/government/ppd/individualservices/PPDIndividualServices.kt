/*
 * Holds a service's name, which can be changed, and its fixed code.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

data class PPDIndividualServices(
    var serviceName: String? = null,
    val serviceCode: String? = null
)
