/*
 * Names which of three petition pick lists is being chosen.
 */
package ae.nornetix.ega.mrak.common

enum class EPetitionSelection {
    COMPLAINT_TYPE,
    APPLICATION_CATEGORY,
    POLICE_STATION
}
