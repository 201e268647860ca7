/*
 * Passes the report string straight to the API controller and returns that controller's LiveData
 * of the response, without changing it.
 */
package ae.nornetix.ega.mrak.support.report

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.BaseResponse

import androidx.lifecycle.LiveData

class ReportRepository(
    private val mobileFirstAPIController: MobileFirstAPIController
) {
    fun postReport(data: String): LiveData<BaseResponse?> {
        return mobileFirstAPIController.callReportAnIssueApi(data)
    }
}
