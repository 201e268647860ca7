/*
 * Searches court cases by business partner ID and opens the pending invoices screen with the
 * results. The search button shows a loading state and asks the view model for cases. When the
 * LiveData emits, handleResponse re-serializes the invoice payload to JSON. It then parses the
 * JSON as either a single invoice or an array of invoices, fills the inherited pendingInvoiceList
 * and replaces the activity's fragment. If the payload is missing or cannot be parsed, the error
 * text is shown and the ID field is coloured as an error.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.services.payment.common.CourtsPendingInvoicesFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.androidx.viewmodel.ext.android.viewModel

class CourtsSearchByBPFragment : SearchByBPBaseFragment() {

    private val courtsPymtViewModel : CourtsPymtViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records this tab in the host, so the host's onResume reselects it when the user comes
        // back.
        CourtsPymtFragment.selectedTapPos = 0
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener { callGetCivilCourtsCasesApi() }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun openPendingInvoicesScreen() {
        FragmentUtil.replaceFragment(this.activity as AppCompatActivity, CourtsPendingInvoicesFragment.newInstance(pendingInvoiceList = pendingInvoiceList), true, tag = CourtsPendingInvoicesFragment.TAG)
    }

    private fun callGetCivilCourtsCasesApi() {
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
        // An empty string is sent if the ID field or its text is missing. The observer stops the
        // loading state before it handles the result.
        courtsPymtViewModel.callGetCivilCourtsCasesApi(businessPartnerID = requireView().findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.text?.toString() ?: "").observe(viewLifecycleOwner) {
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
            handleResponse(it)
        }
    }

    private fun handleResponse(it: PymtCaseTypeResponse?) {
        var isErrorOccurred = true
        // If any link in this chain is null, the let block is skipped and the error stays flagged.
        val gtdfkkop = it?.envelope?.body?.courtsResponse?.gtdfkkop
        gtdfkkop?.any?.let { pendingInvoice ->
            this.pendingInvoiceList.clear()
            // The invoice payload is turned back into JSON text, so its first character shows
            // whether it is one object or a list.
            val response = gtdfkkop.toJson(pendingInvoice)
            // The service returns either a single invoice object or an array of invoices
            when {
                response.startsWith("{") -> {
                    // A null parse leaves the let block with the error still flagged.
                    val pendingInvoice = Gson().fromJson(response, PendingInvoice::class.java) ?: return@let
                    pendingInvoiceList.add(pendingInvoice)
                    openPendingInvoicesScreen()
                    isErrorOccurred = false
                }
                response.startsWith("[") -> {
                    // TypeToken keeps the generic element type that Gson needs to build
                    // PendingInvoice items.
                    val itemType = object : TypeToken<ArrayList<PendingInvoice>>() {}.type
                    val arrayList = Gson().fromJson<ArrayList<PendingInvoice>>(response, itemType) ?: return@let
                    pendingInvoiceList.addAll(arrayList)
                    openPendingInvoicesScreen()
                    isErrorOccurred = false
                }
                else -> isErrorOccurred = false
            }
        }
        // True only when the payload was absent or Gson returned null.
        if (isErrorOccurred) {
            requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
            requireView().findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.setTextColor(ContextCompat.getColor(mContext, R.color.error))
        }
    }

    companion object {
        val TAG: String = CourtsSearchByBPFragment::class.java.simpleName
    }
}
