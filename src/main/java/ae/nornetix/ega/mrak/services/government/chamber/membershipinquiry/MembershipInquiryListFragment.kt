/*
 * Shows a full-height bottom sheet where the user picks PPDSelectionItem entries from a searchable
 * list and sees the picks in a second "selected" list. The result goes back through onItemClick.
 * Taps in the main list go through addNewItem and change ppdSelectedItems at once. Taps in the
 * selected list are only queued in removedList until apply. Apply drops the queued items, while
 * close puts back the openedWith copy. Both exits clear the shared
 * MembershipInquiryListAdapter.selectionList and cancel the dialog.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.utils.ConvertUtils
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SearchView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The lists are passed in by reference, and onItemClick defaults to a no-op, so a sheet built
 * without it reports nothing.
 */
class MembershipInquiryListFragment(var selectionList: ArrayList<PPDSelectionItem> = ArrayList(), var previousSelectedItem: ArrayList<PPDSelectionItem> = ArrayList(),var onItemClick: ((ArrayList<PPDSelectionItem>) -> Unit) = {}) : RoundedBottomSheetDialogFragment() {

    companion object {
        @JvmField
        val TAG: String = MembershipInquiryListFragment::class.java.simpleName
    }

    // Both adapters are built in onViewCreated, so they stay null until the view exists.
    private var membershipInquiryListAdapter: MembershipInquiryListAdapter? = null
    private var membershipSelectedListAdapter: MembershipSelectedListAdapter? = null
    private var ppdSelectedItems: ArrayList<PPDSelectionItem> = ArrayList()
    // Holds items tapped in the selected list, waiting to be dropped on apply; addNewItem takes an
    // item back out if it is picked again.
    private var removedList = ArrayList<PPDSelectionItem>()
    // Stays a separate copy, so edits to ppdSelectedItems never reach it and close can restore
    // from it.
    private var openedWith = ArrayList<PPDSelectionItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_membership_inquiry_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This assigns the caller's list itself, not a copy, so every add and remove below also
        // changes previousSelectedItem; openedWith keeps what it held when the sheet opened.
        ppdSelectedItems = previousSelectedItem
        openedWith = ArrayList(previousSelectedItem)
        adapterProcess()
        selectedListAdapterProcess()

        requireView().findViewById<AppCompatImageView>(R.id.ivCloseMembership).setOnClickListener {
            // Closing discards this session's changes: the selection the sheet opened with is put
            // back, whatever was picked, deselected or removed here.
            resetPPDSelectedList(openedWith)
            resetValuesInList()
            onItemClick.invoke(ppdSelectedItems)
            // The !! throws if the fragment has no dialog, for example when it is not shown as
            // one.
            dialog!!.cancel()
        }

        requireView().findViewById<SubmitButton>(R.id.btnApplyMembership).setOnClickListener {
            // Removals made in the selected strip and not picked again are dropped on apply. Picks
            // were already added to ppdSelectedItems when tapped.
            removeDeletedItem(removedList)
            resetValuesInList()
            onItemClick.invoke(ppdSelectedItems)
            dialog!!.cancel()
        }

        requireView().findViewById<SearchView>(R.id.searchView).setOnSearchClickListener {
            requireView().findViewById<CustomTextView>(R.id.tvBA).visibility = View.GONE
        }

        // The query listener is attached in a post on the list, so it runs after the pending
        // layout pass rather than during onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.rvBusinessActivity).post {
            requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // A null query counts as length 0. "abc" (3) is filtered, while "ab" (2) only
                    // shows the toast.
                    if ((query?.length ?: 0) >= 3) membershipInquiryListAdapter?.filter?.filter(query) else Toast.makeText(context, "Search data should be more than 3 letters", Toast.LENGTH_SHORT).show()
                    // Returning false leaves the SearchView to do its default submit handling.
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Nothing is filtered while typing; filtering happens only on submit.
                    return false
                }

            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet view only exists once the dialog is shown, so its height is set in the show
        // listener.
        dialog.setOnShowListener { di ->
            val d = di as BottomSheetDialog
            setupFullHeight(d)
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet: FrameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from<View>(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight: Int = windowHeight
        if (layoutParams != null) {
            // The height is the window height minus ConvertUtils' pixel value for 43 dp, which
            // leaves a gap above the sheet. If layoutParams is null, the height is left as is.
            layoutParams.height = windowHeight - ConvertUtils.ConvertDPToPixel(43, requireContext())
        }
        bottomSheet.layoutParams = layoutParams
        // Starts expanded, so the sheet opens at that height instead of its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private val windowHeight: Int
        get() {
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }

    // Used by both close and apply. It clears the isSelected flags before emptying the shared
    // list, because the same item objects may still be shown elsewhere.
    private fun resetValuesInList() {
        removedList.clear()
        // selectionList is read through the adapter class, not an instance, so this state is
        // shared by every sheet.
        for (item in MembershipInquiryListAdapter.selectionList) {
            item.isSelected = false
        }
        MembershipInquiryListAdapter.selectionList.clear()
    }

    private fun adapterProcess() {
        // The view pool is cleared before and after the adapter is swapped, so no old holders are
        // reused for the new adapter.
        requireView().findViewById<RecyclerView>(R.id.rvBusinessActivity).recycledViewPool.clear()
        // On each tap addNewItem syncs ppdSelectedItems with the item's isSelected flag, and the
        // selected strip is rebuilt.
        membershipInquiryListAdapter = MembershipInquiryListAdapter(activity as HomeActivity, selectionList, ppdSelectedItems, onItemClicked = {
            addNewItem(it)
            if (ppdSelectedItems.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility = View.GONE
                requireView().findViewById<SubmitButton>(R.id.btnApplyMembership).enableButton(false)
            }else{
                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility = View.VISIBLE
                requireView().findViewById<SubmitButton>(R.id.btnApplyMembership).enableButton(true)
            }
            selectedListAdapterProcess()
        })

        requireView().findViewById<RecyclerView>(R.id.rvBusinessActivity).recycledViewPool.clear()
        requireView().findViewById<RecyclerView>(R.id.rvBusinessActivity)?.adapter = membershipInquiryListAdapter
    }

    // Called on open and after every tap in the main list, so the selected list always gets a
    // fresh adapter over ppdSelectedItems.
    private fun selectedListAdapterProcess() {
        membershipSelectedListAdapter = MembershipSelectedListAdapter(activity as HomeActivity, ppdSelectedItems, onItemClicked = { _, s ->
            removedList.add(s)
            if (MembershipInquiryListAdapter.selectionList.contains(s)) MembershipInquiryListAdapter.selectionList[MembershipInquiryListAdapter.selectionList.indexOf(s)].isSelected = false
            if (ppdSelectedItems.isEmpty()){
                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility = View.GONE
                requireView().findViewById<SubmitButton>(R.id.btnApplyMembership).enableButton(false)
            }else {
                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility = View.VISIBLE
                requireView().findViewById<SubmitButton>(R.id.btnApplyMembership).enableButton(true)
            }
            requireView().findViewById<RecyclerView>(R.id.rvBusinessActivity)?.adapter?.notifyDataSetChanged()
        })

        requireView().findViewById<RecyclerView>(R.id.rvSelected)?.adapter = membershipSelectedListAdapter
    }

    private fun addNewItem(item: PPDSelectionItem){
        // This adds only selected items that are absent and removes only deselected ones that are
        // present, so ppdSelectedItems never holds duplicates. A re-picked item is no longer removed.
        if (item.isSelected && !ppdSelectedItems.contains(item)){
            ppdSelectedItems.add(item)
            removedList.remove(item)
        }else if (!item.isSelected && ppdSelectedItems.contains(item)){
            ppdSelectedItems.remove(item)
        }
    }

    private fun removeDeletedItem(list: ArrayList<PPDSelectionItem>) {
        // Because ppdSelectedItems holds no duplicates, one remove per item is enough. For
        // example, selected [A, B, C] with removed [B, D] gives [A, C]; D is skipped because it is
        // absent.
        for (item in list) {
            if (ppdSelectedItems.contains(item)) {
                ppdSelectedItems.remove(item)
            }
        }
    }

    // Puts back the given selection (the one the sheet opened with), in its order
    private fun resetPPDSelectedList(list: ArrayList<PPDSelectionItem>) {
        // ppdSelectedItems is the caller's own list, so it is cleared and refilled in place. That
        // way the caller sees the restored contents too.
        ppdSelectedItems.clear()
        ppdSelectedItems.addAll(list)
    }
}
