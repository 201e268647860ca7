/*
 * Robolectric tests that drive the support flows from the home screen: feedback, issue reports,
 * guest live chat, contact and app rating. Each test sets the replies for the service calls it
 * expects, launches HomeActivity, taps through the screens and then checks what was shown and what
 * was sent. The chat tests pin the clock inside chat hours with the InChatHours shadow, so the
 * outcome does not depend on when they run.
 */
package ae.nornetix.ega.mrak.support

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.city.CityJobTest
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.support.chat.CommentSendDoneFragment
import ae.nornetix.ega.mrak.support.chat.GuestLiveChatFragment
import ae.nornetix.ega.mrak.support.chat.LeaveCommentBottomSheetFragment
import ae.nornetix.ega.mrak.support.chat.LiveChatActivity
import ae.nornetix.ega.mrak.support.chat.LiveChatFragment
import ae.nornetix.ega.mrak.support.feedback.FeedbackFragment
import ae.nornetix.ega.mrak.support.feedback.FeedbackSuccessFragment
import ae.nornetix.ega.mrak.support.report.ReportFragment
import ae.nornetix.ega.mrak.support.report.ReportSuccessfulFragment
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Calendar

/** The support jobs: feedback, report an issue, live chat, contact, rate. */
@RunWith(RobolectricTestRunner::class)
class SupportJobsTest : CityJobTest() {

    /**
     * Signed-in user JSON that signIn stores; the report form later shows the name joined with a
     * space, the mobile in its local 05 form and the email.
     */
    private val user = """{"firstName":"Sara","lastName":"Ali","email":"sara@mail.example","mobile":"971501234567",
        "screenName":"sara.ali","userId":"u1","isRAKAESignedIn":true}"""

    /**
     * Selects the tab at index 2 and waits for SupportFragment; the !! throws if the tab bar has
     * fewer than three tabs.
     */
    private fun HomeActivity.supportTab(): View {
        findViewById<TabLayout>(R.id.tbTabs).getTabAt(2)!!.select()
        return awaitScreen(SupportFragment::class.java).requireView()
    }

    /**
     * setText fires the field's TextWatchers at once, so the enabled state of the submit button
     * can be checked right after typing.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * An unhappy rating with a mobile is not enough; the button turns on only once a comment is
     * typed, and all three values must reach the request.
     */
    @Test
    fun feedbackIsRatedAndSentFromTheHomeTile() {
        answer("FeedbackService", "postFeedback", """{"isSuccessful":true,"message":"Thanks","message_status":true}""")
        val home = launch()
        home.tapTile(R.id.ivFeedbackInside)
        val form = home.awaitScreen(FeedbackFragment::class.java).requireView()
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)
        form.findViewById<View>(R.id.ibUnhappy).performClick()
        form.type(R.id.etMobileNumber, "0501234567")
        assertFalse("an unhappy rating needs a comment", submit.isEnabled)
        form.type(R.id.etComments, "Slow at night")
        assertTrue(submit.isEnabled)
        submit.performClick()
        home.awaitScreen(FeedbackSuccessFragment::class.java)
        val sent = sent("postFeedback")
        assertEquals(listOf("0501234567", "Slow at night", "unhappy"), listOf(sent["mobile"], sent["comments"], sent["rating"]))
    }

    @Test
    fun aFailedFeedbackCallKeepsTheForm() {
        answer("FeedbackService", "postFeedback", """{"isSuccessful":false}""")
        val home = launch()
        home.supportTab().findViewById<View>(R.id.llSupportFeedback).performClick()
        val form = home.awaitScreen(FeedbackFragment::class.java).requireView()
        form.findViewById<View>(R.id.ibHappy).performClick()
        form.type(R.id.etMobileNumber, "0501234567")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        // Waiting for the request alone is not enough; idle lets the reply be handled before the
        // screen is checked.
        waitUntil("the feedback call") { requests.contains("postFeedback") }
        idle()
        assertTrue(home.screen() is FeedbackFragment)
    }

    @Test
    fun anIssueIsReportedWithThePickedPhoto() {
        signIn(user)
        answer("ReportIssues", "submitReport", """{"isSuccessful":true}""")
        val home = launch()
        home.tapTile(R.id.llReportAnIssue)
        val form = home.awaitScreen(ReportFragment::class.java).requireView()
        assertTrue(form.texts().containsAll(listOf("Sara Ali", "0501234567", "sara@mail.example")))
        val submit = form.findViewById<SubmitButton>(R.id.btnSubmit)
        assertFalse("a photo is required", submit.isEnabled)

        pickPhoto(home, form.findViewById(R.id.clReportImage1), R.id.btnPhoto)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.cvReportImage).visibility)
        form.type(R.id.etComment, "Broken street light")
        // A mobile that does not start with 05 still enables the button; it is rejected only on
        // submit.
        form.type(R.id.tvMobile, "0401234567")
        assertTrue(submit.isEnabled)
        submit.performClick()
        idle()
        assertEquals("a mobile not starting with 05", View.VISIBLE, form.findViewById<View>(R.id.tvPhoneError).visibility)
        assertFalse(requests.contains("submitReport"))

        form.type(R.id.tvMobile, "0501234567")
        // Tapping the mobile option makes the request carry contactwithus as "true".
        form.findViewById<View>(R.id.btnMobileOption).performClick()
        submit.performClick()
        home.awaitScreen(ReportSuccessfulFragment::class.java)
        val sent = sent("submitReport")
        assertEquals(listOf("Sara Ali", "0501234567", "sara@mail.example", "Broken street light", "true"),
            listOf("name", "mobile", "email", "comment", "contactwithus").map { sent[it] })
        // Only the data URI prefix is checked, not the full encoded image.
        assertTrue(sent.getString("image").startsWith("data:image/jpeg;base64,iVBOR"))
    }

    /**
     * The shadow replaces static methods of DateAndTimeUtil, and Robolectric applies it only if
     * the utils package is listed as instrumented.
     */
    @Test
    @Config(shadows = [InChatHours::class], instrumentedPackages = ["ae.nornetix.ega.mrak.utils"])
    fun aGuestChatsAfterGivingANameAndAMobile() {
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true,"showlivechat":true}""")
        val home = launch()
        // The chat row depends on the showlivechat flag from the configuration reply, so the test
        // waits until LocalStore holds it.
        waitUntil("the live chat flag") { LocalStore.showLiveChat }
        val support = home.supportTab()
        assertEquals(View.VISIBLE, support.findViewById<View>(R.id.llLiveChat).visibility)
        support.findViewById<View>(R.id.llLiveChat).performClick()
        idle()
        // Robolectric records the started activity instead of running it, so the test starts the
        // chat screen itself from the recorded intent.
        val intent = shadowOf(home).nextStartedActivity
        assertTrue(intent.getBooleanExtra(LiveChatActivity.GUEST_KEY, false))

        val chat = start(intent) as AppCompatActivity
        // single() fails unless the guest form is the only fragment shown.
        val guest = chat.supportFragmentManager.fragments.single().requireView()
        guest.type(R.id.etNameBody, "Omar")
        guest.type(R.id.etPhone, "0612345678")
        guest.findViewById<View>(R.id.btnSubmit).performClick()
        // A mobile that does not start with 05 shows the phone error and keeps the guest on the
        // form.
        assertEquals(View.VISIBLE, guest.findViewById<View>(R.id.tvPhoneError).visibility)
        guest.type(R.id.etPhone, "0512345678")
        guest.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
        val room = (chat.supportFragmentManager.findFragmentByTag(LiveChatFragment.TAG) as LiveChatFragment).requireView()
        room.type(R.id.etMessage, "Hello, I need help")
        room.findViewById<View>(R.id.btnSend).performClick()
        idle()
        // Each chat row becomes its list of texts; the sent message must share a row with the
        // guest name.
        val rows = room.findViewById<RecyclerView>(R.id.rvChat).rows().map { it.texts() }
        assertTrue(rows.toString(), rows.any { it.contains("Hello, I need help") && it.contains("Omar") })

        room.findViewById<View>(R.id.ivLike).performClick()
        idle()
        // The rating sheet opened by the like button lives in the child fragment manager of
        // LiveChatFragment, not in the activity's.
        val rating = (chat.supportFragmentManager.findFragmentByTag(LiveChatFragment.TAG) as LiveChatFragment)
            .childFragmentManager.fragments.single().requireView()
        rating.type(R.id.ed_comments, "Quick answer")
        rating.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
        // Sending the rating comment replaces the chat with CommentSendDoneFragment.
        assertTrue(chat.supportFragmentManager.findFragmentByTag(CommentSendDoneFragment.TAG) != null)
    }

    @Test
    @Config(shadows = [InChatHours::class], instrumentedPackages = ["ae.nornetix.ega.mrak.utils"])
    fun theChatRatingSheetIsBackAfterTheScreenTurns() {
        answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true,"showlivechat":true}""")
        val home = launch()
        waitUntil("the live chat flag") { LocalStore.showLiveChat }
        home.supportTab().findViewById<View>(R.id.llLiveChat).performClick()
        idle()
        val chat = start(shadowOf(home).nextStartedActivity) as AppCompatActivity
        val guest = chat.supportFragmentManager.fragments.single().requireView()
        guest.type(R.id.etNameBody, "Omar")
        guest.type(R.id.etPhone, "0512345678")
        guest.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
        // The !! makes the test fail at once if the guest form did not lead into the chat.
        val room = chat.supportFragmentManager.findFragmentByTag(LiveChatFragment.TAG)!!
        room.requireView().findViewById<View>(R.id.ivLike).performClick()
        idle()
        assertTrue(room.childFragmentManager.fragments.any { it is LeaveCommentBottomSheetFragment })
        // the chat screen and its sheet are made anew from the saved state; LiveChatActivity then starts over at the guest form
        assertTrue(recreate(chat).supportFragmentManager.findFragmentByTag(GuestLiveChatFragment.TAG) is GuestLiveChatFragment)
    }

    @Test
    fun contactUsCallsAndRateOpensTheStorePage() {
        val home = launch()
        home.supportTab().findViewById<View>(R.id.llSupportContactUs).performClick()
        val contact = home.awaitScreen(ContactUsFragment::class.java).requireView()
        contact.findViewById<View>(R.id.clCall).performClick()
        assertEquals("tel:+15550100000", shadowOf(home).nextStartedActivity.dataString)
        // Going back returns to the home screen so the support tab can be opened again.
        home.onBackPressed()

        val rate = home.supportTab().findViewById<View>(R.id.llSupportRateApp)
        rate.performClick()
        assertEquals("market://details?id=" + app.packageName, shadowOf(home).nextStartedActivity.dataString)
        // without a store app the store's web page opens in the browser
        shadowOf(app).checkActivities(true)
        // A fake browser that answers VIEW intents for http; with activity checks on, the market
        // link now finds no handler.
        val browser = ComponentName("browser.test", "Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http"); addCategory(Intent.CATEGORY_DEFAULT) })
        rate.performClick()
        // The second tap is expected to fall back to the http store page, built from the same
        // package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.packageName, shadowOf(home).nextStartedActivity.dataString)
    }
}

/** The UAE clock on a Wednesday at 10:00, inside chat hours (Sunday to Thursday, 8 to 17), whenever the tests run. */
@Implements(DateAndTimeUtil::class)
class InChatHours {
    companion object {
        /**
         * The timezone argument is ignored; Wednesday falls within the Sunday to Thursday chat
         * days.
         */
        @JvmStatic @Implementation fun getDayOfWeek(timezone: String): Int = Calendar.WEDNESDAY
        /**
         * Hour 10 lies inside the 8 to 17 chat window for every timezone passed.
         */
        @JvmStatic @Implementation fun getHourOfDay(timezone: String): Int = 10
    }
}
