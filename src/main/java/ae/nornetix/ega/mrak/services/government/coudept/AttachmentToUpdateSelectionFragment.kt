/*
 * Shows a list of attachments so the user can pick one to update. The list comes from one of two
 * requests, chosen by the route stored in the shared follow-up view model. Each request returns a
 * LiveData observed with the view lifecycle, and the loading overlay stays visible until an event
 * arrives. A non-empty list fills the RecyclerView, while an empty one shows a toast and pops this
 * fragment. A missing list shows the generic error and pops it too. Picking an item writes it to a
 * second shared view model and pops the fragment.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.common.CourtsRouteFrom
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.utils.DialogUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AttachmentToUpdateSelectionFragment : BaseFragment() {

    companion object {
        val TAG: String = AttachmentToUpdateSelectionFragment::class.java.simpleName

        fun newInstance() = AttachmentToUpdateSelectionFragment()
    }

    /**
     * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity
     * and shared with the other fragments there, not owned by this one.
     */
    private val caseRequestsViewModel: CTFollowUpRequestViewModel by sharedViewModel()
    private val attachmentToUpdateSelectionViewModel: AttachmentToUpdateSelectionViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached inside the base fragment's content container. The view
        // returned is still the one the base class built, so its toolbar and loading overlay stay
        // around the list.
        inflater.inflate(R.layout.fragment_attachment_selection, this.contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any route other than these two makes no request, so the list stays empty.
        when (caseRequestsViewModel.routeFrom) {
            CourtsRouteFrom.IND_JUDICIAL -> {
                callCreateRequestApi()
            }
            CourtsRouteFrom.IND_COMMUNITY -> {
                callValidateAndGetRequestDetailApi()
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the title, the hidden tab layout and the close icon are
        // reapplied when the user comes back to this screen.
        toolbarProcess(R.string.attachment)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        homeToolbar.navigationIcon =
            ContextCompat.getDrawable(
                MRAKApplication.applicationContext(),
                R.drawable.ic_close
            )
    }

    override fun onDestroy() {
        // Resets the shared selection to null before the base class tears the fragment down.
        attachmentToUpdateSelectionViewModel.setAttachment(null)
        super.onDestroy()
    }

    private fun callCreateRequestApi() {

        // The overlay is shown before the request starts and hidden by the first line of the
        // observer, whatever the outcome.
        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE

        caseRequestsViewModel.callCreateRequestApi().observe(
            viewLifecycleOwner,
            Observer<Resource<CreateServiceResponse>> { event ->

                requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE

                // A new simplifier object is built for each emitted event, and its overrides below
                // handle that event.
                object : CTResponseSimplifier<CreateServiceResponse>(null, event) {
                    override fun data(data: CreateServiceResponse) {
                        // Falls back to the error exit also when the back stack could not be popped
                        data.attachmentSet?.attachmentList?.let {
                            // An empty list shows the same no-attachments toast as a data error
                            // and leaves the screen.
                            if (it.isEmpty()) {
                                Toast.makeText(
                                    mContext,
                                    getString(R.string.no_attachments),
                                    Toast.LENGTH_LONG
                                ).show()
                                activity?.supportFragmentManager?.popBackStack()
                            } else {
                                adapterProcess(it)
                            }
                        } ?: showErrorMessageAndExit()
                    }

                    /**
                     * In this path every data error ends the same way, with the no-attachments
                     * toast and a pop, whatever the status code or message.
                     */
                    override fun dataError(statusCode: Int, error: String?) {
                        Toast.makeText(
                            mContext,
                            getString(R.string.no_attachments),
                            Toast.LENGTH_LONG
                        ).show()
                        activity?.supportFragmentManager?.popBackStack()
                    }

                    /**
                     * An API error only shows an alert with an empty callback, so the fragment
                     * stays open with the overlay already hidden.
                     */
                    override fun apiError(error: String) =
                        DialogUtil.showAlertDialog(requireContext(), error) {}
                }
            }
        )
    }

    private fun callValidateAndGetRequestDetailApi() {

        requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE

        caseRequestsViewModel.callValidateAndGetRequestDetailApi().observe(
            viewLifecycleOwner,
            Observer<Resource<CourtsResponse<List<CreateServiceResponse>>>> { event ->

                requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE

                // Here the payload is a list of responses, and only the first entry's attachments
                // are used.
                object : CTResponseSimplifier<List<CreateServiceResponse>>(event) {

                    override fun data(data: List<CreateServiceResponse>) {
                        // Falls back to the error exit also when the back stack could not be popped
                        data.firstOrNull()?.attachmentSet?.attachmentList?.let {
                            // The elvis fallback runs only when there is no first entry, or its
                            // attachment set or list is null. Both branches here return Unit, so a
                            // pop never reaches it.
                            if (it.isEmpty()) {
                                Toast.makeText(
                                    mContext,
                                    getString(R.string.no_attachments),
                                    Toast.LENGTH_LONG
                                ).show()
                                activity?.supportFragmentManager?.popBackStack()
                            } else {
                                adapterProcess(it)
                            }
                        } ?: showErrorMessageAndExit()
                    }

                    override fun dataError(statusCode: Int, error: String?) {
                        // Both branches show the no-attachments toast and pop the fragment, so a
                        // 104 status and any other status look the same to the user.
                        if (statusCode == 104) {
                            Toast.makeText(
                                mContext,
                                getString(R.string.no_attachments),
                                Toast.LENGTH_LONG
                            ).show()
                            activity?.supportFragmentManager?.popBackStack()
                        } else {
                            Toast.makeText(
                                mContext,
                                getString(R.string.no_attachments),
                                Toast.LENGTH_LONG
                            ).show()
                            activity?.supportFragmentManager?.popBackStack()
                        }
                    }

                    /**
                     * As in the create path, the alert does not close the fragment.
                     */
                    override fun apiError(error: String) =
                        DialogUtil.showAlertDialog(mContext, error) {}
                }
            }
        )
    }

    private fun showErrorMessageAndExit() {
        // Runs only when the response has no attachment list at all. It calls the base fragment's
        // somethingWentWrong, then leaves this screen.
        somethingWentWrong()
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun adapterProcess(list: ArrayList<Attachment>) {
        // Each call replaces the adapter with one built over the given list. Tapping an item first
        // stores that attachment in the shared view model, then pops this fragment.
        requireView().findViewById<RecyclerView>(R.id.rvAttachment)?.adapter =
            AttachmentSelectionAdapter(requireContext(), list) {
                attachmentToUpdateSelectionViewModel.setAttachment(it)
                activity?.supportFragmentManager?.popBackStack()
            }
    }
}
