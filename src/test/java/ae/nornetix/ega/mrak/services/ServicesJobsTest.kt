/*
 * Walks the Services tab's information pages from app start. Each test registers canned JSON for a
 * procedure, opens the Services tab and taps a tile by its label. It then waits for the target
 * fragment and checks both the request the screen sent and the texts it shows. services builds the
 * common payload: one named group holding a list of raw item objects. The layout helpers size each
 * list so every row is bound before it is read or clicked. A successful configuration answer is
 * registered before every test.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.JobTest
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The information pages from the app's start: Home -> the Services tab -> a tile -> the page the
 * adapter stand-in's JSON fills (the UAE PASS signing page is tested from the Tarrish task screen
 * that opens it, in TarrishJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
class ServicesJobsTest : JobTest() {

    /**
     * Registered before each test so the configuration procedure always has a successful answer,
     * whatever else the test sets up.
     */
    @Before
    fun configuration() = answer("AppInitiatorService", "getAppConfigurations", """{"isSuccessful":true}""")

    /** The Services tab (bottom tab 1) of the started app, with its tile of the given label tapped. */
    private fun openTile(label: Int): HomeActivity {
        val home = launch()
        // Waits for HomeFragment first so the tab switch happens on a screen that has finished
        // loading.
        home.awaitScreen(HomeFragment::class.java)
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(1)!!.select()
        val services = home.awaitScreen(ServicesFragment::class.java)
        val list = services.requireView().findViewById<RecyclerView>(R.id.rvServices)
        layOut(list)
        // Finds the tile by its shown text, not by position. first throws NoSuchElementException
        // when no tile carries the label.
        val row = (0 until list.adapter!!.itemCount).first { i ->
            list.findViewHolderForAdapterPosition(i)!!.itemView.texts().contains(app.getString(label))
        }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        return home
    }

    private fun View.assertShows(vararg parts: String) {
        val shown = texts()
        // The list contains check needs an exact match with one shown text, not a substring. The
        // failure message lists everything shown.
        parts.forEach { part -> assertTrue("\"$part\" not among $shown", shown.contains(part)) }
    }

    private fun layOut(list: View) {
        // AT_MOST 20000 lets the list grow to its content height, and the 20000-pixel layout keeps
        // every row bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 20000)
    }

    /**
     * performClick returns true only when a click listener ran, so this fails on a view that has
     * no handler.
     */
    private fun Fragment.tap(id: Int) = assertTrue(requireView().findViewById<View>(id).performClick())

    private fun Fragment.rows(): RecyclerView = requireView().findViewById<RecyclerView>(R.id.rvServices).also { layOut(it) }

    private fun Fragment.tapGroup(group: Int) {
        val list = requireView().findViewById<ExpandableListView>(R.id.expandablelistview)
        // Converts the group index to its flat position so the click lands on the right row
        // however many groups are expanded. The group index is passed as the id.
        list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group.toLong())
        idle()
    }

    private fun Fragment.tapChild(group: Int, child: Int) {
        val list = requireView().findViewById<ExpandableListView>(R.id.expandablelistview)
        // The tests call tapGroup on the same group first, so the group is expanded and the child
        // has a flat position to click.
        list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child.toLong())
        idle()
    }

    /**
     * For example, services("A", "{x}", "{y}") gives
     * {"isSuccessful":true,"data":[{"NameEn":"A","NameAr":"A","list":[{x},{y}]}]}, with A as both
     * the English and the Arabic name.
     */
    private fun services(name: String, vararg items: String) =
        """{"isSuccessful":true,"data":[{"NameEn":"$name","NameAr":"$name","list":[${items.joinToString(",")}]}]}"""

    @Test
    fun entityContactsListEveryEntityAndDialOrOpenItsSite() {
        answer("GeneralService", "GetEntitiesList", services("RAK entities",
            """{"NameEn":"Public Services Department","NameAr":"دائرة الخدمات العامة","Phone":"072333111","email":"","Image":"","URL":"https://psd.example","URLText":"psd.example"}""",
            """{"NameEn":"Economic Development","NameAr":"التنمية الاقتصادية","Phone":"","email":"","Image":"","URL":"https://ded.example","URLText":"ded.example"}"""))
        val home = openTile(R.string.txt_services_rak_entities)
        val details = home.awaitScreen(DetailsListItemFragment::class.java)
        assertTrue(requests.contains("GeneralService/GetEntitiesList"))
        val list = details.rows()
        // Both entities must be listed, including the one without a phone.
        assertEquals(2, list.adapter!!.itemCount)
        // PS and ED are the initials shown for the two-word names. Each site appears under its
        // URLText rather than its full URL.
        list.assertShows("Public Services Department", "072333111", "PS", "psd.example", "Economic Development", "ED", "ded.example")

        // Row 0 has a phone, so its call area starts ACTION_DIAL with a tel: URI built from that
        // number.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_phone_call_id).performClick()
        val dial = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:072333111", dial.dataString)
        // no phone: the row itself opens the entity's site
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("https://ded.example", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun anEmptyEntityListOpensTheScreenWithItsToast() {
        // An empty data list still opens the details screen, and the toast is its only sign.
        answer("GeneralService", "GetEntitiesList", """{"isSuccessful":true,"data":[]}""")
        openTile(R.string.txt_services_rak_entities).awaitScreen(DetailsListItemFragment::class.java)
        // The toast text is compared exactly, typographic apostrophe included.
        assertEquals("This site can’t be reached", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun healthCategoryListsItsFacilities() {
        answer("GeneralService", "GetHealthList", services("Government hospitals",
            """{"NameEn":"Saqr Hospital","NameAr":"مستشفى صقر","Phone":"072223666","email":"","Image":"","URL":"","URLText":""}""",
            """{"NameEn":"Obaidullah Hospital","NameAr":"مستشفى عبيد الله","Phone":"072221444","email":"","Image":"","URL":"","URLText":""}"""))
        val home = openTile(R.string.txt_services_health)
        val health = home.awaitScreen(ServiceHealthFragment::class.java)
        val categories = health.rows()
        // Tapping the first category sends that category's name as the request body. The body is
        // checked below with its exact spacing.
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = home.awaitScreen(DetailsListItemFragment::class.java)
        assertTrue(requests.contains("""GeneralService/GetHealthList"""))
        assertTrue(requests.contains("""[{ "Name":"Government hospitals" }]"""))
        details.rows().assertShows("Saqr Hospital", "072223666", "Obaidullah Hospital", "072221444")
        assertEquals(View.VISIBLE, details.requireView().findViewById<View>(R.id.layoutFooterCategory).visibility)
    }

    @Test
    fun educationUniversitiesOpenTheirList() {
        answer("GeneralService", "GetEducationList", services("Universities",
            """{"NameEn":"American University of RAK","NameAr":"الجامعة الأمريكية","Phone":"072210900","email":"","Image":"","URL":"","URLText":""}""",
            """{"NameEn":"RAK Medical University","NameAr":"جامعة رأس الخيمة الطبية","Phone":"072269000","email":"","Image":"","URL":"","URLText":""}"""))
        val home = openTile(R.string.txt_services_education)
        // In this menu, group 1 is the entry that loads GetEducationList.
        home.awaitScreen(ServiceEducationFragment::class.java).tapGroup(1)
        val details = home.awaitScreen(DetailsListItemFragment::class.java)
        assertTrue(requests.contains("GeneralService/GetEducationList"))
        details.rows().assertShows("American University of RAK", "RAK Medical University")
    }

    @Test
    fun visaArrivingToTheUaeShowsItsProcedures() {
        answer("GeneralService", "GetVisaDocumentsDetails", """{"isSuccessful":true,"data":[{"NameEn":"Arriving to UAE","NameAr":"القدوم","list":[
            {"NameEn":"Entry permit","NameAr":"تصريح دخول","Desc_en":"Apply before travel","Desc_ar":"قبل السفر","items":[]},
            {"NameEn":"Visa on arrival","NameAr":"تأشيرة عند الوصول","Desc_en":"For listed countries","Desc_ar":"للدول","items":[]}]}]}""")
        val home = openTile(R.string.txt_services_visa_and_documents)
        // Group 5 is the arriving entry. The request names it Arriving To UAE, spelled differently
        // from the answer's group name.
        home.awaitScreen(ServiceVisaAndDocumentsFragment::class.java).tapGroup(5)
        val visa = home.awaitScreen(ServiceVisaIdCardFragment::class.java)
        assertTrue(requests.contains("""[{ "Name":"Arriving To UAE" }]"""))
        // The list fills only after the answer arrives, so the test waits for the text instead of
        // reading it at once.
        visa.requireView().awaitText("Entry permit")
        assertTrue(visa.requireView().texts().contains("Visa on arrival"))
    }

    @Test
    fun housingProgrammeShowsItsPageAndAnEmptyRealEstateListOnlyAToast() {
        // Real estate answers with no data, while the housing programme answers with one page
        // item.
        answer("GeneralService", "GetRealStatesList", """{"isSuccessful":true,"data":[]}""")
        answer("GeneralService", "GetHousingList", services("Sheikh Saud Housing Program",
            """{"NameEn":"Sheikh Saud Housing Program","NameAr":"برنامج الشيخ سعود للإسكان","HeaderImg":"http://127.0.0.1:9/header.png","DescEn":"<p>Housing loans for nationals</p>","DescAr":"<p>قروض</p>","FooterEn":"Apply online","FooterAr":"قدم"}"""))
        val home = openTile(R.string.txt_services_housing)
        val housing = home.awaitScreen(ServicesHousingFragment::class.java)
        housing.tapGroup(0)
        // Child 0 of group 0 asks for the empty real-estate list. That only toasts, and the
        // housing menu stays on screen.
        housing.tapChild(0, 0)
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.something_went_wrong) }
        assertTrue(home.screen() is ServicesHousingFragment)

        housing.tapGroup(1)
        // Child 0 of group 1 opens the programme page and sends the programme's name in the
        // request.
        housing.tapChild(1, 0)
        val programme = home.awaitScreen(ServiceHousingProgramsFragment::class.java)
        assertTrue(requests.contains("""[{ "Name":"Sheikh Saud Housing Program" }]"""))
        programme.requireView().awaitText("Sheikh Saud Housing Program")
    }

    @Test
    fun businessItemOpensItsGuidanceFromTheServer() {
        answer("GeneralService", "GetEmploymentList", """{"isSuccessful":true,"data":[{"NameEn":"Licensing","NameAr":"الترخيص","list":[
            {"NameEn":"Licensing and renewals","NameAr":"الترخيص والتجديد","HeaderImg":"http://127.0.0.1:9/header.png","DescEn":"<p>Renew a trade licence online</p>","DescAr":"<p>جدد</p>"}]}]}""")
        val home = openTile(R.string.txt_services_business_and_employment)
        val menu = home.awaitScreen(BusinessAndEmploymentFragment::class.java)
        val business = menu.requireView().findViewById<RecyclerView>(R.id.rec_item_business).also { layOut(it) }
        // These two labels come from the screen's own menu, not from the canned answer.
        business.assertShows("New company set up", "Licensing & renewals")
        // Position 2 is the licensing entry. The menu shows Licensing & renewals, but the request
        // must name it Licensing and renewals.
        business.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val details = home.awaitScreen(BusinessAndEmploymentDetailsFragment::class.java)
        details.requireView().awaitText("Licensing and renewals")
        assertTrue(requests.contains("""[{"Name":"Licensing and renewals"}]"""))
        // The description is loaded into a WebView, so it is read from the shadow's last
        // loadDataWithBaseURL call.
        val body = shadowOf(details.requireView().findViewById<WebView>(R.id.tvBody)).lastLoadDataWithBaseURL.data
        assertTrue(body.contains("Renew a trade licence online"))
    }

    @Test
    fun prayerTimesOfTheDayAreShownInOrder() {
        // The prayers arrive out of order, with Isha first, and each must still land in its own
        // field.
        answer("ExternalPrayerTimings", "getAllServiceData", """{"isSuccessful":true,"result":{"prayerDetail":{"country":"UAE","city":"Ras Al Khaimah","date":"14 December 2026",
            "prayerData":[{"prayername":"Isha","prayertime":"07:00 PM"},{"prayername":"Fajr","prayertime":"05:28 AM"},{"prayername":"Sunrise","prayertime":"06:48 AM"},
            {"prayername":"Dhuhr","prayertime":"12:13 PM"},{"prayername":"Asr","prayertime":"03:12 PM"},{"prayername":"Maghrib","prayertime":"05:36 PM"}]}}}""")
        val home = openTile(R.string.txt_services_rak_prayer_times)
        val prayer = home.awaitScreen(ServicesRAKPrayerTimeFragment::class.java)
        prayer.requireView().awaitText("14 December 2026")
        // The request must carry these latitude and longitude strings exactly as written.
        assertTrue(requests.contains(""""lat":"25.8003689","long":"55.9469966""""))
        val view = prayer.requireView()
        assertEquals("05:28 AM", view.findViewById<android.widget.TextView>(R.id.tvFajrTime).text.toString())
        assertEquals("12:13 PM", view.findViewById<android.widget.TextView>(R.id.tvDhuhrTime).text.toString())
        assertEquals("07:00 PM", view.findViewById<android.widget.TextView>(R.id.tvIshaTime).text.toString())
    }

    @Test
    fun relatedAppsListAppsAndOpenTheirStorePage() {
        // The third app has a double space in its name and no Android link.
        answer("GeneralService", "GetRelatedAppsList", services("Related apps",
            """{"NameEn":"RAK Police","NameAr":"شرطة رأس الخيمة","ImageBase64":"","AndroidLink":"https://play.example/rakpolice","IOSLink":""}""",
            """{"NameEn":"Municipality","NameAr":"البلدية","ImageBase64":"","AndroidLink":"https://play.example/mun","IOSLink":""}""",
            """{"NameEn":"Al  Hamra","NameAr":"الحمرا","ImageBase64":"","AndroidLink":"","IOSLink":""}"""))
        val home = openTile(R.string.txt_services_related_apps)
        val apps = home.awaitScreen(ServiceRelatedAppsFragments::class.java)
        val list = apps.rows()
        // The initials are RP for a two-word name, Mu for a single word and AH for the
        // double-spaced name. The store label is shown as well.
        list.assertShows("RAK Police", "RP", "Municipality", "Mu", "Al  Hamra", "AH", app.getString(R.string.txt_open_in_app_store))
        // Row 1 opens its Android link with ACTION_VIEW.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val store = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.example/mun", store.dataString)
    }

    @Test
    fun informationSecurityContentIsShownAndAFailureShowsTheErrorView() {
        // no answer from the adapter: the error view
        val home = openTile(R.string.Information_Security)
        var page = home.awaitScreen(InformationSecurityFragment::class.java)
        // With no answer registered, the page shows its error view instead of content.
        waitUntil("the error view") { page.requireView().findViewById<View>(R.id.wrongContentIS).visibility == View.VISIBLE }

        // Registering the answer only now means the reopened page makes a fresh request and gets
        // content this time.
        answer("GeneralService", "GetISContent", """{"isSuccessful":true,"data":[{"NameEn":"IS","NameAr":"IS","list":[
            {"HeaderImg":"http://127.0.0.1:9/header.png","NameEn":"Protect your password","NameAr":"احم كلمة المرور","DescEn":"<p>Never share your code</p>","DescAr":"<p>لا تشارك</p>"}]}]}""")
        // The close icon leads back to the Services tab, where the same tile is found again by its
        // label.
        page.tap(R.id.ivCloseIconIS)
        val services = home.awaitScreen(ServicesFragment::class.java)
        services.rows().let { list ->
            val row = (0 until list.adapter!!.itemCount).first { list.findViewHolderForAdapterPosition(it)!!.itemView.texts().contains(app.getString(R.string.Information_Security)) }
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        }
        page = home.awaitScreen(InformationSecurityFragment::class.java)
        page.requireView().awaitText("Protect your password")
        assertTrue(requests.contains("GeneralService/GetISContent"))
        // The body HTML is read from the WebView shadow's last loadDataWithBaseURL call.
        val body = shadowOf(page.requireView().findViewById<WebView>(R.id.tvBodyIS)).lastLoadDataWithBaseURL.data
        assertTrue(body.contains("Never share your code"))
    }
}
