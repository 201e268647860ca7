/*
 * Lets the user look up open invoices by company ID, reusing the SearchByBPBaseFragment layout
 * with a relabeled, digits-only field. Each edit hides any earlier error, copies the text into the
 * view model's customerNum and enables search only while the field is non-empty. Pressing search
 * shows a spinner and observes the view model's company lookup. The result either shows an inline
 * error or fills the inherited pendingInvoiceList and opens DCAPendingInvoicesFragment.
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
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchByCompanyIDFragment : SearchByBPBaseFragment() {

    /**
     * Resolved through Koin on first access, so the view model is not obtained until a keystroke
     * or a search first touches it.
     */
    val dcaPymtViewModel by lazy {
        getViewModel<DCAPymtViewModel>()
    }

    companion object {
        val TAG: String = SearchByCompanyIDFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CustomTextView>(R.id.tvBusinessPartnerID)?.text = getString(R.string.company_id)
        // The shared layout field is switched to the number input class here, so the keyboard
        // offers digits for the company ID.
        view.findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.inputType = InputType.TYPE_CLASS_NUMBER
        view.findViewById<SubmitButton>(R.id.btnSearch)?.apply {
            // Starts disabled because the field is empty before the first edit; enableButton
            // updates it on every change after that.
            isEnabled = false
            setOnClickListener {
                callGetCompanyOpenInvoices()
            }
        }
        view.findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Runs before every edit, so an error left by showErrorView is hidden and the text
                // color restored as soon as the user changes the input.
                view.findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE
                view.findViewById<CustomEditText>(R.id.etBusinessPartnerID)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Overwritten on each change so customerNum always matches the field; typing 4
                // then 2 leaves "42" in the view model when search is pressed.
                dcaPymtViewModel.customerNum = view.findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.text.toString()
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

    // Search is only possible once a company ID has been entered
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

    private fun callGetCompanyOpenInvoices() {
        view?.findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
        // Bound to viewLifecycleOwner, so a result that arrives after the view is destroyed is not
        // delivered to this observer.
        dcaPymtViewModel.callGetCompanyOpenInvoices().observe(viewLifecycleOwner, Observer {
            // Loading stops before branching, so the button recovers on both the error path and
            // the success path.
            view?.findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
            val list = it?.envelope?.body?.dcaResponse?.gT_DFKKOP?.items
            // A null at any level of the response, or an empty item list, counts as no invoices
            // found.
            if(list.isNullOrEmpty()) {
                showErrorView()
            } else {
                // Cleared first so invoices from an earlier search are not carried into the next
                // screen.
                pendingInvoiceList.clear()
                pendingInvoiceList.addAll(it?.envelope?.body?.dcaResponse?.gT_DFKKOP?.items ?: arrayListOf())
                openPendingInvoicesScreen()
            }
        })
    }

    private fun showErrorView() {
        view?.findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
        view?.findViewById<CustomEditText>(R.id.etBusinessPartnerID)
            ?.setTextColor(ContextCompat.getColor(mContext, R.color.error))
    }

}
