/*
 * Holds one nullable selected attachment as LiveData and exposes it read-only. setAttachment
 * assigns value synchronously, so callers must be on the main thread.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AttachmentToUpdateSelectionViewModel(private val context: Context) : ViewModel() {

    private val mutableSelectedAttachment = MutableLiveData<Attachment?>()
    val selectedAttachment: LiveData<Attachment?> get() = mutableSelectedAttachment

    fun setAttachment(item: Attachment?) {
        mutableSelectedAttachment.value = item
    }
}
