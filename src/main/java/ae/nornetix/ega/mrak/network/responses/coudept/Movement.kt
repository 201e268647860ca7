/*
 * Carries one movement record from a JSON response as nullable strings: case identifiers, several
 * ids, and fields named after their raw JSON keys. Every property starts as null, so a key missing
 * from the JSON leaves it null. Gson writes the backing fields directly, while the private setters
 * stop other code from changing them.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class Movement {
    @SerializedName("CaseNumber")
    var caseNumber: String? = null
        private set

    @SerializedName("CaseType")
    var caseType: String? = null
        private set

    /**
     * The key is spelled "Caseyear" here, not "CaseYear" as in the other responses. Gson matches
     * the key exactly, so changing its case would leave the field null.
     */
    @SerializedName("Caseyear")
    var caseyear: String? = null
        private set

    @SerializedName("Language")
    var language: String? = null
        private set

    @SerializedName("ObjectId")
    var objectId: String? = null
        private set

    @SerializedName("ParentId")
    var parentId: String? = null
        private set

    @SerializedName("RecordId")
    var recordId: String? = null
        private set

    @SerializedName("Zzafld0000c6")
    var zzafld0000c6: String? = null
        private set

    @SerializedName("Zzafld0000c7")
    var zzafld0000c7: String? = null
        private set

    @SerializedName("Zzafld0000c8")
    var zzafld0000c8: String? = null
        private set

    @SerializedName("Zzafld0000c9")
    var zzafld0000c9: String? = null
        private set

    @SerializedName("Zzafld0000ca")
    var zzafld0000ca: String? = null
        private set

    @SerializedName("Zzafld0000cb")
    var zzafld0000cb: String? = null
        private set

    @SerializedName("Zzafld0000cc")
    var zzafld0000cc: String? = null
        private set

    @SerializedName("Zzafld0000ej")
    var zzafld0000ej: String? = null
        private set

    @SerializedName("Zzafld0000gl")
    var zzafld0000gl: String? = null
        private set

    @SerializedName("Zzafld0000gm")
    var zzafld0000gm: String? = null
        private set
}
