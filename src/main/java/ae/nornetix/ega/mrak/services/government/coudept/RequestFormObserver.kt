/*
 * Handles the result of the request-form call. It hides the form loader, then lets
 * CTResponseSimplifier sort the Resource into data, data error or API error. On data, it takes the
 * file content of the first attachment of the first response item and passes it to the fragment's
 * docSavingProcess. If that returns a URI, it adds a ViewPdfFragment titled with the request_form
 * string. Missing content and data errors both end in somethingWentWrong, while an API error shows
 * its message in an alert dialog.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse

import android.view.View
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import androidx.appcompat.app.AppCompatActivity

/**
 * T is cast unchecked at the first line of onChanged, so at runtime only the Resource type itself
 * is checked, not its type arguments.
 */
class RequestFormObserver<T>(val fragment: CommunityServiceNameFragment) : Observer<T> {
    override fun onChanged(it: T) {
        val resource = (it as Resource<CourtsResponse<List<CreateServiceResponse>>>)
        fragment.requireView().findViewById<ProgressBar>(R.id.pbFormLoader)?.visibility = View.GONE
        object : CTResponseSimplifier<List<CreateServiceResponse>>(resource) {
            override fun data(data: List<CreateServiceResponse>) {
                // An empty list does nothing further, and no message is shown beyond hiding the
                // loader.
                if (!data.isEmpty()) {
                    val baseString =
                        data.get(0).attachmentSet?.attachmentList?.getOrNull(0)?.fileContent
                    if (baseString.isNullOrEmpty()) {
                        fragment.somethingWentWrong()
                    } else {
                        val uri = fragment.docSavingProcess(baseString)
                        // A null URI from docSavingProcess opens no viewer and shows no error.
                        uri?.let {
                            FragmentUtil.addFragment(
                                fragment.activity as AppCompatActivity,
                                ViewPdfFragment.newInstance(
                                    fragment.getString(R.string.request_form),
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
                fragment.somethingWentWrong()
            }

            override fun apiError(error: String) {
                DialogUtil.showAlertDialog(fragment.requireContext(), error) { }
            }
        }
    }
}
