/*
 * Holds English and Arabic labels, a phone number and an image string.
 */
package ae.nornetix.ega.mrak.services

data class PrivateSchoolModel(var labelEn: String,
                              var phoneNo : String,
                              var labelAr : String,
                              var image: String)
