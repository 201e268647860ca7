/*
 * Lets the user look up pending municipality invoices by a request ID. On view creation only the
 * request-ID section of the shared layout is shown, and a text watcher on the field clears the
 * error display and enables the search button only while the field holds text. A click sends the
 * ID to the view model. The reply is parsed as in the business-partner search: a JSON object or
 * array becomes pendingInvoiceList and opens MunicipalityPendingInvoicesFragment, while missing
 * data marks the field as in error.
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
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.getViewModel

class MunicipalitySearchByRequestIDFragment : SearchByCaseIDBaseFragment(), TextWatcher {

    private val municipalityPymtViewModel by lazy {
        getViewModel<MunicipalityPymtViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The content and request-ID blocks are shown. The loader, the case-type, case-ID and case
        // blocks, and the error text are hidden.
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clRequestID)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clCaseType)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clCaseID)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clCase)?.visibility = View.GONE
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.GONE

        // The field is registered with this anonymous watcher here, not with the fragment's own
        // TextWatcher methods.
        requireView().findViewById<CustomEditText>(R.id.etRequestID)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Any edit hides the error with INVISIBLE, so it keeps its space in the layout,
                // and puts the field text back to the normal colour.
                requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE
                requireView().findViewById<CustomEditText>(R.id.etRequestID)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Re-checks the button after every change. Typing "R" enables it and deleting back
                // to "" disables it.
                enableButton()
            }

        })

        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener {
            callGetMunicipalityCasesApi()
        }
    }

    /**
     * Does the same reset as the anonymous watcher, but uses GONE, so the error text gives up its
     * space in the layout.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.GONE
        requireView().findViewById<CustomEditText>(R.id.etRequestID)?.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
    }


    override fun enableButton() {
        // Empty text disables the search button. Any other text, even spaces alone, enables it.
        val etBPNumber = requireView().findViewById<CustomEditText>(R.id.etRequestID)?.text.toString()
        if (etBPNumber.isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = false
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.isEnabled = true
        }
    }

    private fun callGetMunicipalityCasesApi() {
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
        // The business-partner argument is left empty and the request ID goes in the second
        // position. The observer is bound to the fragment itself as lifecycle owner, not to its
        // view.
        municipalityPymtViewModel.callGetMunicipalityCasesApi("", requireView().findViewById<CustomEditText>(R.id.etRequestID)?.text?.toString() ?: "")
            .observe(this, Observer {
                // hideLoading runs before parsing, so the spinner stops on success and on error
                // alike.
                requireView().findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
                handleResponse(it)
            })
    }

    private fun handleResponse(it: PymtCaseTypeResponse?) {
        // Starts as true, so a null response, or any missing link from the envelope down to the
        // gtdfkkop payload, ends in the error display.
        var shouldShowError = true
        val gtdfkkop = it?.envelope?.body?.municipalityResponse?.gtdfkkop
        if (gtdfkkop != null) {
            val data = gtdfkkop.any
            if (data != null) {
                // Clears the previous search's invoices before the list is refilled.
                pendingInvoiceList.clear()

                val json = gtdfkkop.toJson(data)

                // A payload starting with "{" is one invoice and gives a one-item list. One
                // starting with "[" gives one entry per element, for example three for a
                // three-element array.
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

        // Shows the error text and turns the request-ID text red; the anonymous text watcher
        // resets both on the next edit.
        if(shouldShowError) {
            requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
            requireView().findViewById<CustomEditText>(R.id.etRequestID)?.setTextColor(ContextCompat.getColor(mContext, R.color.error))
        }
    }

    /**
     * Opens the invoice list with pendingInvoiceList; the cast needs the host to be an
     * AppCompatActivity.
     */
    override fun openPendingInvoicesScreen() {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            MunicipalityPendingInvoicesFragment.newInstance(pendingInvoiceList), true,
            tag = MunicipalityPendingInvoicesFragment.TAG
        )
    }

    companion object {
        val TAG: String = MunicipalitySearchByRequestIDFragment::class.java.simpleName
    }
}
