package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import androidx.lifecycle.Observer

/**
 * Handles the case details load; on success the view model is filled before the content view and
 * UI refresh read from it.
 */
internal class CallGetCaseDetailsObserver(private val fragment: EPetitionFragment) :
    Observer<Resource<PPDResponse<CaseDetailsResults>>> {
    override fun onChanged(resource: Resource<PPDResponse<CaseDetailsResults>>) {

        object : PPDResponseSimplifier<CaseDetailsResults>(resource){
            override fun data(statusCode: Int, data: CaseDetailsResults) {
                // Must come before updateUI, which reads the case detail from the view model.
                fragment.ePetitionViewModel.setCaseDetail(data)
                fragment.showContentView()
                fragment.updateUI()
            }

            override fun dataError(statusCode: Int, error: String) {
                // A data error shows the error view with no dialog, unlike an API error.
                fragment.showErrorView()
            }

            override fun apiError(error: String) {
                fragment.showErrorView()
                DialogUtil.showAlertDialog(fragment.requireContext(), error)
            }

        }
    }
}
