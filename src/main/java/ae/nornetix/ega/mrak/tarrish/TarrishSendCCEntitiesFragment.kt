/*
 * A searchable bottom sheet for picking entities, which hands the result back through the
 * constructor callbacks. Tapping search shows the query field and keyboard. The keyboard's search
 * action clears old results and asks the view model for entities using the user's name, encrypted
 * password and the trimmed query. Each non-empty response fills entitiesItemList and gets a fresh
 * adapter. Continue is enabled only while the companion's selectedList is non-empty, and it passes
 * that list to onItemClicked. When shown, the sheet is resized to nearly the full window height
 * and expanded.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.EntitesResponse
import ae.nornetix.ega.mrak.utils.ConvertUtils
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.fragment_tarrish_send_cc_entities.view.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class TarrishSendCCEntitiesFragment(
    var user: User,
    var selectedEntityId: ArrayList<Int?>,
    val onItemClicked: (ArrayList<EntitesResponse>) -> Unit,
    val onCancelClicked:()->Unit
) : RoundedBottomSheetDialogFragment() {

    /**
     * No-argument constructor that supplies an empty User, no preselected ids and callbacks that
     * do nothing.
     */
    constructor() : this(User(), arrayListOf(), {}, {})

    private lateinit var tarrishSendCCEntitiesAdapter: TarrishSendCCEntitiesAdapter
    /**
     * The same list instance is cleared before each request, refilled from the response and passed
     * to every new adapter.
     */
    private var entitiesItemList : ArrayList<EntitesResponse> = ArrayList<EntitesResponse>()
    private val tarrishForwardViewModel: TarrishForwardViewModel by lazy { getViewModel<TarrishForwardViewModel>() }

    companion object {
        /**
         * Lives in the companion object, so every instance of this fragment shares it and it
         * outlives a single dialog. Continue sends this list, and the enable check reads its size.
         */
        var selectedList : ArrayList<EntitesResponse> = ArrayList()
        val TAG: String = TarrishSendCCEntitiesFragment::class.java.simpleName
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tarrish_send_cc_entities, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Close and Continue both cancel the dialog before invoking their callback.
        requireView().btnClose.setOnClickListener {
            dialog?.cancel()
            onCancelClicked()
        }
        requireView().btnContinue.setOnClickListener {
            dialog?.cancel()
            onItemClicked(selectedList)
        }

        // The loader stays hidden until a search is submitted.
        requireView().loadingContent.visibility = View.GONE

        requireView().btnSearch.setOnClickListener {
            requireView().clSearch.visibility = View.VISIBLE
            requireView().clNotSearch.visibility = View.GONE
            requireView().tvTitle.visibility = View.GONE
            requireView().edSearch.requestFocus()
            KeyBoardUtil.showKeyboardAutomatically(context!!,requireView().edSearch)
        }

        // Only IME_ACTION_SEARCH is consumed by returning true. Other actions return false, so the
        // editor's default handling still runs. The query is trimmed, so "  abc " is sent as
        // "abc".
        requireView().edSearch.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    KeyBoardUtil.hideKeyboard(context!!, requireView().edSearch)
                    requireView().loadingContent.visibility = View.VISIBLE
                    requireView().rvEmployees.visibility = View.GONE
                    callGetEntitiesList(requireView().edSearch.text.toString().trim())
                    true
                }
                else -> false
            }
        }
    }

    private fun callGetEntitiesList(keySearch: String) {
        // Clearing first makes each search replace the earlier results rather than append to them.
        entitiesItemList.clear()
        tarrishForwardViewModel.callGetEntitiesList(
            user.userName!!,
            user.passwordRSAEnc!!,
            keySearch
        ).observe(this, Observer {
            requireView().loadingContent.visibility = View.GONE
            // A null response, a null entity list and an empty entity list all leave the result
            // list hidden, with the loader already hidden.
            if (it?.entities != null && !it.entities.isNullOrEmpty()) {
                requireView().rvEmployees.visibility = View.VISIBLE
                entitiesItemList.addAll(it.entities)
                adapterProcess()
            } else {
                requireView().rvEmployees.visibility = View.GONE
            }
        })
    }

    private fun adapterProcess() {
        // A new adapter is built per search and given the shared result list and preselected ids.
        // Its callback enables Continue from selectedList's size: 0 disables it, and 2 enables it.
        tarrishSendCCEntitiesAdapter  = TarrishSendCCEntitiesAdapter(context!!,entitiesItemList,selectedEntityId,{
                if(selectedList.size == 0) {
                    requireView().btnContinue.enableButton(false)
                }else{
                    requireView().btnContinue.enableButton(true)
                }
            })
        requireView().rvEmployees.adapter = tarrishSendCCEntitiesAdapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).also { dialog ->
        dialog.setOnShowListener {
            // Resizing waits for the show listener, so the dialog's views are in place first.
            setupFullHeight((it as BottomSheetDialog)) }
    }

    // Expands the sheet to the window height minus a 43dp top gap
    private fun setupFullHeight(roundedBottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            roundedBottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)

        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        if (layoutParams != null)
            // The height is the window height minus the converted 43. For a 2000 px window and a
            // conversion of 129 px, the sheet is 1871 px tall. With null layout params the height
            // is left unchanged, but the sheet is still expanded.
            layoutParams.height =
                windowHeight - ConvertUtils.ConvertDPToPixel(43, context!!)
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
