package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import androidx.appcompat.app.AppCompatActivity

class RequestFormResponseHandler(
    resource: Resource<CourtsResponse<List<CreateServiceResponse>>>,
    private val observer: RequestFormObserver<*>
) : CTResponseSimplifier<List<CreateServiceResponse>>(resource) {

    /**
     * Only the first attachment of the first item is taken as the form content.
     */
    override fun data(data: List<CreateServiceResponse>) {
        // An empty list shows nothing. The loader has already been hidden.
        if (!data.isEmpty()) {
            val baseString =
                data.get(0).attachmentSet?.attachmentList?.get(0)?.fileContent
            // A missing or blank attachment is reported as a generic error.
            if (baseString.isNullOrEmpty()) {
                observer.fragment.somethingWentWrong()
            } else {
                // When saving yields no uri, nothing is opened.
                val uri = observer.fragment.docSavingProcess(baseString)
                uri?.let {
                    // Added on top rather than replaced, so closing the PDF returns to this screen
                    // with its state.
                    FragmentUtil.addFragment(
                        observer.fragment.activity as AppCompatActivity,
                        ViewPdfFragment.newInstance(
                            observer.fragment.getString(R.string.request_form),
                            uri.toString()
                        ),
                        true,
                        tag = ViewPdfFragment.TAG
                    )
                }
            }
        }
    }

    override fun dataError(code: Int, error: String?) {
        observer.fragment.somethingWentWrong()
    }

    override fun apiError(error: String) {
        DialogUtil.showAlertDialog(observer.fragment.requireContext(), error) { }
    }

}
