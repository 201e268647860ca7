/*
 * Reuses a shared search layout to look up pending DED invoices by request ID, with only the
 * request ID row shown. The field's watcher enables the search button and clears the error styling
 * as the user types. A click sends the ID through the view model, and DEDResponseSimplifier sends
 * the result to one of three callbacks. A non-empty result is copied into pendingInvoiceList and
 * passed to the grandparent DEDPymtFragment for display. onResume reads and then resets that
 * grandparent's routeFrom flag, so returning from checkout reopens the invoice list once.
 */
package ae.nornetix.ega.mrak.services.payment.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.services.payment.ppd.SearchByCaseIDBaseFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * This [DEDSearchByRequestIDFragment] contains all design part to get the Request ID text from user
 * and call the network call to get the Pending Invoice list from server for provided Request ID.
 *
 * Show the pending Payment list in next screen.
 *
 * Show Error UI if result came as Empty.
 *
 * Show Error UI if result came as Error.
 *
 */
class DEDSearchByRequestIDFragment : SearchByCaseIDBaseFragment(), TextWatcher {

    /**
     * Koin resolves the view model on first access, which happens on the first search click.
     */
    private val myPaymentsViewModel: DEDMyPaymentsViewModel by lazy {
        this@DEDSearchByRequestIDFragment.getViewModel<DEDMyPaymentsViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The inherited layout also holds the case type and case ID sections; hiding them leaves
        // only the request ID row, with the loader and error label hidden at the start.
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clRequestID)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clCaseType)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clCaseID)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clCase)?.visibility = View.GONE
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.GONE

        requireView().findViewById<CustomEditText>(R.id.etRequestID)?.inputType =
            InputType.TYPE_CLASS_TEXT
        // Assigning the array replaces any filters already on the field and limits input to 30
        // characters.
        requireView().findViewById<CustomEditText>(R.id.etRequestID)?.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        requireView().findViewById<CustomEditText>(R.id.etRequestID)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // INVISIBLE keeps the error label's space so the layout does not shift; together
                // with the color reset this undoes showErrorView on the next keystroke.
                requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE
                requireView().findViewById<CustomEditText>(R.id.etRequestID)?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.content_black,
                    ),
                )
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // Rechecks the button state on every change, so clearing the field disables search
                // again.
                enableButton()
            }
        })

        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener {
            callGetDEDPendingPaymentsApi()
        }
    }

    /**
     * On Reload Fragment
     * The check the pending result from previous screen and show next screen with those result
     * and clear the flag.
     */
    override fun onResume() {
        super.onResume()
        // The `as` cast throws if the parent chain is missing or the grandparent is not a
        // DEDPymtFragment.
        val routeFrom = (parentFragment?.parentFragment as DEDPymtFragment).routeFrom
        // When returning from checkout, the invoice list reopens from pendingInvoiceList as it was
        // after the last search; the reset below stops later resumes from reopening it.
        if (routeFrom == DEDPymtFragment.RouteFrom.CHECKOUT) {
            openPendingInvoicesScreen()
        }

        (parentFragment?.parentFragment as DEDPymtFragment).routeFrom = DEDPymtFragment.RouteFrom.NONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.GONE
        requireView().findViewById<CustomEditText>(R.id.etRequestID)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.content_black,
            ),
        )
    }

    override fun enableButton() {
        // Only an empty string disables the button; a single space counts as input and enables
        // search.
        if (requireView().findViewById<CustomEditText>(R.id.etRequestID)?.text.toString().isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = true
        }
    }

    /**
     * Call Get DED Pending Payments API with provided Request ID
     * and handle the result, Success or Error.
     */
    private fun callGetDEDPendingPaymentsApi() {
        // The loading state stays until the first emission, and it is hidden before the result is
        // handled.
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
        // The first argument is always empty and the second is the typed ID, so typing "ABC123"
        // sends ("", "ABC123"); if the field is not found, both are "".
        myPaymentsViewModel.callGetDEDPendingPaymentsApi(
            "",
            requireView().findViewById<CustomEditText>(R.id.etRequestID)?.text?.toString() ?: "",
        ).observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()

            object :
                DEDResponseSimplifier<List<PendingInvoice>>(it) {
                override fun data(data: List<PendingInvoice>) {
                    // Clearing before adding replaces earlier results, so a second search never
                    // mixes with the invoices from the first.
                    pendingInvoiceList.clear()
                    pendingInvoiceList.addAll(data)

                    if (pendingInvoiceList.isEmpty()) {
                        showEmptyView()
                    } else {
                        openPendingInvoicesScreen()
                    }
                }

                override fun dataError(responseCode: String, error: String) {
                    // A data error with an empty response code is shown as an empty result; any
                    // other code shows the server's message in an alert whose dismiss action does
                    // nothing.
                    if (responseCode.isEmpty()) {
                        showEmptyView()
                    } else {
                        DialogUtil.showAlertDialog(mContext, error) {}
                    }
                }

                // A failure at the API level gets the same inline error as an empty result.
                override fun apiError(error: String) {
                    showErrorView()
                }
            }
        })
    }

    /**
     * When the result is empty, showing the Error UI.
     */
    internal fun showEmptyView() {
        // The empty state and the error state share one UI.
        showErrorView()
    }

    /**
     * When the Page not found or any error. So, showing the Error UI.
     */
    internal fun showErrorView() {
        // The label and the red input color remain until the next keystroke, when the field's
        // beforeTextChanged restores the normal look.
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
        requireView().findViewById<CustomEditText>(R.id.etRequestID)?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.error,
            ),
        )
    }

    /**
     * On Success of getting list of Pending Invoices, show next screen with pending invoice list.
     */
    override fun openPendingInvoicesScreen() {
        (parentFragment?.parentFragment as DEDPymtFragment)
            .openDEDMyPaymentsFragment(pendingInvoiceList)
    }

    /**
     * The tag is the class's simple name, which can be used to identify this fragment.
     */
    companion object {
        /**The TAG for Fragment */
        val TAG: String = DEDSearchByRequestIDFragment::class.java.simpleName
    }
}
