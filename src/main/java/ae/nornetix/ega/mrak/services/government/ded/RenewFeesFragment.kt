/*
 * Drives the fees step of a license renewal. It reads the license id, the license name and the
 * step-one renewal response from its arguments, and turns the offered renewal durations into
 * selection items. Tapping the period row opens a shared selection screen, and the chosen duration
 * comes back through the activity-scoped SelectionViewModel. That choice triggers the step-two
 * request, whose response fills the fee list, the total and the submit button state. Submit calls
 * the renew API with the step-two backEndRequestId and, on a non-null result, replaces this screen
 * with the success screen.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.AvailableRenewDurationsItem
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.FeesItem
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewRequestStepTwo
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewResponse
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewResponseStepOne
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_renew_fees.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RenewFeesFragment : BaseFragment() {

    /**
     * Becomes true once a duration has been picked; the toolbar close button then asks for
     * confirmation and cancels the request instead of just leaving.
     */
    var durationTypeBoolean = false

    private var renewFeesAdpater: RenewFeeAdapter? = null

    /**
     * Latest step-two response; submit and cancel both read its backEndRequestId, which stays null
     * until the first step-two response arrives.
     */
    var renewResponse: RenewResponse? = null

    var renewResponseStepOne: RenewResponseStepOne? = null

    /**
     * Sum of the current fee amounts, rebuilt on every step-two response and passed as text to the
     * success screen.
     */
    var totalFees: BigDecimal = BigDecimal.ZERO

    companion object {
        val TAG: String = RenewFeesFragment::class.java.simpleName
        const val KEY_LICENSE_ID = "key_license_id"
        const val KEY_OBJECT = "key_object"

        fun newInstance(
            licenseId: String,
            licenseName: String,
            renewResponse: RenewResponseStepOne
        ): RenewFeesFragment =
            RenewFeesFragment().apply {
                // The license name uses a literal key rather than a constant, and fetchBundle
                // reads the same literal, so the two must change together.
                arguments = bundleOf(KEY_LICENSE_ID to licenseId, "key_license_name" to licenseName, KEY_OBJECT to renewResponse)
            }
    }

    private var durationTypeList: ArrayList<AvailableRenewDurationsItem> = ArrayList()
    /**
     * Items shown by SelectionFragment; they are built from durationTypeList in onViewCreated and
     * passed by reference when the selection screen opens.
     */
    private val durationTypeListTemp = ArrayList<SelectionItem>()
    /**
     * Scoped to the activity so that SelectionFragment and this fragment share one selectedItem.
     */
    private val selectionViewModel by sharedViewModel<SelectionViewModel>(from = { activity as ViewModelStoreOwner })
    /**
     * Holds "-1" until a duration is picked, after which it holds that item's id.
     */
    var durationTypeString: String? = "-1"
    var durationTypeTitle: String? = ""

    var feesList = ArrayList<FeesItem>()
    private val myLicenseViewModel by viewModel<MyLicenseViewModel>()

    /*************Parameters****************/

    var myLicenseId = ""
    var licenseName=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here so that renewResponseStepOne is already set when onViewCreated
        // builds the duration list.
        fetchBundle(arguments)
    }

    private fun fetchBundle(arguments: Bundle?) {
        myLicenseId = arguments?.getString(KEY_LICENSE_ID) ?: ""
        licenseName=arguments?.getString("key_license_name") ?: ""
        renewResponseStepOne = arguments?.getParcelable(KEY_OBJECT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the synthetic llRenewalPeriod view already exists when its
        // click listener is set.
        durationTypeSelectionProcess()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached inside BaseFragment's contentContainer, and the base view
        // is returned as the fragment's root.
        inflater.inflate(R.layout.fragment_renew_fees, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (renewResponseStepOne?.responseContent?.availableRenewDurations as ArrayList<AvailableRenewDurationsItem>?)?.let {
            // If the step-one response or its duration list is null, nothing is added and the
            // selection screen opens with an empty list.
            durationTypeList = it
            durationTypeListTempProcess()
        }

        /**************SUBMIT******************/

        btnRenewFees?.let {
            it.setOnClickListener {
                btnRenewFees?.showLoading()
                // Submit uses the backEndRequestId from step two; the success screen gets the same
                // ids and the total.
                myLicenseViewModel.callRenewTCRApi(renewResponse?.responseContent?.backEndRequestId).observe(viewLifecycleOwner)
                {

                    btnRenewFees?.hideLoading()
                    // Loading is hidden before this check, so a null result (a failed call) leaves
                    // the user on this screen with the button usable again.
                    if (it == null) return@observe
                    // Null ids and numbers become empty strings; the total goes as BigDecimal
                    // text, e.g. "170.75".
                    FragmentUtil.replaceFragment(
                        activity = activity as AppCompatActivity,
                        fragment = RenewLicenseSuccessFragment.newInstance(licenseName,renewResponse?.responseContent?.backEndRequestId?:"",renewResponse?.responseContent?.requestNumber?:"",renewResponse?.responseContent?.sapDocumentNumber?:"",totalFees.toString()),
                        addToBackStack = true,
                        tag = RenewLicenseSuccessFragment.TAG
                    )


                }
            }
        }
    }

    /**
     * The adapter is created once around feesList itself, so later calls only notify; this works
     * because feesList is changed in place and never reassigned.
     */
    fun adapterProcess() {
        if (renewFeesAdpater == null) {
            renewFeesAdpater = RenewFeeAdapter(mContext, feesList)
            rvFees?.adapter = renewFeesAdpater
        } else {
            renewFeesAdpater?.notifyDataSetChanged()
        }
    }

    /**
     * Aiming to utilize toolbar configuration from the activity into this fragment
     *
     **/

    override fun onResume() {
        super.onResume()
        // The toolbar is set up again on every resume, so it is restored after returning from the
        // selection screen.
        toolbarProcess(R.string.renew_license)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.backIcon((activity as AppCompatActivity), R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            // Once a duration is chosen, a step-two request may exist on the back end, so closing
            // goes through the cancel dialog.
            if(durationTypeBoolean)
            {
                showCancelDialog()
            }
            else {
                (0..4).forEach { activity?.supportFragmentManager?.popBackStack() }
            }
        }
    }

    private  fun showCancelDialog()
    {
        val head=resources.getString(R.string.head_message)
        val message=resources.getString(R.string.body_message)
        val cancel=resources.getString(R.string.cancel)
        val close=resources.getString(R.string.close)
        val alertDialogFragment = ae.nornetix.ega.mrak.helpers.AlertDialogFragment.newInstance(head,message,cancel,close)
        // The !! throws if the fragment is no longer attached to an activity when the dialog is
        // shown.
        alertDialogFragment.show(activity?.supportFragmentManager!!, ae.nornetix.ega.mrak.helpers.AlertDialogFragment.TAG)
        alertDialogFragment.setOnAlertDialogListener(object: ae.nornetix.ega.mrak.helpers.AlertDialogFragment.OnAlertDialogListener{
            override fun onConfirmClick() {
                btnRenewFees?.showLoading()
                // Cancels using the step-two backEndRequestId; the five back-stack pops run
                // whenever the call emits, whatever its result.
                myLicenseViewModel.callRenewCancelApi(renewResponse?.responseContent?.backEndRequestId).observe(viewLifecycleOwner)
                {
                    btnRenewFees?.hideLoading()
                    (0..4).forEach { activity?.supportFragmentManager?.popBackStack() }
                }
            }
            // Dismissing the dialog keeps the user on this screen with no other effect.
            override fun onCancelClick() {
            }
        })
    }

    private fun durationTypeListTempProcess() {
        if (durationTypeList.isNotEmpty()) {
            for (i in durationTypeList) {
                with(SelectionItem()) {
                    // A null id becomes "-1", and the name follows the app language, falling back
                    // to "" when that name is null.
                    id = i.id ?: "-1"
                    name = if (LanguageUtil.isArabic()) {
                        i.nameAR
                    } else {
                        i.nameEN
                    } ?: ""
                    durationTypeListTemp.add(this)
                }
            }
        }
    }

    private fun durationTypeSelectionProcess() {
        llRenewalPeriod.setOnClickListener {
            // The keyboard is hidden before the selection screen is added on top.
            KeyBoardUtil.hideKeyboard(mContext, llRenewalPeriod)
            FragmentUtil.addFragment(
                activity = (activity as HomeActivity),
                fragment = SelectionFragment.newInstance(R.string.renew_period, R.string.renew_period, false, durationTypeListTemp),
                addToBackStack = true,
                tag = SelectionFragment.TAG
            )
            // A new observer is attached on each tap, right after the selection screen is added.
            durationTypeObservationProcess()
        }
    }

    private fun durationTypeObservationProcess() {
        selectionViewModel.selectedItem.observe(viewLifecycleOwner) { selectedDurationType ->
            selectedDurationType?.let {
                selectionViewModel.selectedItem.removeObservers(this)
                // Clearing the shared value stops an observer attached later from receiving this
                // old selection at once, because LiveData hands its current value to new
                // observers.
                selectionViewModel.selectedItem.value = null
                tvRenewalPeriod.text = selectedDurationType.name

                tvRenewalPeriod.setTextColor(ContextCompat.getColor(mContext, R.color.content_black))

                durationTypeBoolean = true
                durationTypeTitle = selectedDurationType.name
                durationTypeString = selectedDurationType.id
                btnRenewFees?.showLoading()

                // Step two sends the step-one tempRequestId, the license id and the chosen
                // duration id.
                myLicenseViewModel.callLicenseRenewStep2(RenewRequestStepTwo(renewResponseStepOne?.responseContent?.tempRequestId,myLicenseId, selectedDurationType.id)).observe(viewLifecycleOwner) { it ->
                    btnRenewFees?.hideLoading()
                    it?.let { response ->
                        btnRenewFees?.enableButton(true)

                        renewResponse = response
                        // Without a backEndRequestId there is nothing to submit, so the response's
                        // result text is shown and submit stays disabled; any fees are still
                        // listed.
                        if (response.responseContent?.backEndRequestId == null) {
                            tvSelectionText?.text = response.responseContent?.result
                            btnRenewFees?.enableButton(false)
                        }
                        // When fees is null, feesList keeps the previous response's items, so the
                        // list and total still show the old fees.
                        response.responseContent?.fees?.let { fees ->
                            feesList.clear()
                            feesList.addAll(fees.filterNotNull())
                        }
                        hideAndShowListOfFees()
                        // Total is rebuilt from zero on each response; a null amount counts as 0,
                        // so fees 150.75 and 20 give 170.75.
                        totalFees=BigDecimal.ZERO
                        for (i in feesList) {
                            totalFees += i?.amount?.toBigDecimal() ?: BigDecimal.ZERO
                        }
                        // Shown as the plain BigDecimal followed by the currency string, e.g.
                        // "170.75 " plus R.string.aed.
                        totalBody.text = """$totalFees ${getString(R.string.aed)}"""
                        adapterProcess()
                    }
                }
            }
        }
    }

    /**
     * Shows the fee list and total when there are fees; otherwise hides both and shows llRenewal
     * instead.
     */
    fun hideAndShowListOfFees()
    {
        if(feesList.isNotEmpty())
        {
            rvFees.visibility=View.VISIBLE
            totalFee.visibility=View.VISIBLE
            llRenewal.visibility=View.GONE
        }
        else
        {
            rvFees.visibility=View.GONE
            totalFee.visibility=View.GONE
            llRenewal.visibility=View.VISIBLE
        }
    }
}
