/*
 * Handles the reply to a fetch of one attachment by its doc id. It hides the details screen's
 * loading overlay, then passes a successful attachment back to CaseRequestDetailsFragment for
 * display. A dataError goes to the fragment's generic error, and an apiError message is shown in
 * an alert dialog.
 */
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

/**
 * attachment is the list item the user tapped and may be null; in that case the fetched
 * attachment's description is set to null.
 */
internal class AttachmentObserver(
    private val fragment: CaseRequestDetailsFragment,
    private val attachment: Attachment?
) :
    Observer<Resource<CourtsResponse<Attachment>>> {
    override fun onChanged(resource: Resource<CourtsResponse<Attachment>>) {
        // Runs first for every outcome, so the overlay shown by callGetAttachmentByDocIdApi is
        // removed even when the fetch fails.
        fragment.view!!.findViewById<FrameLayout>(R.id.loadingLayout)
            ?.visibility = View.GONE
        resource.let {
            object : CTResponseSimplifier<Attachment>(resource) {
                override fun data(data: Attachment) {
                    // keep the description of the attachment that was requested
                    data.also {
                        it.attachCodeDescription =
                            attachment?.attachCodeDescription
                    }.run {
                        fragment.viewAttachmentProcess(this)
                    }
                }

                override fun dataError(responseCode: Int, error: String?) {
                    fragment.somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(
                        fragment.mContext,
                        error,
                        { }
                    )
                }
            }
        }
    }
}
