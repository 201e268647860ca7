/*
 * Checks the submit rules of IndividualsServicesViewModel.validate on the view model alone,
 * without its screen. One helper sets every text field, so only the attachments and the
 * sub-service decide the result. A second helper rebuilds the attachment list, and each test
 * changes one rule at a time between validate calls. The list holds file names, and an empty name
 * marks the add tile.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.AGENCYSERVICESItem
import ae.nornetix.ega.mrak.services.government.psd.indservice.IndividualsServicesViewModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The rules the police individual-service form enables its submit button with: the number of
 * attachments a service asks for, and a sub-service when the service has them.
 */
@RunWith(RobolectricTestRunner::class)
class PSDFormRulesTest {

    /**
     * Runs after each test and stops the Koin context, so the next test's application can start
     * its own without finding one already running.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Gives a view model whose personal fields are all set, so validate turns only on the
     * service's two attachment counts and on the sub-service state. The counts are passed as
     * strings because the service item holds them that way.
     */
    private fun filledForm(attachment: String, mandatory: String) = IndividualsServicesViewModel(PSDRepository(MobileFirstAPIController)).apply {
        agencyService = AGENCYSERVICESItem(iD = "12", aTTACHMENT = attachment, mANDATORY_ATTACHMENTS = mandatory)
        address = "Office"; serviceDetails = "For a job"; name = "Sara Ali"; emiratesID = "784-1990-1234567-1"
        mobileNo = "0501234567"; dob = "17/5/1990"; gender = "Female"; expirydate = "9/1/2030"; userArea = "Al Dhait"
    }

    /** The attached files, followed by the "add" tile while more may be added. */
    private fun IndividualsServicesViewModel.attach(files: Int, addTile: Boolean) {
        // Each call replaces the list rather than adding to it, because a test calls this several
        // times on one form.
        selectedAttachment.fileName.clear()
        repeat(files) { selectedAttachment.fileName.add("file$it.png") }
        // An empty name is the add tile, which sits after the files while more may be added and
        // does not count as an attachment.
        if (addTile) selectedAttachment.fileName.add("")
    }

    @Test
    fun attachmentsMustReachTheMandatoryCountAndNotPassItByMoreThanThree() {
        // With two mandatory files, one file and the tile fail and two files and the tile pass.
        // Five files without the tile also pass: that is the two mandatory files and three more.
        val form = filledForm(attachment = "1", mandatory = "2")
        form.attach(1, addTile = true)
        assertFalse("one file of two mandatory", form.validate())
        form.attach(2, addTile = true)
        assertTrue(form.validate())
        form.attach(5, addTile = false)
        assertTrue("the mandatory two and three more", form.validate())

        // An attachment flag of "0" means the service takes no attachments, so an empty list
        // passes even though the mandatory count still reads 2.
        val optional = filledForm(attachment = "0", mandatory = "2")
        optional.attach(0, addTile = true)
        assertTrue("a service without attachments needs none", optional.validate())
    }

    @Test
    fun aServiceWithSubServicesNeedsOneChosenAndTheIdItsFullLength() {
        val form = filledForm(attachment = "0", mandatory = "0")
        form.attach(0, addTile = true)
        // A visible sub-service row with no sub-service text fails, even though every other field
        // is valid.
        form.isSubServiceVisible = true
        assertFalse(form.validate())
        form.subServiceText = "Copy in Arabic"
        assertTrue(form.validate())
        // The same ID without its last dash and digit is 16 characters long, so the length rule
        // alone makes the form fail.
        form.emiratesID = "784-1990-1234567"
        assertFalse("the Emirates ID with its dashes has 18 characters", form.validate())
    }
}
