/*
 * Passes report posting through to the repository and returns the same LiveData, so the UI
 * observes the API response directly.
 */
package ae.nornetix.ega.mrak.support.report

import ae.nornetix.ega.mrak.network.responses.BaseResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class ReportViewModel(private val reportRepository: ReportRepository) : ViewModel() {

    fun postReport(data: String): LiveData<BaseResponse?> {
        return reportRepository.postReport(data)
    }
}
