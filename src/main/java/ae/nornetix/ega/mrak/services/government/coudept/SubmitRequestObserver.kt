/*
 * Handles the result of the submit call. It ends the submit button's loading state and stores the
 * returned CreateServiceResponse as serviceRequestDetail in the shared view model. It then
 * replaces the current screen either with CTReqPymtDetailFragment, passing "serviceCreation" and
 * that stored detail, or with CommunityServiceConfirmationFragment. Data errors end in
 * somethingWentWrong, and API errors show their message in an alert dialog.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse

import androidx.lifecycle.Observer
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.CTReqPymtDetailFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import androidx.appcompat.app.AppCompatActivity

class SubmitRequestObserver<T>(val fragment: CommunityServiceNameFragment) : Observer<T> {
    override fun onChanged(it: T) {
        val resource = (it as Resource<CreateServiceResponse>)
        fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
        object : CTResponseSimplifier<CreateServiceResponse>(null, resource) {
            override fun data(data: CreateServiceResponse) {
                // The detail is stored before navigation, because the payment branch reads it back
                // from the view model.
                fragment.communityRequestViewModel.serviceRequestDetail = data

                // A payment step follows only for billed requests with fee type "2"
                if (!data.billingRefID.isNullOrEmpty() && data.feeType == "2") {
                    if (data.feeType == "2") {
                        FragmentUtil.replaceFragment(
                            fragment.activity as AppCompatActivity,
                            CTReqPymtDetailFragment.newInstance(
                                "serviceCreation",
                                fragment.communityRequestViewModel.serviceRequestDetail
                            ),
                            true,
                            tag = CTReqPymtDetailFragment.TAG
                        )
                    }
                } else {
                    // Every other case lands here. For example, billingRefID "B1" with feeType
                    // "1", or an empty billingRefID with feeType "2", both go to confirmation.
                    FragmentUtil.replaceFragment(
                        fragment.activity as AppCompatActivity,
                        CommunityServiceConfirmationFragment.newInstance(),
                        true,
                        tag = CommunityServiceConfirmationFragment.TAG
                    )
                }
            }

            // The code and message are not shown to the user.
            override fun dataError(code: Int, error: String?) {
                fragment.somethingWentWrong()
            }

            override fun apiError(error: String) {
                    // Unlike the form observer, no callback argument is passed here.
                    DialogUtil.showAlertDialog(fragment.requireContext(), error)
            }
        }
    }
}
