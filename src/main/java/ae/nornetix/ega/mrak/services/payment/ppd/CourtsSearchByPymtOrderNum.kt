/*
 * Lets the user look up pending court invoices by a payment order number, either typed into a
 * field or read from a scanned QR code. Typing hides the error label and enables the search button
 * only once the trimmed text reaches 9 characters. Both input paths go through
 * callGetCivilCourtsCasesApi, which asks CourtsPymtViewModel for LiveData and passes each emitted
 * response to handleResponse. handleResponse parses the response's gtdfkkop content as one
 * PendingInvoice or an array of them into pendingInvoiceList, then replaces this screen with
 * CourtsPendingInvoicesFragment. When the response has no such content, or it parses to null, the
 * error label is shown instead.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.services.payment.common.CourtsPendingInvoicesFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.getViewModel

class CourtsSearchByPymtOrderNum : BaseFragment(), TextWatcher {
    private val courtsPymtViewModel: CourtsPymtViewModel by lazy {
        getViewModel<CourtsPymtViewModel>()
    }
    /**
     * Cleared and refilled on each response that carries invoice content, and this list is what
     * gets passed to CourtsPendingInvoicesFragment.newInstance.
     */
    private val pendingInvoiceList: ArrayList<PendingInvoice> = ArrayList()

    companion object {
        val TAG: String = CourtsSearchByPymtOrderNum::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment's view is what gets returned, while this screen's own layout is
        // inflated into its contentContainer and attached there.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_search_order_number, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stores this screen's tab position, 2, in the static field on CourtsPymtFragment.
        CourtsPymtFragment.selectedTapPos = 2

        requireView().findViewById<CustomEditText>(R.id.etOrderNum)?.addTextChangedListener(this)

        // Opens ScanQRCodeFragment, whose callback shows the scanned text in the normal content
        // colour and searches with it at once, without the trimming or 9-character check applied
        // to typed input.
        requireView().findViewById<ImageView>(R.id.ivQRCode)?.setOnClickListener {
            FragmentUtil.addFragment(
                activity as AppCompatActivity,
                ScanQRCodeFragment { result ->
                    requireView().findViewById<CustomTextView>(R.id.tvQRCode)?.text = result

                    requireView().findViewById<CustomTextView>(R.id.tvQRCode)
                        .setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.content_black
                            )
                        )
                    callGetCivilCourtsCasesApi(result)
                },
                true,
                null,
                ScanQRCodeFragment.TAG
            )
        }

        requireView().findViewById<SubmitButton>(R.id.btnSearchOrderNum)?.setOnClickListener {
            // The trimmed field text is searched; enableButton only enables this button once that
            // text has at least 9 characters.
            val orderNum =
                requireView().findViewById<CustomEditText>(R.id.etOrderNum).text.toString()
            callGetCivilCourtsCasesApi(orderNum.trim())
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar and the activity's tab layout stay hidden even
        // after returning from another screen.
        homeToolbar.hideToolbar()
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /*
    * Text-watcher functions
    * */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any edit clears an earlier not-found error and re-checks whether the search button may
        // be enabled.
        requireView().findViewById<CustomTextView>(R.id.tvError).visibility = View.GONE
        enableButton()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Shows the button's loading state, then asks for cases by order number only, with the other
     * three arguments empty. A new observer is added on each call, tied to viewLifecycleOwner so
     * it stops when the view is destroyed.
     */
    fun callGetCivilCourtsCasesApi(orderNum: String) {
        //loading
        requireView().findViewById<SubmitButton>(R.id.btnSearchOrderNum)?.showLoading()

        courtsPymtViewModel.callGetCivilCourtsCasesApi("", "", "", orderNum)
            .observe(viewLifecycleOwner, object : Observer<PymtCaseTypeResponse> {
                override fun onChanged(response: PymtCaseTypeResponse?) {
                    // Loading ends on every emitted response, including null, before the response
                    // is handled.
                    requireView().findViewById<SubmitButton>(R.id.btnSearchOrderNum)?.hideLoading()
                    handleResponse(response)
                }
            })
    }

    private fun handleResponse(it: PymtCaseTypeResponse?) {
        // Starts true so that a missing gtdfkkop, missing content or a null parse result all end
        // with the error label shown.
        var isNoReceiptFound = true
        val gtdfkkop = it?.envelope?.body?.courtsResponse?.gtdfkkop

        gtdfkkop?.any?.let {
            pendingInvoiceList.clear()
            // The content is turned back into JSON text and its first character picks the parse:
            // '{' means one invoice object, '[' means an array of them.
            val json = gtdfkkop.toJson(it)
            if (json.startsWith("{")) {
                // A single object still becomes a one-item list, so the invoices screen always
                // receives a list.
                val invoices = Gson().fromJson(json, PendingInvoice::class.java)
                invoices?.let { invoice ->
                    isNoReceiptFound = false
                    pendingInvoiceList.add(invoice)
                    openPendingInvoicesScreen()
                }
            } else if (json.startsWith("[")) {
                val invoices =
                    Gson().fromJson<ArrayList<PendingInvoice>>(json,
                        object : TypeToken<ArrayList<PendingInvoice>>() {}.type)
                invoices?.let { invoicesList ->
                    isNoReceiptFound = false
                    pendingInvoiceList.addAll(invoicesList)
                    openPendingInvoicesScreen()
                }

            } else {
                // Any other JSON text, such as a bare string or number, clears the flag, so
                // neither the error nor the invoices screen appears.
                isNoReceiptFound = false
            }
        }

        if (isNoReceiptFound) {
            requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility =
                View.VISIBLE
        }
    }

    private fun enableButton() {
        val orderNum =
            requireView().findViewById<CustomEditText>(R.id.etOrderNum)?.text.toString().trim()
        // For example, 8 characters after trimming keeps the button disabled, while 9 or more
        // enables it.
        if (orderNum.length < 9) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchOrderNum)?.isEnabled = false
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSearchOrderNum)?.isEnabled = true
        }
    }

    /**
     * Swaps the current screen for CourtsPendingInvoicesFragment built from pendingInvoiceList,
     * using that fragment's TAG.
     */
    private fun openPendingInvoicesScreen() {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            CourtsPendingInvoicesFragment.newInstance(pendingInvoiceList),
            true,
            null,
            CourtsPendingInvoicesFragment.TAG
        )
    }
}
