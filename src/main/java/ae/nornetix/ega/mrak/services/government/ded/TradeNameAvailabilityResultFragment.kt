/*
 * Shows the result of a trade name availability check and leads the user from it to the
 * reservation period screen. The inputs arrive as fragment arguments and are read in onCreate.
 * Once the view exists, they are sent through a view model shared with the host activity. The
 * loading layout shows until the response arrives, then the content is filled as success or
 * failure. That outcome, kept in result, decides whether confirming routes on or pops back. The
 * route field carries state across a trip to the login activity, so a later confirm checks the
 * user again.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.network.request.ded.trade.TradeNameCheck
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.TnrPeriod
import ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecheck.TradeNameCheckResponse
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Expects a host activity that is an AppCompatActivity and a ViewModelStoreOwner, because both
 * casts below are made without a check.
 */
class TradeNameAvailabilityResultFragment : BaseFragment() {

    companion object {

        /**
         * The three route values are the only states screenRoutingProcess handles; any other
         * string matches no branch and does nothing.
         */
        const val ROUTE_LOGIN = "route_login"
        const val ROUTE_NONE = "route_none"
        const val ROUTE_SERVICE = "route_service"

        val TAG = TradeNameAvailabilityResultFragment::class.java.simpleName

        /**
         * These keys are mutable vars but only act as bundle keys; newInstance and fetchBundle
         * must use the same value, or every read comes back null.
         */
        var KEY_NAME_ST = "key_name_st"
        var KEY_NAME_TRANS_ST = "key_name_trans_st"
        var KEY_LANGUAGE = "key_language"
        var KEY_BUSINESS_GROUP = "key_business_group"
        var KEY_BUSINESS_ACTIVITY = "key_business_activity"
        var KEY_NAME_ADD = "key_name_add"
        var KEY_PERIOD = "key_period"

        /**
         * The two names are required, while the rest may be null and are stored as null entries in
         * the bundle.
         */
        fun newInstance(
            nameSt: String,
            nameTransSt: String,
            language: String?,
            businessGroup: String?,
            businessActivity: String?,
            nameAdd: String?,
            period: TnrPeriod?
        ) =
            TradeNameAvailabilityResultFragment().apply {
                arguments = bundleOf(
                    KEY_NAME_ST to nameSt,
                    KEY_NAME_TRANS_ST to nameTransSt,
                    KEY_LANGUAGE to language,
                    KEY_BUSINESS_GROUP to businessGroup,
                    KEY_BUSINESS_ACTIVITY to businessActivity,
                    KEY_NAME_ADD to nameAdd,
                    KEY_PERIOD to period
                )
            }
    }

    var nameSt: String? = null
    var nameTransSt: String? = null
    var language: String? = null
    var businessGroup: String? = null
    var businessActivity: String? = null
    var nameAdd: String? = null
    var period: TnrPeriod? = null
    /**
     * Starts as true and is overwritten by every response, so a confirm made before the response
     * arrives is treated as a success.
     */
    var result: Boolean = true
    private var route = ROUTE_NONE

    /**
     * Scoped to the activity, so the entry fragment and this one read and write the same fields,
     * and clearAllData resets what that form shows.
     */
    val tradeNameAvailabilityViewModel: TradeNameAvailabilityViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fields are filled here, before onViewCreated, so callCheckApi already has the inputs
        // when it builds the request.
        fetchBundle(arguments)
    }

    fun fetchBundle(arguments: Bundle?) {
        if (arguments != null) {
            nameSt = arguments.getString(KEY_NAME_ST)
            nameTransSt = arguments.getString(KEY_NAME_TRANS_ST)
            language = arguments.getString(KEY_LANGUAGE)
            businessGroup = arguments.getString(KEY_BUSINESS_GROUP)
            businessActivity = arguments.getString(KEY_BUSINESS_ACTIVITY)
            nameAdd = arguments.getString(KEY_NAME_ADD)
            period = arguments.getParcelable(KEY_PERIOD)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The result layout is attached inside the base fragment's content container, and the base
        // view, not this layout, is returned.
        inflater.inflate(R.layout.fragment_trade_name_availability_result, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run after onCreateView, because callCheckApi reaches its widgets through view!!,
        // which is null until the view is created.
        callCheckApi()

        this.view!!.findViewById<CustomTextView>(R.id.tvEditName)?.apply {
            setOnClickListener {
                // After a failed check the shared form data is wiped so the entry screen opens
                // empty; after a success it is kept so the user can edit the name.
                if (!result) {
                    clearAllData()
                }
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    TradeNameAvailabilityFragment(),
                    true,
                    tag = TradeNameAvailabilityFragment.TAG
                )

            }
        }
        this.view!!.findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            enableButton(true)
            setOnClickListener(View.OnClickListener {
                // Both a signed-in user and a dedObject are needed; either missing shows the
                // no-access dialog instead of the confirm dialog.
                if (getUser() == null || getUser()!!.dedObject == null ){
                    DialogUtil.showNoServiceAccessDialog(mContext, getString(R.string.economic_department))
                } else {
                    showContinuesDialog()
                }
            })
        }

    }

    private fun callCheckApi() {

        view!!.findViewById<View>(R.id.loading_layout)!!.visibility = View.VISIBLE
        view!!.findViewById<ConstraintLayout>(R.id.baseContent)!!.visibility = View.GONE

        // Worked case: with an Arabic UI, tranName is nameSt and tranNameOp is nameTransSt; with
        // any other UI language the two are swapped.
        val tranName = if (LanguageUtil.isArabic()) {
            nameSt
        } else {
            nameTransSt
        }
        val tranNameOp = if (LanguageUtil.isArabic()) {
            nameTransSt
        } else {
            nameSt
        }


        // The constructor is positional, so the names, activity, language and group must stay in
        // these slots; three fields are sent as empty strings.
        val tradeNameCheck = TradeNameCheck(
            nameAdd, tranName, "", "",
            businessActivity, tranNameOp, "", language, businessGroup
        )

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // view!! calls below only run while a view exists.
        tradeNameAvailabilityViewModel.callTradeNameCheck(tradeNameCheck)
            .observe(viewLifecycleOwner, object : Observer<TradeNameCheckResponse?> {
                override fun onChanged(response: TradeNameCheckResponse?) {

                    view!!.findViewById<View>(R.id.loading_layout)!!.visibility = View.GONE
                    view!!.findViewById<ConstraintLayout>(R.id.baseContent)!!.visibility =
                        View.VISIBLE


                    // Only the code "004" counts as available. A null response gives a null code
                    // and takes the failure branch, as does any other code.
                    if (response?.responseCode == "004") {
                        result = true

                        view!!.findViewById<AppCompatImageView>(R.id.ivImage)!!.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.ic_registerd_succ))
                        view!!.findViewById<CustomTextView>(R.id.tvEditName)!!.text =
                            getString(R.string.edit_name)
                        view!!.findViewById<CustomTextView>(R.id.tvTitle)!!.text =
                            getString(R.string.titleSucTrade)
                        view!!.findViewById<SubmitButton>(R.id.btnSubmit)!!.setText(
                            getString(R.string.btn_suc_trade))
                        // Worked case: with an Arabic UI, tvNameAr gets fullTradeNameAr and
                        // tvNameEn gets fullTradeNameEn; with any other language the two swap, so
                        // tvNameAr always holds the UI language's name.
                        view!!.findViewById<CustomTextView>(R.id.tvNameAr)!!.text = if (LanguageUtil.isArabic()) {
                            response?.responseContent?.fullTradeNameAr
                        }else{
                            response?.responseContent?.fullTradeNameEn
                        }
                        view!!.findViewById<CustomTextView>(R.id.tvNameEn)!!.text = if (LanguageUtil.isArabic()) {
                            response?.responseContent?.fullTradeNameEn ?: null
                        }else{
                            response?.responseContent?.fullTradeNameAr ?: null
                        }

                    } else {
                        // In the failure branch the name views keep their layout text and only the
                        // icon, title and two labels change.
                        result = false
                        view!!.findViewById<AppCompatImageView>(R.id.ivImage)!!.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.ic_registered_error))
                        view!!.findViewById<CustomTextView>(R.id.tvEditName)!!.text =
                            getString(R.string.try_different_name)
                        view!!.findViewById<CustomTextView>(R.id.tvTitle)!!.text =
                            getString(R.string.titleErrorTrade)
                        view!!.findViewById<SubmitButton>(R.id.btnSubmit)!!.setText(
                            getString(R.string.done))
                    }

                }
            })

    }

    /**
     * Runs again each time the fragment resumes, for example on return from the login activity, so
     * the toolbar and hidden tab layout are set up again.
     */
    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.trade_new_availability)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        // Swaps the default navigation icon for a close icon whose click asks for confirmation
        // before leaving.
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            showCancelDialog()
        }

    }

    /**
     * The temp fields are set to null and each LiveData is replaced by a new instance, so
     * observers still attached to the old instances get no further values. Only
     * tradeValuesResponse is cleared in place.
     */
    private fun clearAllData(){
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

    private fun showCancelDialog() {
        AlertDialogFragment.newInstance(
            resources.getString(R.string.head_message),
            resources.getString(R.string.body_message), resources.getString(R.string.cancel),
            resources.getString(R.string.close)
        ).apply {
            // The listener is attached right after show, on the same dialog instance, so its
            // callbacks reach this fragment.
            show(this@TradeNameAvailabilityResultFragment.activity?.supportFragmentManager!!, AlertDialogFragment.TAG)
            setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
                override fun onConfirmClick() {
                    clearAllData()
                    // (0..1).count() is 2, so two back-stack entries are popped, this fragment's
                    // and the one added before it.
                    repeat((0..1).count()) {
                        this@TradeNameAvailabilityResultFragment.activity?.supportFragmentManager?.popBackStack()
                    }
                }

                override fun onCancelClick() {}
            })
        }

    }

    private fun showContinuesDialog() {
        // The title is an empty string, so only the body text and the two buttons carry the
        // message.
        AlertDialogFragment.newInstance("",
            resources.getString(R.string.dear_customer_body), resources.getString(R.string.cancel),
            resources.getString(R.string.continues)).apply {
            show(this@TradeNameAvailabilityResultFragment.activity?.supportFragmentManager!!, AlertDialogFragment.TAG)
            setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
                override fun onConfirmClick() {
                    // On a success the sign-in routing runs; on a failure, confirming pops two
                    // back-stack entries, as the cancel dialog does.
                    if (result){
                        screenRoutingProcess()
                    }else{
                        repeat((0..1).count()) {
                            this@TradeNameAvailabilityResultFragment.activity?.supportFragmentManager?.popBackStack()
                        }
                    }
                }

                override fun onCancelClick() {}
            })
        }
    }

    private fun screenRoutingProcess() {
        // route carries state across the login round trip. ROUTE_NONE runs the sign-in check,
        // ROUTE_LOGIN is set once the login screen was opened so the next confirm checks the user
        // again before going on, and ROUTE_SERVICE does nothing so repeat confirms open nothing more.
        when(route) {
            // The first confirm after the check takes this branch.
            ROUTE_NONE -> signInTypeCheckProcess()
            ROUTE_SERVICE -> {}
            // The user is checked again here. Only a user with the required sign-in type moves on
            // to the reservation period screen; any other user starts the sign-in check over.
            ROUTE_LOGIN -> {
                if (getUser() == null || getUser()?.isGuestSignedIn == true || getUser()?.isTARRISHSignedIn == true ||
                    (getUser()?.isRAKAESignedIn != true && getUser()?.isUAEPassSignedIn != true)) {
                    route = ROUTE_NONE
                    signInTypeCheckProcess()
                    return
                }
                // Opens the same screen as openFragment but leaves route at ROUTE_LOGIN, so a
                // later confirm checks the user and opens the screen again.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity, TradeNameReservationPeriodFragment.newInstance(nameSt?:"",
                    nameTransSt ?: "",
                    language,
                    businessGroup,
                    businessActivity,
                    nameAdd,
                    period),
                    true,
                    tag = TradeNameReservationPeriodFragment.TAG
                )
            }
        }

    }


    // Users signed in with RAKAE or UAE Pass continue; guests, TARRISH users and signed-out users go to login
    private fun signInTypeCheckProcess() {
        // Worked cases: a user with RAKAE or UAE Pass and neither guest nor TARRISH sign-in opens
        // the next screen. A signed-in user with neither of those types returns here with nothing
        // opened and route unchanged.
        if (getUser() != null) {
            if (getUser()?.isGuestSignedIn != true && getUser()?.isTARRISHSignedIn != true) {
                if (!getUser()?.isRAKAESignedIn!! && !getUser()?.isUAEPassSignedIn!!) {
                    return
                }
                route = ROUTE_NONE
                openFragment()
                return
            }
        }
        // Reached for a null, guest or TARRISH user. The ROUTE_LOGIN branch resets route to
        // ROUTE_NONE before calling here, so this opens the login screen again.
        if (route == ROUTE_NONE) {
            openLoginScreen(false)
        } else {
            route = ROUTE_NONE
        }
    }

    private fun openLoginScreen(hideGuest: Boolean) {
        // The hideGuest value is sent under the extra "show_guest_login_view"; the only caller
        // passes false.
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("show_guest_login_view", hideGuest)
        startActivity(intent)
        // Set after startActivity so that the next confirm, made after the user returns, takes the
        // ROUTE_LOGIN branch and checks the user again.
        route = ROUTE_LOGIN
    }


    private fun openFragment() {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity, TradeNameReservationPeriodFragment.newInstance(nameSt?:"",
                nameTransSt ?: "",
                language,
                businessGroup,
                businessActivity,
                nameAdd,
                period
            ),
            true,
            tag = TradeNameReservationPeriodFragment.TAG
        )
        // After the next screen is opened, route becomes ROUTE_SERVICE, so further confirms on
        // this fragment open nothing.
        route = ROUTE_SERVICE
    }


}
