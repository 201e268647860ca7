/*
 * Bundles one court case submission into a single immutable body: token and cookie strings,
 * department and product details, the user, and one attached file given by name, type, document
 * type and data as text. It also carries an amount, a reason, comment texts and two language
 * fields.
 */
package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

/**
 * All nineteen fields are required non-null Strings with no defaults, so even the amount and file
 * data must be passed as text.
 */
data class CourtsCaseRequest(
    @SerializedName("unoToken") private val unoToken: String,
    @SerializedName("xcsrfToken") private val xcsrfToken: String,
    @SerializedName("xcsrfCookie") private val xcsrfCookie: String,
    @SerializedName("deptId") private val deptId: String,
    @SerializedName("src") private val src: String,
    @SerializedName("username") private val username: String,
    @SerializedName("fileName") private val fileName: String,
    @SerializedName("fileData") private val fileData: String,
    @SerializedName("fileType") private val fileType: String,
    @SerializedName("docType") private val docType: String,
    @SerializedName("langChar") private val langChar: String,
    @SerializedName("prodId") private val prodId: String,
    @SerializedName("deptDesc") private val deptDesc: String,
    @SerializedName("userId") private val userId: String,
    @SerializedName("amount") private val amount: String,
    @SerializedName("reason") private val reason: String,
    @SerializedName("requestTextComments") private val requestTextComments: String,
    @SerializedName("reasonTextComments") private val reasonTextComments: String,
    @SerializedName("lang") private val lang: String,
)
