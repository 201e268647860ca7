/*
 * Names which of four new-task pick lists is being chosen.
 */
package ae.nornetix.ega.mrak.common

enum class NewTaskSelection {
    TASK_TYPE, SECTION, TEAM, ASSIGNED_TO
}
