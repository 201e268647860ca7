/*
 * Collects the inputs for a business license fee simulation (license category, legal form,
 * activity group, trade name type, partner count, doors, estimated rent and two yes/no switches)
 * into a Simulation object, then opens SimulationInsideFragment with it. The lookup lists arrive
 * once from callGetLooksUpApi. Legal forms are fetched again for each chosen license category, and
 * activity groups for each category and legal form pair. Every picker writes to the same shared
 * SelectionViewModel.selectedItem, and the four observers on it use the `type` field, set just
 * before a picker opens, to decide which one reacts. enableButton re-checks every required field
 * after each selection or text change.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ded.simulation.DEDSimulationResponse
import ae.nornetix.ega.mrak.network.responses.ded.simulation.ResponseContentItem
import ae.nornetix.ega.mrak.network.responses.ded.simulation.ResponseContentItemActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.InputFilterMinMax
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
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
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements TextWatcher so the fragment can register itself on several input views, and any edit
 * in them re-runs enableButton through onTextChanged.
 */
class SimulationFragment : BaseFragment(), TextWatcher {

    /**
     * Lookup response cached on the instance. When it is non-null, onActivityCreated shows the
     * cached content instead of calling the API again, so a recreated view reuses the data the
     * instance already holds.
     */
    private var dedSimulationResponse: DEDSimulationResponse? = null
    /**
     * Set by showHideNumOfPartners and enableDisableServiceAgent when a legal form is picked.
     * onActivityCreated reads it to restore the partners row visibility and the service agent
     * switch state.
     */
    private var selectedLegalForm: ResponseContentItem? = null

    /**
     * Each entry links an activity group id to its activityItem list. The search button reads it
     * to fill simulation.activityCategoryList.
     */
    private var licenseActivityList = ArrayList<ResponseContentItemActivity>()

    /**
     * Each raw list below is paired with a SelectionItem list (the Temp field) that holds only id
     * and name. The Temp list is what gets handed to SelectionFragment.
     */
    private var licenseCategoryList = ArrayList<ResponseContentItem>()
    private val licenseCategoryTemp = ArrayList<SelectionItem>()

    /**
     * The activity group and legal form lists are cleared and refilled from each API response.
     * License category and trade name type lists are only appended to when the lookup response
     * arrives.
     */
    private var activityGroupList = ArrayList<ResponseContentItem>()
    private val activityGroupTemp = ArrayList<SelectionItem>()

    private var legalFormList = ArrayList<ResponseContentItem>()
    private val legalFormTemp = ArrayList<SelectionItem>()

    private var tradeTypeNameList = ArrayList<ResponseContentItem>()
    private val tradeTypeNameTemp = ArrayList<SelectionItem>()


    /**
     * The simulation view model is scoped to this fragment. The selection and favorites view
     * models are scoped to the activity, so a value a SelectionFragment writes there reaches the
     * observers in this fragment.
     */
    private val simulationViewModel: SimulationViewModel by viewModel()
    private val selectionViewModel: SelectionViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * Accumulates every choice and input. It is passed whole to SimulationInsideFragment when the
     * search button is pressed.
     */
    private var simulation = Simulation()

    /**
     * Records which picker was opened last. Each selectedItem observer acts only when this matches
     * its own constant, and starts at TYPE_NONE so none of them act before a picker has been
     * opened.
     */
    private var type = TYPE_NONE


    companion object {
        private const val TYPE_LF = "type_lf"
        private const val TYPE_LC = "type_lc"
        private const val TYPE_AG = "type_ag"
        private const val TYPE_TTN = "type_ttn"
        private const val TYPE_NONE = "type_none"

        val TAG: String = SimulationFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment supplies the outer view. This screen's layout is inflated into
        // contentContainer, which BaseFragment provides.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.simulation_fragment, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set input filters
        view.findViewById<CustomEditText>(R.id.etNumberOfPartners)
            ?.setFilters(arrayOf<InputFilter>(InputFilterMinMax(1, 9999)))

        view.findViewById<CustomEditText>(R.id.etNumberOfDoors)
            ?.setFilters(arrayOf<InputFilter>(InputFilterMinMax(1, 9999)))

        // Rent bounds go to a String overload of InputFilterMinMax, while the two counters above
        // use the Int overload with 1 and 9999.
        view.findViewById<CustomEditText>(R.id.etEstimatedRent)
            ?.setFilters(arrayOf<InputFilter>(InputFilterMinMax("1", "999999999")))


        // add TextChange listener
        view.findViewById<CustomEditText>(R.id.etNumberOfPartners)?.addTextChangedListener(this)
        view.findViewById<CustomEditText>(R.id.etNumberOfDoors)?.addTextChangedListener(this)
        view.findViewById<CustomEditText>(R.id.etEstimatedRent)?.addTextChangedListener(this)
        // The two text views below are watched too, so clearing or restoring their text also
        // re-runs enableButton. Activity group and trade name instead call enableButton directly
        // from their observers.
        view.findViewById<CustomTextView>(R.id.tvLicenseCategory)?.addTextChangedListener(this)
        view.findViewById<CustomTextView>(R.id.tvLegalForm)?.addTextChangedListener(this)


        // License Category
        view.findViewById<LinearLayoutCompat>(R.id.ll_licenseCategory)?.setOnClickListener {
            // `type` must be set before the picker opens so that only
            // licenseCategoryObservationProcess handles the picked item.
            type = TYPE_LC
            licenseCategorySelectionProcess()
        }

        // Legal Form
        view.findViewById<LinearLayoutCompat>(R.id.ll_legalForm)?.setOnClickListener {
            type = TYPE_LF
            val tvLicenseCategory = view.findViewById<CustomTextView>(R.id.tvLicenseCategory)
            // legalFormTemp is filled only after a category is chosen and callGetLegalFormApi
            // returns. Because of that, the legal form picker is blocked with a dialog while the
            // category text is empty.
            if (tvLicenseCategory!!.text.isNullOrEmpty()) {
                DialogUtil.showDoneDialog(mContext, mContext.getString(R.string.license_category_msg))
            } else {
                legalFormSelectionProcess()
            }
        }

        // Activity Group
        view.findViewById<LinearLayoutCompat>(R.id.ll_activityGroup)?.setOnClickListener {
            type = TYPE_AG
            val tvLicenseCategory = view.findViewById<CustomTextView>(R.id.tvLicenseCategory)
            val tvLegalForm = view.findViewById<CustomTextView>(R.id.tvLegalForm)
            // Activity groups are fetched per category and legal form pair, so both texts must be
            // non-empty before the picker opens.
            if (tvLicenseCategory?.text.isNullOrEmpty() || tvLegalForm?.text.isNullOrEmpty()) {
                DialogUtil.showDoneDialog(mContext, mContext.getString(R.string.legal_form_msg))
            } else {
                activityGroupSelectionProcess()
            }
        }

        // Trade Type Name
        view.findViewById<LinearLayoutCompat>(R.id.ll_tradeTypeName)?.setOnClickListener {
            // Trade name types come straight from the lookup response, so this picker has no
            // prerequisite.
            type = TYPE_TTN
            tradeTypeNameSelectionProcess()
        }


        // Search DED
        view.findViewById<SubmitButton>(R.id.btnSearchDED)?.setOnClickListener {
            // The partner count is read only while the partners row is visible. Otherwise 0 is
            // stored; for example, a legal form with allowPartners "0" hides the row and yields
            // no_of_partners = 0.
            simulation.no_of_partners =
                if (view.findViewById<LinearLayoutCompat>(R.id.llNoPartners)?.visibility == View.VISIBLE) {
                    view.findViewById<CustomEditText>(R.id.etNumberOfPartners)?.text.toString()
                        .toInt()
                } else {
                    0
                }
            simulation.no_of_doors =
                view.findViewById<CustomEditText>(R.id.etNumberOfDoors)?.text.toString().toInt()
            simulation.estimated_rent =
                view.findViewById<CustomEditText>(R.id.etEstimatedRent)?.text.toString().toInt()

            // set activity category from activity group id
            licenseActivityList.forEach {
                // The stored group id is upper-cased with the default locale before it is compared
                // with each list id. The loop does not stop at a match, so the last matching entry
                // wins, and with no match the previous activityCategoryList is kept.
                if (simulation.activityGroupId.uppercase(Locale.getDefault()) == it?.id) {
                    simulation.activityCategoryList = it?.activityItem
                }
            }

            // launch inside fragments
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                SimulationInsideFragment.newInstance(simulation),
                true,
                null,
                SimulationInsideFragment.TAG
            )
        }

        // Bind Switch
        view.findViewById<SwitchCompat>(R.id.swServiceAgentIncluded)
            ?.setOnCheckedChangeListener { _, isChecked ->
                simulation.serviceAgentValue = if (isChecked) 1 else 0
            }

        // Both switches store 1 when checked and 0 when not. The values are written straight into
        // simulation as the user toggles.
        view.findViewById<SwitchCompat>(R.id.swAreYouOwner)
            ?.setOnCheckedChangeListener { _, isChecked ->
                simulation.areYouOwnerValue = if (isChecked) 1 else 0
            }

    }

    /**
     * Rebuilds the view from the instance fields, which outlive the view. On first creation
     * selectedLegalForm is null, so neither branch runs and the layout defaults stand. Values
     * other than "0" and "1" also leave the defaults.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // bind default data
        if(selectedLegalForm?.allowPartners == "0") {
            requireView().findViewById<LinearLayoutCompat>(R.id.llNoPartners)?.visibility = View.GONE
        } else if(selectedLegalForm?.allowPartners == "1") {
            requireView().findViewById<LinearLayoutCompat>(R.id.llNoPartners)?.visibility =
                View.VISIBLE
        }

        if(selectedLegalForm?.allowServiceAgent == "0") {
            requireView().findViewById<SwitchCompat>(R.id.swServiceAgentIncluded)?.isEnabled = false
        } else if(selectedLegalForm?.allowServiceAgent == "1") {
            requireView().findViewById<SwitchCompat>(R.id.swServiceAgentIncluded)?.isEnabled = true
        }

        // Restores the picked names from simulation. Setting the two watched text views also fires
        // onTextChanged, which re-evaluates the search button.
        requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory)
            ?.setText(simulation.licenseCategoryName)
        requireView().findViewById<CustomTextView>(R.id.tvLegalForm)
            ?.setText(simulation.legalFormName)
        requireView().findViewById<CustomTextView>(R.id.tvActivityGroup)
            ?.setText(simulation.activityGroupName)
        requireView().findViewById<CustomTextView>(R.id.tvTradeName)
            ?.setText(simulation.tradeTypeNameName)

        // The lookup API is called only while no response is cached. Otherwise the loading overlay
        // is hidden and the form is shown directly.
        if (dedSimulationResponse == null) callGetLooksUpApi()
        else {
            requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.baseContent)?.visibility = View.VISIBLE
        }

        // All four observers attach to the same LiveData with viewLifecycleOwner, so they are
        // registered again for each new view. A newly attached LiveData observer receives the
        // current value, so the one whose constant matches `type` re-runs with the last picked
        // item.
        licenseCategoryObservationProcess()
        legalFormObservationProcess()
        activityGroupObservationProcess()
        tradeTypeNameObservationProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.simulation)

        // The activity's tab layout is hidden while this screen is showing.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     * The favorites item is shown only for a signed-in user who is neither a guest nor
     * TARRISH-signed; a null user hides it. FavoriteHelper.isFavorite is given the same fixed
     * service code that onOptionsItemSelected toggles.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val menuItem = menu.findItem(R.id.action_favorites)

        user?.let {
            if (!it.isGuestSignedIn() && !it.isTARRISHSignedIn()) {
                menuItem.isVisible = true
                FavoriteHelper.isFavorite(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    "DED010",
                    menuItem
                )
            } else {
                menuItem.isVisible = false
            }
        } ?: run {
            menuItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                // Toggles the favorite state for the same service code, using an empty user id
                // when the user is null. Returning true marks the menu event as consumed.
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    "DED010",
                    item
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)

        // Replaces the navigation icon that the base toolbarProcess set with a close icon.
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Only this callback of the TextWatcher does work. It fires for each watched field, both on
     * user edits and on programmatic setText.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableButton()
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun onDestroy() {
        // Clears the activity-scoped selection so that observers registered later on the shared
        // view model do not receive this screen's last pick.
        selectionViewModel.selectedItem.value = null
        super.onDestroy()
    }

    // License Category Selection process
    private fun licenseCategorySelectionProcess() {
        // The keyboard is hidden, then the picker is added on top rather than replacing this
        // fragment, so this fragment stays underneath to receive the result through selectedItem.
        KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.baseContent))
        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragment.newInstance(
                R.string.license_category,
                R.string.license_category,
                false,
                licenseCategoryTemp
            ),
            true,
            null,
            SelectionFragment.TAG
        )
    }

    /**
     * Choosing a category clears the legal form and activity group texts, since both depend on it,
     * and then fetches the legal forms for the new category id.
     */
    private fun licenseCategoryObservationProcess() {
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (type == TYPE_LC) {
                    requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory)?.text =
                        it.name

                    // Clearing these watched texts fires onTextChanged, so the button is disabled
                    // until they are picked again.
                    requireView().findViewById<CustomTextView>(R.id.tvLegalForm)?.text = ""
                    requireView().findViewById<CustomTextView>(R.id.tvActivityGroup)?.text = ""

                    simulation.licenseCategoryName = it.name
                    simulation.licenseCategoryId = it.id

                    enableButton()

                    // call get legal form api
                    callGetLegalFormApi(it.id)
                }
            }
        })
    }

    // Get LegalForm API call
    private fun callGetLegalFormApi(licenseCatId: String) {
        // The view model returns a nullable LiveData; when it is null, nothing is observed. A null
        // responseContent shows the error state. An empty non-null list leaves the previous legal
        // forms in place.
        simulationViewModel.callGetLegalFormList(licenseCatId)?.observe(viewLifecycleOwner, Observer {
            val responseContent = it?.responseContent
            when {
                responseContent != null -> {
                    if (responseContent.isNotEmpty()) {
                        legalFormList.clear()
                        legalFormTemp.clear()

                        // Null entries are dropped before storing, then the picker list is rebuilt
                        // from the stored forms.
                        legalFormList.addAll(responseContent.filterNotNull())

                        legalFormListTempProcess()
                    }
                }
                else -> {
                    // something went wrong
                    somethingWentWrong()
                }
            }
        })
    }

    // Legal Form List Temp Process
    private fun legalFormListTempProcess() {
        // Each item becomes a SelectionItem, using "-1" when the id is missing and an empty name
        // when the name is missing.
        legalFormList.forEach {
            val item = SelectionItem()
            item.id = it?.id ?: "-1"
            item.name = it?.name ?: ""

            legalFormTemp.add(item)
        }
    }

    // Legal Form Selection process
    private fun legalFormSelectionProcess() {
        KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.baseContent))
        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragment.newInstance(
                R.string.legal_form,
                R.string.legal_form,
                false,
                legalFormTemp
            ),
            true,
            null,
            SelectionFragment.TAG
        )
    }

    /**
     * Picking a legal form clears the dependent activity group text, applies the form's partner
     * and service agent flags, and fetches activity groups for the stored category and form ids.
     */
    private fun legalFormObservationProcess() {
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (type == TYPE_LF) {
                    requireView().findViewById<CustomTextView>(R.id.tvLegalForm)?.text = it.name
                    requireView().findViewById<CustomTextView>(R.id.tvActivityGroup)?.text = ""

                    simulation.legalFormName = it.name
                    simulation.legalFormId = it.id
                    showHideNumOfPartners(it.id)
                    enableDisableServiceAgent(it.id)

                    enableButton()

                    // activity group api call
                    callGetActivityGroupApi(simulation.licenseCategoryId, simulation.legalFormId)
                }
            }
        })
    }

    /**
     * Scans the legal forms for the matching id. With allowPartners "0" the row is hidden and any
     * typed partner count is cleared; with "1" it is shown. For any other value nothing changes
     * and selectedLegalForm is not updated.
     */
    private fun showHideNumOfPartners(id: String) {
        for (item in legalFormList) {
            if (item?.id == id && item?.allowPartners == "0") {
                requireView().findViewById<LinearLayoutCompat>(R.id.llNoPartners)?.visibility =
                    View.GONE
                requireView().findViewById<CustomEditText>(R.id.etNumberOfPartners)?.setText("")
                selectedLegalForm = item
            } else if (item?.id == id && item?.allowPartners == "1") {
                requireView().findViewById<LinearLayoutCompat>(R.id.llNoPartners)?.visibility =
                    View.VISIBLE
                selectedLegalForm = item
            }
        }
    }

    /**
     * Applies the matching form's allowServiceAgent flag in the same way: "0" disables the switch
     * and "1" enables it, and any other value leaves it unchanged.
     */
    private fun enableDisableServiceAgent(id: String?) {
        for (item in legalFormList) {
            if (item?.id == id && item?.allowServiceAgent == "0") {
                requireView().findViewById<SwitchCompat>(R.id.swServiceAgentIncluded)?.isEnabled =
                    false
                selectedLegalForm = item
            } else if (item?.id == id && item?.allowServiceAgent == "1") {
                requireView().findViewById<SwitchCompat>(R.id.swServiceAgentIncluded)?.isEnabled =
                    true
                selectedLegalForm = item
            }
        }

        // Runs after every legal form pick. When the switch was on, unchecking it fires its
        // listener, which stores serviceAgentValue = 0.
        requireView().findViewById<SwitchCompat>(R.id.swServiceAgentIncluded)?.isChecked = false
    }

    // Get Activity group API call
    private fun callGetActivityGroupApi(licenseCatId: String, legalFormId: String) {
        // Unlike the legal form call, any non-null responseContent clears and replaces the lists,
        // so an empty response leaves the activity group picker empty.
        simulationViewModel.callGetActivityGroupList(licenseCatId, legalFormId)
            ?.observe(viewLifecycleOwner, Observer {

                val responseContent = it?.responseContent
                when {
                    responseContent != null -> {
                        activityGroupList.clear()
                        activityGroupTemp.clear()
                        // Entries are added without filtering nulls. A null entry becomes an item
                        // with id "-1" and an empty name in activityGroupListTempProcess.
                        activityGroupList.addAll(responseContent)
                        activityGroupListTempProcess()
                    }
                    else -> {
                        // something went wrong
                        somethingWentWrong()
                    }
                }
            })
    }

    // Activity Group List Temp process
    private fun activityGroupListTempProcess() {
        activityGroupList.forEach {
            val item = SelectionItem()
            item.id = it?.id ?: "-1"
            item.name = it?.name ?: ""

            activityGroupTemp.add(item)
        }
    }

    // Activity Group Selection process
    private fun activityGroupSelectionProcess() {
        // This is the only picker opened with true as the third SelectionFragment argument; the
        // other three pass false.
        KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.baseContent))
        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragment.newInstance(
                R.string.activity_group,
                R.string.activity_group,
                true,
                activityGroupTemp
            ),
            true,
            null,
            SelectionFragment.TAG
        )
    }

    // Activity Group data Observation
    private fun activityGroupObservationProcess() {
        // Fills the activity group text and ids only. Nothing downstream is cleared because no
        // other field depends on this choice.
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (type == TYPE_AG) {
                    requireView().findViewById<CustomTextView>(R.id.tvActivityGroup).text =
                        it.name

                    simulation.activityGroupName = it.name
                    // This id is later upper-cased and matched against licenseActivityList when
                    // the search button is pressed.
                    simulation.activityGroupId = it.id

                    enableButton()
                }
            }
        })
    }

    // Trade Type Name Selection process
    private fun tradeTypeNameSelectionProcess() {
        KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.baseContent))
        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragment.newInstance(
                R.string.trade_name_type,
                R.string.trade_name_type,
                false,
                tradeTypeNameTemp
            ),
            true,
            null,
            SelectionFragment.TAG
        )
    }

    // Trade Name Type data Observation
    private fun tradeTypeNameObservationProcess() {
        // Fills the trade name type text and ids. This choice is independent of the other pickers.
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (type == TYPE_TTN) {
                    requireView().findViewById<CustomTextView>(R.id.tvTradeName)?.text = it.name

                    simulation.tradeTypeNameName = it.name
                    simulation.tradeTypeNameId = it.id

                    enableButton()
                }
            }
        })
    }

    // Get LookUP API call
    private fun callGetLooksUpApi() {
        // The loading overlay is shown until the first emission. The response is then cached,
        // which stops onActivityCreated from calling the API again.
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE

        simulationViewModel.callGetSimulationList()?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            dedSimulationResponse = it
            handleGetLookUpApiResponse()
        })
    }

    // Handle Get Look Up Api Response; shows the error view unless the trade name types were loaded
    private fun handleGetLookUpApiResponse() {
        // A non-null result shows the form and hides the error layout. A missing response or
        // result hides the form and shows the error layout instead.
        dedSimulationResponse?.result?.let { result ->
            requireView().findViewById<NestedScrollView>(R.id.baseContent)?.visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                View.GONE

            // The category and trade name lists are appended to rather than replaced; the lookup
            // runs only while no response is cached.
            result.liCategory?.responseContent?.let { liCategoryList ->
                licenseCategoryList.addAll(liCategoryList.filterNotNull())

                // process to initialize temp data
                licenseCategoryListTempProcess()

                // Activity group data is stored only when category content is present, because
                // this block sits inside the category branch.
                result.liActivityGroup?.responseContent?.let { liActivityList ->
                    licenseActivityList.addAll(liActivityList.filterNotNull())
                }
            }
            // Trade name types are read independently of the category branch, so they load even
            // when category content is missing.
            result.liTradeNameType?.responseContent?.let { liTradeNameTypeList ->
                tradeTypeNameList.addAll(liTradeNameTypeList.filterNotNull())

                // process to initialize temp data
                tradeTypeNameListTempProcess()
            }
        } ?: run {
            requireView().findViewById<NestedScrollView>(R.id.baseContent)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
                View.VISIBLE
        }
    }

    // License Category List Temp process
    private fun licenseCategoryListTempProcess() {
        // Converts the categories with the same "-1" id and empty name fallbacks used by the other
        // Temp builders.
        licenseCategoryList.forEach {
            val item = SelectionItem()
            item.id = it?.id ?: "-1"
            item.name = it?.name ?: ""

            licenseCategoryTemp.add(item)
        }
    }

    // Trade Name Type Temp process
    private fun tradeTypeNameListTempProcess() {
        tradeTypeNameList.forEach {
            val item = SelectionItem()
            item.id = it?.id ?: "-1"
            item.name = it?.name ?: ""

            tradeTypeNameTemp.add(item)
        }
    }

    // Enable Search DED Button
    private fun enableButton() {
        // Checks the fields in a fixed order, and the first empty one disables the button and
        // returns. For example, with everything filled except the estimated rent, the checks reach
        // the rent test and the button stays disabled.
        if (requireView().findViewById<CustomTextView>(R.id.tvLicenseCategory)?.text.isNullOrEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchDED)?.enableButton(false)
            return
        }
        if (requireView().findViewById<CustomTextView>(R.id.tvLegalForm)?.text.isNullOrEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchDED)?.enableButton(false)
            return
        }
        if (requireView().findViewById<CustomTextView>(R.id.tvActivityGroup)?.text.isNullOrEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchDED)?.enableButton(false)
            return
        }
        if (requireView().findViewById<CustomTextView>(R.id.tvTradeName)?.text.isNullOrEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchDED)?.enableButton(false)
            return
        }

        // The partner count is required only while its row is visible; a form with allowPartners
        // "0" hides the row, so this check is skipped.
        if(requireView().findViewById<LinearLayoutCompat>(R.id.llNoPartners).visibility == View.VISIBLE){
            if(requireView().findViewById<CustomEditText>(R.id.etNumberOfPartners)?.text.isNullOrEmpty()) {
                requireView().findViewById<SubmitButton>(R.id.btnSearchDED)?.enableButton(false)
                return
            }
        }

        if(requireView().findViewById<CustomEditText>(R.id.etEstimatedRent)?.text.isNullOrEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchDED)?.enableButton(false)
            return
        }

        if(requireView().findViewById<CustomEditText>(R.id.etNumberOfDoors)?.text.isNullOrEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchDED)?.enableButton(false)
            return
        }
        // Reached only when every required field above is non-empty.
        requireView().findViewById<SubmitButton>(R.id.btnSearchDED)?.enableButton(true)
    }
}
