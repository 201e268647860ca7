package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import androidx.lifecycle.Observer

internal class SubmitRequestObserver<T>(
    private val fragment: UpdateRequestFragment
) : Observer<T> {

    override fun onChanged(t: T) {
        // Unchecked cast; the observed value must be a Resource of CreateServiceResponse.
        val response = t as Resource<CreateServiceResponse>

        // Loading is stopped first so the button is usable again whatever the outcome.
        val submitButton = fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        submitButton?.hideLoading()
        object : CTResponseSimplifier<CreateServiceResponse>(null, response) {

            override fun data(data: CreateServiceResponse) {
                // Uses the fragment's stored context rather than requireContext, so it must still
                // be set when the result arrives.
                KeyBoardUtil.hideKeyboard(
                    fragment.mContext,
                    fragment.requireView().findViewById<CustomEditText>(R.id.etAuditorNote)
                )
                // On success the keyboard is hidden before popping back, so it does not linger
                // over the previous screen.
                fragment.activity?.supportFragmentManager?.popBackStack()
            }

            override fun dataError(responseCode: Int, error: String?) {
                fragment.somethingWentWrong()
            }

            override fun apiError(error: String) {
                fragment.apply {
                    DialogUtil.showAlertDialog(requireContext(), error) {}
                }
            }
        }
    }
}
