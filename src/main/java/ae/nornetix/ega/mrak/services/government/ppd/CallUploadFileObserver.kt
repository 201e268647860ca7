package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import androidx.lifecycle.Observer

internal class CallUploadFileObserver(private val fragment: EPetitionFragment) :
    Observer<Resource<PPDResponse<CaseTypeData>>> {
    override fun onChanged(resource: Resource<PPDResponse<CaseTypeData>>) {

        // Ends loading first so the button is released whatever the result.
        fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()

        object : PPDResponseSimplifier<CaseTypeData>(resource){
            override fun data(statusCode: Int, data: CaseTypeData) {
                // Submit is enabled only when the view model validates after this upload succeeds.
                fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.isEnabled = fragment.ePetitionViewModel.validate()

            }

            override fun dataError(statusCode: Int, error: String) {
                // Drops the last image, assuming it was the one just added for this upload; throws
                // if the list is empty.
                fragment.selectedAttachment.images.removeAt(fragment.selectedAttachment.images.size - 1)
                fragment.attachmentAdapter?.notifyDataSetChanged()

                DialogUtil.showAlertDialog(fragment.requireContext(), "Image upload failed")
            }

            // Handled the same as a data error: the server message is ignored and a fixed text is
            // shown.
            override fun apiError(error: String) {
                fragment.selectedAttachment.images.removeAt(fragment.selectedAttachment.images.size - 1)
                fragment.attachmentAdapter?.notifyDataSetChanged()

                DialogUtil.showAlertDialog(fragment.requireContext(), "Image upload failed")
            }

        }
    }
}
