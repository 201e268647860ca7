@file:JvmName("VehicleEnquiryFragmentKt")

package ae.nornetix.ega.mrak.services.government.rakta

/**
 * Bundle key that should match the one used to store the ServiceObject in newInstance.
 */
private const val ARG_OBJECT_SERVICE = "arg_object_service"
