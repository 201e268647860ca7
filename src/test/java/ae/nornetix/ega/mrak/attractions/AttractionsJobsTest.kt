/*
 * Covers the attractions screen: the list loaded from GetAttractionsList, the location tabs and
 * the type filter sheet, the details page with its directions intent, and the filter sheet
 * surviving recreation. The GetAttractionsList answer is swapped between steps. Each filter change
 * is then checked both in the request body read back with sent and in what the list shows
 * afterwards. Before the directions step, the Maps package is registered with the shadow package
 * manager so the navigation intent can resolve.
 */
package ae.nornetix.ega.mrak.attractions

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.city.CityJobTest
import ae.nornetix.ega.mrak.customviews.AttractionsTabLayout
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Tourist attractions, filtered by location and type, with the details and directions. */
@RunWith(RobolectricTestRunner::class)
class AttractionsJobsTest : CityJobTest() {

    /**
     * Three attractions in a fixed order. The main test relies on row 1 being Jebel Jais, whose
     * Coordinates value forms the expected navigation URI.
     */
    private val attractions = """{"isSuccessful":true,"data":[
        {"NameEn":"Dhayah Fort","NameAr":"a","Desc_en":"A hilltop fort.","Image":"http://127.0.0.1:9/1.png","Coordinates":"25.88,56.05"},
        {"NameEn":"Jebel Jais","NameAr":"b","Desc_en":"The highest peak.","Image":"http://127.0.0.1:9/2.png","Coordinates":"25.94,56.13"},
        {"NameEn":"Al Marjan Island","NameAr":"c","Desc_en":"Beaches.","Image":"http://127.0.0.1:9/3.png","Coordinates":"25.68,55.74"}]}"""

    @Test
    fun attractionsAreListedFilteredAndOpenedWithDirections() {
        answer("GeneralService", "GetAttractionsList", attractions)
        val home = launch()
        home.tapTile(R.id.llAttractions)
        val screen = home.awaitScreen(AttractionsFragment::class.java)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvAttractions)
        waitUntil("the attractions") { list.adapter!!.itemCount == 3 }
        // Each row must show exactly one text, the English name, in the order of the answer.
        assertEquals(listOf("Dhayah Fort", "Jebel Jais", "Al Marjan Island"), list.rows().map { it.texts().single() })
        assertEquals("all", sent("GetAttractionsList").getString("location"))

        // the desert has none: the grid is emptied under the empty view
        answer("GeneralService", "GetAttractionsList", """{"isSuccessful":true,"data":[]}""")
        // The tab at index 3 sends the location Desert, as asserted below. Selecting it triggers a
        // new request, which gets the empty answer set just above.
        screen.requireView().findViewById<AttractionsTabLayout>(R.id.tlAttractions).getTabAt(3)!!.select()
        waitUntil("the empty view") { screen.requireView().findViewById<View>(R.id.no_attractions).visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals("Desert", sent("GetAttractionsList").getString("location"))
        assertEquals("all", sent("GetAttractionsList").getString("type"))
        // The full answer is put back before the type filter, so the filtered request refills the
        // list with three rows.
        answer("GeneralService", "GetAttractionsList", attractions)

        // the type filter of the options menu: a type is picked and confirmed
        idle()
        assertTrue(shadowOf(home).optionsMenu.performIdentifierAction(R.id.attractions_filter, 0))
        idle()
        val sheet = home.supportFragmentManager.findFragmentByTag(AttractionsTypeListFragment.TAG) as AttractionsTypeListFragment
        val types = sheet.requireView().findViewById<RecyclerView>(R.id.rvAttractionsBottomSheet)
        // Row 1 of the type sheet is the type sent as Coastal / Marinas, matched as raw JSON text
        // within requests.
        types.rows()[1].performClick()
        sheet.requireView().findViewById<View>(R.id.btnFilterAttractions).performClick()
        waitUntil("the filtered request") { requests.contains("\"type\":\"Coastal / Marinas\"") }
        // The location chosen on the tabs is kept when a type is applied.
        assertEquals("Desert", sent("GetAttractionsList").getString("location"))
        waitUntil("the filtered attractions") { list.adapter!!.itemCount == 3 }

        // the Maps app is installed: directions go to it
        val navigation = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=25.94,56.13")).setPackage("com.google.android.apps.maps")
        // An activity with a google.navigation filter makes the Maps package resolvable. The
        // details screen must then start the navigation intent bound to that package, with the
        // attraction's coordinates as the query.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.google.android.apps.maps", "Maps"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("com.google.android.apps.maps", "Maps"),
            android.content.IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("google.navigation"); addCategory(Intent.CATEGORY_DEFAULT) })
        list.rows()[1].performClick()
        val details = home.awaitScreen(AttractionsDetailsFragment::class.java).requireView()
        assertTrue(details.texts().containsAll(listOf("Jebel Jais", "The highest peak.")))
        details.findViewById<View>(R.id.llGetDirections).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(navigation.dataString, started.dataString)
        // Both the data URI and the target package are compared, so an intent without the package
        // would not match.
        assertEquals(navigation.`package`, started.`package`)
    }

    @Test
    fun theTypeFilterIsBackAfterTheScreenTurns() {
        answer("GeneralService", "GetAttractionsList", attractions)
        val home = launch()
        home.tapTile(R.id.llAttractions)
        val list = home.awaitScreen(AttractionsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvAttractions)
        waitUntil("the attractions") { list.adapter!!.itemCount == 3 }
        idle()
        assertTrue(shadowOf(home).optionsMenu.performIdentifierAction(R.id.attractions_filter, 0))
        idle()
        // recreate rebuilds the activity; the type sheet must come back among its fragments with a
        // view, not only as a saved entry.
        assertTrue(recreate(home).supportFragmentManager.fragments.any { it is AttractionsTypeListFragment && it.view != null })
    }

    @Test
    fun anEmptyListShowsNoAttractions() {
        answer("GeneralService", "GetAttractionsList", """{"isSuccessful":true,"data":[]}""")
        val home = launch()
        home.tapTile(R.id.llAttractions)
        val screen = home.awaitScreen(AttractionsFragment::class.java).requireView()
        // An empty data array must show the no_attractions view.
        waitUntil("the empty view") { screen.findViewById<View>(R.id.no_attractions).visibility == View.VISIBLE }
    }
}
