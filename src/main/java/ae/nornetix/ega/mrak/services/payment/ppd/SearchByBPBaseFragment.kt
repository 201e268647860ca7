/*
 * Serves as the base for a search by business partner ID: it adds the search layout to the base
 * fragment's content container and watches the ID field. Any edit hides the error text, resets the
 * field's text colour, and enables the search button only while the field holds text. Subclasses
 * run the actual search, can fill pendingInvoiceList with the results, and open the results
 * through openPendingInvoicesScreen.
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
import androidx.core.content.ContextCompat

abstract class SearchByBPBaseFragment : BaseFragment() {

    companion object {
        val TAG: String = SearchByBPBaseFragment::class.java.simpleName
    }

    /**
     * Starts empty and stays open to subclasses, which store the pending invoices found by the
     * search here.
     */
    var pendingInvoiceList = arrayListOf<PendingInvoice>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_search_by_business_partner,
            getContentContainer(),
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Runs before each edit: it uses INVISIBLE so the error text keeps its space
                    // and the layout does not shift, and it restores the normal text colour.
                    requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE
                    requireView().findViewById<CustomEditText>(R.id.etBusinessPartnerID)
                        ?.setTextColor(ContextCompat.getColor(mContext!!, R.color.content_black))
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Re-checked on every change, so the button always matches the current text.
                    enableButton()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the shared toolbar each time this screen resumes.
        homeToolbar.hideToolbar()
    }

    private fun enableButton() {
        with(requireView().findViewById<SubmitButton>(R.id.btnSearch)) {
            // The button is enabled exactly when the field is non-empty; for example, deleting the
            // last character disables it again.
            this?.isEnabled =
                (requireView().findViewById<CustomEditText>(R.id.etBusinessPartnerID)?.text?.isNotEmpty())!!
        }
    }

    /**
     * Implemented by subclasses to show the invoices once a search succeeds.
     */
    abstract fun openPendingInvoicesScreen()
}
