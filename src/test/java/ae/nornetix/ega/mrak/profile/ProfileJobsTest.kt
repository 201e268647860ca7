/*
 * Walks the profile tab, reached as tab 4 of the home tab bar, for several kinds of user passed to
 * signIn as JSON. It covers profile details, log out for each sign-in type, saved addresses, the
 * language sheet, emergency numbers, the policy pages, the wallet row and the employee queues. tap
 * clicks a view on the current screen and then idles, so the navigation it causes is done before
 * the next assertion. LocalStore is read directly to see whether a session ended and whether the
 * language flag is set. The local rows helper lays out a RecyclerView so each row asserted has a
 * holder to read.
 */
package ae.nornetix.ega.mrak.profile

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.LanguageBottomSheets
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.services.government.psd.indservice.AddLocationFragment
import ae.nornetix.ega.mrak.tarrish.MyInboxFragment
import ae.nornetix.ega.mrak.tarrish.TaskFragment
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The jobs of the profile tab: profile, log out, saved addresses, language, emergency numbers,
 * privacy and terms, the RAK Bank wallet and the Tarrish queues.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : JobTest() {

    /**
     * A user signed in with the RAK.ae flag; its name, email, mobile and Emirates ID are what the
     * profile screens must show.
     */
    private val rakUser = """{"screenName":"ahmed","firstName":"Ahmed","lastName":"Rashid","userId":"u1",
        "email":"ahmed@example.ae","mobile":"0501234567","emiratesID":"784-1990-1234567-1","isRAKAESignedIn":true}"""

    /**
     * Launches home, selects the profile tab and waits for ProfileFragment before returning the
     * activity.
     */
    private fun profileTab(): HomeActivity {
        val home = launch()
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(4)!!.select()
        home.awaitScreen(ProfileFragment::class.java)
        return home
    }

    private fun HomeActivity.tap(id: Int) {
        // Looks the view up on the current screen, so tap works only after the expected screen has
        // been awaited.
        screen()!!.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun RecyclerView.rows(): List<List<String>> {
        // The list is measured 1080 px wide and laid out 5000 px tall so holders exist for the
        // rows asserted. findViewHolderForAdapterPosition returns null for a position that has
        // none.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, 5000)
        // Each row becomes the list of its texts; a null adapter counts as zero items and gives an
        // empty list.
        return (0 until (adapter?.itemCount ?: 0)).map { findViewHolderForAdapterPosition(it)!!.itemView.texts() }
    }

    @Test
    fun profileShowsTheUserAndItsDetails() {
        signIn(rakUser)
        val home = profileTab()
        val profile = home.screen()!!.requireView()
        // The full name joins first and last name, and the rak_ae label is shown for this user.
        assertTrue(profile.texts().toString(), profile.texts().containsAll(listOf("Ahmed Rashid", app.getString(R.string.rak_ae))))

        home.tap(R.id.clUserDataView)
        val info = home.awaitScreen(ProfileInfoFragment::class.java).requireView()
        assertTrue(info.texts().toString(), info.texts().containsAll(listOf("ahmed@example.ae", "0501234567", "784-1990-1234567-1")))
    }

    @Test
    fun profileDetailsStayWhenTheScreenIsRestored() {
        signIn(rakUser)
        val home = profileTab()
        home.tap(R.id.clUserDataView)
        val shown = home.awaitScreen(ProfileInfoFragment::class.java)
        // restored re-creates the details fragment, which must still show the name, email and
        // mobile.
        val again = home.restored(shown)
        assertTrue(again.requireView().texts().toString(), again.requireView().texts().containsAll(listOf("Ahmed Rashid", "ahmed@example.ae", "0501234567")))
    }

    @Test
    fun profileHidesAnEmptyEmiratesId() {
        // An empty emiratesID must hide the whole Emirates ID row, not show a blank value.
        signIn(rakUser.replace("784-1990-1234567-1", ""))
        val home = profileTab()
        home.tap(R.id.clUserDataView)
        val info = home.awaitScreen(ProfileInfoFragment::class.java).requireView()
        assertEquals(View.GONE, info.findViewById<View>(R.id.clEmiratesID).visibility)
    }

    /**
     * Opens the details screen unless it is already current, taps log out and confirms the alert
     * dialog found by its tag.
     */
    private fun logOut(home: HomeActivity, fromProfile: Boolean = true): DialogFragment {
        if (fromProfile) home.tap(R.id.clUserDataView)
        home.awaitScreen(ProfileInfoFragment::class.java)
        home.tap(R.id.clLogout)
        val dialog = home.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as DialogFragment
        dialog.requireView().findViewById<View>(R.id.btnAlertConfirm).performClick()
        return dialog
    }

    @Test
    fun logOutEndsTheSessionOnlyWhenTheServerConfirms() {
        signIn(rakUser)
        val home = profileTab()
        logOut(home)
        // No logoutUser answer is set yet, so the stored user must still be there after the call
        // goes out.
        waitUntil("the logout call") { requests.contains("logoutUser") }
        idle()
        assertNotNull("a failed logout keeps the user", LocalStore.getUser())

        answer("User_Login_Service", "logoutUser", """{"isSuccessful":true}""")
        // fromProfile is false because the details screen is still current after the first
        // attempt.
        logOut(home, fromProfile = false)
        waitUntil("the session to end") { LocalStore.getUser() == null }
        home.awaitScreen(ProfileFragment::class.java).requireView().awaitText(app.getString(R.string.sign_in))
    }

    @Test
    fun uaePassAndEmployeeLogOutEndTheirOwnSessions() {
        answer("User_Login_Service", "logoutUser", """{"isSuccessful":true}""")
        // A user with the UAE PASS flag is logged out through User_Login_Service, answered just
        // above.
        signIn("""{"firstName":"Mariam","userId":"u7","userType":"SOP3","isUAEPassSignedIn":true}""")
        logOut(profileTab())
        waitUntil("the UAE PASS session to end") { LocalStore.getUser() == null }

        answer("TarrishService", "logoutUser", """{"isSuccessful":true}""")
        signIn("""{"firstName":"Salem","userName":"salem","isTARRISHSignedIn":true,"tarrishObject":{"userName":"salem"}}""")
        logOut(profileTab())
        waitUntil("the employee session to end") { LocalStore.getUser() == null }
        // The employee logout is answered by TarrishService. The request text must name the
        // logoutUser procedure and the user name salem.
        assertTrue(requests, requests.contains("procedure=logoutUser") && requests.contains("salem"))
    }

    @Test
    fun savedAddressesAreListedAndOneCanBeAdded() {
        signIn(rakUser)
        answer(
            "User_Login_Service", "getUserAddress",
            """{"isSuccessful":true,"result":[{"addressName":"Home","houseNo":"12","street":"Corniche St","area":"Al Nakheel"},
               {"addressName":"Office","houseNo":"4","street":"Airport Rd","area":"Al Dhait"}]}"""
        )
        val home = profileTab()
        home.tap(R.id.rlMyAddresses)
        val addresses = home.awaitScreen(ProfileAddressesFragment::class.java).requireView()
        val list = addresses.findViewById<RecyclerView>(R.id.rvMyAddresses)
        waitUntil("the addresses") { list.adapter?.itemCount == 2 }
        // Each address row is compared as a set of texts: the addressName, plus houseNo, street
        // and area joined by spaces.
        assertEquals(listOf(setOf("Home", "12 Corniche St Al Nakheel"), setOf("Office", "4 Airport Rd Al Dhait")), list.rows().map { it.toSet() })

        // The add button must open AddLocationFragment.
        home.tap(R.id.ivAddAddress)
        home.awaitScreen(AddLocationFragment::class.java)
    }

    @Test
    fun noSavedAddressesShowsTheEmptyView() {
        signIn(rakUser)
        answer("User_Login_Service", "getUserAddress", """{"isSuccessful":true,"result":[]}""")
        val home = profileTab()
        home.tap(R.id.rlMyAddresses)
        val addresses = home.awaitScreen(ProfileAddressesFragment::class.java).requireView()
        // With an empty result the loader hides and the content view stays gone.
        waitUntil("the empty view") { addresses.findViewById<View>(R.id.loadingLayout).visibility == View.GONE }
        assertEquals(View.GONE, addresses.findViewById<View>(R.id.contentView).visibility)
    }

    @Test
    fun choosingArabicRestartsHomeAndKeepsTheGuest() {
        signIn("""{"screenName":"guest","mobile":"0501234567","isGuestSignedIn":true}""")
        // The language-changed flag is set before launch and must still read true after Arabic is
        // picked.
        LocalStore.setLanguageChanged(true)
        val home = profileTab()
        home.tap(R.id.llLanguage)
        val sheet = home.supportFragmentManager.findFragmentByTag(LanguageBottomSheets.TAG)!!
        sheet.requireView().findViewById<View>(R.id.btnArabic).performClick()
        idle()

        // Picking Arabic finishes this activity, and next returns the HomeActivity it started in
        // its place.
        assertTrue(home.isFinishing)
        assertTrue(LocalStore.isLanguageChanged())
        val restarted = next(home) as HomeActivity
        assertTrue(LocalStore.getUser()!!.isGuestSignedIn)
        restarted.findViewById<TabLayout>(R.id.tbTabs).getTabAt(4)!!.select()
        val profile = restarted.awaitScreen(ProfileFragment::class.java).requireView()
        // The guest's mobile is shown with + and 971 in front. The user details row stays hidden
        // for a guest.
        profile.awaitText("+971501234567")
        assertEquals(View.GONE, profile.findViewById<View>(R.id.clUserDataView).visibility)
    }

    @Test
    fun theLanguageSheetIsBackAfterTheScreenTurns() {
        val home = profileTab()
        home.tap(R.id.llLanguage)
        // The language sheet must come back with a view after recreate.
        assertTrue(recreate(home).supportFragmentManager.fragments.any { it is LanguageBottomSheets && it.view != null })
    }

    @Test
    fun emergencyRowsDialTheirNumbers() {
        val home = profileTab()
        // Each row is tapped in turn, and the intent it starts becomes action plus data so all
        // four compare at once.
        val dialled = listOf(R.id.llAmbulance, R.id.llDefense, R.id.llPolice, R.id.llFewa).map {
            home.tap(it)
            shadowOf(home).nextStartedActivity.let { intent -> intent.action + " " + intent.dataString }
        }
        // Every row must start a dial intent with a tel URI of its number, in the order the rows
        // were tapped.
        assertEquals(listOf("998", "997", "999", "8003392").map { "${Intent.ACTION_DIAL} tel:$it" }, dialled)
    }

    @Test
    fun privacyPolicyAndTermsOpenTheirPages() {
        val home = profileTab()
        home.tap(R.id.llPrivacyPolicy)
        val privacy = home.awaitScreen(PrivacyPolicyFragment::class.java).requireView()
        // The privacy page's address is compared exactly, read from the WebView shadow's last
        // loaded URL.
        assertEquals("https://portal.example/footer/privacy-policy", shadowOf(privacy.findViewById<WebView>(R.id.wvPrivacyPolicy)).lastLoadedUrl)

        // Back must return to the profile screen before the terms row can be tapped. The terms
        // page only has to load an https address.
        home.onBackPressed()
        home.awaitScreen(ProfileFragment::class.java)
        home.tap(R.id.llTermsConditions)
        val terms = home.awaitScreen(TermsConditionsFragment::class.java).requireView()
        assertTrue(shadowOf(terms.findViewById<WebView>(R.id.wvTermsConditions)).lastLoadedUrl.startsWith("https://"))
    }

    @Test
    fun theWalletShowsOnlyForAVerifiedUaePassUser() {
        // With userType SOP1 the wallet row must not be visible; the SOP3 user below sees it and
        // can open the wallet.
        signIn("""{"firstName":"Omar","userType":"SOP1","isUAEPassSignedIn":true}""")
        val unverified = profileTab()
        assertTrue(unverified.screen()!!.requireView().findViewById<View>(R.id.rlRAKBankWallet).visibility != View.VISIBLE)

        signIn("""{"firstName":"Mariam","userType":"SOP3","isUAEPassSignedIn":true}""")
        val home = profileTab()
        assertEquals(View.VISIBLE, home.screen()!!.requireView().findViewById<View>(R.id.rlRAKBankWallet).visibility)
        home.tap(R.id.rlRAKBankWallet)
        home.awaitScreen(ProfileWalletFragment::class.java)
    }

    @Test
    fun employeeQueuesOpenTheirTarrishLists() {
        signIn("""{"firstName":"Salem","userName":"salem","isTARRISHSignedIn":true,
            "tarrishObject":{"userName":"salem","inboxUnreadCount":4,"approveInboxUnreadCount":2,"managersList":[]}}""")
        val home = profileTab()
        val profile = home.screen()!!.requireView()
        // The inbox and approvals unread counts, 4 and 2, appear as texts on the profile.
        assertTrue(profile.texts().toString(), profile.texts().containsAll(listOf("4", "2")))
        home.tap(R.id.clApprovals)
        // Approvals and Inbox both open TaskFragment, told apart by the key_title argument.
        assertEquals(app.getString(R.string.approvals), home.awaitScreen(TaskFragment::class.java).requireArguments().getString("key_title"))
        home.onBackPressed()
        home.awaitScreen(ProfileFragment::class.java)
        home.tap(R.id.clInbox)
        assertEquals(app.getString(R.string.inbox), home.awaitScreen(TaskFragment::class.java).requireArguments().getString("key_title"))
    }

    @Test
    fun aManagersAssistantSeesTheCombinedInboxAndEachManager() {
        signIn("""{"firstName":"Salem","userName":"salem","isTARRISHSignedIn":true,
            "tarrishObject":{"userName":"salem","inboxUnreadCount":4,"approveInboxUnreadCount":3,
            "managersList":[{"userName":"boss1","enName":"Director One","inboxUnreadCount":1,"approveInboxUnreadCount":0},{"userName":"boss2","enName":"Director Two","inboxUnreadCount":0,"approveInboxUnreadCount":0}]}}""")
        val home = profileTab()
        val profile = home.screen()!!.requireView()
        // With managers listed, the combined count of 4 inbox plus 3 approvals shows as 7.
        assertTrue(profile.texts().toString(), profile.texts().contains("7"))
        val managers = profile.findViewById<RecyclerView>(R.id.rvInbox).rows()
        // Each manager gets a row labelled with its enName and the inbox string, in managersList
        // order. The first row also shows its unread count of 1.
        assertTrue(managers.toString(), managers[0].contains("Director One ${app.getString(R.string.inbox)}") && managers[0].contains("1"))
        assertTrue(managers.toString(), managers[1].contains("Director Two ${app.getString(R.string.inbox)}"))
        // With managers present, the inbox row opens MyInboxFragment instead of TaskFragment.
        home.tap(R.id.clInbox)
        home.awaitScreen(MyInboxFragment::class.java)
    }
}
