/*
 * A screen where the user picks a case type, enters a case number and a four-digit year, and
 * searches for case details. When the view is created, it loads the case types into
 * serviceTypeList through the activity-scoped view model. Tapping the case type row opens
 * CaseTypeFragment with that list, and the chosen type comes back through
 * caseInquiryViewModel.ppdCaseType. Text watchers on the three fields re-check the inputs after
 * each change and enable the search button only when all of them are valid. A search opens
 * CaseDetailsFragment or shows an error, and the toolbar offers a favorites toggle to signed-in
 * users.
 */
package ae.nornetix.ega.mrak.services.government.ppd.caseinquiry

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.Data
import ae.nornetix.ega.mrak.services.government.ppd.casedetails.CaseDetailsFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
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
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.android.synthetic.main.fragment_case_inquiry.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CaseInquiryFragment(title:String):BaseFragment(),TextWatcher{
    /**
     * The system needs a no-argument constructor to re-create the fragment.
     */
    constructor() : this("")

    // Kept in the arguments, which the system hands back when it re-creates the screen
    init {
        arguments = bundleOf(KEY_TITLE to title)
    }

    /**
     * Read from the arguments on each access, and empty when the arguments or the key are missing.
     */
    val title get() = arguments?.getString(KEY_TITLE).orEmpty()

    /**
     * Both view models are scoped to the hosting activity, so they outlive this fragment and are
     * shared with any fragment that asks the activity for the same type.
     */
    private val caseInquiryViewModel: CaseInquiryViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * Filled by getCaseTypeList and handed to CaseTypeFragment when the case type row is tapped.
     */
    private var serviceTypeList: ArrayList<Data> = arrayListOf()
    /**
     * Code of the last selected case type, sent as the first argument of getCaseDetails.
     */
    var caseId:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A fresh LiveData drops a selection left from an earlier visit, so the observer in
        // onViewCreated does not fire with a stale value. onCreate does not run again when
        // returning from the back stack, so a selection made in CaseTypeFragment survives.
        caseInquiryViewModel.ppdCaseType = MutableLiveData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to the base class's content container, and the base view is the
        // one returned.
        inflater.inflate(R.layout.fragment_case_inquiry,getContentContainer(),true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getCaseTypeList()
        // Each of the three fields triggers enableSearchBtn on every change.
        requireView().etCaseNum?.addTextChangedListener(this)
        requireView().etCaseYear?.addTextChangedListener(this)
        requireView().tvCaseType?.addTextChangedListener(this)

        // This placeholder text is also the marker that enableSearchBtn checks to tell that no
        // type is chosen yet.
        requireView().tvCaseType?.text = resources.getText(R.string.is_required)
        requireView().tvCaseType?.setTextColor(ContextCompat.getColor(getMContext(),R.color.content_hidden))

        // Also fires when the view is re-created, replaying the latest selection into caseId and
        // the label.
        caseInquiryViewModel.ppdCaseType.observe(viewLifecycleOwner, Observer {
            caseId = it.case_type.toString()
            requireView().tvCaseType.text = it.description.toString()
            requireView().tvCaseType.setTextColor(ContextCompat.getColor(getMContext(),R.color.content_black))
        })

        requireView().llCaseType?.setOnClickListener{
            // Added to the back stack, so going back returns to this screen with its view model
            // state.
            FragmentUtil.replaceFragment(activity as HomeActivity, CaseTypeFragment.newInstance(serviceTypeList),true,null,CaseTypeFragment.TAG)
        }

        requireView().btnSearchCaseInquiry?.setOnClickListener {
            getCaseDetails()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(title)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        getHomeToolbar().navigationIcon = getMContext().getDrawable(R.drawable.ic_close)

    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val menuItem = menu.findItem(R.id.action_favorites)
        // The favorites item is shown only for a non-null user who is neither a guest nor
        // TARRISH-signed-in.
        if(getUser() != null && getUser()?.isGuestSignedIn != true && getUser()?.isTARRISHSignedIn != true) {
            menuItem.isVisible = true
            val userId =  getUser()?.userId?:""
            FavoriteHelper.isFavorite(
                this, favoritesViewModel, userId,
                SERVICE_CODE, menuItem)
        }else{
            menuItem.isVisible = false
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                val userId =  getUser()?.userId?:""
                // Returns true so the selection is consumed here.
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    userId,
                    SERVICE_CODE,
                    item
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSearchBtn()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    private fun getCaseTypeList(){
        requireView().pbLoaderCaseInquiry.visibility = View.VISIBLE
        caseInquiryViewModel.getCaseTypeList().observe(viewLifecycleOwner, Observer {

            requireView().pbLoaderCaseInquiry?.visibility = View.GONE
            // On a null response or null data, the error layout is shown and serviceTypeList keeps
            // its previous items.
            if(it!=null && it.data!=null){
                // The list is replaced, so each successful response leaves serviceTypeList
                // holding only its own items.
                it.data?.let { data -> serviceTypeList.clear(); serviceTypeList.addAll(data) }
            }else{
                requireView().llSomethingWentWrong.visibility = View.VISIBLE
            }
        })
    }

    private fun enableSearchBtn(){
        // Example: number "123", year "2021" and a chosen type enable the button. A year of "21"
        // disables it.
        if(!requireView().etCaseNum.text.toString().equals("")
                && !requireView().etCaseYear.text.toString().equals("")
                && requireView().etCaseYear.text!!.length==4
                && !requireView().tvCaseType.text.toString().equals(resources.getText(R.string.is_required)))
            requireView().btnSearchCaseInquiry.enableButton(true)
        else
            requireView().btnSearchCaseInquiry.enableButton(false)

    }

    private fun getCaseDetails(){
        // Loading stays on the button until the observer receives a response.
        requireView().btnSearchCaseInquiry.showLoading()
        val caseNumber = requireView().etCaseNum.text.toString()
        val caseYear = requireView().etCaseYear.text.toString()
        caseInquiryViewModel.getCaseDetails(caseId, caseNumber, caseYear).observe(viewLifecycleOwner, Observer {
            requireView().btnSearchCaseInquiry.hideLoading()
            // The whole response goes to CaseDetailsFragment when its first data item is non-null.
            // An empty or null result shows the inline error instead.
            if(it!=null && it.data?.firstOrNull() != null) {
                FragmentUtil.replaceFragment(activity as AppCompatActivity, CaseDetailsFragment.newInstance(it), true, null, CaseDetailsFragment.TAG)
            }
            else
                requireView().tvErrorMsgCaseInquiry.visibility = View.VISIBLE
        })
    }

    companion object {
        /**
         * Identifies this service to the favorites check and the favorites toggle.
         */
        private const val SERVICE_CODE = "PP001"
        private const val KEY_TITLE = "key_title"
        val TAG = CaseInquiryFragment::class.java.simpleName
        var OBJECT: String = "object"
            private set
    }
}
