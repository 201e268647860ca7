/*
 * Lists the chamber services and opens the screen for the one tapped. onViewCreated clears the
 * cached response and calls adapterProcess, which reads a bundled JSON asset, parses it with Gson,
 * takes the services of the first section of the department at index 7, and hands them to
 * ChamberListAdapter. The adapter reports a tapped row's position, which serviceSelectionProcess
 * maps to one of four fragments through FragmentUtil. onResume sets the toolbar title and shows
 * the activity's tab layout each time the fragment comes back.
 */
package ae.nornetix.ega.mrak.services.government.chamber

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.JSONReaderHelper
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentListResponse
import ae.nornetix.ega.mrak.network.responses.searchList.Section
import ae.nornetix.ega.mrak.services.government.chamber.businessdirectory.BusinessDirectoryFragment
import ae.nornetix.ega.mrak.services.government.chamber.cooverification.CooVerificationFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry.MembershipInquiryFragment
import ae.nornetix.ega.mrak.services.government.chamber.membershipverification.MembershipVerificationFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

class ChamberListFragment : BaseFragment() {
    companion object {
        val TAG = ChamberListFragment::class.java.simpleName
    }

    private var chamberListAdapter: ChamberListAdapter? = null

    private var departmentListResponse: DepartmentListResponse? = null
    private val serviceList: ArrayList<ServiceObject> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer view, and this layout is attached into its
        // contentContainer, so the base view is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_chamber_list,
            contentContainer,
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the cache makes the guard in adapterProcess read and parse the asset again each
        // time the view is recreated.
        departmentListResponse = null
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.chamber_header)
        // The tab layout belongs to the activity, so it is made visible on every resume.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.apply {
            visibility = View.VISIBLE
        }
    }

    private fun adapterProcess() {
        if (departmentListResponse == null) {
            // If the asset cannot be read, the let block is skipped, the response stays null and
            // no adapter is set.
            departmentListResponse = JSONReaderHelper.readJSONFromAsset(
                mContext,
                "search_home_updated_new.json"
            )?.let {
                // The TypeToken subclass carries the full generic type so Gson can build the
                // nested lists.
                val listTypeToken =
                    DepartmentListResponseToken().type
                Gson().fromJson<DepartmentListResponse>(
                    it,
                    listTypeToken
                )
            }
        }
        // The safe calls only cover null values, and get on a list with too few entries throws
        // rather than returning null.
        val section: Section? = departmentListResponse?.departmentList?.get(7)?.sections?.get(0)
        section?.servicesList?.let {
            // Clearing first keeps repeated calls from adding duplicates to the list the adapter
            // shares.
            serviceList.clear()
            serviceList.addAll(it)
            chamberListAdapter = ChamberListAdapter(mContext, serviceList) { position ->
                serviceSelectionProcess(position)
            }
            // requireView is reached from onViewCreated, so the view already exists.
            requireView().findViewById<RecyclerView>(R.id.rvChamberList)?.adapter =
                chamberListAdapter
        }
    }

    private fun serviceSelectionProcess(position: Int) {
        // Any position other than 0 to 3 falls through and does nothing, and each case casts the
        // context to AppCompatActivity and uses the target fragment's TAG.
        when (position) {
            ///position 0, 1, 2, 3 based on the menu
            //0 -> Verification of COO
            //1 -> Verification of Membership
            //2 -> Membership Inquiry
            //3 -> Business Directory
            0 -> FragmentUtil.replaceFragment(
                context as AppCompatActivity,
                CooVerificationFragment(),
                true,
                "slide_up_down",
                CooVerificationFragment.TAG
            )
            1 -> FragmentUtil.replaceFragment(
                context as AppCompatActivity,
                MembershipVerificationFragment(),
                true,
                "slide_up_down",
                MembershipVerificationFragment.TAG
            )
            2 -> FragmentUtil.replaceFragment(
                context as AppCompatActivity,
                MembershipInquiryFragment(),
                true,
                "slide_up_down",
                MembershipInquiryFragment.TAG
            )
            3 -> FragmentUtil.replaceFragment(
                context as AppCompatActivity,
                BusinessDirectoryFragment(),
                true,
                "slide_up_down",
                BusinessDirectoryFragment.TAG
            )
        }
    }
}
