/*
 * Tests DateAndTimeUtil.getTimeAsDate, which re-formats a date string from one pattern to another,
 * and two ValidationUtil checks. The tests change the JVM default locale to pick the output
 * language, and tearDown puts back the locale captured when the test instance was built.
 */
package ae.nornetix.ega.mrak.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.context.stopKoin

/**
 * Date conversions shown on the payment, case and ticket screens (they follow the app language),
 * and the input checks of the forms.
 */
@RunWith(RobolectricTestRunner::class)
class DateAndValidationRulesTest {

    /**
     * Locale.setDefault is global to the JVM, so without this restore a test's language would leak
     * into later tests.
     */
    private val deviceLocale: Locale = Locale.getDefault()

    @After
    fun tearDown() {
        stopKoin()
        Locale.setDefault(deviceLocale)
    }

    @Test
    fun paymentDate_isConvertedFromTheServerFormat() {
        Locale.setDefault(Locale.ENGLISH)
        // 13:15 in the server's 24-hour form becomes "01:15 PM", and the date turns around to
        // day/month/year: "2021-06-14" becomes "14/06/2021".
        assertEquals(
            "14/06/2021 - 01:15 PM",
            DateAndTimeUtil.getTimeAsDate("2021-06-14 13:15:00.000", DateAndTimeUtil.OLD_PAYMENT_FORMAT, DateAndTimeUtil.NEW_PAYMENT_FORMAT)
        )
        // The cases format drops the time of day and keeps only "14/06/2021".
        assertEquals(
            "14/06/2021",
            DateAndTimeUtil.getTimeAsDate("14.06.2021 08:00:00", DateAndTimeUtil.OLD_MY_CASES_PPD_FORMAT, DateAndTimeUtil.NEW_MY_CASES_PPD_FORMAT)
        )
    }

    @Test
    fun dateText_followsTheAppLanguage_arabicOrElseEnglish() {
        Locale.setDefault(Locale("ar"))
        // The expected Arabic month name comes from SimpleDateFormat itself, so the check holds
        // whatever month name the runtime's Arabic data gives.
        assertEquals(
            SimpleDateFormat("MMMM", Locale("ar")).format(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("2021-06-14")!!),
            DateAndTimeUtil.getTimeAsDate("2021-06-14", DateAndTimeUtil.OLD_POA_FORMAT, "MMMM")
        )

        // Any device language other than Arabic shows English.
        Locale.setDefault(Locale.FRENCH)
        assertEquals("June", DateAndTimeUtil.getTimeAsDate("2021-06-14", DateAndTimeUtil.OLD_POA_FORMAT, "MMMM"))
    }

    @Test
    fun dateText_unparseableIsKept_missingIsEmpty() {
        // Text that does not parse is returned unchanged, while null and empty input both give an
        // empty string.
        assertEquals("not a date", DateAndTimeUtil.getTimeAsDate("not a date", DateAndTimeUtil.OLD_CI_FORMAT, DateAndTimeUtil.NEW_CI_FORMAT))
        assertEquals("", DateAndTimeUtil.getTimeAsDate(null, DateAndTimeUtil.OLD_CI_FORMAT, DateAndTimeUtil.NEW_CI_FORMAT))
        assertEquals("", DateAndTimeUtil.getTimeAsDate("", DateAndTimeUtil.OLD_CI_FORMAT, DateAndTimeUtil.NEW_CI_FORMAT))
    }

    @Test
    fun email_needsNameAtDomainDotLowercaseEnding() {
        // Underscores, dots in the name and a subdomain are accepted, and surrounding spaces are
        // tolerated. A missing dot ending, an inner space and an upper-case ending are all
        // rejected.
        assertTrue(ValidationUtil.validEmail("sara.ali_1@mail.gov.ae"))
        assertTrue(ValidationUtil.validEmail("  sara@mail.ae "))
        assertFalse(ValidationUtil.validEmail("sara@mail"))
        assertFalse(ValidationUtil.validEmail("sara mail@mail.ae"))
        assertFalse(ValidationUtil.validEmail("sara@mail.AE"))
    }

    @Test
    fun pin_needsAtLeastFourCharacters() {
        // Despite its name, hasLengthFour accepts any length of four or more: "12345" passes.
        assertFalse(ValidationUtil.hasLengthFour("123"))
        assertTrue(ValidationUtil.hasLengthFour("1234"))
        assertTrue(ValidationUtil.hasLengthFour("12345"))
    }
}
