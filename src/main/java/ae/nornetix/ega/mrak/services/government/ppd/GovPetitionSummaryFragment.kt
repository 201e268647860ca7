package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestSummaryAttachmentsAdapter
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Petition summary fragment for gov service.
 */
class GovPetitionSummaryFragment : BaseFragment() {

    companion object {

        /** Static tag of the fragment.  */
        val TAG: String = GovPetitionSummaryFragment::class.java.simpleName

        /**
         * Creates a [GovPetitionSummaryFragment] fragment object and returns that.
         */
        fun newInstance(): GovPetitionSummaryFragment {
            return GovPetitionSummaryFragment()
        }
    }

    /**
     * The view model is shared with the hosting activity, so this summary reads what earlier
     * petition screens stored in it.
     */
    private val govPetitionViewModel: GovPetitionViewModel by sharedViewModel()

    /**
     * This hook is called to inflate the layout when a fragment is ready to instantiate
     * its user interface view.
     *
     * @param inflater To instantiate your view
     * @param container A view that your fragment's UI should be attached
     * @param bundle A mapping from String keys to various Parcelable values
     * @return view of the fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val mView = super.onCreateView(inflater, container, bundle)
        // The layout is attached to the base fragment's content container, and the base view is
        // returned, so the toolbar and frame from BaseFragment stay around this content.
        inflater.inflate(R.layout.fragment_gov_petition_summary, getContentContainer(), true)
        return mView
    }

    /**
     * This hook is called immediately after onCreateView, manipulates view before any saved state has been restored
     *
     * @param view It represents the widgets and layout of view
     * @param savedInstanceState A mapping from String keys to various Parcelable values
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The submit button is labelled and enabled here, so the request can be sent without any
        // further input on this screen.
        this.view!!.findViewById<SubmitButton>(R.id.btnSubmit)?.also { submitBtn ->
            submitBtn.setText(getString(R.string.sendReq))
            submitBtn.enableButton(true)
            submitBtn.setOnClickListener {
                callCreateCaseRequestApi()
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The summary is filled once the activity exists; `view!!` requires onCreateView to have
        // returned a view by this point.
        updateUI()
    }

    /**
     * Invoked when the fragment is at the top of the screen
     */
    override fun onResume() {
        super.onResume()

        toolbarProcess(getString(R.string.request_summary))
        activity?.run {
            // The host activity's tab bar is hidden each time this screen comes back to the front.
            findViewById<LinearLayout>(R.id.tabLayout)?.also { it.visibility = View.GONE }
        }
    }

    /**
     * Fills the summary views from the shared view model.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun updateUI() {
        view!!.findViewById<CustomTextView>(R.id.tvOfficer)?.also { tvOfficer ->
            tvOfficer.text = govPetitionViewModel.officer
        }
        view!!.findViewById<CustomTextView>(R.id.tvJobAdjective)?.also { tvJobAdjective ->
            tvJobAdjective.text = govPetitionViewModel.jobAdjective
        }
        // The petition text block is made visible only when text was entered, and nothing here
        // hides it again.
        if (govPetitionViewModel.petitionText.isNotEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.clPetitionText)?.also { clPetitionText ->
                clPetitionText.visibility = View.VISIBLE
            }
            view!!.findViewById<CustomTextView>(R.id.tvPetitionText)?.also { tvPetitionText ->
                tvPetitionText.text = govPetitionViewModel.petitionText
            }
        }
        attachmentAdapterProcess()
    }

    /**
     * Shows the attachments list; tapping an attachment opens it in [ViewPdfFragment].
     */
    private fun attachmentAdapterProcess() {
        // The host must be a HomeActivity, because the cast throws on any other activity.
        val requestSummaryAttachmentsAdapter =
            RequestSummaryAttachmentsAdapter(activity as HomeActivity, govPetitionViewModel.attachmentList) { attachment ->
                FragmentUtil.replaceFragment(
                    activity as HomeActivity,
                    ViewPdfFragment.newInstance(attachment.ATT_DESC ?: "", attachment.fileUri.toString()),
                    true,
                    null,
                    ViewPdfFragment.TAG
                )
            }
        view!!.findViewById<RecyclerView>(R.id.rvAttachments)?.also { rvAttachments ->
            rvAttachments.adapter = requestSummaryAttachmentsAdapter
        }
    }

    /**
     * Submits the petition and opens the confirmation screen on success.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun callCreateCaseRequestApi() {
        view!!.findViewById<SubmitButton>(R.id.btnSubmit)?.also { submitBtn ->
            submitBtn.showLoading()
        }
        // Each tap starts a new request and adds a new observer bound to the view lifecycle, so
        // results stop arriving once the view is destroyed.
        govPetitionViewModel.callCreateCaseRequestApi()
            .observe(viewLifecycleOwner, Observer { apiResource ->
                view!!.findViewById<SubmitButton>(R.id.btnSubmit)?.also { submitBtn ->
                    submitBtn.hideLoading()
                }
                object : PPDResponseSimplifier<CreateRequestD?>(apiResource) {
                    override fun data(statusCode: Int, data: CreateRequestD?) {
                        // Only the first product of the response goes to the confirmation screen.
                        // If data or its product list is null, null is passed instead.
                        FragmentUtil.replaceFragment(
                            activity as HomeActivity, GovPetitionConfirmationFragment.newInstance(data?.productList?.get(0)), true, null,
                            GovPetitionConfirmationFragment.TAG
                        )
                    }

                    /**
                     * An error reported by the server and a failed call both end the same way,
                     * with the message shown in an alert while the user stays on this screen.
                     */
                    override fun dataError(statusCode: Int, error: String) {
                        DialogUtil.showAlertDialog(requireContext(), error)
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(requireContext(), error)
                    }
                }
            })
    }
}
