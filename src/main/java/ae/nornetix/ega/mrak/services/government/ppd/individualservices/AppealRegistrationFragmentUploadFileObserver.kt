package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.utils.DialogUtil
import androidx.lifecycle.Observer

/**
 * Reacts to the result of an image upload; the newest entry in the attachment's image list is
 * taken to be the one being uploaded.
 */
class AppealRegistrationFragmentUploadFileObserver<T>(private val fragment: AppealRegistrationFragment) :
    Observer<Resource<PPDResponse<CaseTypeData>>> {
    override fun onChanged(resource: Resource<PPDResponse<CaseTypeData>>) {
        // Cleared before branching so the button stops loading whether the upload succeeds or
        // fails.
        fragment.view!!.findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
        object : PPDResponseSimplifier<CaseTypeData>(resource) {
            override fun data(statusCode: Int, data: CaseTypeData?) {
                // Validation runs again after a successful upload, since the attachment list has
                // changed.
                fragment.validationProcess()

            }

            // On failure, drop the image that was optimistically added for this upload
            override fun dataError(statusCode: Int, error: String) {
                // Drops the last element, so this assumes no other image was appended after this
                // upload began; an empty list makes removeAt(-1) throw.
                fragment.selectedAttachment.images.removeAt((fragment.selectedAttachment.images.size) - 1)
                fragment.attachmentsAdapter?.notifyDataSetChanged()
                DialogUtil.showAlertDialog(
                    fragment.requireContext(),
                    "Image upload failed"
                )
            }

            override fun apiError(error: String) {
                // Same rollback as a data error, so a transport failure also leaves the list as it
                // was before the upload.
                fragment.selectedAttachment.images.removeAt((fragment.selectedAttachment.images.size) - 1)
                fragment.attachmentsAdapter?.notifyDataSetChanged()
                DialogUtil.showAlertDialog(
                    fragment.requireContext(),
                    "Image upload failed"
                )
            }
        }
    }
}
