/*
 * Bundles the fields of one case request into a single immutable Gson body: session tokens, case
 * identifiers, product, comments, applicant and delivery choices, and language.
 */
package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

/**
 * All thirteen properties are private, required Strings with no defaults, so callers must supply
 * every value; Gson still reads private fields and writes each under its annotated key.
 */
data class PPDCaseRequest(

    @SerializedName("unoToken")
    private val unoToken: String,
    @SerializedName("xcsrfToken")
    private val xcsrfToken: String,
    @SerializedName("xcsrfCookie")
    private val xcsrfCookie: String,
    @SerializedName("caseYear")
    private val caseYear: String,
    @SerializedName("caseNumber")
    private val caseNumber: String,
    @SerializedName("caseType")
    private val caseType: String,
    @SerializedName("prodId")
    private val prodId: String,
    @SerializedName("requestTextComments")
    private val requestTextComments: String,
    @SerializedName("userId")
    private val userId: String,
    @SerializedName("applicantCategory")
    private val applicantCategory: String,
    @SerializedName("deliveryMode")
    private val deliveryMode: String,
    @SerializedName("categoryName")
    private val categoryName: String,
    @SerializedName("lang")
    private val lang: String

)
