/*
 * Drives the notifications tab end to end. A signed-in user's list is filled from canned
 * getNotifications JSON. A row's popup menu deletes one entry. A refused delete keeps the row, and
 * a signed-out user sees the empty view. The helpers lay a RecyclerView out at a fixed size so
 * every row has a view holder. They then read each row's texts, or click through the popup window
 * that the shadowed application last recorded.
 */
package ae.nornetix.ega.mrak.notifications

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The notifications tab lists the user's notifications, and a row's menu deletes one. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest : JobTest() {

    /**
     * The first notification is unread and the second is read. Each row is expected to show the
     * amount with the currency suffix, the date, the reference and the English message.
     */
    private val twoNotifications = """{"isSuccessful":true,"result":[
        {"amount":"150","messageEn":"Traffic fine paid","messageAr":"-","createdAt":"2026-12-01","isView":false,"referenceNumber":"R-1"},
        {"amount":"75","messageEn":"Licence renewed","messageAr":"-","createdAt":"2026-12-03","isView":true,"referenceNumber":"R-2"}]}"""

    /**
     * Selects the tab at index 3, which these tests expect to show NotificationFragment. The
     * activity is returned as well so that later tabs can be switched.
     */
    private fun notificationsTab(): Pair<HomeActivity, View> {
        val home = launch()
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(3)!!.select()
        return home to home.awaitScreen(NotificationFragment::class.java).requireView()
    }

    private fun RecyclerView.rows(): List<List<String>> {
        // A height spec of 0 means UNSPECIFIED, so the list measures at full content height. The
        // 5000-pixel layout then keeps every row bound, and findViewHolderForAdapterPosition does
        // not return null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, 5000)
        // When no adapter is set yet, the count is zero and the result is an empty list.
        return (0 until (adapter?.itemCount ?: 0)).map { findViewHolderForAdapterPosition(it)!!.itemView.texts() }
    }

    private fun RecyclerView.delete(row: Int) {
        // Lays the list out first so that the row's view holder exists before its options view is
        // clicked.
        rows()
        findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.tvOptions).performClick()
        idle()
        // The menu's ListView sits somewhere inside the popup's content view, so listIn searches
        // the whole tree. The !! fails the test if no menu opened.
        val menu = listIn(shadowOf(app).latestPopupWindow.contentView)!!
        // Picks the delete entry by item id rather than by position, so a reordered menu still
        // works.
        val delete = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == R.id.action_delete }
        menu.performItemClick(null, delete, 0)
        idle()
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the subtree has none.
     */
    private fun listIn(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).mapNotNull { listIn(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun notificationsAreListedAndOneIsDeleted() {
        signIn("""{"screenName":"ahmed","userId":"u1","isRAKAESignedIn":true}""")
        answer("UserNotificationService", "getNotifications", twoNotifications)
        answer("UserNotificationService", "deleteNotification", """{"isSuccessful":true,"result":{"isSuccessful":true,"resultCount":"1","msgEn":"Deleted","msgAr":"-"}}""")
        val (_, screen) = notificationsTab()
        val list = screen.findViewById<RecyclerView>(R.id.rvNotifications)
        // The list fills asynchronously, so the test polls until both rows are present before
        // reading them.
        waitUntil("the notifications") { list.adapter?.itemCount == 2 }
        val aed = app.getString(R.string.aed)
        val rows = list.rows()
        // containsAll makes the check independent of the order of texts within a row. The rows
        // themselves must keep the answer's order.
        assertTrue(rows.toString(), rows[0].containsAll(listOf("150 $aed", "2026-12-01", "R-1", "Traffic fine paid")))
        assertTrue(rows.toString(), rows[1].containsAll(listOf("75 $aed", "2026-12-03", "R-2", "Licence renewed")))

        // The canned deleteNotification answer reports success, so row 0 should go and the R-2 row
        // should remain.
        list.delete(0)
        waitUntil("the row to go") { list.adapter?.itemCount == 1 }
        assertTrue(requests, requests.contains("deleteNotification"))
        assertTrue(list.rows().single().contains("R-2"))
    }

    @Test
    fun aRefusedDeleteKeepsTheRowAndNoUserSeesTheEmptyList() {
        signIn("""{"screenName":"guest","userUuid":"g-1","isGuestSignedIn":true}""")
        // No deleteNotification answer is registered in this test, so the delete is refused and
        // the refusal toast follows.
        answer("UserNotificationService", "getNotifications", twoNotifications)
        // a guest session lasts only while the language-change flag keeps it across the restart
        LocalStore.setLanguageChanged(true)
        val (home, screen) = notificationsTab()
        val list = screen.findViewById<RecyclerView>(R.id.rvNotifications)
        waitUntil("the notifications") { list.adapter?.itemCount == 2 }
        list.delete(1)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.notification_not_deleted) }
        // The refused delete must leave both rows in place.
        assertEquals(2, list.adapter?.itemCount)

        // With the user cleared, going to Home and back to tab 3 brings up a NotificationFragment
        // that must show its empty view.
        LocalStore.setUser(null)
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(0)!!.select()
        home.awaitScreen(HomeFragment::class.java)
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(3)!!.select()
        val empty = home.awaitScreen(NotificationFragment::class.java).requireView()
        waitUntil("the empty view") { empty.findViewById<View>(R.id.llEmptyNotification).visibility == View.VISIBLE }
    }
}
