/*
 * Posts a RedisplayMainDoc onto the UI thread of the fragment's activity, and does nothing when
 * the fragment has no activity.
 */
package ae.nornetix.ega.mrak.tarrish

internal class RedisplayMainDocOnUiThread internal constructor(
    internal val fragment: TaskDetailFragment
) : Runnable {
    override fun run() {
        val activity = fragment.activity
        if (activity != null) {
            activity.runOnUiThread(RedisplayMainDoc(this))
        }

    }

}
