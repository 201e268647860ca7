package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

// area selection listener
internal class OpenAreaSelectionListener constructor(
    private val fragment: IndividualsServicesFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        KeyBoardUtil.hideKeyboard(
            fragment.mContext,
            fragment.requireView().findViewById<LinearLayoutCompat>(R.id.llAreaList)
        )

        FragmentUtil.addFragment(
            (fragment.activity as HomeActivity),
            SelectionFragment.newInstance(
                R.string.area,
                R.string.area,
                false,
                fragment.areaList
            ),
            true,
            tag = SelectionFragment.TAG
        )
        // A new observer is added on every click; it is only removed once an area selection
        // arrives.
        fragment.areaSelectionViewModel.selectedItem.observe(
            fragment.viewLifecycleOwner,
            object : Observer<SelectionItem?> {

                override fun onChanged(selectionItem: SelectionItem?) {
                    // The shared selection view model may carry items from other pickers, so only
                    // area selections are acted on.
                    if (selectionItem != null && selectionItem.isAreaSelection()) {
                        // Observers are detached and the value cleared first, so a stale selection
                        // does not fire again when this listener is next opened.
                        fragment.areaSelectionViewModel.selectedItem.removeObservers(fragment)
                        fragment.areaSelectionViewModel.selectedItem.value = null

                        fragment.requireView().findViewById<CustomTextView>(R.id.tvAreaList)?.text =
                            selectionItem?.name

                        fragment.individualsServicesViewModel.setUserArea(selectionItem?.name)
                        // Submit is re-enabled only when the view model validates the form with
                        // the new area set.
                        fragment.requireView().findViewById<SubmitButton>(R.id.btnSubmit)
                            ?.enableButton(fragment.individualsServicesViewModel.validate())
                    }
                }
            })
    }
}
