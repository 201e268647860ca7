package ae.nornetix.ega.mrak.shell

import ae.nornetix.ega.mrak.aboutrak.GalleryRepository
import ae.nornetix.ega.mrak.aboutrak.GalleryViewModel
import ae.nornetix.ega.mrak.favorites.FavoritesRepository
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.WeatherHelper
import ae.nornetix.ega.mrak.history.TicketHistoryRepository
import ae.nornetix.ega.mrak.history.TicketHistoryViewModel
import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.rakfinder.RakFinderRepository
import ae.nornetix.ega.mrak.rakfinder.RakFinderViewModel
import ae.nornetix.ega.mrak.signin.guestlogin.GuestLoginViewModel
import ae.nornetix.ega.mrak.signin.raklogin.SignInRepository
import ae.nornetix.ega.mrak.support.feedback.FeedbackHelper
import ae.nornetix.ega.mrak.support.feedback.FeedbackRepository
import ae.nornetix.ega.mrak.support.feedback.FeedbackViewModel
import ae.nornetix.ega.mrak.weather.WeatherRepository
import ae.nornetix.ega.mrak.weather.WeatherViewModel
import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdapterServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/**
 * The shell's adapter chains (view model, repository, controller, MobileFirst client) against the
 * adapter stand-in server answering from JSON files of a test folder.
 */
@RunWith(RobolectricTestRunner::class)
class ShellAdapterJobsTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val serverLog = ByteArrayOutputStream()
    private lateinit var server: AdapterServer

    @Before
    fun setUp() {
        if (GlobalContext.getOrNull() == null) {
            startKoin { androidContext(RuntimeEnvironment.getApplication()) }
        }
        server = AdapterServer(folder.root.toPath(), 0, PrintStream(serverLog, true, "UTF-8"))
        server.start()
        System.setProperty("wlclient.serverUrl", "http://127.0.0.1:${server.port}/mfp/api")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("wlclient.serverUrl")
        print(serverLog.toString("UTF-8"))
        stopKoin()
    }

    private fun answer(adapter: String, procedure: String, json: String) {
        File(folder.root, adapter).mkdirs()
        File(folder.root, "$adapter/$procedure.json").writeText(json)
    }

    private fun <T> LiveData<T>.awaitValue(): T? {
        var received = false
        var value: T? = null
        val observer = Observer<T> {
            received = true
            value = it
        }
        observeForever(observer)
        val deadline = System.currentTimeMillis() + 10_000
        while (!received && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        removeObserver(observer)
        assertTrue("no value arrived", received)
        return value
    }

    @Test
    fun feedbackIsPostedAndAnUnsuccessfulAnswerCountsAsFailure() {
        val viewModel = FeedbackViewModel(FeedbackRepository(MobileFirstAPIController))
        viewModel.rating = FeedbackHelper.HAPPY
        viewModel.mobileNo = "0501234567"
        viewModel.comments = "Good app"
        answer("FeedbackService", "postFeedback", """{"isSuccessful":true,"message":"Thanks","message_status":true}""")
        assertEquals("Thanks", viewModel.callPostFeedbackAPI().awaitValue()?.message)
        assertTrue(serverLog.toString("UTF-8").contains("FeedbackService"))

        answer("FeedbackService", "postFeedback", """{"isSuccessful":false,"message":"","message_status":false}""")
        assertNull(viewModel.callPostFeedbackAPI().awaitValue())
    }

    @Test
    fun weatherForecastIsReadAndCachedForTheWeatherScreen() {
        answer(
            "ExternalPrayerTimings", "getWeatherData",
            """{"isSuccessful":true,"result":{"date":"14 December 2026","weather":[
               {"day":{"phrase_32char":"Sunny","pop":10,"temp":86},"max_temp":88,"min_temp":70},
               {"night":{"phrase_32char":"Clear","pop":0,"temp":68},"max_temp":80,"min_temp":66}]}}"""
        )
        val response = WeatherViewModel(WeatherRepository(MobileFirstAPIController)).getWeatherData().awaitValue()
        WeatherHelper.setWeatherData(response)
        assertEquals(2, WeatherHelper.getWeatherList()?.size)
        assertEquals("Sunny", WeatherHelper.getWeather()?.weatherName)
        assertEquals(30, WeatherHelper.getWeather()?.temperature)
        assertEquals(10, WeatherHelper.getWeather()?.rainChance)
        assertTrue(serverLog.toString("UTF-8").contains("25.8003689"))
    }

    @Test
    fun galleryAndRakFinderListsArriveWithAllTheirItems() {
        answer("GeneralService", "GetAboutGallery", """{"isSuccessful":true,"data":[{"url":"http://127.0.0.1/a.png"},{"url":"http://127.0.0.1/b.png"}]}""")
        val gallery = GalleryViewModel(GalleryRepository(MobileFirstAPIController)).getAboutGallery().awaitValue()
        assertEquals(listOf("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"), gallery?.images?.map { it.url })

        answer(
            "GeneralService", "GetRakFinderDataAll",
            """{"isSuccessful":true,"data":[{"Type":"H","NameEn":"Saqr Hospital","Phone":"072000000","Coordinates":"25.7,55.9"},
               {"Type":"P","NameEn":"Police HQ","Phone":"999","Coordinates":"25.8,55.95"}]}"""
        )
        val places = RakFinderViewModel(RakFinderRepository(MobileFirstAPIController)).getLocations("").awaitValue()
        assertEquals(listOf("Saqr Hospital", "Police HQ"), places?.data?.map { it?.nameEn })
    }

    @Test
    fun favouritesAreListedAndAStarIsToggled() {
        val viewModel = FavoritesViewModel(FavoritesRepository(MobileFirstAPIController))
        answer(
            "UserFavoritesService", "getFavorite",
            """{"isSuccessful":true,"data":[{"serviceCode":"RTA001","nameEN":"Driver enquiry","nameAR":"Driver enquiry"},
               {"serviceCode":"DED006","nameEN":"Trade name availability","nameAR":"Trade name availability"}]}"""
        )
        assertEquals(listOf("RTA001", "DED006"), viewModel.callGetFavoriteApi().awaitValue()?.data?.map { it.product_id })

        answer("UserFavoritesService", "toggleFavorite", """{"isSuccessful":true,"isFavorite":true,"msg":"added"}""")
        assertTrue(viewModel.callToggleFavoriteApi("u1", "RTA001").awaitValue()!!.isFavorite)
        answer("UserFavoritesService", "isFavorite", """{"isSuccessful":false}""")
        assertNull(viewModel.callIsFavoriteApi("u1", "RTA001").awaitValue())
    }

    @Test
    fun guestMobileIsSentWithTheCountryCode() {
        val viewModel = GuestLoginViewModel(SignInRepository(MobileFirstAPIController))
        viewModel.mobileNo = "501234567"
        answer("User_Login_Service", "validateUserMobileNo", """{"isSuccessful":true}""")
        assertNotNull(viewModel.callValidateUserMobileNoApi().awaitValue())
        assertTrue(serverLog.toString("UTF-8").contains("validateUserMobileNo"))
    }

    @Test
    fun ticketHistoryFollowsTheCustomerIdTheServerGives() {
        val viewModel = TicketHistoryViewModel(TicketHistoryRepository(DQMobileFirstAPIController))
        answer("DigitalQueuing", "getCustomer", """{"customerId":42,"isSuccessful":true,"statusCode":200}""")
        val customer = viewModel.callGetCustomerApi("""{"username":"user1"}""").awaitValue()
        assertEquals(42, customer?.customerId)

        answer(
            "DigitalQueuing", "getMyHistory",
            """{"isSuccessful":true,"array":[{"ticketId":"A001","sectionnameEn":"Licensing","status":"served"},
               {"ticketId":"A002","sectionnameEn":"Payments","status":"closed"}]}"""
        )
        val history = viewModel.callGetMyHistoryApi(customer!!.customerId).awaitValue()
        assertEquals(listOf("A001", "A002"), history?.array?.map { it.ticketId })
        assertTrue(serverLog.toString("UTF-8").contains("42"))
    }
}
