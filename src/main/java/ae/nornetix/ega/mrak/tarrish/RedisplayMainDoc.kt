/*
 * Looks up the main document of the fragment's current task by its correspondence documentID in
 * the fragment's document map. If found, it hands that document to the fragment's main viewing
 * process.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.responses.tarrish.DocumentResponse

// Shows the main document again if it has already been loaded.
internal class RedisplayMainDoc internal constructor(
    private val resumeTask: RedisplayMainDocOnUiThread
) : Runnable {
    override fun run() {
        val fragment = resumeTask.fragment
        val documentID = fragment.taskDetailResponse?.correspondence?.documentID
        val currentItem: DocumentResponse? = fragment.docHashMap[documentID]
        // A map miss ends the run with nothing shown.
        if (currentItem != null) {
            fragment.mainDocViewingProcess(currentItem)
        }
    }

}
