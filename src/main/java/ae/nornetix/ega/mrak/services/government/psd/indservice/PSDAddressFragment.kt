/*
 * Lets the user choose an address for the police individual-service form. The saved addresses are
 * loaded through PSDAddressViewModel, and tapping a row keeps it and enables Select. Select writes
 * the address text, area and coordinates into IndividualsServicesFragment's class-level fields,
 * reports the address name through onItemSelected, and pops this screen. The current-location row
 * opens LocationFragment, whose callback forwards the address to onCurrentAddrtessSelected and
 * pops that fragment. The add-new-address row opens AddLocationFragment.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.psd.PsdResults
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Address picker of the police individual-service form: the user's saved addresses, the current
 * location, or a new address. The chosen address text goes back through the two callbacks.
 */
class PSDAddressFragment(
    private val onItemSelected: (String) -> Unit = {},
    private val onCurrentAddrtessSelected: (String) -> Unit = {}
) : BaseFragment() {

    // Unlike the activity-shared view models elsewhere in the form, this view model is bound to
    // this fragment alone.
    private val psdAddressViewModel: PSDAddressViewModel by viewModel()
    private val addressList: ArrayList<PsdResults> = arrayListOf()
    private var selectedAddress: PsdResults? = null

    companion object {
        val TAG: String = PSDAddressFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_psd_address, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayoutCompat>(R.id.llCurrentLocation)?.setOnClickListener {
            // At callback time LocationFragment is the top back-stack entry, so popBackStack
            // closes it and returns here.
            FragmentUtil.addFragment(activity as HomeActivity, LocationFragment(onLocationSelected = {
                onCurrentAddrtessSelected(it)
                activity?.supportFragmentManager?.popBackStack()
            }), true, null, LocationFragment.TAG)
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llAddNewAddress)?.setOnClickListener {
            FragmentUtil.addFragment(activity as HomeActivity, AddLocationFragment(), true, null, AddLocationFragment.TAG)
        }
        requireView().findViewById<SubmitButton>(R.id.btnSelectAddress)?.apply {
            // Select stays disabled until a row in the list is tapped.
            enableButton(false)
            setOnClickListener {
                selectedAddress?.let { item ->
                    val text = "${item.houseNo ?: ""} ${item.street ?: ""} ${item.area ?: ""}".trim()
                    IndividualsServicesFragment.completedAdd = text
                    IndividualsServicesFragment.area = item.area ?: ""
                    IndividualsServicesFragment.location = Location("").apply {
                        // A missing or non-numeric coordinate becomes 0.0.
                        latitude = item.latitude?.toDoubleOrNull() ?: 0.0
                        longitude = item.longitude?.toDoubleOrNull() ?: 0.0
                    }
                    // The saved address name is reported when there is one, and the built text is
                    // reported otherwise.
                    onItemSelected(item.addressName ?: text)
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
        // The list is requested again each time the view is created.
        callGetUserAddress()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.location)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun callGetUserAddress() {
        requireView().findViewById<ProgressBar>(R.id.pbLoaderAddress)?.visibility = View.VISIBLE
        psdAddressViewModel.callGetUserAddress().observe(viewLifecycleOwner, Observer {
            // Any response hides the loader. A null result leaves the list empty.
            requireView().findViewById<ProgressBar>(R.id.pbLoaderAddress)?.visibility = View.GONE
            addressList.clear()
            it?.result?.let { result -> addressList.addAll(result) }
            // The adapter is rebuilt on every response. Its row callback only records the tapped
            // item and enables Select.
            requireView().findViewById<RecyclerView>(R.id.rvAddresses)?.adapter =
                PSDAdressesAdapter(mContext, addressList, null) { item, _ ->
                    selectedAddress = item
                    requireView().findViewById<SubmitButton>(R.id.btnSelectAddress)?.enableButton(true)
                }
        })
    }
}
