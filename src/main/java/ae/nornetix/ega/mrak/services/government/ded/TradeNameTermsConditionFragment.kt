/*
 * Shows the terms and conditions returned by a trade name check and lets the user accept or cancel
 * the request. newInstance packs the TradeNameCheckResponse into the arguments, onCreate unpacks
 * it, and both actions send its backEndRequestId through the activity-scoped
 * TradeNameAvailabilityViewModel. Accepting calls callTradeTRCApi and, on a non-null result,
 * clears the draft data held in the view model and replaces this screen with
 * TradeNameSuccessfullyFragment carrying the returned request number. Cancelling goes through a
 * confirmation dialog, then cancelTradeName, and on a non-null result clears the same data and
 * pops four back stack entries.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecheck.TradeNameCheckResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TradeNameTermsConditionFragment : BaseFragment() {

    companion object {
        private const val KEY_RESPOSNE = "key_response"
        val TAG: String = TradeNameTermsConditionFragment::class.java.simpleName
        fun newInstance(tradeNameCheckResponse: TradeNameCheckResponse): TradeNameTermsConditionFragment {
            val fragment = TradeNameTermsConditionFragment()
            val args = Bundle()
            args.apply {
                putParcelable(KEY_RESPOSNE, tradeNameCheckResponse)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null when the arguments lack the response; the terms text and backEndRequestId read
     * from it are then null too.
     */
    private var tradeNameCheckResponse: TradeNameCheckResponse? = null

    /**
     * Scoped to the activity, so this is the same view model instance other fragments of the
     * activity use, and clearAllData resets their shared state.
     */
    val tradeNameAvailabilityViewModel: TradeNameAvailabilityViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    private fun fetchBundle(arguments: Bundle?) {
        arguments?.run {
            tradeNameCheckResponse = getParcelable(KEY_RESPOSNE)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val superView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_trade_name_terms_condition, getContentContainer(), true)
        return superView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomTextView>(R.id.tvTCR)?.let {
            it.text = tradeNameCheckResponse?.responseContent?.termsAndConditionsText
        }
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.run {
            enableButton(true)
        }
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            callTCRApi()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.terms_conditions)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            showCancelDialog()
        }
    }

    private fun callTCRApi() {
        // The spinner is hidden at the first emission, whether or not it carries a result.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        val backEndRequestID: String? = tradeNameCheckResponse?.responseContent?.backEndRequestId
        tradeNameAvailabilityViewModel.callTradeTRCApi(backEndRequestID)
            .observe(viewLifecycleOwner, Observer {
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
                // Only a non-null result moves on; the request number falls back to an empty value
                // when absent.
                it?.let {
                    clearAllData()
                    FragmentUtil.replaceFragment(activity as AppCompatActivity, TradeNameSuccessfullyFragment.newInstance(it.responseContent?.requestNo?:""), true, tag = TradeNameSuccessfullyFragment.TAG)
                }
            })

    }


    private fun showCancelDialog() {
        AlertDialogFragment
            .newInstance(resources.getString(R.string.head_message),
                resources.getString(R.string.body_message),
                resources.getString(R.string.cancel),
                resources.getString(R.string.close)
            ).let {
                it.show(activity?.supportFragmentManager!!, AlertDialogFragment.TAG)
                it.setOnAlertDialogListener(object :
                    AlertDialogFragment.OnAlertDialogListener {
                    // The dialog's cancel choice does nothing here, leaving the terms screen in
                    // place.
                    override fun onCancelClick() {
                    }

                    override fun onConfirmClick() {
                        val backEndRequestId: String? = tradeNameCheckResponse?.responseContent?.backEndRequestId
                        // cancelTradeName may return no LiveData, in which case nothing is
                        // observed; 0..3 below pops four entries after a non-null result.
                        tradeNameAvailabilityViewModel.cancelTradeName(backEndRequestId)?.observe(viewLifecycleOwner, Observer {
                            if (it != null) {
                                clearAllData()
                                for (i in 0..3) {
                                    activity?.supportFragmentManager?.popBackStack()
                                }
                            }
                        })
                    }
                })
            }
    }


    /**
     * Resets the trade name draft in the shared view model. The temp fields are nulled and most
     * LiveData fields are replaced with fresh instances, so observers still registered on the old
     * instances get no update and later readers see no value; tradeValuesResponse is instead set
     * to null in place, which does notify its current observers.
     */
    fun clearAllData() {
        tradeNameAvailabilityViewModel.tradeBusinessActivityTemp = null
        tradeNameAvailabilityViewModel.tradeBusinessGroupTemp = null
        tradeNameAvailabilityViewModel.tradeAddNameTemp = null
        tradeNameAvailabilityViewModel.tradeAddName = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeBusinessActivity = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeBusinessGroup = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeNameSt = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeNameTransSt = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeValuesResponse.value = null
    }

}
