/*
 * Lets a user pick a court type and a date, then requests hearing-session case information for
 * that pair. On view creation it loads court-type entries from an activity-scoped view model and
 * converts them into selection items. The user picks one of those items on a shared selection
 * screen, and the choice comes back through SelectionViewModel.selectedItem, which sets courtId.
 * The date comes from a picker dialog. Text changes in either field re-evaluate the search button.
 * Searching opens CaseInfoFragment with the returned entries or shows an error view, and a
 * favorites menu item toggles this service for eligible users.
 */
package ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.Entry
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.app.DatePickerDialog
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
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_hearing_session_inquiry.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements TextWatcher so the fragment itself is the listener on both fields; only onTextChanged
 * does work.
 */
class HearingSessionInquiryFragment : BaseFragment(), TextWatcher {

    companion object {
        val TAG: String = HearingSessionInquiryFragment::class.java.simpleName
        val OBJECT = "object"
        private const val SERVICE_CODE = "PP003"
        /**
         * The title is stored under "title_session_inquiry", the same key fetchBundle reads back
         * in onCreate.
         */
        fun newInstance(title: String): HearingSessionInquiryFragment {
            val fragment = HearingSessionInquiryFragment()
            fragment.arguments = bundleOf("title_session_inquiry" to title)
            return fragment
        }
    }

    /**
     * Raw court-type entries; each successful load appends to this list with addAll.
     */
    private var courtsTypeList = ArrayList<Entry>()
    /**
     * Selection items built from courtsTypeList and handed to SelectionFragment when the court
     * field is tapped.
     */
    private val courtsTypeListTemp = ArrayList<SelectionItem>()
    /**
     * All three view models are obtained from the activity, so their state is shared with other
     * fragments of the same activity, including the selection screen.
     */
    private val hearingSessionViewModel by sharedViewModel<HearingSessionViewModel>(from = {
        requireActivity()
    })
    private val favoritesViewModel by sharedViewModel<FavoritesViewModel>(from = {
        requireActivity()
    })

    private val selectionViewModel by sharedViewModel<SelectionViewModel>(from = {
        requireActivity()
    })

    /**
     * Stays "-1" until a court is selected; it is also the id given to entries whose CASE_TYPE is
     * null.
     */
    private var courtId = "-1"
    var toolbarTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class's view is returned, and the form layout is attached inside its
        // contentContainer because attachToRoot is true.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_hearing_session_inquiry,
            contentContainer,
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubmitButton>(R.id.btnSearchHearingInquiry)
            .setText(resources.getString(R.string.search))
        // Listeners are attached before any text is set, so both the date pick and the court
        // selection fire enableSearchBtn.
        tvCourtType.addTextChangedListener(this)
        tvDate.addTextChangedListener(this)
        getCourtsType()
        llCourtType.setOnClickListener {
            courtsSelectionProcess()
        }
        llDatePicker.setOnClickListener {
            val currentYear: Int
            val currentMonth: Int
            val currentDay: Int
            // The picker opens on today's date.
            val calendar: Calendar = Calendar.getInstance()
            currentYear = calendar.get(Calendar.YEAR)
            currentMonth = calendar.get(Calendar.MONTH)
            currentDay = calendar.get(Calendar.DAY_OF_MONTH)
            // on below line we are creating a variable for date picker dialog.
            val datePickerDialog = DatePickerDialog(
                mContext, { view, year, monthOfYear, dayOfMonth ->
                    // on below line we are setting date to our text view.
                    tvDate.setText(
                        ("" + year.toString() + "/" + (monthOfYear + 1).toString() + "/" + dayOfMonth.toString())
                    )
                    tvDate.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.content_black
                        )
                    )
                },
                // on below line we are passing today's year, month and day as the initial date of the picker.
                currentYear,
                currentMonth,
                currentDay
            )
            // at last we are calling show to display our date picker dialog.
            datePickerDialog.show()
        }
        requireView().findViewById<SubmitButton>(R.id.btnSearchHearingInquiry).setOnClickListener {
            getCaseInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.hearing_session_inquiry)
        // Hides the activity's tab layout on each resume while this screen is shown.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(heading: Int) {
        super.toolbarProcess(heading)
        // Runs after the base toolbar setup so the close icon is what the navigation slot shows.
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_favorites)
        // Shows the favorite item only for a user who is neither a guest nor TARRISH-signed-in. A
        // null isGuestSignedIn raises NullPointerException through the elvis throw.
        if (user != null && !(user?.isGuestSignedIn ?: throw NullPointerException()) && user?.isTARRISHSignedIn != true) {
            item.isVisible = true
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                user?.userId?:"",
                SERVICE_CODE,
                item
            )
        } else {
            item.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                // Toggles this service's favorite state by SERVICE_CODE and returns true to mark
                // the item handled.
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    user?.userId?:"",
                    SERVICE_CODE,
                    item
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Fires on every edit of either field, including programmatic setText calls.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSearchBtn()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    private fun getCourtsType(){
        pbLoaderHearingSession.visibility = View.VISIBLE
        // The loader stays visible until a response arrives. A null response, feed or entry list
        // shows llSomethingWentWrong instead.
        hearingSessionViewModel.getCourtsTypeList().observe(this, Observer {response->
            pbLoaderHearingSession.visibility = View.GONE
            if (response!=null&&response.feed!=null && response.feed?.entry!=null){
                // Entries are appended, and courtListTempProcess appends again, so a repeated load
                // adds the same items a second time.
                courtsTypeList.addAll(response.feed!!.entry!!)
                courtListTempProcess()

            }else {
                llSomethingWentWrong.visibility = View.VISIBLE
            }
        })
    }

    private fun getCaseInfo(){
        this.btnSearchHearingInquiry.showLoading()
        // Sends the current courtId and the date text as displayed; the loading state ends when
        // the observer receives a response.
        hearingSessionViewModel.getCaseInfo(courtId, tvDate.text.toString()).observe(this, Observer { response->
            this.btnSearchHearingInquiry.hideLoading()
            // An entry list that is non-null counts as success, even if it is empty.
            if (response!=null && response.feed!=null && response.feed?.entry!=null)
                FragmentUtil.addFragment(
                    activity as AppCompatActivity,
                    CaseInfoFragment.newInstance(response.feed?.entry!!),
                    true,
                    null,
                    CaseInfoFragment.TAG
                )
            else tvErrorMsgHearingSession.visibility = View.VISIBLE
        })
    }

    private fun fetchBundle(bundle: Bundle?) {
        bundle?.run {
            toolbarTitle = getString("title_session_inquiry") ?: ""
        }
    }

    /**
     * Enabled only when both fields hold text that is neither empty nor the is_required string.
     * For example, a chosen court with an empty date keeps the button disabled.
     */
    private fun enableSearchBtn(){
        if (tvCourtType.text.toString()=="" || tvCourtType.text.toString()==resources.getText(R.string.is_required)){
            this.btnSearchHearingInquiry.enableButton(false)
        }else if (tvDate.text.toString()=="" || tvDate.text.toString()==resources.getText(R.string.is_required)){
            this.btnSearchHearingInquiry.enableButton(false)
        }
        else this.btnSearchHearingInquiry.enableButton(true)
    }

    /**
     * Opens the selection screen first, then starts observing for its result.
     */
    private fun courtsSelectionProcess() {
        FragmentUtil.addFragment(
            activity as HomeActivity,
            SelectionFragment.newInstance(
                R.string.court_type, R.string.court_type,
                false, courtsTypeListTemp
            ),
            true,
            null,
            SelectionFragment.TAG
        )
        communityObservationProcess()
    }

    private fun communityObservationProcess() {
        // After the first non-null item, the observer removes itself and clears the value. Without
        // this, the stale choice would be reapplied when the next observer attaches.
        selectionViewModel.selectedItem.observe(this, Observer {
            it?.run {
                selectionViewModel.selectedItem.removeObservers(this@HearingSessionInquiryFragment)
                selectionViewModel.selectedItem.value = null
                // Setting the court text triggers enableSearchBtn through the TextWatcher.
                tvCourtType?.text = name
                courtId = id
            }
        })
    }

    private fun courtListTempProcess(){
        // Entries with null content or properties throw through the !! operators. A null CASE_TYPE
        // becomes id "-1", and a null DESCRIPTION becomes an empty name.
        if (courtsTypeList.isNotEmpty()){
            for (item in courtsTypeList){
                val selectionItem = SelectionItem()
                selectionItem.id=item.content!!.properties!!.CASE_TYPE?:"-1"
                selectionItem.name=item.content!!.properties!!.DESCRIPTION?:""
                courtsTypeListTemp.add(selectionItem)
            }
        }
    }
}
