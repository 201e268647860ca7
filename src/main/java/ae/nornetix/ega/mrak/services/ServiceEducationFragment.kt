/*
 * Shows education services as a five-group expandable list and opens a details screen for the
 * chosen entry. onViewCreated fills the group titles, builds a ServiceExpandableAdapter over
 * titleList and dataList, then attaches the group and child click listeners. A group click either
 * fills that group's children from a string array resource or, for groups 1 and 4, starts a
 * request at once. A child click maps its position to a request parameter. Each request goes
 * through ServicesViewModel and shows the progress bar first; its observer then hides the bar and
 * replaces this fragment with one built from the first returned record.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.services.ServicesModel
import ae.nornetix.ega.mrak.network.responses.services.ServicesProgramModel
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

class ServiceEducationFragment : BaseFragment() {

    companion object {
        /**
         * Request path segments and the type values sent with them. The strings are passed
         * unchanged to ServicesViewModel.getServicesData.
         */
        private const val PATH_GET_HOLYQURAN_CENTRES_LIST = "GetHolyQuranCentresList"
        private const val PATH_GET_EDUCATION_LIST = "GetEducationList"
        /**
         * Type values for GetEducationList. Child position in group 0 picks the four school types,
         * child position in groups 2 and 3 picks the programme types, and Universities is sent
         * when group 1 is clicked.
         */
        private const val PARAM_KINDERGARTENS = "Kindergartens"
        private const val PARAM_PRIVATE_SCHOOLS = "Private schools"
        private const val PARAM_PUBLIC_SCHOOLS_FOR_GIRLS = "Public schools for girls"
        private const val PARAM_PUBLIC_SCHOOLS_FOR_BOYS = "Public schools for boys"
        private const val PARAM_UNIVERSITIES = "Universities"
        private const val PARAM_RAK_AWARD_FOR_CREATIVITY_AND_EDUCATIONAL_EXCELLENCE = "RAK Award for Creativity and Educational Excellence"
        private const val PARAM_RAK_ACADEMY_FOR_THE_TALENTED = "RAK Academy for the Talented"
        private const val PARAM_RAK_REHABILITATION_CENTRE_FOR_THE_DISABLED =
                "RAK Rehabilitation Centre for the Disabled"

        private const val PARAM_THE_SHEIKH_SAQR_STUDENT_ENRICHMENT_PROGRAM =
                "The Sheikh Saqr Student Enrichment Program"

        private const val PARAM_SHEIKH_SAQR_PROGRAM_FOR_GOVERNMENT_EXCELLENCE =
                "Sheikh Saqr Program for Government Excellence"

        private const val PARAM_INTERNATIONAL_SCHOLARSHIPS =
                "International Scholarships"
        /**
         * Sent as the type for the Holy Quran centres request and passed to the adapter as its
         * last argument.
         */
        private const val STR_EMPTY = ""
        /**
         * Position of the most recently expanded group, or -1 before any has been expanded.
         * Because it lives in the companion object, every instance of this fragment shares it, and
         * it keeps its value when the view is recreated.
         */
        private var lastExpand = -1
        var TAG: String = ServiceEducationFragment::class.java.simpleName
    }

    /**
     * Group rows in the order that the click listeners switch on: 0 schools, 1 universities, 2
     * higher education, 3 academic development, 4 Holy Quran centres.
     */
    private val titleList = ArrayList<ServiceItemModel>()
    /**
     * Child rows keyed by the group's servicename. Only groups 0, 2 and 3 get an entry, and it is
     * filled when their title is clicked.
     */
    private val dataList = HashMap<String, ArrayList<ServiceItemModel>>()
    private val servicesViewModel by viewModel<ServicesViewModel>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The base fragment supplies the root view. The services layout is inflated into its
        // content container and attached there, so the base root is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_services_expandable, getContentContainer(), true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarTitle = getString(R.string.txt_services_education)
        toolbarProcess(toolbarTitle)

        // Must run before the adapter is built, since the adapter receives titleList itself and
        // renders whatever it holds.
        loadEducationsItems()
        // create the adapter by passing your ArrayList data
        val adapter = ServiceExpandableAdapter(
                activity,
                titleList,
                dataList, STR_EMPTY
        )
        // attach the adapter to the list
        requireView().findViewById<ExpandableListView>(R.id.expandablelistview).setAdapter(adapter)
        onclickTitle(adapter)
        onclickChild()
    }

    /**
     * Adds the five group rows only when titleList is empty, so recreating the view while this
     * fragment instance survives does not duplicate them. It returns that same list.
     */
    private fun loadEducationsItems(): ArrayList<ServiceItemModel> {
        if (titleList.size == 0) {
            titleList.add(ServiceItemModel(R.drawable.education_schools, getString(R.string.txt_education_schools)))
            titleList.add(ServiceItemModel(R.drawable.education_universities, getString(R.string.txt_education_universities_and_institutes)))
            titleList.add(ServiceItemModel(R.drawable.education_higher_education, getString(R.string.txt_education_higher_education_programs)))
            titleList.add(ServiceItemModel(R.drawable.education_academic, getString(R.string.txt_education_academic_development_programs)))
            titleList.add(ServiceItemModel(R.drawable.education_holy_quran, getString(R.string.txt_education_holy_quran_centers)))
        }
        return titleList

    }

    /**
     * The index-based switch below must stay in step with the row order set in
     * loadEducationsItems.
     */
    private fun onclickTitle(adapter: ServiceExpandableAdapter) {
        requireView().findViewById<ExpandableListView>(R.id.expandablelistview).setOnGroupClickListener { view, _, i, _ ->
            when (i) {
                0 -> {
                    // A fresh list replaces the previous entry on each click, so repeated clicks
                    // never pile up duplicate children.
                    val childArrList = arrayListOf<ServiceItemModel>()
                    dataList[titleList[i].servicename] = loadChildItems(R.array.schools, childArrList)
                }
                1 -> {
                    // Groups 1 and 4 have no children. Clicking them requests data straight away,
                    // and the observer navigates to the details screen.
                    requireView().findViewById<View>(R.id.expandable_progressbar)?.visibility =
                            View.VISIBLE
                    getEducationData(PARAM_UNIVERSITIES)
                }
                2 -> {
                    val childArrList = arrayListOf<ServiceItemModel>()
                    dataList[titleList[i].servicename] =
                            loadChildItems(R.array.higher_education_programs, childArrList)
                }
                3 -> {
                    val childArrList = arrayListOf<ServiceItemModel>()
                    dataList[titleList[i].servicename] = loadChildItems(
                            R.array.academic_development_programs, childArrList
                    )
                }
                4 -> {
                    requireView().findViewById<View>(R.id.expandable_progressbar)?.visibility =
                            View.VISIBLE
                    getHolyQuranCentresData()
                }
            }
            // Lets the adapter pick up the child list just stored for the clicked group.
            adapter.notifyDataSetChanged()

            // keep only one group expanded at a time
            view.setOnGroupExpandListener { groupPosition ->
                if (lastExpand != groupPosition) {
                    // Example: with group 0 open (lastExpand 0), expanding group 2 collapses group
                    // 0, and lastExpand then becomes 2. The listener is registered again on every
                    // group click, replacing the earlier one.
                    view.collapseGroup(lastExpand)
                }
                lastExpand = groupPosition
            }
            // Returning false leaves the click unconsumed, so ExpandableListView still performs
            // its own expand or collapse.
            return@setOnGroupClickListener false
        }
    }

    /**
     * Appends one ServiceItemModel per string in the array resource, with -1 in the slot that
     * group rows fill with a drawable, and returns the same list. An empty array leaves the list
     * unchanged.
     */
    private fun loadChildItems(
            arrayID: Int,
            childArrList: ArrayList<ServiceItemModel>
    ): ArrayList<ServiceItemModel> {
        val stringArray = resources.getStringArray(arrayID)
        for (str in stringArray) {
            val model = ServiceItemModel(-1, str)
            childArrList.add(model)
        }
        return childArrList
    }

    private fun onclickChild() {
        // Child positions map to fixed parameters, so they must match the order of the strings in
        // R.array.schools, R.array.higher_education_programs and
        // R.array.academic_development_programs.
        requireView().findViewById<ExpandableListView>(R.id.expandablelistview).setOnChildClickListener { _, view, groupPosition, childPosition, _ ->
            // fails when the clicked child has no loaded item
            dataList[titleList[groupPosition].servicename]?.get(childPosition)!!.servicename
            // The fade-in plays on the tapped row before any request starts.
            view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))

            when (groupPosition) {
                0 -> {
                    requireView().findViewById<View>(R.id.expandable_progressbar)?.visibility =
                            View.VISIBLE
                    when (childPosition) {
                        0 -> {
                            // Example: group 0, child 2 requests GetEducationList with the type
                            // Public schools for boys.
                            getEducationData(PARAM_KINDERGARTENS)
                        }
                        1 -> {
                            getEducationData(PARAM_PUBLIC_SCHOOLS_FOR_GIRLS)
                        }
                        2 -> {
                            getEducationData(PARAM_PUBLIC_SCHOOLS_FOR_BOYS)
                        }
                        3 -> {
                            getEducationData(PARAM_PRIVATE_SCHOOLS)
                        }
                    }
                }
                2 -> {
                    requireView().findViewById<View>(R.id.expandable_progressbar)?.visibility =
                            View.VISIBLE
                    when (childPosition) {
                        0 -> {
                            // Groups 2 and 3 use the programme variant, which parses the response
                            // into ServicesProgramModel and opens
                            // ServiceEducationProgramsFragment.
                            getHigherEducationProgramData(PARAM_INTERNATIONAL_SCHOLARSHIPS)
                        }
                        1 -> {
                            getHigherEducationProgramData(PARAM_SHEIKH_SAQR_PROGRAM_FOR_GOVERNMENT_EXCELLENCE)
                        }

                    }
                }
                3 -> {
                    requireView().findViewById<View>(R.id.expandable_progressbar)?.visibility =
                            View.VISIBLE
                    when (childPosition) {
                        0 -> {
                            getHigherEducationProgramData(PARAM_THE_SHEIKH_SAQR_STUDENT_ENRICHMENT_PROGRAM)
                        }
                        1 -> {
                            getHigherEducationProgramData(PARAM_RAK_AWARD_FOR_CREATIVITY_AND_EDUCATIONAL_EXCELLENCE)
                        }
                        2 -> {
                            getHigherEducationProgramData(PARAM_RAK_ACADEMY_FOR_THE_TALENTED)
                        }
                        3 -> {
                            getHigherEducationProgramData(PARAM_RAK_REHABILITATION_CENTRE_FOR_THE_DISABLED)
                        }
                    }
                }
            }

            // Not consuming the click leaves the list's default child-click handling in place.
            return@setOnChildClickListener false
        }
    }

    /**
     * Requests GetEducationList for the given type, parsed as ServicesModel. Each call attaches a
     * new observer tied to this fragment's lifecycle, and the result opens DetailsListItemFragment
     * with the slide_left_right animation.
     */
    private fun getEducationData(type: String) {

        servicesViewModel.getServicesData(
                type,
                PATH_GET_EDUCATION_LIST,
                ServicesModel::class.java
        )
                .observe(this, Observer { response ->

                    requireView().findViewById<View>(R.id.expandable_progressbar)?.visibility =
                            View.GONE
                    // Only the first entry of servicesData is passed on. If the response or its
                    // list is null or empty, the fragment gets null.
                    replaceFragments(DetailsListItemFragment(response?.servicesData?.getOrNull(0), "EDUCATION"), "slide_left_right")
                })
    }

    /**
     * Uses the same path as getEducationData but parses into ServicesProgramModel. The first
     * record, or null when there is none, goes to ServiceEducationProgramsFragment with the
     * slide_up_down animation.
     */
    private fun getHigherEducationProgramData(programType: String) {

        servicesViewModel.getServicesData(
                programType,
                PATH_GET_EDUCATION_LIST,
                ServicesProgramModel::class.java
        )
                .observe(this, Observer { response ->

                    requireView().findViewById<View>(R.id.expandable_progressbar)?.visibility =
                            View.GONE
                    replaceFragments(ServiceEducationProgramsFragment(response?.servicesData?.getOrNull(0)),"slide_up_down")
                })
    }

    /**
     * Uses its own path with STR_EMPTY as the type. The first record, or null, is shown in the
     * same details fragment and with the same animation as the education lists.
     */
    private fun getHolyQuranCentresData() {

        servicesViewModel.getServicesData(
                STR_EMPTY,
                PATH_GET_HOLYQURAN_CENTRES_LIST,
                ServicesModel::class.java
        )
                .observe(this, Observer { response ->
                    requireView().findViewById<View>(R.id.expandable_progressbar)?.visibility =
                            View.GONE
                    replaceFragments(
                            DetailsListItemFragment(
                                    response?.servicesData?.getOrNull(0),
                                    "EDUCATION"
                            )
                            ,"slide_left_right"
                    )
                })
    }

    /**
     * Hands navigation to FragmentUtil with this class's TAG. The host activity must be a
     * HomeActivity, or the cast throws.
     */
    private fun replaceFragments(fragment: Fragment, animation: String) {
        FragmentUtil.replaceFragment(activity as HomeActivity, fragment, true, animation, TAG)

    }

}
