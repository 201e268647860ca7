/*
 * Base screen for searching deposit payments. It inflates the deposit search layout into
 * BaseFragment's content container and, on every resume, hides the home toolbar and the activity's
 * tab layout. Unlike the case ID screen, it registers no text listeners, so enableButton runs only
 * when a subclass or another caller invokes it.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

open class SearchByDepositBaseFragment : BaseFragment() {

    companion object {
        val TAG: String = SearchByDepositBaseFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The outer view from the base class is returned, and the search layout is attached inside
        // its contentContainer, which must already exist at this point.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_search_deposit_payments, contentContainer, true
        )
        return view
    }

    override fun onResume() {
        super.onResume()
        homeToolbar.hideToolbar()
        // The tab layout belongs to the activity, not this fragment. Nothing happens when the
        // fragment has no activity or the activity has no tabLayout view.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }


    // Search is enabled only when case type, a year of at least 4 characters, case number,
    // document type and document number are all set
    open fun enableButton() {
        val tvCaseType = requireView().findViewById<CustomTextView>(R.id.tvCaseType)
        if (tvCaseType?.text!!.toString().isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
        } else {
            // The checks run in this order: case type, year, case number, document type, document
            // number. The first one that fails disables the button. For example, a year of "12345"
            // passes the length check, but an empty document number still leaves search disabled.
            if (!requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text.toString()
                    .isEmpty() && requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text.toString().length >= 4
            ) {
                if (requireView().findViewById<CustomEditText>(R.id.etCaseNumber)?.text.toString().isEmpty()) {
                    requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
                } else {
                    val tvDocType = requireView().findViewById<CustomTextView>(R.id.tvDocType)
                    if (tvDocType?.text!!.toString().isEmpty()) {
                        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
                    } else {
                        if (requireView().findViewById<CustomEditText>(R.id.etDocNumber)?.text.toString()
                                .isEmpty()
                        ) {
                            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled =
                                false
                        } else {
                            // This is reached only when all five checks pass.
                            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled =
                                true
                        }
                    }
                }
            } else {
                requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
            }
        }
    }
}
