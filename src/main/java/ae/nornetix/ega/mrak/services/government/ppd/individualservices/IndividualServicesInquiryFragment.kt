/*
 * Collects a case number, a four-digit case year and a case type, then looks up the signed-in
 * user's BP record and uses it to fetch that case's details, which it hands to ServiceInfoFragment
 * together with a payment request. Case types are loaded through the shared inquiry view model and
 * turned into index-numbered items for PPDSelectionFragment. The chosen item comes back through
 * the shared ServiceInfoViewModel's selectedItem. ppdRSPymtRequest is filled in stages: product
 * code from the arguments, BP name and number from the user lookup, then the amount from the case
 * details.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.request.PPDIndSvcDetailRequest
import ae.nornetix.ega.mrak.network.request.UserBPInfoRequest
import ae.nornetix.ega.mrak.network.request.common.PPDRSPymtRequest
import ae.nornetix.ega.mrak.network.request.common.PayData
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import ae.nornetix.ega.mrak.network.responses.ppd.Results
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionFragment
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The fragment is its own TextWatcher, so one listener serves all three inputs, and only
 * onTextChanged does any work.
 */
class IndividualServicesInquiryFragment : BaseFragment(), TextWatcher {

    companion object {
        private const val KEY_DEPARTMENT = "key_department"
        private const val KEY_OBJECT_SERVICE = "key_object_service"

        val TAG: String = IndividualServicesInquiryFragment::class.java.simpleName

        /**
         * Both values may be null. fetchBundle reads serviceObject back with getParcelable, so
         * ServiceObject must be Parcelable.
         */
        fun newInstance(department: String?, serviceObject: ServiceObject?): IndividualServicesInquiryFragment {
            return IndividualServicesInquiryFragment().apply {
                arguments = bundleOf(
                    KEY_DEPARTMENT to department,
                    KEY_OBJECT_SERVICE to serviceObject
                )
            }
        }
    }

    private var department: String? = null
    private var serviceObject: ServiceObject? = null

    /**
     * These view models are shared with the activity scope, so the selection screen and
     * ServiceInfoFragment see the same instances and their values outlive this fragment's view.
     */
    private val individualServicesInquiryViewModel by sharedViewModel<IndividualServicesInquiryViewModel>()
    private val serviceInfoViewModel by sharedViewModel<ServiceInfoViewModel>()
    private val favoritesViewModel by sharedViewModel<FavoritesViewModel>()
    private var caseTypeResponse: IndividualServiceCaseType? = null
    private var ppdRSPymtRequest = PPDRSPymtRequest()
    /**
     * Raw case types from the server. The selection items below use each entry's position here as
     * their id.
     */
    private var caseTypeList : ArrayList<Results?> = ArrayList()
    private var casesTypeListTemp : ArrayList<PPDSelectionItem> = ArrayList()
    /**
     * Index of the chosen entry as a string, passed back to the selection screen through toInt, so
     * it must always hold a number.
     */
    private var caseId : String? = "-11"
    /**
     * caseType of the chosen entry, sent as the case type in the details request. It stays empty
     * until a type is picked.
     */
    private var caseTypeId : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called and the favorites item never
        // appears.
        setHasOptionsMenu(true)
        // payData must exist before fetchBundle runs, because prodCode is written through a safe
        // call and would otherwise be dropped silently.
        ppdRSPymtRequest.payData = PayData()
        fetchBundle(arguments)
        // Clears a type left in the shared view model by an earlier use, so reFillView restores
        // only a type picked by this instance.
        individualServicesInquiryViewModel.selectedType.value = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into contentContainer inside the base view, and the base view is what
        // gets returned.
        inflater.inflate(R.layout.fragment_individual_services_inquiry, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomEditText>(R.id.etCaseNumIndividualSer).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etCaseYearIndividualSer).addTextChangedListener(this)
        // The case type label is watched too, because choosing a type rewrites its text and that
        // must re-check the search button.
        requireView().findViewById<CustomTextView>(R.id.tvCaseTypeIndividualSer).addTextChangedListener(this)

        // Focus is cleared and the keyboard hidden before the selection overlay opens, so neither
        // stays over it.
        requireView().findViewById<LinearLayoutCompat>(R.id.llCaseTypeIndividualSer).setOnClickListener {
            requireView().findViewById<CustomEditText>(R.id.etCaseNumIndividualSer)?.clearFocus()
            requireView().findViewById<CustomEditText>(R.id.etCaseYearIndividualSer).clearFocus()
            KeyBoardUtil.hideKeyboard(mContext,requireView().findViewById<CustomEditText>(R.id.etCaseNumIndividualSer))
            casesSelectionProcess()
        }

        requireView().findViewById<SubmitButton>(R.id.btnSearchIndividualSer)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext,requireView().findViewById<CustomEditText>(R.id.etCaseNumIndividualSer))
            // Starts the two-step lookup: user info first, then case details.
            callGetPPUserInfo()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The list lives on the fragment instance, so it survives a view rebuild after returning
        // from the back stack and is fetched only while it is empty.
        if (caseTypeList.isEmpty()){
            callGetCaseTypeList()
        }
        reFillView()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess("")
        // The activity's tab strip is hidden on every resume, since another screen may have shown
        // it again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_favorites)
        item.isVisible = true
        // Missing user or product ids are passed as empty strings rather than skipping the check.
        FavoriteHelper.isFavorite(
            this,
            favoritesViewModel,
            getUser()?.userId ?: "",
            serviceObject?.product_id ?: "",
            item
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    getUser()?.userId ?: "",
                    serviceObject?.product_id ?: "",
                    item
                )
                // Returning true marks the favorites click as handled so it does not reach the
                // activity.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The titleStr argument is ignored. The title is the service name in the current language, and
     * if neither language matches, the base title is not set at all.
     */
    @SuppressLint("NewApi")
    override fun toolbarProcess(titleStr: String) {
        if (LanguageUtil.isArabic())
            super.toolbarProcess(serviceObject?.service_name_ar ?: "")
        if (LanguageUtil.isEnglish())
            super.toolbarProcess(serviceObject?.service_name_en ?: "")
        homeToolbar?.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSearchBtn()
    }

    private fun fetchBundle(arguments: Bundle?) {
        department = arguments?.getString(KEY_DEPARTMENT)
        serviceObject = arguments?.getParcelable(KEY_OBJECT_SERVICE)
        serviceObject?.let {
            ppdRSPymtRequest.payData?.prodCode = it.product_id
        }
    }

    private fun reFillView(){
        // Restores only a non-empty saved type, so a fresh screen keeps the placeholder and the
        // button stays disabled.
        if (individualServicesInquiryViewModel.selectedType.value.isNullOrEmpty().not()){
            requireView().findViewById<CustomTextView>(R.id.tvCaseTypeIndividualSer).text = individualServicesInquiryViewModel.selectedType.value
            requireView().findViewById<CustomTextView>(R.id.tvCaseTypeIndividualSer)
                .setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
            enableSearchBtn()
        }
    }

    /**
     * Both lists are emptied before the request. A null response or missing results shows the
     * error layout instead of a list.
     */
    private fun callGetCaseTypeList() {
        caseTypeList.clear()
        casesTypeListTemp.clear()
        requireView().findViewById<ProgressBar>(R.id.pbLoaderIndividualSer).visibility = View.VISIBLE
        individualServicesInquiryViewModel.getCaseTypeForIndividualServices().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.pbLoaderIndividualSer).visibility = View.GONE
            caseTypeResponse = it
            if (caseTypeResponse != null && caseTypeResponse?.data?.results != null) {
                // caseTypeList now refers to the response's own list.
                caseTypeList = caseTypeResponse!!.data!!.results!!
                caseListTempProcess()
            }else
                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong).visibility = View.VISIBLE
        })
    }

    /**
     * Example: entries [A, B] become items with ids "0" and "1". An entry with no description gets
     * an empty name.
     */
    private fun caseListTempProcess(){
        if (caseTypeList.isNotEmpty()){
            caseTypeList.forEachIndexed { index, results ->
                casesTypeListTemp.add(PPDSelectionItem().apply {
                    id = index.toString()
                    name = results?.description ?: ""
                })
            }
        }
    }

    /**
     * The lookup is keyed by the user's screen name, not by anything typed on this screen.
     */
    private fun callGetPPUserInfo() {
        requireView().findViewById<SubmitButton>(R.id.btnSearchIndividualSer).showLoading()
        val request = ApiRequestCreator.createEncryptedRequest(prepareRequest())
        request?.let {
            individualServicesInquiryViewModel.getPPUserInfo(it).observe(viewLifecycleOwner , Observer {response->
                requireView().findViewById<SubmitButton>(R.id.btnSearchIndividualSer).hideLoading()
                val userInfo = response?.data
                // With data and a BP the flow moves on to the case details. Data without a BP
                // shows a toast, and no data shows the inline error.
                if (userInfo != null){
                    ppdRSPymtRequest.payData?.bpName = userInfo.bpName
                    userInfo.BP?.let {bp->
                        ppdRSPymtRequest.payData?.bpNumber = bp
                        callGetPPCaseDetails(bp)
                    } ?: let {
                        Toast.makeText(mContext, getString(R.string.user_not_defined), Toast.LENGTH_LONG).show()
                    }
                }else
                    requireView().findViewById<CustomTextView>(R.id.tvErrorMsgIndividualSer).visibility = View.VISIBLE
            })
        }
    }

    /**
     * An absent user gives an empty username.
     */
    private fun prepareRequest(): UserBPInfoRequest {
        return UserBPInfoRequest(
            username = getUser()?.screenName ?: ""
        )
    }

    /**
     * The BP number arrives from callGetPPUserInfo and is also already stored in payData.
     */
    private fun callGetPPCaseDetails(bpNumber: String) {
        requireView().findViewById<SubmitButton>(R.id.btnSearchIndividualSer)?.showLoading()
        val request = ApiRequestCreator.createEncryptedRequest(prepareRequest(bpNumber))
        request?.let {
            individualServicesInquiryViewModel.getPPCaseDetails(it)
                .observe(viewLifecycleOwner, Observer { response ->
                    requireView().findViewById<SubmitButton>(R.id.btnSearchIndividualSer)?.hideLoading()
                    if (response != null && response.data != null) {
                        // The amount is always taken from this response, so a case without KBETR
                        // carries no amount.
                        ppdRSPymtRequest.payData?.amount = response.data?.KBETR
                        // The inquiry screen is replaced, and kept on the back stack, by the
                        // detail screen. It receives the response and the payment request built up
                        // so far.
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            ServiceInfoFragment.newInstance(
                                department,
                                serviceObject,
                                response,
                                ppdRSPymtRequest
                            ), true, null, ServiceInfoFragment.TAG
                        )
                    } else
                        requireView().findViewById<CustomTextView>(R.id.tvErrorMsgIndividualSer)
                            ?.visibility = View.VISIBLE
                })
        }
    }

    private fun prepareRequest(bpNumber: String): PPDIndSvcDetailRequest {
        val request = PPDIndSvcDetailRequest()
        // userId here carries the BP number, not the app's user id.
        request.userId = bpNumber
        request.prodId = serviceObject?.product_id ?: ""
        // Case number and year are trimmed, so spaces around them are not sent.
        request.caseNumber = requireView().findViewById<CustomEditText>(R.id.etCaseNumIndividualSer)?.text.toString().trim()
        request.caseYear = requireView().findViewById<CustomEditText>(R.id.etCaseYearIndividualSer)?.text.toString().trim()
        // Uses the caseType found by getCaseId, not the displayed description.
        request.caseType = caseTypeId
        return request
    }

    /**
     * Builds the same items as caseListTempProcess but sets each one unselected explicitly.
     */
    private fun resetSelection() {
        casesTypeListTemp.clear()
        if (caseTypeList.isNotEmpty()) {
            caseTypeList.forEachIndexed { index, results ->
                casesTypeListTemp.add(PPDSelectionItem().apply {
                    id = index.toString()
                    name = results?.description ?: ""
                    isSelected = false
                })
            }
        }
    }

    /**
     * The button is enabled only when the case number is non-empty, the year is exactly four
     * characters, and the type label no longer shows the placeholder. Example: number "15", year
     * "202" is disabled, while number "15", year "2024" with a chosen type is enabled. While
     * disabled, the error text is made invisible but keeps its space.
     */
    private fun enableSearchBtn() {
        if (requireView().findViewById<CustomEditText>(R.id.etCaseNumIndividualSer)?.text.toString() == "" ||
            requireView().findViewById<CustomEditText>(R.id.etCaseYearIndividualSer)?.text.toString() == "" ||
            requireView().findViewById<CustomEditText>(R.id.etCaseYearIndividualSer)?.text?.length != 4||
            requireView().findViewById<CustomTextView>(R.id.tvCaseTypeIndividualSer)?.text.toString() == resources.getText(R.string.is_required)) {
            requireView().findViewById<CustomTextView>(R.id.tvErrorMsgIndividualSer)?.visibility = View.INVISIBLE
            requireView().findViewById<SubmitButton>(R.id.btnSearchIndividualSer)?.enableButton(false)
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSearchIndividualSer)?.enableButton(true)
        }
    }

    private fun casesSelectionProcess(){
        // The overlay is added rather than replacing this screen, so this view and its observers
        // stay alive. caseId marks the current choice.
        FragmentUtil.addFragment(
            activity as HomeActivity,
            PPDSelectionFragment.newInstance(
                false,
                getString(R.string.case_type),
                casesTypeListTemp,
                caseId!!.toInt()
            ),
            true,
            null,
            PPDSelectionFragment.TAG
        )
        // The observer is registered every time the selection screen opens.
        communityObservationProcess()
    }

    private fun communityObservationProcess() {
        serviceInfoViewModel.selectedItem.observe(viewLifecycleOwner, Observer {
            it?.let {
                serviceInfoViewModel.selectedItem.removeObservers(this)
                // Resetting to null keeps the same pick from being handled again when the value is
                // observed later, and the let block skips null.
                serviceInfoViewModel.selectedItem.value = null
                requireView().findViewById<CustomTextView>(R.id.tvCaseTypeIndividualSer)?.text =
                    it.name
                requireView().findViewById<CustomTextView>(R.id.tvCaseTypeIndividualSer)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
                // Stored so the same entry is marked when the selection screen is opened again.
                caseId = it.id
                getCaseId(it.name)
                // Saved in the shared view model so reFillView can restore the label after the
                // view is rebuilt.
                individualServicesInquiryViewModel.selectedType.value = it.name
            }
        })
    }

    /**
     * Matches by description. If several entries share it, the last one wins, and with no match
     * caseTypeId keeps its previous value.
     */
    private fun getCaseId(caseName:String?){
        caseTypeList.forEach {
            if (it?.description == caseName)
                caseTypeId = it?.caseType.toString()
        }
    }
}
