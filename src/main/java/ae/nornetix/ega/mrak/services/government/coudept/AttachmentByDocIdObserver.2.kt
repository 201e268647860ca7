package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer

private class AttachmentByDocIdObserver(
    private val fragment: UpdateRequestFragment,
    private val attachment: Attachment?
) : Observer<Resource<ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse<Attachment>>> {

    override fun onChanged(resource: Resource<CourtsResponse<Attachment>>) {
        // The overlay is hidden before dispatch so the screen is unblocked on success and on both
        // error paths.
        fragment.requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE

        object : CTResponseSimplifier<Attachment>(resource) {
            override fun data(data: Attachment) {
                data.apply {
                    // The fetched attachment carries no description of its own, so the one from
                    // the tapped item is copied; a null item leaves it null.
                    attachCodeDescription =
                        attachment?.attachCodeDescription
                }
                // Opening happens only after the description is copied onto the data.
                fragment.viewAttachmentProcess(data)
            }

            override fun dataError(responseCode: Int, error: String?) {
                fragment.somethingWentWrong()
            }

            override fun apiError(error: String) {
                DialogUtil.showAlertDialog(fragment.mContext, error) {}
            }
        }
    }
}
