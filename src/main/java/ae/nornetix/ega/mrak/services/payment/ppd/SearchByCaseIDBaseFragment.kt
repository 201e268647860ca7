/*
 * Base screen for searching by case ID. It inflates its search layout into the content container
 * that BaseFragment provides, and hides the home toolbar and the activity's tab layout each time
 * it resumes. After every edit to the case ID or year field it runs enableButton again. Subclasses
 * may override enableButton and openPendingInvoicesScreen, which is empty here, and may fill
 * pendingInvoiceList.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

@Suppress("DEPRECATION")
abstract class SearchByCaseIDBaseFragment : BaseFragment(), TextWatcher {

    companion object {
        val TAG : String = SearchByCaseIDBaseFragment::class.java.simpleName
    }

    /**
     * Public mutable list that starts empty; nothing in this class reads or writes it.
     */
    var pendingInvoiceList = ArrayList<PendingInvoice>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view first, so contentContainer exists before the search
        // layout is attached to it. The outer view is returned, not the inflated layout.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_search_by_case_id, contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself watches both fields, so any edit to either one reaches
        // onTextChanged. Case type has no listener here, so changing it updates the button only if
        // something else calls enableButton.
        requireView().findViewById<CustomEditText>(R.id.etCaseID)?.addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.addTextChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once at creation, so the toolbar and tabs are hidden
        // again after returning from another screen.
        homeToolbar.hideToolbar()
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The full check runs on each change, whichever field changed; s and the offsets are
        // ignored.
        enableButton()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    // Search is enabled only when case type and case ID are set and the year has at least 4 characters
    open fun enableButton(){
        val tvCaseType = requireView().findViewById<CustomTextView>(R.id.tvCaseType)
        if (tvCaseType?.text!!.toString().isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
        } else {
            if (requireView().findViewById<CustomEditText>(R.id.etCaseID)?.text.toString()
                    .isEmpty()
            ) {
                requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
            } else {
                // A year of "123" leaves the button disabled, while "1234" or any longer text
                // enables it, because only a minimum length is checked.
                if (!requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text.toString()
                        .isEmpty() && requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text.toString().length >= 4) {
                    requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = true
                } else {
                    requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
                }
            }
        }
    }

    open fun openPendingInvoicesScreen(){

    }
}
