package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.utils.DialogUtil

import androidx.lifecycle.Observer

class CaseDetailsObserver(private val fragment: AppealRegistrationFragment) :
    Observer<Resource<PPDResponse<CaseDetailsResults>>> {
    override fun onChanged(result: Resource<PPDResponse<CaseDetailsResults>>) {
        // The loading indicator is cleared before any branch runs, so it stops spinning on
        // success, data error and API error alike.
        fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
        object : PPDResponseSimplifier<CaseDetailsResults>(result){
            override fun data(
                statusCode: Int,
                data: CaseDetailsResults?
            ) {data?.let {
                // The case detail is stored in the view model before updateUI, which reads the
                // screen state from it.
                fragment.appealViewModel.setCaseDetail(it)
                fragment.showContentView()
                fragment.updateUI()

            }
            }

            override fun dataError(statusCode: Int, error: String) {fragment.showErrorView()}

            override fun apiError(error: String) {DialogUtil.showAlertDialog(fragment.requireContext(), error)}

        }
    }

}
