/*
 * Lets the user choose a court case type, enter a case number (plus a year for some types) and
 * search, then opens the matching case details. After the activity is created, the case types are
 * loaded through CourtsCaseInquiryViewModel and turned into SelectionItems. Tapping the type row
 * opens SelectionFragment, and the pick comes back through the shared SelectionViewModel, setting
 * caseId and isSearchByCaseId and resetting the inputs. Every text change re-runs enableSearchBtn,
 * and submitting replaces this screen with CourtsCaseDetailsFragment or shows the inline error.
 * Signed-in users also get a favorites toggle in the menu.
 */
package ae.nornetix.ega.mrak.services.government.coudept.caseinquiry

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroupData
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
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
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.fragment_courts_case_inquiry.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CourtsCaseInquiryFragment : BaseFragment(), TextWatcher {
    
    companion object {
        const val OBJECT = "object"
        val TAG = CourtsCaseInquiryFragment::class.java.simpleName
    }
    
    //Variable declaration
    private var isSearchByCaseId = false
    /**
     * Raw case groups from the most recent successful load; courtListTempProcess derives the
     * selection list from it.
     */
    private var serviceTypeList = ArrayList<CaseGroupData>()
    /**
     * Handed to SelectionFragment as its item list and cleared and refilled in place whenever case
     * types arrive.
     */
    private val courtsCaseTypeListTemp = ArrayList<SelectionItem>()
    private val courtsCaseInquiryViewModel: CourtsCaseInquiryViewModel by viewModel()
    private val selectionViewModel: SelectionViewModel by sharedViewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()
    /**
     * Stays empty until a type is picked and is sent unchanged as the first argument of the
     * details request.
     */
    private var caseId: String = ""
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Resetting the stored name here means reFillView only restores a type chosen during this
        // fragment instance, such as when its view is rebuilt on returning from the back stack.
        courtsCaseInquiryViewModel.selectedCaseType.value = null
    }
    
    //Overridden function
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached inside the container supplied by the base fragment's view,
        // and that outer view is what gets returned.
        inflater.inflate(R.layout.fragment_courts_case_inquiry, contentContainer, true)
        return view
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The type label is watched as well, so setting its text after a selection also re-checks
        // the search button.
        etCaseNumCourts?.addTextChangedListener(this)
        etCaseYearCourts?.addTextChangedListener(this)
        tvCaseTypeCourts?.addTextChangedListener(this)
        llCaseTypeCourts?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext, etCaseNumCourts)
            caseTypeSelectionProcess()
        }
        btnSubmit?.let {
            it.setText(getString(R.string.search))
            it.setOnClickListener {
                KeyBoardUtil.hideKeyboard(mContext, etCaseNumCourts)
                callGetCaseDetails()
            }
        }
        // The flag starts false, so the first pass shows the year field and the "case number"
        // label; it also empties both inputs whenever the view is recreated.
        caseTypeCheckProcess()
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        callGetCaseGroup()
        reFillView()
    }
    
    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.case_inquiry)
        // The activity's tab strip is hidden every time this screen resumes.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val menuItem = menu.findItem(R.id.action_favorites)
        // Null flags count as not signed in because of the != true checks, so only a non-null user
        // with neither flag set sees the favorites item.
        if (user != null && user?.isGuestSignedIn != true && user?.isTARRISHSignedIn != true) {
            menuItem.isVisible = true
            // The same user id and service key are used here and in the toggle below, so the icon
            // state and the toggle refer to one favorite.
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                "CTS001",
                menuItem
            )
        } else {
            menuItem.isVisible = false
        }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    "CTS001",
                    item
                )
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Only the favorites item reaches this line, and true marks it as handled.
        return true
    }
    
    override fun afterTextChanged(s: Editable?) {
    
    }
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    
    }
    
    /**
     * Runs on every keystroke in any watched field, so the button state always matches the current
     * inputs.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSearchBtn()
    }
    
    //Other function
    private fun reFillView() {
        // Only a non-empty stored name is restored; the label's text change then also triggers the
        // watcher.
        if (courtsCaseInquiryViewModel.selectedCaseType.value != null && courtsCaseInquiryViewModel.selectedCaseType.value!!.isNotEmpty()) {
            tvCaseTypeCourts?.text = courtsCaseInquiryViewModel.selectedCaseType.value
            enableSearchBtn()
        }
    }
    
    /**
     * Case Type Selection Process
     */
    private fun caseTypeSelectionProcess() {
        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragment.newInstance(
                R.string.case_type,
                R.string.case_type,
                true,
                courtsCaseTypeListTemp
            ),
            true,
            tag = SelectionFragment.TAG
        )
        // A new observer is added on each tap of the type row.
        caseTypeObservationProcess()
    }
    
    /**
     * Case Type observation
     */
    private fun caseTypeObservationProcess() {
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, { it ->
            it?.let { selectionItem ->
                selectionViewModel.selectedItem.removeObservers(this)
                // Clearing the shared value stops a later observer from immediately receiving this
                // old selection, because LiveData hands its current value to new observers.
                selectionViewModel.selectedItem.value = null
                tvCaseTypeCourts?.text = selectionItem.name
                caseId = selectionItem.id
                courtsCaseInquiryViewModel.selectedCaseType.value = selectionItem.name
                // This flag decides whether the year field is shown and is later passed to the
                // details screen.
                isSearchByCaseId = selectionItem.isSearchByCaseId
                // Changing the type empties the number and year, so values typed for the previous
                // type are not reused.
                caseTypeCheckProcess()
            }
        })
    }
    
    /**
     * Switches the number label and the year field for the selected case type and clears the inputs
     */
    private fun caseTypeCheckProcess() {
        if (isSearchByCaseId) {
            tvCaseNo?.text = getString(R.string.case_id)
            llCaseYear?.visibility = View.GONE
        } else {
            tvCaseNo?.text = getString(R.string.case_number)
            llCaseYear?.visibility = View.VISIBLE
        }
        etCaseNumCourts?.setText("")
        etCaseYearCourts?.setText("")
    }
    
    /**
     * Enable the search Button
     */
    private fun enableSearchBtn() {
        tvErrorMsgCaseInquiryCourts?.visibility = View.GONE
        // The error is hidden and the button disabled first; it is re-enabled only if every check
        // below passes.
        btnSubmit?.enableButton(false)
        
        if (tvCaseTypeCourts.text.toString().isEmpty()) {
            return
        }
        if (etCaseNumCourts.text.toString().isEmpty()) {
            return
        }
        // The year is required only while its row is visible, and it must have at least 4
        // characters after trimming, so " 12 " (length 2) keeps the button disabled while "12345"
        // passes.
        if (llCaseYear != null && llCaseYear.visibility == View.VISIBLE) {
            if (etCaseYearCourts.text.toString().isEmpty()
                || etCaseYearCourts.text?.toString()?.trim()?.length!! < 4
            ) {
                return
            }
        }
        btnSubmit?.enableButton(true)
    }
    
    //Call Api
    /**
     * Loads the case types
     */
    private fun callGetCaseGroup() {
        // A response with null data, or a null response, shows the general error instead of
        // changing the list.
        courtsCaseInquiryViewModel.getCourtsCaseTypeList().observe(viewLifecycleOwner, {
            when {
                (it?.data != null) -> {
                    // Each delivery of the list replaces the entries already held.
                    serviceTypeList.clear()
                    serviceTypeList.addAll(it.data!!)
                    courtListTempProcess()
                }
                else -> somethingWentWrong()
            }
        })
    }
    
    /**
     * Case Type List Temp Process
     */
    private fun courtListTempProcess() {
        // Cleared before the emptiness check, so an empty result also leaves the selection list
        // empty.
        courtsCaseTypeListTemp.clear()
        if (serviceTypeList.isNotEmpty()) {
            for (courtsCaseType in serviceTypeList) {
                val selectionItem = SelectionItem()
                // The selection list is rebuilt from every entry of serviceTypeList on each call.
                selectionItem.id = courtsCaseType?.case_type ?: "-1"
                selectionItem.name = courtsCaseType?.description ?: ""
                selectionItem.isSearchByCaseId = courtsCaseType?.searchByCaseId ?: false
                courtsCaseTypeListTemp.add(selectionItem)
            }
        }
    }
    
    /**
     * Loads the case details and opens them
     */
    private fun callGetCaseDetails() {
        // The loading state ends on the first result delivered to the observer below.
        btnSubmit?.showLoading()
        courtsCaseInquiryViewModel.getCourtsCaseDetails(
            caseId,
            etCaseNumCourts?.text.toString(),
            etCaseYearCourts?.text.toString()
        ).observe(viewLifecycleOwner,
                  {
                      btnSubmit?.hideLoading()
                      // A null response shows the general error, while a response without data
                      // shows the inline message instead.
                      if (it == null) {
                          somethingWentWrong()
                          return@observe
                      }
                      if (it?.data != null) {
                          // The whole response and the search mode are passed to the details
                          // screen, which is added to the back stack.
                          FragmentUtil.replaceFragment(
                              activity as AppCompatActivity,
                              CourtsCaseDetailsFragment.newInstance(
                                  isSearchByCaseId,
                                  it
                              ),
                              true,
                              tag = CourtsCaseDetailsFragment.TAG
                          )
                      } else {
                          tvErrorMsgCaseInquiryCourts.visibility = View.VISIBLE
                      }
                  })
    }
}
