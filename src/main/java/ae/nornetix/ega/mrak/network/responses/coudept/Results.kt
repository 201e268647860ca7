/*
 * Holds one court-case record as Gson decodes it from JSON. Each property is bound to its JSON key
 * by SerializedName rather than by its Kotlin name, so a property can be renamed freely, but
 * changing an annotation string breaks the mapping. Dates, times and codes stay as raw strings
 * with no parsing or validation here, and one nested object is carried as EnqhearToDescCivil.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor for Gson to
 * build through. Any key missing from the JSON, or sent as null, leaves its property null, so
 * callers must handle null on every field.
 */
data class Results(
    @SerializedName("NextSessionTime")
    val nextSessionTime: String? = null,
    @SerializedName("NextSessionDate")
    val nextSessionDate: String? = null,
    @SerializedName("ProcessType")
    val ProcessType: String? = null,
    @SerializedName("CaseType")
    val CaseType: String? = null,
    @SerializedName("PostponeReasonTxt")
    val postponeReasonTxt: String? = null,
    @SerializedName("ProcessTypeDescr")
    val processTypeDescr: String? = null,
    @SerializedName("Txt30")
    val Txt30: String? = null,
    @SerializedName("FamilyGuideName")
    val FamilyGuideName: String? = null,
    @SerializedName("SessionDate")
    val sessionDate: String? = null,
    @SerializedName("DecisionTypeTxt")
    val decisionTypeTxt: String? = null,
    @SerializedName("CivClerkName")
    val civClerkName: String? = null,
    @SerializedName("ActLocation")
    val actLocation: String? = null,
    @SerializedName("Caseyear")
    val Caseyear: String? = null,
    @SerializedName("Status")
    val Status: String? = null,
    @SerializedName("PostponeReason")
    val PostponeReason: String? = null,
    @SerializedName("Language")
    val Language: String? = null,
    @SerializedName("DecisionType")
    val DecisionType: String? = null,
    @SerializedName("CaseNumber")
    val CaseNumber: String? = null,
    @SerializedName("ObjectId")
    val ObjectId: String? = null,
    @SerializedName("ReferenceDate")
    val ReferenceDate: String? = null,
    @SerializedName("CaseLevel")
    val CaseLevel: String? = null,
    @SerializedName("CategoryTxt")
    val CategoryTxt: String? = null,
    @SerializedName("StatTxt")
    val StatTxt: String? = null,
    @SerializedName("Zzafld00002N")
    val Zzafld00002N: String? = null,
    @SerializedName("SessionTime")
    val SessionTime: String? = null,
    @SerializedName("JudgementNoteDate")
    val JudgementNoteDate: String? = null,
    @SerializedName("JudgementNote")
    val JudgementNote: String? = null,
    @SerializedName("EnqhearToDescCivil")
    val enqhearToDescCivil: EnqhearToDescCivil? = null
)
