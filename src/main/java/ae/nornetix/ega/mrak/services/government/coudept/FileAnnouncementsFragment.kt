/*
 * Shows the announcements for the case held in the shared pending-requests view model, narrowed by
 * the type chosen in the shared filter view model. Both view models are scoped to the hosting
 * activity, so other screens see the same case details and selected filter. When the activity is
 * created, the fragment binds one adapter to a list it owns, and it fetches only while that list
 * is empty. The response callback refills the list, switches between the loading, empty, error and
 * content panels, and rebuilds the filter choices from every announcement type received.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.coudept.AnnouncementsResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.observe
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FileAnnouncementsFragment : BaseNestedFragment() {
    companion object {

        val TAG = FileAnnouncementsFragment::class.java.simpleName

        fun newInstance() = FileAnnouncementsFragment()
    }
    /**
     * Created once and kept while the fragment instance lives; it gets announcementsList itself
     * for both list arguments, and the fragment only changes that list in place.
     */
    private var announcementAdapter : FileAnnouncementAdapter? = null
    private val pendingRequestsViewModel : PendingRequestsViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    internal val filterViewModel: FileFilterViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val announcementsList = ArrayList<AnnouncementsResponse>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_file_announcements, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Converts the dimension resource to pixels, truncating any fraction, for the spacing
        // between list items.
        val margin = resources.getDimension(R.dimen._13dp).toInt()
        requireView().findViewById<RecyclerView>(R.id.rvFileAnnouncement)?.addItemDecoration(MarginItemDecoration(margin))
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.Empty_screen_announcements)
        // INVISIBLE still reserves the button's space in the empty layout, unlike GONE.
        requireView().findViewById<GreyStrokeButton>(R.id.btnViewServices)?.visibility = View.INVISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
        // Skips the request when items are already held, for example when this fragment's view is
        // recreated after coming back from the details screen; an earlier empty result is fetched
        // again.
        if (announcementsList.isEmpty())
            callGetCaseAnnouncements()
    }

    private fun adapterProcess(){
        // The null check keeps the first adapter, while the next statement attaches it to
        // whichever RecyclerView the current view holds.
        if (announcementAdapter == null)
            announcementAdapter = FileAnnouncementAdapter(
                requireContext(),
                announcementsList, announcementsList, onItemClicked = {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        AnnouncementDetailsFragment.newInstance(it),
                        true,
                        tag = AnnouncementDetailsFragment.TAG
                    )
            })
        requireView().findViewById<RecyclerView>(R.id.rvFileAnnouncement)?.adapter = announcementAdapter
    }

    private fun callGetCaseAnnouncements(){
        showLoadingView()
        // Missing case details are sent as empty strings rather than skipping the request.
        val data = pendingRequestsViewModel.callGetCaseAnnouncements(pendingRequestsViewModel.pendingRequestDetails?.caseNo?: "",
            pendingRequestsViewModel.pendingRequestDetails?.caseYear?: "",
            pendingRequestsViewModel.pendingRequestDetails?.caseType?: "")
        // Tied to the view lifecycle, so results stop arriving once the view is destroyed.
        data.observe(viewLifecycleOwner){
                object : CTResponseSimplifier<List<AnnouncementsResponse>>(it){
                    override fun data(data: List<AnnouncementsResponse>) {
                        // Keep only announcements matching the selected filter; an empty or "all" filter keeps everything
                        announcementsList.run {
                            clear()
                            addAll(data.filter {
                                // For example, with the filter "Notice" and types [Notice,
                                // Hearing, Notice], two items are kept.
                                filterViewModel.selectedFilter.isEmpty() || filterViewModel.selectedFilter == getString(
                                    R.string.all) || it.announceType == filterViewModel.selectedFilter
                            })
                        }
                        // The empty panel also appears when the response had items but none
                        // matched the filter.
                        if (announcementsList.isEmpty())
                            showEmptyView()
                        else {
                            showContentView()
                            // The adapter is notified only on this branch, after the list has been
                            // refilled.
                            announcementAdapter?.notifyDataSetChanged()
                        }
                        // Rebuilt from the unfiltered response with "all" first and types
                        // deduplicated in order; a null type becomes an empty string, so [Notice,
                        // null, Notice] gives [all, Notice, ""].
                        filterViewModel.filters = arrayListOf(getString(R.string.all))
                        filterViewModel.filters.run {
                            addAll(data.map { it.announceType ?: "" }.distinct())
                        }
                    }

                    /**
                     * Shows the error panel without a dialog; the error code and message are not
                     * used.
                     */
                    override fun dataError(errorCode: Int, error: String?) {
                        showErrorView()
                    }

                    /**
                     * Unlike dataError, this also shows the message in an alert dialog.
                     */
                    override fun apiError(error: String) {
                        showErrorView()
                        DialogUtil.showAlertDialog(mContext, error)
                    }

                }
        }
    }

    /**
     * Each show helper sets all three panels, so whichever is called last decides what is visible.
     */
    private fun showLoadingView(){
        requireView().findViewById<FrameLayout?>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    /**
     * Hides the loading, error and empty panels together.
     */
    internal fun showContentView(){
        requireView().findViewById<FrameLayout?>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

    internal fun showEmptyView(){
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.VISIBLE
        // Resets the empty-state text each time the panel is shown.
        requireView().findViewById<CustomTextView>(R.id.tvText)?.text = getString(R.string.Empty_screen_announcements)
        requireView().findViewById<FrameLayout?>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    internal fun showErrorView(){
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout?>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutEmpty)?.visibility = View.GONE
    }

}
