/*
 * Shows visa and document services as an expandable list: seven group titles are built in
 * loadDocumentsAndVisa, and child titles come from string arrays loaded when a group is clicked.
 * onViewCreated builds the groups, passes them with dataList to ServiceExpandableAdapter, then
 * installs the group and child click listeners. Clicking a child, or one of the last three groups,
 * maps its position to a service key and calls getIDCardData. That call asks ServicesViewModel for
 * data, hides the progress bar when a response arrives and opens ServiceVisaIdCardFragment. The
 * positions in the click handlers must stay in step with the order in which groups are added.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.network.responses.services.IssueIDCardModel
import ae.nornetix.ega.mrak.network.responses.services.ServicesResponse
import ae.nornetix.ega.mrak.services.adapter.ServiceExpandableAdapter
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

class ServiceVisaAndDocumentsFragment : BaseFragment() {

    private val servicesViewModel: ServicesViewModel by viewModel()
    /**
     * Group rows, in display order; index in this list is the groupPosition seen by the click
     * listeners.
     */
    private val visaDocumentsItems = ArrayList<ServiceItemModel>()
    /**
     * Child rows keyed by the group's servicename; filled only when a group among the first four
     * is clicked.
     */
    private val dataList = HashMap<String, ArrayList<ServiceItemModel>>()

    companion object {
        val TAG: String = ServiceVisaAndDocumentsFragment::class.java.simpleName
        // Position of the last expanded group, with -1 meaning none yet; held in the companion
        // object, so it is shared by every instance and outlives any one fragment.
        var lastExpand = -1

        // Endpoint path passed with every request from getIDCardData.
        private const val PATH_GET_VISA_DOCUMENTS_DETAILS = "GetVisaDocumentsDetails"
        // Service keys sent as serviceType; each is reached from one fixed group or child position
        // in the click handlers.
        private const val PARAM_ISSUE_ID_CARD = "Issue ID Card"
        private const val PARAM_RENEW_ID_CARD = "Renew ID Card"
        private const val PARAM_ISSUE_A_REPLACEMENT_FOR_LOST = "Issue a replacement for lost / damaged ID card"
        private const val PARAM_APPLICATION_TO_UPDATE_DATA = "Application to update data"

        private const val PARAM_ISSUE_PASSPORT = "Issue Passport"
        private const val PARAM_RENEW_PASSPORT = "Renewal Passport"
        private const val PARAM_ISSUE_REPLACEMENT_OF_DAMAGED_PASSPORT = "Issue Replacement of Damaged Passport"

        private const val PARAM_ISSUE_FAMILY_BOOK = "Issue Family Book"
        private const val PARAM_AMEND_FAMILY_BOOK_DETAILS = "Amend Family Book Details"
        private const val PARAM_HAVING_A_BABY = "Having a Baby"

        private const val PARAM_ISSUE_ENTRY_PERMIT = "Issue entry permit"
        private const val PARAM_RENEWAL_OF_RESIDENCE_PERMITS = "Renewal of residence permits"
        private const val PARAM_ISSUING_RESIDENCE_PERMITS = "Issuing residence permits"
        private const val PARAM_EFORM_SYSTEM_FOR_COMPANIES = "E-form system for companies"

        private const val PARAM_SERVICES_FOR_PEOPLE_OF_DETERMINATION_AND_THE_ELDERLY = "Services for People of Determination and The Elderly"
        private const val PARAM_ARRIVING_TO_UAE = "Arriving To UAE"
        private const val PARAM_LEAVING_UAE = "Leaving UAE"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Attaches the expandable list layout inside contentContainer from BaseFragment, so the
        // returned view is the base view with this content nested in it.
        inflater.inflate(R.layout.fragment_services_expandable, contentContainer, true)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sets the toolbar title once the host activity exists.
        toolbarProcess(R.string.txt_services_visa_and_documents)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Groups must exist before the adapter is built, since the adapter receives
        // visaDocumentsItems here.
        loadDocumentsAndVisa()
        val expandableListAdapter: ServiceExpandableAdapter =
            ServiceExpandableAdapter(activity, visaDocumentsItems, dataList, "")
        // The adapter starts with an empty dataList; children appear only after a group click
        // fills it.
        requireView().findViewById<ExpandableListView>(R.id.expandablelistview)
            .setAdapter(expandableListAdapter)

        onclickTitle(expandableListAdapter)
        onclickChild()
    }

    private fun loadDocumentsAndVisa(): ArrayList<ServiceItemModel> {

        // The size check stops duplicate groups when the view is recreated for the same fragment
        // instance, such as on return from the back stack, because the list is a field and keeps
        // its items.
        if (visaDocumentsItems.size == 0) {
            // The order of these seven adds fixes groupPosition 0 to 6 used in onclickTitle and
            // onclickChild, so reordering here means updating both when blocks.
            visaDocumentsItems.add(
                ServiceItemModel(
                    R.drawable.visa_and_documents_identification_document, getString(
                        R.string.id_card
                    )
                )
            )
            visaDocumentsItems.add(
                ServiceItemModel(
                    R.drawable.visa_and_documents_issuance_of_a_regular_passport, getString(
                        R.string.passport
                    )
                )
            )
            visaDocumentsItems.add(
                ServiceItemModel(
                    R.drawable.ic_family_book, getString(
                        R.string.family_book
                    )
                )
            )

            visaDocumentsItems.add(
                ServiceItemModel(
                    R.drawable.visa_and_documents_domastic_worker, getString(
                        R.string.permits
                    )
                )
            )
            visaDocumentsItems.add(
                ServiceItemModel(
                    R.drawable.ic_determination_and_elderly, getString(
                        R.string.services_for_people_of_determination_and_the_elderly
                    )
                )
            )
            visaDocumentsItems.add(
                ServiceItemModel(
                    R.drawable.ic_arriving_uae, getString(
                        R.string.arriving_to_uae
                    )
                )
            )
            visaDocumentsItems.add(
                ServiceItemModel(
                    R.drawable.ic_leaving_uae, getString(
                        R.string.leaving_uae
                    )
                )
            )
        }
        return visaDocumentsItems

    }

    private fun onclickTitle(expandableListAdapter: ServiceExpandableAdapter) {

        requireView().findViewById<ExpandableListView>(R.id.expandablelistview)
            .setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
                override fun onGroupClick(
                    parent: ExpandableListView,
                    v: View,
                    groupPosition: Int,
                    id: Long
                ): Boolean {
                    // Groups 0 to 3 load child titles from a string array before expanding, while
                    // groups 4 to 6 have no children and request their data directly.
                    when (groupPosition) {
                        0 -> {

                            // A fresh ArrayList is passed each time, so a repeated click replaces
                            // the group's children instead of appending to them.
                            dataList[visaDocumentsItems[groupPosition].servicename] =
                                loadChildItems(R.array.id_card, ArrayList())
                        }
                        1 -> {

                            dataList[visaDocumentsItems[groupPosition].servicename] =
                                loadChildItems(R.array.passport, ArrayList())
                        }
                        2 -> {

                            dataList[visaDocumentsItems[groupPosition].servicename] =
                                loadChildItems(R.array.family_book, ArrayList())
                        }
                        3 -> {

                            dataList[visaDocumentsItems[groupPosition].servicename] =
                                loadChildItems(R.array.permits, ArrayList())
                        }
                        4 -> {
                            // Unlike a child click, this path does not show the progress bar
                            // first, though the observer still hides it.
                            getIDCardData(
                                PARAM_SERVICES_FOR_PEOPLE_OF_DETERMINATION_AND_THE_ELDERLY
                            )
                        }
                        5 -> {
                            getIDCardData(PARAM_ARRIVING_TO_UAE)
                        }

                        6 -> {
                            getIDCardData(PARAM_LEAVING_UAE)
                        }
                    }

                    // Refreshes the adapter so the children just stored in dataList are shown when
                    // the list expands the group.
                    expandableListAdapter.notifyDataSetChanged()

                    // Keep only one group expanded at a time
                    parent.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
                        override fun onGroupExpand(expandedGroupPosition: Int) {

                            // Example: with group 0 open and group 2 expanding, lastExpand is 0,
                            // so group 0 collapses and lastExpand becomes 2; re-expanding the
                            // group already recorded collapses nothing.
                            if (lastExpand != expandedGroupPosition) {
                                parent.collapseGroup(lastExpand)
                            }
                            lastExpand = expandedGroupPosition
                        }
                    })

                    // Returning false leaves the click unconsumed, so ExpandableListView still
                    // expands or collapses the group itself.
                    return false
                }

            })

    }

    private fun onclickChild() {

        requireView().findViewById<ExpandableListView>(R.id.expandablelistview)
            .setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
                override fun onChildClick(
                    parent: ExpandableListView,
                    v: View,
                    groupPosition: Int,
                    childPosition: Int,
                    id: Long
                ): Boolean {
                    // Fades the tapped row in as feedback before the request starts.
                    v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))

                    val progressBar = requireView().findViewById<View>(R.id.expandable_progressbar)
                    // Stays visible until the observer in getIDCardData receives a response.
                    progressBar.visibility = View.VISIBLE


                    // Each child index is paired with one service key, so the order of the
                    // matching string array must line up with these indices, e.g. permits child 1
                    // is issuing and child 2 is renewal.
                    when (groupPosition) {
                        0 -> {
                            when (childPosition) {

                                0 -> {
                                    getIDCardData(PARAM_ISSUE_ID_CARD)
                                }
                                1 -> {
                                    getIDCardData(PARAM_RENEW_ID_CARD)
                                }

                                2 -> {
                                    getIDCardData(PARAM_ISSUE_A_REPLACEMENT_FOR_LOST)
                                }

                                3 -> {
                                    getIDCardData(PARAM_APPLICATION_TO_UPDATE_DATA)
                                }
                            }
                        }

                        1 -> {
                            when (childPosition) {
                                0 -> {
                                    getIDCardData(PARAM_ISSUE_PASSPORT)
                                }
                                1 -> {
                                    getIDCardData(PARAM_RENEW_PASSPORT)
                                }

                                2 -> {
                                    getIDCardData(PARAM_ISSUE_REPLACEMENT_OF_DAMAGED_PASSPORT)
                                }
                            }
                        }

                        2 -> {
                            when (childPosition) {
                                0 -> {
                                    getIDCardData(PARAM_ISSUE_FAMILY_BOOK)
                                }
                                1 -> {
                                    getIDCardData(PARAM_AMEND_FAMILY_BOOK_DETAILS)
                                }

                                2 -> {
                                    getIDCardData(PARAM_HAVING_A_BABY)
                                }
                            }
                        }


                        3 -> {
                            when (childPosition) {

                                0 -> {
                                    getIDCardData(PARAM_ISSUE_ENTRY_PERMIT)
                                }
                                1 -> {
                                    getIDCardData(PARAM_ISSUING_RESIDENCE_PERMITS)
                                }

                                2 -> {
                                    getIDCardData(PARAM_RENEWAL_OF_RESIDENCE_PERMITS)
                                }
                                3 -> {
                                    getIDCardData(PARAM_EFORM_SYSTEM_FOR_COMPANIES)
                                }
                            }
                        }
                    }
                    return false
                }
            })
    }

    /**
     * Starts the request and observes it with this fragment as lifecycle owner, so the callback
     * runs only while the fragment is at least started.
     */
    private fun getIDCardData(serviceType: String) =
        servicesViewModel.getServicesData(
            serviceType,
            PATH_GET_VISA_DOCUMENTS_DETAILS,
            IssueIDCardModel::class.java
        )
            .observe(
                this@ServiceVisaAndDocumentsFragment,
                Observer<ServicesResponse<IssueIDCardModel>?> {
                    // Hides the progress bar whether or not the response carries data.
                    requireView().findViewById<View>(R.id.expandable_progressbar).visibility =
                        View.GONE

                    it?.servicesData?.firstOrNull()?.let {}
                    // Opens the detail screen with the first entry of servicesData, or null when
                    // the response is null or its list is null or empty.
                    replaceFragments(
                        ServiceVisaIdCardFragment(
                            IDCardData = it?.servicesData?.firstOrNull()
                        )
                    )
                })

    /**
     * Requires the host activity to be HomeActivity, as the cast throws otherwise; the new screen
     * goes on the back stack, so Back returns to this list.
     */
    private fun replaceFragments(fragment: Fragment) {
        FragmentUtil.replaceFragment(
            activity as HomeActivity,
            fragment,
            addToBackStack = true,
            animationType = "slide_left_right",
            tag = HomeFragment.TAG
        )
    }

    /**
     * Appends one row per string in the array resource, with icon -1 for child rows, and returns
     * the same list it was given; for example a four-entry array yields four rows.
     */
    private fun loadChildItems(
        arrayId: Int,
        childArrList: ArrayList<ServiceItemModel>
    ): ArrayList<ServiceItemModel> {
        val array = resources.getStringArray(arrayId)
        for (childName in array) {
            childArrList.add(ServiceItemModel(-1, childName))
        }
        return childArrList
    }
}
