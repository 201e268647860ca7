/*
 * Shows the reservation periods for a trade name as selectable chips, shows the fee of the chosen
 * period and submits a trade name check for it. onCreate reads the arguments, and onViewCreated
 * builds one chip per period item and wires up the chip group and the submit button. Selecting a
 * chip stores its period id. callAPIReserve sends that id with the names, the business data and
 * the user's customer id through the view model shared with the activity. A response code of "001"
 * opens the terms and conditions screen. Any other result shows a popup; confirming it, like
 * confirming the toolbar's close dialog, clears the shared trade name state and pops three back
 * stack entries.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.network.request.ded.trade.TradeNameCheck
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ResponseContentItemTimePeriod
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.TnrPeriod
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecheck.TradeNameCheckResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.android.material.chip.Chip

import kotlinx.android.synthetic.main.fragment_trade_name_reservation_period.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The suppression covers deprecated platform calls used here, such as Bundle.getParcelable(key)
 * and Context.getDrawable(id).
 */
@Suppress("DEPRECATION")
class TradeNameReservationPeriodFragment : BaseFragment() {

    var nameSt: String? = null
    var nameTransSt: String? = null
    var language: String? = null
    var businessGroup: String? = null
    var businessActivity: String? = null
    var nameAdd: String? = null
    /**
     * Holds the selectable periods; each item of its responseContent becomes one chip.
     */
    var period: TnrPeriod? = null
    /**
     * Only the chip group listener sets this, never the arguments, so it stays null until a
     * checkable chip is selected.
     */
    var periodId: String? = null


    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so the reset in
     * clearAllData reaches every fragment sharing it.
     */
    private val tradeNameAvailabilityViewModel: TradeNameAvailabilityViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read here, before the view exists, so period is ready when
        // onViewCreated builds the chips.
        fetchBundle(arguments)
    }

    /**
     * Reads with the key constants of TradeNameAvailabilityResultFragment. A missing key sets that
     * field to null, and a null bundle leaves every field unchanged.
     */
    fun fetchBundle(arguments: Bundle?) {
        arguments?.let {
            nameSt = it.getString(TradeNameAvailabilityResultFragment.KEY_NAME_ST)
            nameTransSt = it.getString(TradeNameAvailabilityResultFragment.KEY_NAME_TRANS_ST)
            language = it.getString(TradeNameAvailabilityResultFragment.KEY_LANGUAGE)
            businessGroup = it.getString(TradeNameAvailabilityResultFragment.KEY_BUSINESS_GROUP)
            businessActivity = it.getString(TradeNameAvailabilityResultFragment.KEY_BUSINESS_ACTIVITY)
            nameAdd = it.getString(TradeNameAvailabilityResultFragment.KEY_NAME_ADD)
            period = it.getParcelable(TradeNameAvailabilityResultFragment.KEY_PERIOD)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached to the base fragment's content container, while the base
        // fragment's own view stays the returned root.
        inflater.inflate(R.layout.fragment_trade_name_reservation_period, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null period or an empty responseContent adds no chips, so there is nothing to select.
        period?.responseContent?.forEach {
            setTag(it)
        }

        chip_group.setOnCheckedChangeListener { group, checkedId ->

            if (checkedId == -1) {
                return@setOnCheckedChangeListener
            }

            val checkedChip = chip_group.findViewById<Chip>(checkedId)

            // The tag holds the period item set in setTag, so the fee and the id come straight
            // from it. With a fee of 150, the label reads "150" followed by the currency string.
            if (checkedChip.isCheckable) {
                costTv.text = "${(checkedChip.tag as ResponseContentItemTimePeriod).reservationFees} ${getString(R.string.aed)}"
                periodId = (checkedChip.tag as ResponseContentItemTimePeriod).id
                btnSubmit.enableButton(true)
            }
        }

        btnSubmit.setOnClickListener {
            callAPIReserve()
        }
    }

    private fun callAPIReserve() {
        loading_layout.visibility = View.VISIBLE

        // The two names swap with the UI language. With Arabic, tnIssued gets nameSt and arTrdName
        // gets nameTransSt; otherwise tnIssued gets nameTransSt and arTrdName gets nameSt.
        val tnIssued = if (LanguageUtil.isArabic()) nameSt else nameTransSt

        val arTrdName = if (LanguageUtil.isArabic()) nameTransSt else nameSt
        val tradeNameCheck = TradeNameCheck(nameAdd, tnIssued, "", periodId, businessActivity, arTrdName, user?.dedObject?.customerId, language, businessGroup)
        // The observer is bound to viewLifecycleOwner, so LiveData removes it once the view is
        // destroyed.
        tradeNameAvailabilityViewModel.callTradeNameCheck(tradeNameCheck).observe(viewLifecycleOwner, Observer<TradeNameCheckResponse?> {
            // loading_layout is read with ?. because this callback runs some time after the click
            // that showed it.
            loading_layout?.visibility = View.GONE

            // A null response also differs from "001", so it leads to the popup rather than to the
            // next screen.
            if (it?.responseCode != "001") {
                showPopupDialog()

            } else {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity, TradeNameTermsConditionFragment.newInstance(it), true, tag = TradeNameTermsConditionFragment.TAG
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.trade_new_availability)
        // The host activity's tab bar is hidden each time this screen resumes; if there is no tab
        // view, nothing happens.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Replaces the navigation icon with a close icon whose click asks for confirmation before
        // leaving.
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            showCancelDialog()
        }
    }

    private fun showPopupDialog() {
        val message = resources.getString(R.string.trade_name_pending_popup)
        val confirmText = resources.getString(R.string.done)
        val dialogFragment = AlertDialogFragment.newInstance(message, "", "", confirmText)
        // Without an attached activity the dialog cannot be shown, so this throws instead.
        val fManager = activity?.supportFragmentManager ?: throw NullPointerException()
        dialogFragment.show(fManager, AlertDialogFragment.TAG)
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {

            override fun onConfirmClick() {
                // The shared state is cleared before the back stack is popped, so the screens
                // returned to find it already reset.
                clearAllData()
                repeat(3) {
                    // Each call pops one entry, so three entries are popped in all.
                    activity?.supportFragmentManager?.popBackStack()
                }
            }

            override fun onCancelClick() {
            }
        })
    }

    private fun showCancelDialog() {
        val messageText = resources.getString(R.string.head_message)
        val bodyText = resources.getString(R.string.body_message)
        val cancelText = resources.getString(R.string.cancel)
        val confirmText = resources.getString(R.string.close)
        val dialogFragment = AlertDialogFragment.newInstance(messageText, bodyText, cancelText, confirmText)
        val fManager = activity?.supportFragmentManager ?: throw NullPointerException()
        dialogFragment.show(fManager, AlertDialogFragment.TAG)
        dialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {

            override fun onConfirmClick() {
                clearAllData()
                repeat(3) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }

            override fun onCancelClick() {
            }
        })
    }

    private fun clearAllData() {
        // The temp fields are nulled and the LiveData fields get new empty instances. Observers
        // still attached to the old instances therefore receive nothing more from them.
        tradeNameAvailabilityViewModel.tradeBusinessActivityTemp = null
        tradeNameAvailabilityViewModel.tradeBusinessGroupTemp = null
        tradeNameAvailabilityViewModel.tradeAddNameTemp = null
        tradeNameAvailabilityViewModel.tradeAddName = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeBusinessActivity = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeBusinessGroup = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeNameSt = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeNameTransSt = MutableLiveData()
        // tradeValuesResponse keeps its instance and is set to null, so its active observers are
        // notified with null.
        tradeNameAvailabilityViewModel.tradeValuesResponse.value = null
    }

    private fun setTag(item: ResponseContentItemTimePeriod?) {

        // chip_group is passed as parent only for layout params; the chip is attached by the
        // addView call below.
        val myChip = layoutInflater.inflate(R.layout.item_chip_selection, chip_group, false) as Chip

        if (LanguageUtil.isArabic()) {

            // The label is the period name in the UI language, trimmed. A null item gives a chip
            // with no text and no tag.
            myChip.text = item?.nameAr?.trim()
            myChip.tag = item
        } else {

            myChip.text = item?.nameEn?.trim()
            myChip.tag = item
        }
        chip_group.addView(myChip)
    }

    companion object {
        val TAG: String = TradeNameReservationPeriodFragment::class.java.simpleName
        var KEY_NAME_ST = "key_name_st"
        var KEY_NAME_TRANS_ST = "key_name_trans_st"
        var KEY_LANGUAGE = "key_language"
        var KEY_BUSINESS_GROUP = "key_business_group"
        var KEY_BUSINESS_ACTIVITY = "key_business_activity"
        var KEY_NAME_ADD = "key_name_add"
        var KEY_PERIOD = "key_period"

        /**
         * Writes the arguments with this class's own key constants. periodId is not passed in,
         * because it is chosen on this screen.
         */
        @JvmStatic
        fun newInstance(nameSt: String, nameTransSt: String, language: String?, businessGroup: String?, businessActivity: String?, nameAdd: String?, period: TnrPeriod?): TradeNameReservationPeriodFragment {
            val fragment = TradeNameReservationPeriodFragment()
            val args = Bundle()
            args.putString(KEY_NAME_ST, nameSt)
            args.putString(KEY_NAME_TRANS_ST, nameTransSt)
            args.putString(KEY_LANGUAGE, language)
            args.putString(KEY_BUSINESS_GROUP, businessGroup)
            args.putString(KEY_BUSINESS_ACTIVITY, businessActivity)
            args.putString(KEY_NAME_ADD, nameAdd)
            args.putParcelable(KEY_PERIOD, period)
            fragment.arguments = args
            return fragment
        }
    }
}
