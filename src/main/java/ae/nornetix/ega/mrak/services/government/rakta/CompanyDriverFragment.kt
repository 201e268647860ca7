/*
 * Shows a list of drivers received through the fragment arguments in a RecyclerView, and opens a
 * detail screen for the driver the user taps. onCreate reads the list, onViewCreated sets up the
 * empty-state views and the item spacing, and onActivityCreated attaches the adapter and then
 * switches to the empty state if the list has no entries. The layout is inflated into the base
 * fragment's content container, not returned directly.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.rakta.Driver
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

private const val ARG_LIST_DRIVER = "arg_list_driver"

class CompanyDriverFragment : BaseFragment() {

    /**
     * Assigned in onCreate, before any view callback runs, so adapterProcess and updateUI can
     * always read it.
     */
    private lateinit var driverList: ArrayList<Driver>

    companion object {
        val TAG: String = CompanyDriverFragment::class.java.simpleName

        // The key written here must match the one read in onCreate; a null list still stores the
        // key, and onCreate then falls back to an empty list.
        fun newInstance(driverList: List<Driver>?) = CompanyDriverFragment().apply {
            arguments = bundleOf(
                "arg_list_driver" to driverList
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or a missing key both give an empty list, which makes updateUI
        // show the empty state.
        driverList = arguments?.getParcelableArrayList("arg_list_driver") ?: arrayListOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class supplies the outer view, and this layout is attached inside its content
        // container (attachToRoot is true), so the base view is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_company_driver, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills in the empty-state panel (image, text, hidden button) ahead of time; it only
        // becomes visible through updateUI.
        requireView().findViewById<AppCompatImageView>(R.id.ivImage)?.setImageResource(R.drawable.ic_no_result_found)
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.no_driver_found)
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility = View.GONE
        // The spacing dimension is converted to pixels and truncated by toInt, so 14.7 px becomes
        // 14.
        requireView().findViewById<RecyclerView>(R.id.rvDriver)
            ?.addItemDecoration(MarginItemDecoration(resources.getDimension(R.dimen._14dp).toInt()))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is attached before updateUI, so a non-empty list is already bound when the
        // content stays visible.
        adapterProcess()
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        hideToolbar()
    }

    private fun adapterProcess() {
        // The click callback ignores its first argument and opens a detail screen for the tapped
        // driver; the cast requires the host context to be an AppCompatActivity and throws
        // otherwise.
        val adapter = CompanyDriverAdapter(mContext, driverList, { _, driver ->
            val fragment = CompanyDriverDetailFragment.newInstance(getString(R.string.drivers), driver)
            FragmentUtil.replaceFragment(
                context as AppCompatActivity, fragment,
                true, tag = CompanyDriverDetailFragment.TAG
            )
        })
        requireView().findViewById<RecyclerView>(R.id.rvDriver)?.adapter = adapter
    }

    private fun updateUI() {
        // Only the empty case changes visibility; with one or more drivers the layout stays as
        // inflated.
        if (driverList.isEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llContent)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        }
    }
}
