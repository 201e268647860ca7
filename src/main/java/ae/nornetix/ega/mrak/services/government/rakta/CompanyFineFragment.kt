/*
 * Splits a list of fines into unpaid and paid groups and shows each group in its own RecyclerView,
 * with a total for the unpaid group and an empty-state view when there are no fines. newInstance
 * packs a RouteFrom value and the list into arguments, and onCreate sorts the fines into the two
 * instance lists. onViewCreated prepares the empty-state content and item spacing, then
 * onActivityCreated calls updateUI to fill or hide each section. Tapping a fine in either list
 * replaces this screen with CompanyFineDetailFragment for that fine. onResume hides the toolbar or
 * titles it, depending on RouteFrom.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.rakta.Fine
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.NumberUtil
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

class CompanyFineFragment : BaseFragment() {

    /**
     * Read from arguments in onCreate, defaulting to NONE. Only COMPANY changes behaviour, in
     * onResume.
     */
    private lateinit var routeFrom: RouteFrom
    /**
     * Both lists start empty and are filled only in onCreate, which the lifecycle runs before
     * updateUI reads them.
     */
    private var unpaidFineList: ArrayList<Fine> = arrayListOf()
    private var paidFineList: ArrayList<Fine> = arrayListOf()

    /**
     * Parcelable so it can travel in the arguments bundle; it is written as its constant name and
     * read back by name.
     */
    enum class RouteFrom : Parcelable {
        NONE, COMPANY, FINE_ENQUIRY;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.name)
        }

        companion object CREATOR : Parcelable.Creator<RouteFrom> {
            override fun createFromParcel(parcel: Parcel): RouteFrom {
                // valueOf throws if the stored string is not one of the three constant names, and
                // the !! throws on null.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RouteFrom?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        val TAG = CompanyFineFragment::class.java.simpleName

        /**
         * A null fineList makes onCreate use an empty list, which leads straight to the empty
         * state.
         */
        fun newInstance(routeFrom: RouteFrom, fineList: List<Fine>?): CompanyFineFragment {
            val fragment = CompanyFineFragment()
            fragment.arguments = bundleOf(ARG_ROUTE_FROM to routeFrom, ARG_LIST_FINE to fineList)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routeFrom = arguments?.getParcelable(ARG_ROUTE_FROM) ?: RouteFrom.NONE
        val fineList: List<Fine> = arguments?.getParcelableArrayList(ARG_LIST_FINE) ?: listOf()
        for (fine in fineList) {
            // Both "Paid" and "paid" count as paid; any other value, including null or "PAID",
            // goes to unpaid. Statuses [Paid, Unpaid, null] give two unpaid fines and one paid.
            if ((fine.fineStatus != "Paid") && fine.fineStatus != "paid") {
                unpaidFineList.add(fine)
            } else
                paidFineList.add(fine)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_company_fine, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty-state content is set up here but becomes visible only when updateUI finds both
        // lists empty.
        requireView().findViewById<AppCompatImageView>(R.id.ivImage)?.setImageResource(R.drawable.ic_no_result_found)
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.no_fine_found)
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility = View.GONE
        // Both lists get the same spacing: a pixel dimension from resources, truncated to Int.
        requireView().findViewById<RecyclerView>(R.id.rvUnpaidFine)?.addItemDecoration(
            MarginItemDecoration(resources.getDimension(R.dimen._14dp).toInt())
        )
        requireView().findViewById<RecyclerView>(R.id.rvPaidFine)?.addItemDecoration(
            MarginItemDecoration(resources.getDimension(R.dimen._14dp).toInt())
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // updateUI calls requireView, so it must run only after the view exists.
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // When opened from the company screen the toolbar is hidden; NONE and FINE_ENQUIRY both
        // show the fine_enquiry title.
        if (routeFrom == RouteFrom.COMPANY) {
            hideToolbar()
        } else {
            toolbarProcess(getString(R.string.fine_enquiry))
        }
    }

    private fun updateUI() {
        // Only when both groups are empty is the scroll content replaced by the empty layout.
        // Otherwise each group hides its own section when it is empty.
        if (unpaidFineList.isEmpty() && paidFineList.isEmpty()) {
            requireView().findViewById<NestedScrollView>(R.id.llContent)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility =
                View.VISIBLE
            return
        }
        updateUnpaidFineUI()
        updatePaidFineUI()
    }

    private fun updateUnpaidFineUI() {
        if (unpaidFineList.isEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llUnpaidFine)?.visibility =
                View.GONE
            return
        }
        // Raw amounts are summed and only the total is rounded: 100.25 plus 50.5 gives 150.75
        // before NumberUtil formats it.
        var total = 0.0
        for (fine in unpaidFineList) {
            total += fine.fineAmount
        }
        requireView().findViewById<CustomTextView>(R.id.tvAmount)?.text =
            NumberUtil.getAmountAfterRound(total) + " " + getString(R.string.aed)
        unpaidFineAdapterProcess()
    }

    private fun unpaidFineAdapterProcess() {
        // The handler ignores its first argument and opens the detail screen for the tapped fine.
        // The context must be an AppCompatActivity, and it is null once the fragment is detached,
        // so the cast fails then.
        val adapter = CompanyFineAdapter(
            getMContext(),
            unpaidFineList
        ) { _, fine ->
            FragmentUtil.replaceFragment(
                context as AppCompatActivity,
                CompanyFineDetailFragment.newInstance(fine),
                true,
                tag = CompanyFineDetailFragment.TAG
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvUnpaidFine)?.adapter = adapter
    }

    private fun updatePaidFineUI() {
        // The paid section shows only its list, with no total.
        if (paidFineList.isEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llPaidFine)?.visibility = View.GONE
            return
        }
        paidFineAdapterProcess()
    }

    private fun paidFineAdapterProcess() {
        // Clicks behave the same as in the unpaid list.
        val adapter = CompanyFineAdapter(
            getMContext(),
            paidFineList
        ) { _, fine ->
            FragmentUtil.replaceFragment(
                context as AppCompatActivity,
                CompanyFineDetailFragment.newInstance(fine),
                true,
                tag = CompanyFineDetailFragment.TAG
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvPaidFine)?.adapter = adapter
    }
}

/**
 * Written by newInstance and read by onCreate; ARG_LIST_FINE below is used the same way for the
 * fine list.
 */
private const val ARG_ROUTE_FROM = "route_from"

private const val ARG_LIST_FINE = "arg_list_fine"
