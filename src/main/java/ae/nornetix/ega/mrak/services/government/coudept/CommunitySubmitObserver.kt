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

internal class CommunitySubmitObserver<T>(
    private val fragment: UpdateRequestFragment
) : Observer<T> {

    override fun onChanged(t: T) {
        // Unchecked cast: registering this observer on data of another type fails here at run
        // time.
        val response = t as Resource<CreateServiceResponse>

        // The loading state is cleared before the result is handled, so the button recovers on
        // success and on every error path.
        val submitButton = fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        submitButton?.hideLoading()
        // The simplifier is built only for its side effects; it dispatches the response to one of
        // the callbacks below.
        object : CTResponseSimplifier<CreateServiceResponse>(null, response) {

            override fun data(data: CreateServiceResponse) {
                KeyBoardUtil.hideKeyboard(
                    fragment.requireContext(),
                    fragment.requireView().findViewById<CustomEditText>(R.id.etAuditorNote)
                )
                // A successful submit leaves the screen by popping the activity back stack.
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
