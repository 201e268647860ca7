package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.view.View

/**
 * Opens the address picker and copies the chosen address into the fragment, its view model and the
 * screen.
 */
internal class IndividualsServicesFragmentOnViewCreated3(private val fragment: IndividualsServicesFragment) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // Both callbacks below run the same steps; an empty address is ignored and the previous
        // address stays.
        FragmentUtil.addFragment(fragment.activity as HomeActivity,
            PSDAddressFragment(
                onItemSelected = {
                    if (it.isNotEmpty()) {
                        IndividualsServicesFragment.setDetailedAdd(it)
                        // The address must be stored before validate is called, or the button
                        // state would reflect the old value.
                        fragment.individualsServicesViewModel.address = it
                        // requireView throws if the fragment's view is already gone when the
                        // callback fires.
                        fragment.requireView().findViewById<CustomTextView>(R.id.tvAddress)?.text = it
                        fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(
                            fragment.individualsServicesViewModel.validate()
                        )
                    }
                }, onCurrentAddrtessSelected = {
                    if (it.isNotEmpty()) {
                        IndividualsServicesFragment.setDetailedAdd(it)
                        fragment.individualsServicesViewModel.address = it
                        fragment.requireView().findViewById<CustomTextView>(R.id.tvAddress)?.text = it
                        fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(
                            fragment.individualsServicesViewModel.validate()
                        )
                    }
                }), true, null, PSDAddressFragment.TAG)
    }
}
