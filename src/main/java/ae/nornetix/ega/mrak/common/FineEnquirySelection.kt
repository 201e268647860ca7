/*
 * Names which of two fine enquiry pick lists is being chosen.
 */
package ae.nornetix.ega.mrak.common

enum class FineEnquirySelection {
    EMIRATE, CODE
}
