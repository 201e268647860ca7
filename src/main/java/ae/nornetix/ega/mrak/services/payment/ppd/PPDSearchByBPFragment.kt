/*
 * Runs a search using the business partner field. Tapping the search button sends the entered text
 * through the view model. The observed response is parsed into the inherited pendingInvoiceList,
 * and a successful parse adds the pending invoices screen. The button shows its loading state from
 * the request until the response arrives. The error label is hidden before each search and shown
 * only when no invoice payload can be read.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.GTDFKKOP
import ae.nornetix.ega.mrak.services.payment.common.PPDPendingInvoicesFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.viewModel

class PPDSearchByBPFragment : SearchByBPBaseFragment() {

    private val ppdPymtViewModel: PPDPymtViewModel by viewModel()

    companion object {
        val TAG: String = PPDSearchByBPFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.run {
            this.isEnabled = true
        }
        requireView().findViewById<SubmitButton>(R.id.btnSearch)
            ?.setOnClickListener {
                callGetPublicProsecutionCasesApi()
            }

    }

    private fun callGetPublicProsecutionCasesApi() {
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.run {
            this.showLoading()
        }
        requireView().findViewById<CustomTextView>(R.id.tvError)?.run {
            visibility = View.GONE
        }
        // A missing field or null text becomes an empty string, which is still sent to the view
        // model.
        var bpText = requireView().findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.text?.toString() ?: ""
        // Observing with viewLifecycleOwner stops the callback once the fragment's view is
        // destroyed, so requireView inside it has a view to use.
        ppdPymtViewModel.callGetPublicProsecutionCasesApi(bpText).observe(viewLifecycleOwner) { response ->
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.run {
                this.hideLoading()
            }
            handleResponse(response)
        }
    }

    private fun handleResponse(response: PymtCaseTypeResponse?) {
        // Starts as true, so a null anywhere along the response chain falls through to the error
        // display.
        var shouldShowErrorMessage = true
        // The label lets the inner block call toJson on the gtdfkkop object while its receiver is
        // the untyped any payload.
        response?.envelope?.body?.proscResponse?.gtdfkkop?.run gtdfkkop@{
            any?.run {
                // Clearing first keeps invoices from an earlier search from being shown alongside
                // the new ones.
                pendingInvoiceList.clear()
                // Serializing the untyped value back to JSON lets its first character decide
                // whether it is parsed as one invoice or a list.
                val invoiceListJson = this@gtdfkkop.toJson(this)
                // The payload holds either a single invoice object or an array of invoices
                if (invoiceListJson.startsWith("{")) {
                    val invoice = Gson().fromJson<PendingInvoice>(invoiceListJson, PendingInvoice::class.java)
                    shouldShowErrorMessage = if (invoice == null) {
                        true
                    } else {
                        pendingInvoiceList.add(invoice)
                        this@PPDSearchByBPFragment.openPendingInvoicesScreen()
                        false
                    }
                } else if (invoiceListJson.startsWith("[")) {
                    val invoices = Gson().fromJson<ArrayList<PendingInvoice>>(invoiceListJson,
                        object : TypeToken<ArrayList<PendingInvoice>>() {}.type)
                    shouldShowErrorMessage = if (invoices == null) {
                        true
                    } else {
                        // An empty array such as [] still opens the invoices screen, just with no
                        // entries.
                        pendingInvoiceList.addAll(invoices)
                        this@PPDSearchByBPFragment.openPendingInvoicesScreen()
                        false
                    }
                } else {
                    // Any other JSON, such as a bare string or number, neither navigates nor shows
                    // the error.
                    shouldShowErrorMessage = false
                }
            }
        }
        if (shouldShowErrorMessage) {
            requireView().findViewById<CustomTextView>(R.id.tvError)?.run {
                visibility = View.VISIBLE
            }
            requireView().findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.run {
                // The error colour is applied to the input text, and nothing in this class resets
                // it on later searches.
                this.setTextColor(ContextCompat.getColor(mContext, R.color.error))
            }
        }
    }

    override fun openPendingInvoicesScreen() {
        // The cast requires the host activity to be an AppCompatActivity.
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            PPDPendingInvoicesFragment.newInstance(pendingInvoiceList),
            true,
            tag = PPDPendingInvoicesFragment.TAG)
    }
}
