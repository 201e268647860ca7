/*
 * Shows the public service department screen: the list API result becomes an expandable list whose
 * first group is a my-cases entry and whose other groups are agencies, plus a search list of
 * agency services filtered from the toolbar search view. Group, child and search taps record the
 * target screen in selectedFragment and service, then go through signInTypeCheckProcess, which
 * either opens the login activity or, for a signed-in user, checks access and replaces this
 * fragment. The route field carries state across the login round trip, and onResume repeats the
 * check once when login returns. Group positions are one ahead of agency indexes in the response
 * because group 0 is my cases.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.UserTypeCheckHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.mycases.common.PSDCasesDeptFragment
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.AGENCYSERVICESItem
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDListResponse
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDListSearch
import ae.nornetix.ega.mrak.services.PSDItemModel
import ae.nornetix.ega.mrak.services.government.psd.indservice.IndividualsServicesFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.StringsUtils

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import java.util.Locale

import kotlinx.android.synthetic.main.fragment_psd_new.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class PSDFragmentNew: BaseFragment() {
    companion object {
        var TAG: String = PSDFragmentNew::class.java.simpleName
        /**
         * ROUTE_LOGIN is set when login opens and ROUTE_SERVICE after a permitted navigation. Only
         * ROUTE_LOGIN triggers work in screenRoutingProcess.
         */
        private const val ROUTE_LOGIN = "route_login"
        private const val ROUTE_SERVICE = "route_service"
        private const val ROUTE_NONE = "route_none"
        private const val STR_EMPTY = ""
        /**
         * Shared by every instance because it lives in the companion. The value -1 means no group
         * has been expanded yet.
         */
        var lastExpand = -1
    }

    /**
     * Assigned only when the list API returns a non-null response, so filter checks isInitialized
     * before passing it on.
     */
    private lateinit var psdListResponse: PSDListResponse
    private var service: AGENCYSERVICESItem? = null
    /**
     * userTypeCheckProcess compares this tag with PSDCasesDeptFragment.TAG and
     * IndividualsServicesFragment.TAG to pick the screen and the access function name.
     */
    private var selectedFragment = ""
    private var route = ROUTE_NONE

    private val psdViewModel: PSDViewModel by viewModel()

    /**
     * Group headers: index 0 is my cases and index n is result[n-1].
     */
    private var titleList = ArrayList<PSDItemModel>()
    /**
     * Children per group, keyed by the group's display name and filled only when that group is
     * tapped. Agencies with the same name share one entry.
     */
    private val dataList = hashMapOf<String, ArrayList<PSDItemModel>?>()

    /**
     * Rebuilt from the full response at the start of every filter call, so a new keyword never
     * narrows an earlier filtered result.
     */
    private lateinit var arraySearchList : ArrayList<PSDListSearch>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into contentContainer inside the base fragment's view, and that base
        // view is what is returned.
        inflater.inflate(R.layout.fragment_psd_new, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requestFocus()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /*
         Call the list api
         */
        callListApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.public_service_department)

        // The activity's tab layout, if it has one, is shown again on every resume.
        activity?.let{
            val tabLayout = it.findViewById<LinearLayout>(R.id.tabLayout)
            tabLayout?.visibility = View.VISIBLE
        }
        // Runs after every resume, which is how the return from the login activity is noticed
        // through route.
        screenRoutingProcess()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_main_menu, menu)

        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = true
        val activity = activity as HomeActivity
        val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        var searchView: SearchView = searchItem.actionView as SearchView
        var view = searchView.findViewById(R.id.search_src_text) as TextView
        view.typeface = Typeface.createFromAsset(mContext.assets, "fonts/${getString(R.string.regular)}")

        searchView.queryHint = resources.getString(R.string.search_services)
        searchView.isFocusable = false
        // Setting isIconified to false shows the field expanded. The empty setQuery clears earlier
        // text without submitting.
        searchView.isIconified = false
        searchView.requestFocusFromTouch()
        searchView.setQuery("",false)

        val listener = object :
            SearchView.OnQueryTextListener {
            // Submitting hides the field, then applies the same view switch and filter as typing.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                if ((query?.length ?: 0) > 0) {
                    rvSearch.visibility = View.VISIBLE
                    expandablelistview.visibility = View.GONE
                } else {
                    rvSearch.visibility = View.GONE
                    expandablelistview.visibility = View.VISIBLE
                }
                filter(query!!)
                searchItem.collapseActionView()
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Non-empty text swaps the expandable list for the search results, and clearing it
                // swaps back. filter still runs on empty text, where every service matches.
                if ((newText?.length ?: 0) > 0) {
                    rvSearch.visibility = View.VISIBLE
                    expandablelistview.visibility = View.GONE
                } else {
                    rvSearch.visibility = View.GONE
                    expandablelistview.visibility = View.VISIBLE
                }
                filter(newText!!)
                return false
            }

        }

        searchView.setOnQueryTextListener(listener)
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
    }

     /**
      * Each call installs a new adapter. A tapped result follows the same sign-in path as a child
      * tap.
      */
     private fun adapterProcess(departmentList: List<PSDListSearch>) {
        rvSearch?.let {
            it.adapter = PSDSearchListAdapter(
                departmentList,
                onItemClicked = { _: View, department: AGENCYSERVICESItem ->
                    selectedFragment = IndividualsServicesFragment.TAG
                    service = department
                    signInTypeCheckProcess()

                })
        }
    }

   /**
    * Keeps in each agency only the services whose tanstype contains the keyword, ignoring case
    * with the default locale. For example, "lic" keeps "Trade License" and drops "Case Inquiry".
    * Agencies with no match stay in the list with an empty services list, and before any response
    * arrives the list is empty.
    */
   fun filter(keyword: String){

        callResposeSearch(if (::psdListResponse.isInitialized) psdListResponse else null)
        for (p in arraySearchList) {
            // filter builds a new list, so the response's own agencyservices lists stay whole for
            // the next keyword.
            p.servicesList =  p.servicesList?.filter { it.tanstype?.toLowerCase(Locale.getDefault()!!)?.contains(keyword.toLowerCase(
                Locale.getDefault()!!)) == true } as ArrayList<AGENCYSERVICESItem>?

        }
        adapterProcess(arraySearchList)
    }
   private fun callListApi(){
           expandable_progressbar.visibility  = View.VISIBLE
            // Observed with the view lifecycle. The progress bar is hidden again in both the
            // success and the null branch.
            psdViewModel.getListPsdAPI().observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    psdListResponse = it
                    // In English, each tanstype is capitalised in place in the response, so child
                    // rows and search results both show the capitalised names.
                    psdListResponse?.result.let { l ->
                        l?.forEach { it ->
                            if(LanguageUtil.isEnglish() && it != null)
                                 it.agencyservices?.forEach { tn ->
                                    if(tn != null)
                                        tn.tanstype = StringsUtils.capitalizeEveryFirstChar(tn.tanstype?:"")
                                }
                        }
                    }

                    /**
                     * load title items from Network response
                     */
                    loadPSDItems(psdListResponse)

                    /*
                     Setting the title and child view
                     */
                    val expandableLstView = PSDExpandableAdapter(activity,
                        titleList,
                        dataList,
                        STR_EMPTY)

                    expandablelistview.setAdapter(expandableLstView)
                    // The listeners read titleList and psdListResponse, which have just been
                    // filled above.
                    onclickTitle(expandableLstView)
                    onclickChild()

                    callResposeSearch(psdListResponse)

                }
                else{
                    // On a null response, the dialog's confirm button pops the back stack and
                    // leaves this screen.
                    message()
                }
                expandable_progressbar.visibility  = View.GONE

            })

    }
      private fun  message(){
          AlertDialogFragment.newInstance(
              resources.getString(R.string.acknowledge_head),
              resources.getString(R.string.psd_message),
              STR_EMPTY,
              resources.getString(R.string.close))
              .also {
                  it.show(activity!!.supportFragmentManager, AlertDialogFragment.TAG)
                  it.setOnAlertDialogListener(object :
                      AlertDialogFragment.OnAlertDialogListener {
                      override fun onConfirmClick() {
                          activity?.supportFragmentManager?.popBackStack()
                      }

                      override fun onCancelClick() {
                          // do nothing
                      }
                  })
              }
    }
   /**
    * Group 0 goes straight to the sign-in check for PSDCasesDeptFragment. Any other group n builds
    * its rows from result[n-1].agencyservices (group 2 reads the second agency) and stores them in
    * dataList under the group's title.
    */
   private fun onclickTitle(expandableLstView: PSDExpandableAdapter) {
        expandablelistview.setOnGroupClickListener { parent, v, groupPosition, id ->
            val gptitleItem = titleList.get(groupPosition).psdname

                if (groupPosition ==0) {

                    selectedFragment = PSDCasesDeptFragment.TAG
                    signInTypeCheckProcess()

                }else{

                val psdtitleid = psdListResponse?.result?.get(groupPosition-1)?.agencyid?.toInt()
                psdtitleid?.let {
                    val list = ArrayList<PSDItemModel>()
                    // Each tap stores a fresh list, replacing the earlier entry, so repeated taps
                    // do not duplicate rows.
                    dataList.put(gptitleItem, loadChildItems(psdListResponse?.result?.get(groupPosition-1)?.agencyservices, list))
                }}

                Log.d("HERE", dataList.toString())
                // The children are refreshed before the list expands the group, because the
                // default expand runs after this handler returns false.
                expandableLstView.notifyDataSetChanged()


            // keep only one group expanded at a time
            parent.setOnGroupExpandListener { groupPosition ->
                if (lastExpand != groupPosition)
                {
                    // The expand listener is registered again on each group tap. It collapses the
                    // group recorded in lastExpand when a different one opens.
                    parent.collapseGroup(lastExpand)
                }

                lastExpand = groupPosition
            }
            false
        }

    }

    /**
     * A child maps to result[groupPosition-1].agencyservices[childPosition], so the third row
     * under group 1 is the third service of the first agency. The row fades in, then the service
     * is recorded and the sign-in check runs.
     */
    private fun onclickChild() {
        expandablelistview.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            Log.d("HI","Clicked child")

            val textAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.fade_in)

            v.startAnimation(textAnimation)

            val psdid = psdListResponse?.result?.get(groupPosition-1)?.agencyid?.toInt()

            val minServiceId = psdListResponse?.result?.get(groupPosition-1)?.agencyservices?.get(childPosition)?.orderView


            selectedFragment = IndividualsServicesFragment.TAG
            service = psdListResponse?.result?.get(groupPosition-1)?.agencyservices?.get(childPosition)


            signInTypeCheckProcess()
            false
        }
    }

    /**
     * Appends one text-only row per service to childArrList and returns that same list. A null
     * service gives an empty name, and a null list adds nothing.
     */
    private fun loadChildItems(arrayList: List<AGENCYSERVICESItem?>?, childArrList: ArrayList<PSDItemModel>) : ArrayList<PSDItemModel>{

        arrayList?.forEach { it ->

            childArrList.add(PSDItemModel(null, it?.tanstype ?: STR_EMPTY))

        }
        return childArrList
    }

    /**
     * Replaces arraySearchList with one entry per agency, holding its name and full services list,
     * and installs it in the adapter. A null response leaves the list empty.
     */
    private fun callResposeSearch(psdListResponse: PSDListResponse?) {
        arraySearchList = ArrayList()

        psdListResponse?.result?.let { l ->
            l.forEach { it ->
                arraySearchList.add(PSDListSearch(
                    psdName = it?.agencyfullname,
                    servicesList = it?.agencyservices as ArrayList<AGENCYSERVICESItem>?))
            }
        }
        adapterProcess(arraySearchList)
    }


    /**
     * Load the title items from the Network response
     */
    private fun loadPSDItems(psdListResponse: PSDListResponse?) : ArrayList<PSDItemModel> {
        titleList = ArrayList()

        if(titleList.size == 0) {
            // My cases goes first so that agency headers sit at positions 1 and up. It is added
            // only if the drawable loads.
            var myCases = ContextCompat.getDrawable(mContext, R.drawable.ic_psd_my_cases)
            myCases?.let {
                titleList.add(
                    PSDItemModel(
                        it,
                        getString(R.string.txt_my_cases)
                    )
                )
            }
            psdListResponse?.result?.forEach { it ->
                titleList.add(
                    PSDItemModel(
                        BitmapDrawable(
                            mContext.resources,
                            ImageUtil.base64ToBitmap(
                                it?.agencyicon
                            )
                        ), it?.agencyfullname ?: STR_EMPTY
                    )
                )

                // orderView becomes each service's index within its agency, e.g. 0, 1, 2 for three
                // services.
                for (ser in 0 until (it?.agencyservices?.size ?: 0)){
                    it?.agencyservices?.get(ser)?.orderView = ser
                }

            }
        }
        return titleList
    }
    private fun screenRoutingProcess() {
        when (route) {
            ROUTE_LOGIN -> {
                signInTypeCheckProcess()
            }
            ROUTE_SERVICE -> {
            }
            ROUTE_NONE -> {
            }
        }
    }
    /**
     * A user who is non-null and neither guest nor TARRISH signed in counts as signed in. RAKAE
     * sign-in shows a dialog asking for UAE Pass, and UAE Pass sign-in goes on to the access
     * check. These are separate ifs, so both can run.
     */
    private fun signInTypeCheckProcess() {
        if ((user != null) && (!user!!.isGuestSignedIn) && (!user!!.isTARRISHSignedIn)) {
            if ((user != null) && (user!!.isRAKAESignedIn))
            {
                route = ROUTE_NONE

                val message = getString(R.string.sign_in_with_uae_pass)


                DialogUtil.showAlertDialog(requireContext(), message)
            }
            if ((user != null) && (user!!.isUAEPassSignedIn))
            {
                route = ROUTE_NONE
                userTypeCheckProcess()
            }

        } else
            if (route == ROUTE_NONE) {
            // Login opens only when route is ROUTE_NONE. Any other route is reset to ROUTE_NONE
            // instead, so returning from an unfinished login does not reopen it in a loop.
            openLoginScreen()

        } else {
            route = ROUTE_NONE
        }
    }
    /**
     * Shows the guest login view and sets route so that onResume retries the recorded tap once.
     */
    private fun openLoginScreen() {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        route = ROUTE_LOGIN
    }
    /**
     * The access check uses the department name plus "my cases" for PSDCasesDeptFragment or
     * "individuals services" otherwise. When access is granted, the target replaces this fragment
     * on the back stack and route becomes ROUTE_SERVICE. When it is not, nothing changes.
     */
    private fun userTypeCheckProcess() {

        val functionName = if (selectedFragment == PSDCasesDeptFragment.TAG)
            getString(R.string.my_cases) else getString(R.string.individuals_services)

        if (UserTypeCheckHelper.canUserAccessService(
                mContext,
                user!!,
                getString(R.string.public_service_department),
                functionName
            )) {
            if (selectedFragment == PSDCasesDeptFragment.TAG) {
                val activity = activity as HomeActivity
                FragmentUtil.replaceFragment(activity,PSDCasesDeptFragment(),
                    addToBackStack = true,
                    tag = PSDCasesDeptFragment.TAG)
            }
            else if (selectedFragment == IndividualsServicesFragment.TAG) {
                // With no service recorded nothing opens, yet route is still set to ROUTE_SERVICE
                // below.
                service?.let {
                    val activity = activity as HomeActivity
                    FragmentUtil.replaceFragment(activity,
                        IndividualsServicesFragment.newInstance(it),
                        addToBackStack = true,
                        tag = IndividualsServicesFragment.TAG,
                         animationType = "slide_up_down")

                }
            }
            route = ROUTE_SERVICE

        }

    }




}
