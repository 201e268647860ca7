/*
 * Holds the task URL and the signing result shared between the signing page and its observers:
 * null until set, then true for success, false for failure or close.
 */
package ae.nornetix.ega.mrak.services.common

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UAEPASSSignatureConfirmationViewModel(private val context: Context) : ViewModel() {

    private val _docSigningStatus = MutableLiveData<Boolean?>()

    var taskURL: String = ""

    val docSigningStatus: LiveData<Boolean?>
        get() = _docSigningStatus

    /**
     * LiveData's value setter must be called on the main thread.
     */
    fun setDocSigningStatus(isDocSigningSuccessful: Boolean?) {
        _docSigningStatus.value = isDocSigningSuccessful
    }
}
