package ae.nornetix.ega.mrak.services.government.coudept

/**
 * Key under which the task ID is passed in the fragment's arguments.
 */
private const val ARG_TASK_ID = "arg_task_id"
