@file:JvmName("CompanyEnquiryFragmentKt")

package ae.nornetix.ega.mrak.services.government.rakta

/**
 * Bundle key for the service object argument; its users must use the same string.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"
