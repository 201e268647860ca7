/*
 * Passes the scheduling request straight to DEDRepository and returns its LiveData, which the
 * fragment treats as a failure when it emits null.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.responses.ded.DEDSchedulingResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class SchedulingViewModel(private val repository: DEDRepository) : ViewModel() {

    fun getSchedulingApi(
            userName: String,
            mobile: String,
            date: String
    ): LiveData<DEDSchedulingResponse?>? =
            repository.callGetDEDScheduling(userName, mobile, date)
}
