/*
 * Lets the user type a bill number, looks up its details through PaymentPSDViewModel, and on
 * success opens PaymentPSDDetailFragment with those details passed as JSON. Editing the field
 * hides any shown error, restores the normal text color, and enables the search button only while
 * the field holds text. Pressing search shows a loading state and observes the LiveData that the
 * view model returns, for the life of the view. On each emission it hides the loading state and
 * passes the result to handleApiResponse. That method either reports a generic failure, shows an
 * inline error, or navigates to the detail screen.
 */
package ae.nornetix.ega.mrak.services.payment.psd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.payment.psd.BillDetailResponseWrapper
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_payment_psd.*

import org.koin.androidx.viewmodel.ext.android.viewModel

    class PaymentPSDFragment : BaseFragment() {
        companion object {
            val TAG: String = PaymentPSDFragment::class.java.simpleName
        }

        private val paymentPSDViewModel: PaymentPSDViewModel by viewModel()

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val rootView = super.onCreateView(inflater, container, savedInstanceState)
            // The screen layout is inflated into the base class's content container and attached
            // there, so the base root view is returned rather than this layout.
            inflater.inflate(R.layout.fragment_payment_psd, getContentContainer(), true)
            return rootView
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            etBillNumber?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Runs on every edit, so an error shown for the previous lookup disappears and
                    // the red text set on error goes back to black as soon as the user changes the
                    // number.
                    tvError?.visibility = View.GONE
                    etBillNumber?.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.content_black
                        )
                    )
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // By the time this callback runs the field already holds the new text, so
                    // after the last character is deleted the length check sees an empty field and
                    // disables search.
                    enableSearchButton()
                }
            })
            btnSearch?.text = getString(R.string.search)
            btnSearch?.setOnClickListener { callGetAcctDetails() }
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            toolbarProcess(R.string.public_service_department)
        }

        override fun onResume() {
            super.onResume()
            // Hides the activity's tab bar each time this screen resumes.
            activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        }

        override fun toolbarProcess(titleResId: Int) {
            super.toolbarProcess(titleResId)
            homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        }

        private fun enableSearchButton() {
            btnSearch?.isEnabled = etBillNumber.length() > 0
        }

        private fun callGetAcctDetails() {
            btnSearch?.showLoading()
            paymentPSDViewModel.callGetAcctDetails(etBillNumber?.text.toString())
                .observe(viewLifecycleOwner, Observer {
                    btnSearch?.hideLoading()
                    handleApiResponse(it)
                })
        }

        private fun handleApiResponse(paymentPSDResponse: BillDetailResponseWrapper?) {
            // A null wrapper, or any missing step down to paymentPSDDetail, is treated as a
            // failure, and nothing else on screen changes.
            if (paymentPSDResponse?.envelope?.body?.getSurveyBillAmountResponse?.paymentPSDDetail == null) {
                somethingWentWrong()
                return
            }
            val paymentPSDDetail =
                paymentPSDResponse.envelope?.body?.getSurveyBillAmountResponse?.paymentPSDDetail
            // An errorCode of "1" keeps the user on this screen with the error message and the
            // number shown in red; any other code, including null, opens the detail screen.
            if (paymentPSDDetail?.errorCode == "1") {
                tvError?.visibility = View.VISIBLE
                etBillNumber?.setTextColor(ContextCompat.getColor(mContext, R.color.red_dark))
            } else {
                // The detail object is handed over as a Gson JSON string, so the detail screen
                // receives a serialized copy of it and not the object itself.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    PaymentPSDDetailFragment.newInstance(Gson().toJson(paymentPSDDetail)),
                    true,
                    null, PaymentPSDDetailFragment.TAG
                )
            }
        }
    }
