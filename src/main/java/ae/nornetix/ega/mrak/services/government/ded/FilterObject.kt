/*
 * Mutable holder for a filter selection, pairing each display label (permit, license, legal form,
 * activity) with its identifier; every field starts as an empty string.
 */
package ae.nornetix.ega.mrak.services.government.ded

data class FilterObject(
    var permitType: String = "",
    var permitSubType: String = "",
    var licenseCategory: String = "", // category
    var licenseType: String = "",
    var legalForm: String = "",
    var activity: String = "",
    var activityType: String = "", // Activity Type

    var permitTypeId: String = "",
    var permitSubTypeId: String = "",
    var licenseCategoryId: String = "", // category id
    var licenseTypeId: String = "",
    var legalFormId: String = "",
    var activityId: String = "",
    var activityTypeId: String = "" // Activity Type id
)
