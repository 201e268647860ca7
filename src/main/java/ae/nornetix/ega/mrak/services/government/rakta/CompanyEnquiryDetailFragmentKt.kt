@file:JvmName("CompanyEnquiryDetailFragmentKt")

package ae.nornetix.ega.mrak.services.government.rakta

/**
 * Must match the key string used in CompanyEnquiryDetailFragment's bundle and lookup.
 */
private const val ARG_COMPANY_ENQUIRY_DETAIL = "arg_company_enquiry_detail"
