package ae.nornetix.ega.mrak.profile

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.psd.PsdResults
import ae.nornetix.ega.mrak.services.government.psd.indservice.AddLocationFragment
import ae.nornetix.ega.mrak.services.government.psd.indservice.PSDAddressViewModel
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists the user's saved addresses and opens the add-location screen from the add icon.
 */
class ProfileAddressesFragment : BaseFragment() {
    companion object {
        val TAG: String = ProfileAddressesFragment::class.java.simpleName
    }

    private var profileAddressesAdapter: ProfileAdressesAdapter? = null

    private val psdAddressViewModel by viewModel<PSDAddressViewModel>()

    /**
     * This list is handed to the adapter by reference, so it must be changed in place (clear and
     * addAll) rather than reassigned, or the adapter keeps showing the old list.
     */
    var userAddress = ArrayList<PsdResults>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_profile_address, getContentContainer(), true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On a return from the back stack the list may still hold the previous results, so content
        // is shown at once instead of waiting for the new request.
        if (userAddress.isNotEmpty()) {
            showContentView()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivAddAddress)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity,
                AddLocationFragment(),
                tag = AddLocationFragment.TAG,
                addToBackStack = true
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after the view exists because requireView() is needed to find the RecyclerView.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.My_Address)
        (activity?.findViewById<LinearLayout>(R.id.tabLayout))?.visibility = View.GONE

        // Reloads on every resume so an address added on the add-location screen appears when the
        // user comes back.
        callGetUserAddress()
    }

    private fun callGetUserAddress() {
        (requireView().findViewById<FrameLayout>(R.id.loadingLayout))?.visibility = View.VISIBLE
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // requireView() calls below do not run without a view.
        psdAddressViewModel.callGetUserAddress().observe(viewLifecycleOwner, Observer {
            // The empty view is also shown when there is no result or no adapter yet
            it?.result?.let { result ->
                if (result.isNotEmpty()) {
                    showContentView()
                    // Replaces the whole list each time, so repeated resumes do not duplicate
                    // entries.
                    userAddress.clear()
                    userAddress.addAll(result)
                    profileAddressesAdapter?.notifyDataSetChanged()
                } else {
                    showEmptyView()
                }
            } ?: showEmptyView()
        })
    }

    private fun showContentView() {
        (requireView().findViewById<LinearLayoutCompat>(R.id.contentView))?.visibility = View.VISIBLE
        (requireView().findViewById<FrameLayout>(R.id.loadingLayout))?.visibility = View.GONE
    }

    private fun showEmptyView() {
        (requireView().findViewById<FrameLayout>(R.id.loadingLayout))?.visibility = View.GONE
        (requireView().findViewById<LinearLayoutCompat>(R.id.contentView))?.visibility = View.GONE
    }

    private fun adapterProcess() {
        // The adapter is created once and reused when the view is recreated, keeping the same list
        // reference.
        if (profileAddressesAdapter == null) {
            profileAddressesAdapter = ProfileAdressesAdapter(
                mContext,
                userAddress
            )
        }

        (requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMyAddresses))?.adapter =
            profileAddressesAdapter
    }
}
