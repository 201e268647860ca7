/*
 * Names which of three pick lists a selection belongs to.
 */
package ae.nornetix.ega.mrak.common

enum class DQSelection {
    BRANCH, SECTION, SERVICE
}
