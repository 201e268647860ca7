/*
 * Checks the input rules that two department form view models apply in validate(), without
 * touching the network: the driver enquiry's Emirates ID and mobile number, and the e-petition's
 * three choices plus its attachment list. Each test builds a view model on the test application
 * and sets its public fields. It then changes one input at a time between validate() calls, so
 * each false result points to a single rule.
 */
package ae.nornetix.ega.mrak.services.government

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.ppd.AttachmentsListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionRepository
import ae.nornetix.ega.mrak.services.government.ppd.EPetitionViewModel
import ae.nornetix.ega.mrak.services.government.rakta.DriverEnquiryViewModel
import ae.nornetix.ega.mrak.services.government.rakta.RAKTARepository
import android.app.Application
import android.graphics.Bitmap
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The input rules the department forms enable their submit button with.
 */
@RunWith(RobolectricTestRunner::class)
class GovernmentFormRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Stops the global Koin context, so a context started while this test ran doesn't carry
        // over into the next test.
        stopKoin()
    }

    @Test
    fun driverEnquiryNeedsA784EmiratesIdAndA05MobileOfTenDigits() {
        val vm = DriverEnquiryViewModel(app, RAKTARepository(MobileFirstAPIController))
        // A dashed Emirates ID with a 05 mobile of ten digits is the valid baseline that every
        // later step changes in one place.
        vm.emiratesId = "784-1990-1234567-1"
        vm.mobileNo = "0501234567"
        assertTrue(vm.validate())

        vm.mobileNo = "0401234567"
        assertFalse("mobile must start with 05", vm.validate())

        // Nine digits with the right prefix, so only the length rule can fail here.
        vm.mobileNo = "050123456"
        assertFalse("mobile must have ten digits", vm.validate())

        vm.mobileNo = "0501234567"
        vm.emiratesId = "785-1990-1234567-1"
        assertFalse("Emirates ID must start with 784", vm.validate())

        vm.emiratesId = "784-1990-123456"
        assertFalse("Emirates ID must have its full length", vm.validate())
    }

    @Test
    fun ePetitionNeedsItsThreeChoicesAndEveryMandatoryAttachment() {
        val vm = EPetitionViewModel(app, EPetitionRepository(MobileFirstAPIController))
        // MIN = 1 makes an attachment type mandatory, while MIN = 0 lets the optional one stay
        // empty.
        val mandatory = AttachmentsListResponse(ATT_TYPE = "ID", ATT_DESC = "Emirates ID", MIN = 1)
        val optional = AttachmentsListResponse(ATT_TYPE = "OT", ATT_DESC = "Other", MIN = 0)
        vm.caseDetail = CaseDetailsResults(attachmentList = arrayListOf(mandatory, optional))
        vm.complaintType = "C1"
        vm.applicantCategory = "A1"
        vm.policeStation = "P1"
        assertFalse("a mandatory attachment without a file blocks the petition", vm.validate())

        // One bitmap in the mandatory entry's images list is enough to meet MIN = 1.
        mandatory.images.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        assertTrue(vm.validate())

        // An empty string counts as a missing choice.
        vm.policeStation = ""
        assertFalse("the police station is required", vm.validate())
    }
}
