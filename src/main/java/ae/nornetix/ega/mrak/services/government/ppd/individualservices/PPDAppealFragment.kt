/*
 * A screen where the user picks a case type, enters a case number and a four-digit year, looks up
 * the case, and moves on to appeal registration. The service from the arguments goes into the
 * activity-scoped AppealViewModel. Case types load once and become PPDSelectionItem entries whose
 * ids are list positions. Tapping the case type row opens PPDSelectionFragment, and the pick comes
 * back through serviceInfoViewModel.selectedItem. The text watchers and the selection both refresh
 * the search button. A successful lookup stores the case detail on the shared view model before
 * AppealRegistrationFragment replaces this screen.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.Results
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionFragment
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.utils.DialogUtil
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
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PPDAppealFragment : BaseFragment(), TextWatcher {

    companion object {
        private const val KEY_OBJECT_SERVICE = "key_object_service"
        val TAG: String = PPDAppealFragment::class.java.simpleName
        /**
         * The service may be null; it is stored as a parcelable argument and read back in
         * onCreate.
         */
        fun newInstance(service: ServiceObject?) = PPDAppealFragment().apply {
            arguments = bundleOf(
                KEY_OBJECT_SERVICE to service
            )
        }
    }

    internal val appealViewModel by sharedViewModel<AppealViewModel>()
    private val favoritesViewModel by sharedViewModel<FavoritesViewModel>()
    private val serviceInfoViewModel by sharedViewModel<ServiceInfoViewModel>()

    private var caseTypeList = arrayListOf<Results>()
    private var casesTypeListTemp = arrayListOf<PPDSelectionItem>()
    /**
     * Passed to the selection screen through toInt(), so it must always hold an integer string.
     * After a pick it holds the chosen item's id, which is that item's list position.
     */
    private var caseId = "-11"
    /**
     * Empty until a case type is picked. The search button stays disabled until tvCaseType has
     * text, so a lookup never runs before getCaseId has set this.
     */
    private var caseTypeId = ""
    /**
     * Kept on the fragment rather than the view, so a recreated view restores the previous choice.
     */
    private var caseTypeText = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read by the menu, the toolbar title and the favorites calls; onDestroy clears it.
        appealViewModel.service = arguments?.getParcelable(KEY_OBJECT_SERVICE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The layout is inflated into the base class's content container, and the base view is
        // what gets returned.
        inflater.inflate(R.layout.fragment_appeal, getContentContainer(), true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment itself watches both fields, so each edit hides the error and rechecks the
        // button.
        requireView().findViewById<CustomEditText>(R.id.etCaseNo)?.addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.addTextChangedListener(this)
        requireView().findViewById<CustomTextView>(R.id.tvCaseType)?.text = caseTypeText
        // Hides the error, drops focus and closes the keyboard before the selection screen is laid
        // over this one.
        requireView().findViewById<ConstraintLayout>(R.id.clCaseType)?.setOnClickListener {
            requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE
            requireView().findViewById<CustomEditText>(R.id.etCaseNo)?.clearFocus()
            requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.clearFocus()
            KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.etCaseYear))

            casesSelectionProcess()
        }
        requireView().findViewById<SubmitButton>(R.id.btnSearchAppealReg)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.etCaseNo))


            getCaseDetails()

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The list lives on the fragment, so coming back from the back stack with a new view skips
        // the reload and only shows the content.
        if (caseTypeList.isEmpty()) {
            getCaseTypeSet()
        } else {
            showContentView()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favItem = menu.findItem(R.id.action_favorites)

        // The favorites item appears only for a signed-in user who is neither a guest nor
        // TARRISH-signed-in. In every other case, including a null user, it falls through and is
        // hidden.
        user?.let {
            if (!it.isGuestSignedIn() && !it.isTARRISHSignedIn()) {
                favItem.isVisible = true
                FavoriteHelper.isFavorite(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    appealViewModel.service?.product_id ?: "",
                    favItem
                )
                return
            }
        }

        favItem.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                // The user id and product id fall back to empty strings when missing.
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    appealViewModel.service?.product_id ?: "",
                    item
                )

                return true
            }
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Any edit hides the error from the last lookup.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.INVISIBLE
    }

    /**
     * The button state is recomputed on every keystroke.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSearchBtn()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(appealViewModel.service?.name ?: "")
        // Hides the activity's tab bar while this screen is shown.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

    }

    override fun onDestroy() {
        // Clears the service so it does not stay in the activity-scoped view model after this
        // fragment is gone.
        appealViewModel.service = null
        super.onDestroy()
    }

    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        getHomeToolbar().navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    private fun getCaseTypeSet() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        // The loader shows until the response arrives. A null result list switches to the error
        // view; otherwise null entries are dropped and the selection items are built.
        appealViewModel.getCaseTypeSer().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            val results = it.data?.d?.results
            if (results != null) {
                showContentView()
                caseTypeList.addAll(results.filterNotNull())
                caseListTempProcess()
            } else {
                showErrorView()
            }
        })
    }

    private fun showContentView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llContent)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llContent)?.visibility = View.GONE
    }

    private fun getCaseDetails() {

        requireView().findViewById<SubmitButton>(R.id.btnSearchAppealReg)?.showLoading()

        // Sends the raw, untrimmed field text together with the case type id found by getCaseId.
        appealViewModel.getCaseDetails(
            caseTypeId,
            requireView().findViewById<CustomEditText>(R.id.etCaseNo)?.text.toString(),
            requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text.toString()
        ).observe(viewLifecycleOwner, Observer {

            requireView().findViewById<SubmitButton>(R.id.btnSearchAppealReg)?.hideLoading()

            // The anonymous subclass handles three outcomes: data opens the next screen, dataError
            // shows the message inline in tvError, and apiError shows it in a dialog.
            object : PPDResponseSimplifier<CaseDetailsResults>(it) {
                override fun data(statusCode: Int, data: CaseDetailsResults?) {
                    // Null data on success does nothing further, because the button loading has
                    // already stopped.
                    data?.let { res ->
                        appealViewModel.caseDetail = res

                        // caseDetail is set first so the registration screen can read it from the
                        // shared view model.
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            AppealRegistrationFragment.newInstance(),
                            addToBackStack = true,
                            tag = AppealRegistrationFragment.TAG
                        )
                    }
                }

                override fun dataError(statusCode: Int, error: String) {
                    requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.tvError)?.text = error
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(requireContext(), error)
                }
            }
        })


    }

    /**
     * Ids are positions: the first case type gets "0", the second "1". A missing description
     * becomes an empty name.
     */
    private fun caseListTempProcess() {
        var i = 0
        for (item in caseTypeList) {
            casesTypeListTemp.add(
                PPDSelectionItem().apply {
                    id = i.toString()
                    name = item.description ?: ""
                }
            )
            i++

        }
    }

    /**
     * Passes the current caseId so the selection screen knows the current choice, then starts
     * listening for the result.
     */
    private fun casesSelectionProcess() {
        FragmentUtil.addFragment(
            activity as HomeActivity,
            PPDSelectionFragment.newInstance(
                showSearchIcon = false,
                title = getString(R.string.case_type),
                showListServiceType = casesTypeListTemp,
                itemId = caseId.toInt()
            ),
            addToBackStack = true,
            tag = PPDSelectionFragment.TAG
        )

        communityObservationProcess()
    }

    private fun communityObservationProcess() {
        // Null values are ignored. After a pick, the value is reset to null so the same selection
        // is not delivered again to a later observer.
        serviceInfoViewModel.selectedItem.observe(viewLifecycleOwner, Observer {
            it?.let {
                serviceInfoViewModel.selectedItem.removeObservers(this)
                serviceInfoViewModel.selectedItem.value = null
                caseId = it.id
                caseTypeText = it.name
                requireView().findViewById<CustomTextView>(R.id.tvCaseType)?.text = caseTypeText

                getCaseId(caseTypeText)

                enableSearchBtn()
            }
        })
    }

    /**
     * Maps the displayed text back to a caseType by matching the description. If two entries share
     * a description, the last one wins. With no match, caseTypeId keeps its previous value.
     */
    private fun getCaseId(caseName: String) {
        for (item in caseTypeList) {
            if (item.description.equals(caseName)) {
                caseTypeId = item.caseType.toString()
            }
        }
    }

    /**
     * Enabled only when the case number is not blank, the year is not blank and exactly four
     * characters long, and a case type is shown. For example, a year of "123" (length 3) keeps the
     * button disabled, while "1234" allows it.
     */
    private fun enableSearchBtn() {
        requireView().findViewById<SubmitButton>(R.id.btnSearchAppealReg)?.enableButton(
            requireView().findViewById<CustomEditText>(R.id.etCaseNo)?.text.toString().trim().isNotEmpty() &&
                    requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text.toString().trim().isNotEmpty() &&
                    requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text?.length == 4 &&
                    requireView().findViewById<CustomTextView>(R.id.tvCaseType)?.text.toString().isNotEmpty()
        )
    }

}
