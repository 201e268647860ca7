/*
 * Shows a list of fines handed in through the fragment arguments, or an empty-state placeholder
 * when the list is empty. newInstance packs the route and the list into arguments, and onCreate
 * reads them back, falling back to NONE and an empty list. onViewCreated prepares the placeholder
 * and the list spacing. onActivityCreated then attaches the adapter and switches to the
 * placeholder, so fineList must already be set by onCreate. onResume picks the toolbar by route,
 * and tapping a fine opens CompanyFineDetailFragment for that fine.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.rakta.Fine
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.parcel.Parcelize

private const val ARG_ROUTE_FROM = "route_from"
private const val ARG_LIST_FINE = "arg_list_fine"

class CompanyFineFragmentOld : BaseFragment() {

    /**
     * Read only from arguments in onCreate; it decides in onResume whether the toolbar is hidden
     * or titled.
     */
    private lateinit var routeFrom: RouteFrom
    /**
     * Never null after onCreate, and the adapter and updateUI both read this same list.
     */
    private lateinit var fineList: ArrayList<Fine>

    @Parcelize
    enum class RouteFrom : Parcelable {
        NONE,
        COMPANY,
        FINE_ENQUIRY
    }

    companion object {

        val TAG: String = CompanyFineFragmentOld::class.java.simpleName

        fun newInstance(routeFrom: RouteFrom, fineList: List<Fine>?): CompanyFineFragmentOld {
            return CompanyFineFragmentOld().apply {
                arguments = bundleOf(
                    ARG_ROUTE_FROM to routeFrom,
                    ARG_LIST_FINE to fineList
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing route becomes NONE, which onResume treats like FINE_ENQUIRY: the toolbar is
        // shown with the fine enquiry title.
        routeFrom = arguments?.getParcelable(ARG_ROUTE_FROM) ?: RouteFrom.NONE
        // A missing or null list becomes an empty ArrayList, so updateUI shows the placeholder
        // instead of failing on a null list.
        fineList = arguments?.getParcelableArrayList(ARG_LIST_FINE) ?: ArrayList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Passing true attaches the screen layout to contentContainer, and the base view is
        // returned as the fragment's root.
        inflater.inflate(R.layout.fragment_company_fine_old, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The placeholder text and image are filled in every time, but the placeholder only
        // becomes visible when updateUI finds the list empty.
        requireView().findViewById<AppCompatImageView>(R.id.ivImage)?.setImageResource(R.drawable.ic_no_result_found)
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = (getString(R.string.no_fine_found))
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.setVisibility(View.GONE)
        // Fourteen dp, taken from resources as a float and truncated to whole pixels, spaces the
        // fine cards apart.
        requireView().findViewById<RecyclerView>(R.id.rvFine)
            ?.addItemDecoration(MarginItemDecoration((resources.getDimension(R.dimen._14dp)).toInt()))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        if (routeFrom == RouteFrom.COMPANY) {
            hideToolbar()
        } else {
            toolbarProcess(getString(R.string.fine_enquiry))
        }
    }

    private fun adapterProcess() {
        // The lambda matches the adapter's (View, Fine) callback, and the host must be an
        // AppCompatActivity or the cast throws.
        val onItemClickListener = { _: View, fine: Fine ->
            FragmentUtil.replaceFragment(
                context as AppCompatActivity,
                CompanyFineDetailFragment.newInstance(fine),
                true,
                tag = CompanyFineDetailFragment.TAG
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvFine)
            ?.adapter = CompanyFineAdapter(context = mContext, fineList = fineList, onItemClicked = onItemClickListener)
    }

    private fun updateUI() {
        // Only the empty case changes visibility, so a non-empty list keeps whatever the layout
        // declares.
        if (fineList.isEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llContent)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        }
    }
}
