/*
 * Bottom sheet that searches entities and reports the one tapped to its caller. The constructor
 * takes the user whose credentials the search sends, the id handed to the adapter and two
 * callbacks; the no-argument one fills them with an empty User, no id and no-op callbacks. A
 * search action on the keyboard shows the loader and calls callGetEntitiesList, which observes the
 * ViewModel's LiveData and, when entities arrive, fills the list and sets a new adapter whose
 * click cancels the sheet before calling onItemClicked.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.EntitesResponse
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Bottom sheet to pick the one entity a correspondence is sent to: search the Tarrish entities
 * list and tap one.
 */
class TarrishSendToEntitiesFragment(
    var user: User,
    var selectedEntityId: Int?,
    val onItemClicked: (EntitesResponse) -> Unit,
    val onCancelClicked: () -> Unit
) : RoundedBottomSheetDialogFragment() {

    /**
     * Used when the system re-creates the sheet; its callbacks do nothing, so a pick made then
     * reaches no caller.
     */
    constructor() : this(User(), null, {}, {})

    /**
     * Cleared at the start of each search, before the new request is made.
     */
    private val entitiesItemList: ArrayList<EntitesResponse> = ArrayList()
    /**
     * Lazy, so the ViewModel is first looked up on the first search.
     */
    private val tarrishForwardViewModel: TarrishForwardViewModel by lazy { getViewModel<TarrishForwardViewModel>() }

    companion object {
        val TAG: String = TarrishSendToEntitiesFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tarrish_send_to_entities, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancels the sheet first, then tells the caller.
        view.findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener {
            dialog?.cancel()
            onCancelClicked()
        }
        view.findViewById<FrameLayout>(R.id.loadingContent).visibility = View.GONE
        val edSearch = view.findViewById<CustomEditText>(R.id.edSearch)
        // Only the search action is consumed; returning false for others leaves them to default
        // handling.
        edSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyBoardUtil.hideKeyboard(requireContext(), edSearch)
                view.findViewById<FrameLayout>(R.id.loadingContent).visibility = View.VISIBLE
                view.findViewById<RecyclerView>(R.id.rvEmployees).visibility = View.GONE
                callGetEntitiesList(edSearch.text.toString().trim())
                true
            } else false
        }
    }

    private fun callGetEntitiesList(keySearch: String) {
        entitiesItemList.clear()
        tarrishForwardViewModel.callGetEntitiesList(
            user.userName!!,
            user.passwordRSAEnc!!,
            keySearch
        ).observe(this, Observer {
            requireView().findViewById<FrameLayout>(R.id.loadingContent).visibility = View.GONE
            val rvEmployees = requireView().findViewById<RecyclerView>(R.id.rvEmployees)
            // A null response, null entities or an empty list all hide the list; the loader is
            // hidden either way.
            if (!it?.entities.isNullOrEmpty()) {
                rvEmployees.visibility = View.VISIBLE
                rvEmployees.layoutManager = LinearLayoutManager(requireContext())
                // The check above makes the response and its entities non-null here; null entries
                // are dropped.
                entitiesItemList.addAll(it!!.entities!!.filterNotNull())
                rvEmployees.adapter =
                    TarrishSendToEntitiesAdapter(requireContext(), entitiesItemList, selectedEntityId) { entity ->
                        dialog?.cancel()
                        onItemClicked(entity)
                    }
            } else {
                rvEmployees.visibility = View.GONE
            }
        })
    }
}
