/*
 * Looks up invoices by request number, reusing the SearchByBPBaseFragment layout with the label
 * changed. Editing the field hides the last error, stores the text in the view model's reqNum and
 * enables search only when text is present. A search click shows a spinner and observes the view
 * model's request-details call. When the response has items, they replace the inherited
 * pendingInvoiceList and DCAPendingInvoicesFragment is opened; otherwise the field is marked with
 * an error.
 */
package ae.nornetix.ega.mrak.services.payment.dca

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.services.payment.ppd.SearchByBPBaseFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchByReqIDFragment : SearchByBPBaseFragment() {

    val dcaPymtViewModel by lazy {
        getViewModel<DCAPymtViewModel>()
    }

    companion object {
        val TAG: String = SearchByReqIDFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the label changes here; unlike the company search, the input type stays as the
        // layout defines it, so non-digit request numbers can be typed.
        view.findViewById<CustomTextView>(R.id.tvBusinessPartnerID)?.text = getString(R.string.request_number)
        view.findViewById<SubmitButton>(R.id.btnSearch)?.apply {
            // Disabled until enableButton sees text, so an empty request number can never be
            // submitted from a fresh screen.
            isEnabled = false
            setOnClickListener {
                callGetRequestDetails()
            }
        }
        view.findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Resetting visibility and color before each edit means the error from a failed
                // search lasts only until the next keystroke.
                view.findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE
                view.findViewById<CustomEditText>(R.id.etBusinessPartnerID)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // reqNum mirrors the field after every change, including deletions; clearing the
                // field leaves an empty string and disables search.
                dcaPymtViewModel.reqNum = view.findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.text.toString()
                enableButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun onResume() {
        super.onResume()
        homeToolbar.hideToolbar()
    }

    // Search is only possible once a request number has been entered
    private fun enableButton() {
        view?.findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled =
            view?.findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.text?.isNotEmpty()!!
    }

    override fun openPendingInvoicesScreen() {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            DCAPendingInvoicesFragment.newInstance(pendingInvoiceList),
            true,
            tag = DCAPendingInvoicesFragment.TAG
        )
    }

    private fun callGetRequestDetails() {
        view?.findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
        // Observed with viewLifecycleOwner, so delivery stops once the fragment's view is
        // destroyed.
        dcaPymtViewModel.callGetRequestDetails().observe(viewLifecycleOwner, Observer {
            view?.findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
            val list = it?.envelope?.body?.dcaResponse?.gT_DFKKOP?.items
            // A missing envelope, body, response or item table is treated the same as an empty
            // list, and each of them shows the error view.
            if(list.isNullOrEmpty()) {
                showErrorView()
            } else {
                // The shared list is emptied and refilled, so the next screen receives only this
                // search's invoices.
                pendingInvoiceList.clear()
                pendingInvoiceList.addAll(it?.envelope?.body?.dcaResponse?.gT_DFKKOP?.items ?: arrayListOf())
                openPendingInvoicesScreen()
            }
        })
    }

    /**
     * Visible error text plus the error color on the input mark a failed lookup; beforeTextChanged
     * undoes both on the next edit.
     */
    private fun showErrorView() {
        view?.findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
        view?.findViewById<CustomEditText>(R.id.etBusinessPartnerID)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.error))
    }
}
