package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign multiple decisions screen
 * This fragment takes care of the user interactions with the Sign Multiple Decisions screen
 */
class SignDecisionsFragment: BaseFragment() {

    private val signMultipleDecisionsViewModel: SignMultipleDecisionsViewModel by viewModel()
    /**
     * Scoped to the activity, so the favorite state is shared with other fragments of the same
     * activity instead of being held per fragment.
     */
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private var pendingDecisionAdapter: PendingDecisionsAdapter? = null
    private var firstSelectedDecisionPosition = 0

    /**
     * This method is to start the fragment and to return the instantiate instance of the fragment
     * @return SignDecisionsFragment instance
     */
    companion object {
        val TAG: String = SignDecisionsFragment::class.java.simpleName
        fun newInstance(): SignDecisionsFragment {
            return SignDecisionsFragment()
        }
    }

    //region Cycle Methods

    /**
     * This method is to initialize the fragment content
     * @param inflater Layout inflater to inflate the layout.
     * @param container View group container
     * @param savedInstanceState Previously saved instance state to reconstruct that state.
     * @return View of the fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is added into the base fragment's content container, so the returned
        // view is the base view and not the inflated layout.
        inflater.inflate(R.layout.fragment_sign_decisions, contentContainer, true)
        return view
    }

    /**
     * This method will be invoked after [onCreateView] is called
     * @param view View of the fragment
     * @param savedInstanceState Previously saved instance state to reconstruct that state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The counter, submit state and toggle label are taken from the view model, so a
        // recreated view shows the retained selection.
        updateUI()
        if (signMultipleDecisionsViewModel.pendingDecisionList.isNotEmpty() &&
            signMultipleDecisionsViewModel.selectedDecisionsCount == signMultipleDecisionsViewModel.pendingDecisionList.size) {
            requireView().findViewById<CustomTextView>(R.id.tvSelectAll)?.text = getString(R.string.deselect_all)
        }
        requireView().findViewById<RecyclerView>(R.id.rvPendingRequests)?.addItemDecoration(
            MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
        )
        requireView().findViewById<CustomTextView>(R.id.tvSelectAll)?.let { it.setOnClickListener {
            // The label's current text decides the action, so selectAll and deSelectAll must keep
            // it in sync with the selection.
            if (requireView().findViewById<CustomTextView>(R.id.tvSelectAll).text.toString() == getString(R.string.select_all)) {
                selectAll()
            } else {
                deSelectAll()
            }
        } }

        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.let { it.text = getString(R.string.electronic_signature)
            it.setOnClickListener {
                callGetESignatureStatusApi()
            } }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
        // The list lives in the view model, so returning to this screen with items already loaded
        // skips the network call. An empty list always triggers a fetch again, even if an earlier
        // fetch returned nothing.
        if (signMultipleDecisionsViewModel.pendingDecisionList.isEmpty()) {
            callGetPendingRequestsList()
        } else {
            showContentView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the title, close icon and hidden tab layout come back
        // after returning from a screen pushed on top.
        toolbarProcess(R.string.sign_multiple_decisions)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    //endregion

    //region Menu Override Methods

    /**
     * This method is to add the menu items if any
     * @param menu Menu to inflate
     * @param inflater Menu inflator to inflate menu
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_favorites)
        // The favorites action is shown only when the user is signed in as neither guest nor
        // TARRISH. A null user makes both checks false, so the item stays hidden.
        if ((user?.isGuestSignedIn == false) && user?.isTARRISHSignedIn == false) {
            item.isVisible = true
            // The same service code is used for the favorite check and the toggle, so the two must
            // stay identical.
            FavoriteHelper.isFavorite(this, favoritesViewModel, user?.userId?: "", "CTS010", item)
        } else {
            item.isVisible = false
        }
    }

    /**
     * This method is to handle the menu item clicks (if any)
     * @param item Selected menu item
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                // Returning true marks the click as handled here. Other items go to the
                // superclass.
                FavoriteHelper.callToggleFavoriteApi(this, favoritesViewModel, user?.userId?: "",
                    "CTS010", item)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    //endregion

    //region View Process Methods

    /**
     * This method is to do tool bar configuration implementation
     * @param title Title to be shown in the tool bar
     */
    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        // A close icon replaces the default navigation icon for this screen.
        homeToolbar.navigationIcon = ContextCompat.getDrawable(MRAKApplication.applicationContext(), R.drawable.ic_close)
    }

    /**
     * This method is to handle the view process ref. to the adapter
     */
    private fun adapterProcess() {
        // The adapter is built only once and holds the view model's list itself, so after a view
        // is recreated the same adapter and selection state are attached to the new RecyclerView.
        if (pendingDecisionAdapter == null) {
            pendingDecisionAdapter = PendingDecisionsAdapter(
                mContext,
                signMultipleDecisionsViewModel.pendingDecisionList,
                {
                    // Called when one item is selected. When the count reaches the list size, for
                    // example 5 of 5, the toggle switches to "deselect all".
                    signMultipleDecisionsViewModel.selectedDecisionsCount++
                    if (signMultipleDecisionsViewModel.selectedDecisionsCount == signMultipleDecisionsViewModel.pendingDecisionList.size) {
                        requireView().findViewById<CustomTextView>(R.id.tvSelectAll).text = getString(R.string.deselect_all)
                    }
                    updateUI()
                },
                {
                    // Called when one item is deselected. Any count below the list size, for
                    // example 4 of 5, switches the toggle back to "select all".
                    signMultipleDecisionsViewModel.selectedDecisionsCount--
                    if (signMultipleDecisionsViewModel.selectedDecisionsCount != signMultipleDecisionsViewModel.pendingDecisionList.size) {
                        requireView().findViewById<CustomTextView>(R.id.tvSelectAll).text = getString(R.string.select_all)
                    }
                    updateUI()
                }
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvPendingRequests)?.adapter = pendingDecisionAdapter
    }

    private fun updateUI() {
        // The count comes from the view model, so it stays correct after the view is recreated.
        requireView().findViewById<CustomTextView>(R.id.tvNoOfRequestSelected)?.let { it.text = signMultipleDecisionsViewModel.selectedDecisionsCount.toString() + " " + getString(R.string.selected) }
        // Submit is enabled only when the view model's validate() accepts the current selection.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(signMultipleDecisionsViewModel.validate())
    }

    /**
     * This method is to scroll to the first selected position in the list
     */
    private fun scrollToFirstSelectedPosition() {
        if (signMultipleDecisionsViewModel.isAnySelected())
            // Waits 500 ms and then posts to the RecyclerView, so its children are laid out before
            // their positions are read.
            Handler().postDelayed ({
                requireView().findViewById<RecyclerView>(R.id.rvPendingRequests)?.post(Runnable {
                    val selectedView: View? = requireView().findViewById<RecyclerView>(R.id.rvPendingRequests)?.getChildAt(firstSelectedDecisionPosition)
                    val viewY = selectedView?.y?: 0f
                    // The target offset is the RecyclerView's y plus the child's y. For example,
                    // 100 + 240 scrolls to 340. A missing child counts as 0.
                    val viewTop: Float = (requireView().findViewById<RecyclerView>(R.id.rvPendingRequests)?.y?: 0f) + viewY

                    requireView().findViewById<RecyclerView>(R.id.rvPendingRequests)?.scrollTo(0, viewTop.toInt())

                })
            }, 500)
    }

    /**
     * This method is to show the loading view
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    /**
     * This method is to show the content view
     */
    private fun showContentView() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    /**
     * This method is to show the empty view when there are no pending requests
     */
    private fun showEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        // The empty layout's text is set here, so this message appears only for the
        // no-pending-requests case.
        requireView().findViewById<CustomTextView>(R.id.tvText)?.let { it.text = getString(R.string.no_pending_requests) }
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    /**
     * This method is to show the error view
     */
    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.GONE
    }

    //endregion

    //region API Call Methods

    /**
     * This method is to invoke the get pending decisions API call
     */
    private fun callGetPendingRequestsList() {
        // The loading view hides content, empty and error views until one of the result callbacks
        // picks the final state.
        showLoadingView()
        // Observing with viewLifecycleOwner stops delivery once this view is destroyed.
        signMultipleDecisionsViewModel.callGetPendingRequests().observe(viewLifecycleOwner) {
            object : CTResponseSimplifier<List<PendingRequest>>(it) {
                override fun data(data: List<PendingRequest>) {
                    // Clearing and refilling keeps the same list instance that the adapter holds,
                    // so notifyDataSetChanged shows the new data without a new adapter.
                    signMultipleDecisionsViewModel.pendingDecisionList.clear()
                    signMultipleDecisionsViewModel.pendingDecisionList.addAll(data)
                    if (signMultipleDecisionsViewModel.pendingDecisionList.isEmpty()) showEmptyView() else {
                        showContentView()
                        pendingDecisionAdapter?.notifyDataSetChanged()
                    }
                }

                override fun dataError(responseCode: Int, error: String?) {
                    showErrorView()
                }

                /**
                 * An API error shows both the error view and a dialog with the message. A data
                 * error shows only the error view.
                 */
                override fun apiError(error: String) {
                    showErrorView()
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        }
    }

    //endregion

    //region Helper Methods

    /**
     * This method is to show all requests as selected
     */
    private fun selectAll() {
        requireView().findViewById<CustomTextView>(R.id.tvSelectAll).text = getString(R.string.deselect_all)
        signMultipleDecisionsViewModel.pendingDecisionList.forEachIndexed { _, pendingRequest ->
            pendingRequest.isSelected = true
        }
        // Setting the count to the list size lets a later single deselect bring it to size minus
        // one, which flips the toggle label back.
        signMultipleDecisionsViewModel.selectedDecisionsCount = signMultipleDecisionsViewModel.pendingDecisionList.size
        pendingDecisionAdapter?.notifyDataSetChanged()
        updateUI()
    }

    /**
     * This method is to show all requests as deselected
     */
    private fun deSelectAll() {
        requireView().findViewById<CustomTextView>(R.id.tvSelectAll).text = getString(R.string.select_all)
        signMultipleDecisionsViewModel.pendingDecisionList.forEachIndexed { _, pendingRequest ->
            pendingRequest.isSelected = false
        }
        // The count is reset so it matches the cleared flags. If it did not, the per-item
        // callbacks would drift from the real selection.
        signMultipleDecisionsViewModel.selectedDecisionsCount = 0
        pendingDecisionAdapter?.notifyDataSetChanged()
        updateUI()
    }

    /**
     * This method is to invoke the get electronic signature status API call
     */
    private fun callGetESignatureStatusApi() {
        // The button shows loading until the first emission. hideLoading runs before the result is
        // handled, so the button is restored on every outcome.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        signMultipleDecisionsViewModel.callGetESignatureStatusApi().observe(viewLifecycleOwner) {
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
            object : CTResponseSimplifier<SignatureStatus>(it) {
                override fun data(data: SignatureStatus) {
                    // A verified user goes to the signature password screen with a slide
                    // animation. Any other user goes to verification first. Both are added to the
                    // back stack.
                    if (data.isVerifiedUser) {     // ID verified user, goto signature password screen
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            SignaturePasswordFragment.newInstance(),
                            true,
                            "slide_up_down",
                            SignaturePasswordFragment.TAG
                        )
                    } else {    // ID not verified user, goto CT verification screen
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            CTVerificationFragment.newInstance(),
                            true,
                            tag = CTVerificationFragment.TAG
                        )
                    }
                }

                override fun dataError(responseCode: Int, error: String?) {
                    // A data error shows the shared "something went wrong" handling, while an API
                    // error only shows its message in a dialog.
                    somethingWentWrong()
                }

                override fun apiError(error: String) {
                    DialogUtil.showAlertDialog(mContext, error)
                }
            }
        }
    }

    //endregion

}
