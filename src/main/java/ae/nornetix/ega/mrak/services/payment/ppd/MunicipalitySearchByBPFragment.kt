/*
 * Lets the user look up pending municipality invoices by the text in the business-partner field. A
 * click on the search button calls the view model, and the returned LiveData is observed. The
 * reply is parsed with Gson into pendingInvoiceList, which is then passed to
 * MunicipalityPendingInvoicesFragment. A reply that yields no invoice data shows the error text
 * and turns the field red.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.services.payment.common.MunicipalityPendingInvoicesFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.getViewModel

class MunicipalitySearchByBPFragment : SearchByBPBaseFragment() {

    private val municipalityPymtViewModel by lazy {
        getViewModel<MunicipalityPymtViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button is enabled straight away, with no check of the field, so a search can be sent
        // while the field is empty; its text then reaches the view model as an empty string.
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = true
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener {
            callGetMunicipalityCasesApi()
        }
    }

    private fun callGetMunicipalityCasesApi() {
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
        // The business-partner text goes in the first argument and the second is left empty; the
        // request-ID screen does the reverse. Observing with viewLifecycleOwner ties the observer
        // to the view rather than to the fragment.
        municipalityPymtViewModel.callGetMunicipalityCasesApi(requireView().findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.text?.toString() ?: "", "")
            .observe(viewLifecycleOwner, Observer {
                requireView().findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
                handleResponse(it)
            })
    }

    private fun handleResponse(it: PymtCaseTypeResponse?) {
        // Starts as true, so a null response, or a missing envelope, body, municipalityResponse,
        // gtdfkkop or payload, ends in the error display.
        var shouldShowError = true
        val gtdfkkop = it?.envelope?.body?.municipalityResponse?.gtdfkkop
        if (gtdfkkop != null) {
            val data = gtdfkkop.any
            if (data != null) {
                // Invoices from an earlier search are dropped before the new ones are added.
                pendingInvoiceList.clear()

                val json = gtdfkkop.toJson(data)

                // The payload may be a single object or an array. "{...}" gives a one-item list
                // and "[{...},{...}]" gives two items.
                if(json.startsWith("{")) {
                    val invoice = Gson().fromJson(json, PendingInvoice::class.java)
                    if(invoice == null) {
                        shouldShowError = true
                    } else {
                        pendingInvoiceList.add(invoice)
                        openPendingInvoicesScreen()
                        shouldShowError = false
                    }
                } else if(json.startsWith("[")) {
                    val typeToken = object: TypeToken<ArrayList<PendingInvoice>>() {}
                    val list = Gson().fromJson<ArrayList<PendingInvoice>>(json, typeToken.type)
                    if(list == null) {
                        shouldShowError = true
                    } else {
                        pendingInvoiceList.addAll(list)
                        openPendingInvoicesScreen()
                        shouldShowError = false
                    }
                } else {
                    // neither an object nor an array: no error is shown
                    shouldShowError = false
                }
            }
        }

        // Only the error state is set here; nothing in this method clears it again.
        if(shouldShowError) {
            requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
            requireView().findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.setTextColor(ContextCompat.getColor(mContext, R.color.error))
        }
    }


    /**
     * Replaces the current screen with the invoice list built from pendingInvoiceList; the cast
     * needs the host to be an AppCompatActivity.
     */
    override fun openPendingInvoicesScreen() {
        FragmentUtil.replaceFragment(activity as AppCompatActivity,
            MunicipalityPendingInvoicesFragment.newInstance(pendingInvoiceList), true,
            tag = MunicipalityPendingInvoicesFragment.TAG)
    }

    companion object {
        val TAG: String = MunicipalitySearchByBPFragment::class.java.simpleName
    }
}
