/*
 * Shows a full-height bottom sheet where the user picks one attraction type from a fixed list of
 * eleven. When the view is created, it reads the activity-shared ServiceInfoViewModel to find the
 * current selection, builds the list and attaches the adapter. Tapping a row stores the item in
 * ppdSelectedItem and writes it to the view model right away. The Done button passes the stored
 * item to onItemClick, and both Done and the close icon cancel the dialog. When the dialog is
 * shown, the sheet is resized to the window height minus a 43 dp top margin and expanded.
 */
package ae.nornetix.ega.mrak.attractions

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.services.government.ppd.common.PPDSelectionItem
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import ae.nornetix.ega.mrak.utils.ConvertUtils

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.ArrayList

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AttractionsTypeListFragment (
        var onItemClick : ((PPDSelectionItem) -> Unit),
        var selectedItem : Int
   )  : RoundedBottomSheetDialogFragment() {

    /**
     * A no-argument constructor is needed because Android recreates fragments through one; a
     * recreated sheet has an empty onItemClick, so Done then only closes it.
     */
    constructor() : this({}, 0)

    private lateinit var listAttractionsTypeAdapter: AttractionsTypeListAdapter
    /**
     * Stays null until the user taps a row in this instance, so pressing Done without tapping only
     * closes the sheet.
     */
    private var ppdSelectedItem: PPDSelectionItem? = null
    /**
     * A scratch reference used while building the list; afterwards it points at the last item
     * added.
     */
    private var ppdSelectionItem: PPDSelectionItem? = null
    var selectionList: ArrayList<PPDSelectionItem> = arrayListOf()
    /**
     * Koin shares this view model with the host activity, so the last tapped type outlives the
     * sheet and preselects the row the next time it opens.
     */
    private val serviceInfoViewModel by sharedViewModel<ServiceInfoViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //inflate the layout file
        return inflater.inflate(R.layout.fragment_attractions_list_bottom_sheet, container, false)
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

         // With no saved selection, 0 is used, which is the id of the "All Types" entry.
         if (serviceInfoViewModel.selectedItem.value == null ){
             selectedItem = 0
         }
         else {
                // Throws if the saved id is not numeric; ids built here are "0" to "10", each
                // equal to its position in selectionList (Cultural has id "2" at index 2).
                selectedItem = serviceInfoViewModel.selectedItem.value!!.id.toInt()
         }

         // Must run after selectedItem is set, because it ends by creating the adapter with that
         // value.
         prepareAttractionsTypeList()
         requireView().findViewById<SubmitButton>(R.id.btnFilterAttractions).text = resources.getString(R.string.Done)
         requireView().findViewById<SubmitButton>(R.id.btnFilterAttractions).enableButton(true)

         requireView().findViewById<AppCompatImageView>(R.id.ivCloseAttractions).setOnClickListener {
             // Cancels without calling onItemClick, but a row tapped earlier has already been
             // written to the view model.
             dialog!!.cancel()
         }

        requireView().findViewById<SubmitButton>(R.id.btnFilterAttractions).setOnClickListener {
            if (ppdSelectedItem != null) {
                onItemClick.invoke(ppdSelectedItem!!)
            }
            dialog!!.cancel()
        }

    }

    /**
     * To set bottom sheet full screen
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Resizing waits until the dialog is shown, so the sheet container can be looked up and
        // resized.
        dialog.setOnShowListener { d: DialogInterface ->
            val bottomSheetDialog: BottomSheetDialog = d as BottomSheetDialog
            setupFullHeight(bottomSheetDialog)
        }
        return dialog
    }


    /**
     * Sizes the bottom sheet to the window height minus a top margin and expands it
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // design_bottom_sheet is the Material library's id for the sheet container inside
        // BottomSheetDialog.
        val bottomSheet: FrameLayout =
            bottomSheetDialog.findViewById<View?>(R.id.design_bottom_sheet) as FrameLayout
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from<FrameLayout>(bottomSheet)

        val layoutParams: ViewGroup.LayoutParams? = bottomSheet.getLayoutParams()
        val windowHeight: Int = getWindowHeight()
        if (layoutParams != null) {
            // For example, with a 2000 px window and 43 dp converting to 129 px, the sheet becomes
            // 1871 px tall.
            layoutParams.height = windowHeight - ConvertUtils.ConvertDPToPixel(43, context!!)
        }
        bottomSheet.setLayoutParams(layoutParams)
        // Opens fully expanded rather than at the default peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }


    /**
     * get window Height
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     *  Adapter for the attraction type list
     */
    private fun adapterProcess() {
        // The callback records the tapped item for Done and also writes it to the shared view
        // model.
        listAttractionsTypeAdapter = AttractionsTypeListAdapter(activity as HomeActivity, selectionList, selectionList, selectedItem) {
            ppdSelectedItem = it
            serviceInfoViewModel.selectedItem.value = it
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttractionsBottomSheet)?.adapter = listAttractionsTypeAdapter
    }



    /**
     * prepareAttractionsTypeList fills the list with the attraction types
     */
    private fun prepareAttractionsTypeList(){
        // Cleared first so that a second view creation does not add the entries twice.
        selectionList.clear()

        // Adds the "All Types" entry first, with id "0", so it sits at index 0.
        ppdSelectionItem = PPDSelectionItem()
        ppdSelectionItem!!.name = resources.getString(R.string.All_Types)
        ppdSelectionItem!!.id = "0"
        selectionList.add(ppdSelectionItem!!)

        val coastal  = PPDSelectionItem()
        ppdSelectionItem = coastal
        ppdSelectionItem!!.name = resources.getString(R.string.Coastal)
        ppdSelectionItem!!.id = "1"
        selectionList.add(ppdSelectionItem!!)

        val cultural  = PPDSelectionItem()
        ppdSelectionItem = cultural
        ppdSelectionItem!!.name = resources.getString(R.string.Cultural)
        ppdSelectionItem!!.id = "2"
        selectionList.add(ppdSelectionItem!!)

        val Eatingout  = PPDSelectionItem()
        ppdSelectionItem = Eatingout
        ppdSelectionItem!!.name = resources.getString(R.string.Eating_Out)
        ppdSelectionItem!!.id = "3"
        selectionList.add(ppdSelectionItem!!)

        val Educational  = PPDSelectionItem()
        ppdSelectionItem = Educational
        ppdSelectionItem!!.name = resources.getString(R.string.Educational)
        ppdSelectionItem!!.id = "4"
        selectionList.add(ppdSelectionItem!!)




        val FamilyFriendly  = PPDSelectionItem()
        ppdSelectionItem = FamilyFriendly
        ppdSelectionItem!!.name = resources.getString(R.string.Family_Friendly)
        ppdSelectionItem!!.id = "5"
        selectionList.add(ppdSelectionItem!!)


        val Historical  = PPDSelectionItem()
        ppdSelectionItem = Historical
        ppdSelectionItem!!.name = resources.getString(R.string.Historical)
        ppdSelectionItem!!.id = "6"
        selectionList.add(ppdSelectionItem!!)


        val Museum  = PPDSelectionItem()
        ppdSelectionItem = Museum
        ppdSelectionItem!!.name = resources.getString(R.string.Museum)
        ppdSelectionItem!!.id = "7"
        selectionList.add(ppdSelectionItem!!)


        val Nature  = PPDSelectionItem()
        ppdSelectionItem = Nature
        ppdSelectionItem!!.name = resources.getString(R.string.Nature)
        ppdSelectionItem!!.id = "8"
        selectionList.add(ppdSelectionItem!!)


        val Garden  = PPDSelectionItem()
        ppdSelectionItem = Garden
        ppdSelectionItem!!.name = resources.getString(R.string.Garden)
        ppdSelectionItem!!.id = "9"
        selectionList.add(ppdSelectionItem!!)


        val Religious  = PPDSelectionItem()
        ppdSelectionItem = Religious
        ppdSelectionItem!!.name = resources.getString(R.string.Religious)
        ppdSelectionItem!!.id = "10"
        selectionList.add(ppdSelectionItem!!)

        // Attaches the adapter only once the list is fully built.
        adapterProcess()

    }

    companion object {
        @JvmField
        val TAG: String = AttractionsTypeListFragment::class.java.simpleName

    }


}
