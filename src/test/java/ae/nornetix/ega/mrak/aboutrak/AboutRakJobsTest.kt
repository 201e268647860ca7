/*
 * Drives the About RAK section from the home screen under Robolectric. Each test launches home,
 * taps the About tile and waits for each fragment to become the current screen before touching its
 * views. The first test walks the brief, history and ruler pages and checks the intents their
 * buttons start. The other two give GetAboutGallery a canned JSON answer before launch. They then
 * check how the gallery lays out the photos or falls back to its error view. Started intents are
 * read from the activity's shadow, one per tap, in the order they were started.
 */
package ae.nornetix.ega.mrak.aboutrak

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.city.CityJobTest
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About Ras Al Khaimah and its photo gallery, from the home screen's About RAK tile. */
@RunWith(RobolectricTestRunner::class)
class AboutRakJobsTest : CityJobTest() {

    @Test
    fun aboutRakOpensTheBriefTheHistoryAndHisHighnessWithTheirLinks() {
        val home = launch()
        home.tapTile(R.id.llAboutRAK)
        val about = home.awaitScreen(AboutRakFragment::class.java)
        // Waiting for the history heading makes sure the About screen has bound its content before
        // its rows are clicked.
        about.requireView().awaitText("History of Ras Al Khaimah")

        about.requireView().findViewById<View>(R.id.llBriefAbout).performClick()
        val brief = home.awaitScreen(RAKBriefFragment::class.java).requireView()
        assertTrue(brief.texts().contains(app.getString(R.string.shell_lbl_tv_brief_body)))
        brief.findViewById<View>(R.id.twitterBrief).performClick()
        assertEquals(app.getString(R.string.Twitter), shadowOf(home).nextStartedActivity.dataString)
        // Closing the brief must bring back the About screen; the next step awaits it and looks
        // its view up afresh rather than reusing the earlier one.
        brief.findViewById<View>(R.id.ivCloseIconBrief).performClick()

        home.awaitScreen(AboutRakFragment::class.java).requireView().findViewById<View>(R.id.llHistoryAbout).performClick()
        val history = home.awaitScreen(RAKHistoryFragment::class.java).requireView()
        assertTrue(history.texts().contains(app.getString(R.string.shell_lbl_tv_history_body)))
        history.findViewById<View>(R.id.ivCloseIconBrief).performClick()

        home.awaitScreen(AboutRakFragment::class.java).requireView().findViewById<View>(R.id.llHisHighness).performClick()
        val highness = home.awaitScreen(HisHighnessFragment::class.java).requireView()
        highness.findViewById<View>(R.id.ivHisHighness).performClick()
        val video = shadowOf(home).nextStartedActivity
        assertEquals(app.getString(R.string.video_link), video.dataString)
        // The video intent must also carry force_fullscreen set to true; with the extra missing,
        // the false default makes this check fail.
        assertTrue(video.getBooleanExtra("force_fullscreen", false))
        // without the Facebook app the page opens on the web
        highness.findViewById<View>(R.id.faceBookHighness).performClick()
        val facebook = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, facebook.action)
        // Only the ending of the data string is compared, so any prefix before the Facebook page
        // string is accepted.
        assertTrue(facebook.dataString!!.endsWith(app.getString(R.string.Facebook)))
    }

    @Test
    fun theGalleryLaysThePhotosInTwoColumnsAndOpensTheTappedOne() {
        answer("GeneralService", "GetAboutGallery",
            """{"isSuccessful":true,"data":[{"url":"http://127.0.0.1:9/a.png"},{"url":"http://127.0.0.1:9/b.png"},{"url":"http://127.0.0.1:9/c.png"}]}""")
        val home = launch()
        home.tapTile(R.id.llAboutRAK)
        home.awaitScreen(AboutRakFragment::class.java).requireView().findViewById<View>(R.id.tvViewAll).performClick()
        val gallery = home.awaitScreen(GalleryFragment::class.java).requireView()
        val left = gallery.findViewById<LinearLayout>(R.id.llLeft)
        val right = gallery.findViewById<LinearLayout>(R.id.llRight)
        // Three photos are dealt alternately. Indices 0 and 2 go to the left column and 1 goes to
        // the right, which the tag lists below check.
        waitUntil("the photos") { left.childCount + right.childCount == 3 }
        assertEquals(listOf(0, 2), (0 until left.childCount).map { left.getChildAt(it).tag })
        assertEquals(listOf(1), (0 until right.childCount).map { right.getChildAt(it).tag })

        // Tapping the right column's only photo, tag 1, must open the viewer on page 1 of all 3
        // photos.
        right.getChildAt(0).performClick()
        val pager = home.awaitScreen(ViewPhotoFragment::class.java).requireView().findViewById<ViewPager>(R.id.vpPhotos)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // as the system re-creates the viewer (after a turn of the screen), with the same photos
        val again = home.restored(home.awaitScreen(ViewPhotoFragment::class.java)).requireView().findViewById<ViewPager>(R.id.vpPhotos)
        assertEquals(3, again.adapter!!.count)
        assertEquals(1, again.currentItem)
    }

    @Test
    fun aGalleryAnswerWithoutPhotosShowsTheErrorView() {
        answer("GeneralService", "GetAboutGallery", """{"isSuccessful":true}""")
        val home = launch()
        home.tapTile(R.id.llAboutRAK)
        home.awaitScreen(AboutRakFragment::class.java).requireView().findViewById<View>(R.id.tvViewAll).performClick()
        val gallery = home.awaitScreen(GalleryFragment::class.java).requireView()
        // A successful answer with no data array must still end on the error view once the gallery
        // screen has loaded.
        waitUntil("the error view") { gallery.findViewById<View>(R.id.llSomethingWentWrong).visibility == View.VISIBLE }
    }
}
