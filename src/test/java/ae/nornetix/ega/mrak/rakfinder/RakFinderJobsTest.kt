package ae.nornetix.ega.mrak.rakfinder

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.bottomsheets.LocationBottomSheets
import ae.nornetix.ega.mrak.city.CityJobTest
import ae.nornetix.ega.mrak.customviews.RakFinderTabLayout
import ae.nornetix.ega.mrak.network.responses.rakfinder.DataItem
import ae.nornetix.ega.mrak.utils.StringsUtils
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * RAK Finder. The map can't be driven under Robolectric: its onMapReady (which loads the "all"
 * list) and marker taps never come, and a marker's icon needs the maps service. So the category
 * tabs load places without coordinates (which get no marker), and a place's sheet is opened the way
 * the marker tap opens it.
 */
@RunWith(RobolectricTestRunner::class)
class RakFinderJobsTest : CityJobTest() {

    private val hospital = """{"Type":"Health","NameEn":"Saqr Hospital","Phone":"072000000","Coordinates":"25.7,55.9"}"""

    @Test
    fun eachCategoryTabLoadsItsPlacesAndAPlaceSheetOffersTheCall() {
        answer("GeneralService", "GetRakFinderDataAll",
            """{"isSuccessful":true,"data":[{"Type":"Health","NameEn":"Saqr Hospital"},{"Type":"Police","NameEn":"Police HQ"}]}""")
        val home = launch()
        home.tapTile(R.id.llRakFinder)
        val finder = home.awaitScreen(RAKFinderFragment::class.java).requireView()
        val tabs = finder.findViewById<RakFinderTabLayout>(R.id.tlDept)
        for ((position, type) in listOf(1 to "G", 2 to "H", 3 to "E", 4 to "P")) {
            tabs.getTabAt(position)!!.select()
            waitUntil("the $type request") { requests.lines().count { it.contains("procedure=GetRakFinderDataAll") } == position }
            assertEquals(type, sent("GetRakFinderDataAll").getString("type"))
        }
        waitUntil("the places") { finder.findViewById<View>(R.id.loadingContent).visibility == View.GONE }

        // the marker of a place stands at its coordinates; its tap opens the place's sheet
        val place = Gson().fromJson(hospital, DataItem::class.java)
        assertEquals(LatLng(25.7, 55.9), StringsUtils.getLatLng(place.coordinates!!))
        var called = ""
        val sheet = LocationBottomSheets(place, onDirectionClick = {}, onClose = {}, onPhoneClick = { called = it })
        sheet.show(home.supportFragmentManager, LocationBottomSheets.TAG)
        idle()
        assertTrue(sheet.requireView().texts().containsAll(listOf("Saqr Hospital", "072000000", "Sa")))
        sheet.requireView().findViewById<View>(R.id.ivPhoneIcon).performClick()
        assertEquals("072000000", called)
    }

    @Test
    fun aPlaceSheetIsBackAfterTheScreenTurns() {
        val home = launch()
        home.tapTile(R.id.llRakFinder)
        home.awaitScreen(RAKFinderFragment::class.java)
        LocationBottomSheets(Gson().fromJson(hospital, DataItem::class.java), {}, {}, {}).show(home.supportFragmentManager, LocationBottomSheets.TAG)
        idle()
        assertTrue(recreate(home).supportFragmentManager.fragments.any { it is LocationBottomSheets && it.view != null })
    }
}
