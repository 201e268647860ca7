/*
 * Shows a read-only summary of an appeal request built from a view model shared with the hosting
 * activity, then submits it. onCreateView puts the summary layout inside the base fragment's view.
 * onViewCreated shows or hides field rows by the service's product_id, fills the labels and notes,
 * and wires the submit button. onActivityCreated then fills the partner, attachment and fee lists
 * and the fee total. Submitting calls the view model's createRequest and, on the result, opens the
 * success screen, shows a generic error, or shows the API's error text in a dialog.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.AttachmentsListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDResponseSimplifier
import ae.nornetix.ega.mrak.services.government.ppd.ViewPdfFragment
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AppealRequestSummaryFragment : BaseFragment() {

    /**
     * Each adapter is created once per fragment instance and is passed the view model's list at
     * that time; a rebuilt view reuses the same adapter instead of creating a new one.
     */
    private var requestSummaryFeesAdapter: RequestSummaryFeesAdapter? = null
    private var applicantAdapter: RequestSummaryPartnerAdapter? = null
    /**
     * Backs rvAttachments; see attachmentAdapterProcess.
     */
    private var requestSummaryPartnerAdapter: RequestSummaryAttachmentsAdapter? = null
    /**
     * sharedViewModel takes the view model from the activity's scope, so state set by other
     * fragments in the same activity is read here.
     */
    private val appealViewModel: AppealViewModel by sharedViewModel()

    companion object {
        val TAG: String = AppealRequestSummaryFragment::class.java.simpleName
        fun newInstance() = AppealRequestSummaryFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is created first, and the summary layout is attached inside its
        // contentContainer with attachToRoot true, so the returned root is the base view, not the
        // summary layout.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_appeal_request_summary,
            contentContainer, true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each optional row shows for one product_id only: applicant type for Y_34, application
        // and relationship type for Y_15, request type for Y_24. A null service hides all of them,
        // and the label texts are still set, falling back to empty.
        requireView().findViewById<ConstraintLayout>(R.id.llApplicantType)?.apply {
            visibility = if (appealViewModel.service?.product_id == "Y_34")
                View.VISIBLE
            else View.GONE
        }
        requireView().findViewById<CustomTextView>(R.id.tvApplicantType)?.apply {
            text = appealViewModel.applicantType?.text ?: ""
        }
        requireView().findViewById<ConstraintLayout>(R.id.llApplicationType)?.apply {
            visibility = if (appealViewModel.service?.product_id == "Y_15")
                View.VISIBLE
            else View.GONE
        }
        requireView().findViewById<CustomTextView>(R.id.tvApplicationType)?.apply {
            text = appealViewModel.applicationType?.text ?: ""
        }
        requireView().findViewById<ConstraintLayout>(R.id.llRelationshipType)?.apply {
            visibility = if (appealViewModel.service?.product_id == "Y_15")
                View.VISIBLE
            else View.GONE
        }
        requireView().findViewById<CustomTextView>(R.id.tvRelationshipType)?.apply {
            text = appealViewModel.relationshipType?.text ?: ""
        }
        requireView().findViewById<ConstraintLayout>(R.id.llRequestType)?.apply {
            visibility = if (appealViewModel.service?.product_id == "Y_24")
                View.VISIBLE
            else View.GONE
        }
        requireView().findViewById<CustomTextView>(R.id.tvRequestType)?.apply {
            text = appealViewModel.requestType?.text ?: ""
        }
        // Empty notes hide the whole note row; otherwise the row keeps its layout visibility and
        // only the text is filled.
        if (appealViewModel.notes.isEmpty())
            requireView().findViewById<ConstraintLayout>(R.id.llNote)?.apply {
                visibility = View.GONE
            }
        else
            requireView().findViewById<CustomTextView>(R.id.tvNotesSummary)?.apply {
                text = appealViewModel.notes
            }
        // For any other product_id, including a null service, the heading keeps the layout's own
        // text.
        requireView().findViewById<CustomTextView>(R.id.tvNotes)?.apply {
            when (appealViewModel.service?.product_id) {
                "Y_15" -> text = getString(R.string.mercy_text)
                "Y_24" -> text = getString(R.string.request_text)
                "Y_05" -> text = getString(R.string.case_information)
            }
        }
        // The button is enabled unconditionally, so submitting doesn't wait on any check made on
        // this screen.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            setText(getString(R.string.sendReq))
            enableButton(true)
            setOnClickListener { createRequest() }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the view exists and the field rows are already set up when
        // the lists are filled.
        updateUI()
    }

    private fun updateUI() {
        // The partner list is always attached, even when empty, while the documents and fees
        // sections depend on their contents.
        applicantAdapterProcess()
        // A missing case detail counts as no attachments, which hides the documents section.
        val attachmentList = appealViewModel.caseDetail?.attachmentList ?: arrayListOf()
        if (getAddedAttachments(attachmentList).isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clDocuments)?.apply {
                visibility = View.VISIBLE
            }
            attachmentAdapterProcess()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clDocuments)?.apply {
                visibility = View.GONE
            }
        }
        // The fee views are only ever made visible here, never hidden, so an empty list leaves
        // them as the layout sets them.
        if (appealViewModel.feesList.isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.llFees)?.apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayoutCompat>(R.id.llTotalAmount)?.apply {
                visibility = View.VISIBLE
            }
            applicantFeesAdapterProcess()
            // Sums PROD_AMOUNT over every fee as a Double and rounds only for display. For
            // example, fees of 100.0 and 50.25 give 150.25 before rounding, followed by the AED
            // label.
            var total = 0.0
            appealViewModel.feesList.forEach {
                total += it.PROD_AMOUNT
            }
            requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.apply {
                text =
                    "${NumberUtil.getAmountAfterRound(total)} ${getString(R.string.aed)}"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(getString(R.string.request_summary))
        // Because this runs on every resume, the toolbar title, the close icon and the hidden tab
        // layout are restored each time the fragment returns to the foreground.
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.apply {
            visibility = View.GONE
        }
    }

    private fun applicantAdapterProcess() {
        // Later calls only reattach the existing adapter, which a newly created RecyclerView
        // needs. The host must be a HomeActivity, or the cast throws.
        if (applicantAdapter == null) {
            applicantAdapter = RequestSummaryPartnerAdapter(
                activity as HomeActivity,
                appealViewModel.partnerList
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvPartners)?.apply {
            adapter = applicantAdapter
        }
    }

    private fun attachmentAdapterProcess() {
        if (requestSummaryPartnerAdapter == null) {
            // The adapter gets the filtered attachments once. Tapping an item opens
            // ViewPdfFragment with the description (empty if null) and the file URI as a string.
            requestSummaryPartnerAdapter = RequestSummaryAttachmentsAdapter(
                activity as HomeActivity,
                getAddedAttachments(appealViewModel.caseDetail?.attachmentList ?: arrayListOf())
            ) { attachment ->
                FragmentUtil.replaceFragment(
                    activity as HomeActivity,
                    ViewPdfFragment.newInstance(
                        attachment.ATT_DESC ?: "",
                        attachment.fileUri.toString()
                    ),
                    true,
                    tag = ViewPdfFragment.TAG
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.apply {
            adapter = requestSummaryPartnerAdapter
        }
    }

    /**
     * Keeps only attachments whose images list is non-empty, in their original order, in a new
     * list. For example, three entries where only the second has images yield a one-item list, and
     * the input list is left unchanged.
     */
    private fun getAddedAttachments(attachmentList: ArrayList<AttachmentsListResponse>): ArrayList<AttachmentsListResponse> {
        val filteredList = arrayListOf<AttachmentsListResponse>()
        attachmentList.forEach {
            if (it.images.isNotEmpty()) {
                filteredList.add(it)
            }
        }
        return filteredList
    }

    private fun applicantFeesAdapterProcess() {
        // Same create-once, reattach-each-time pattern as the partner adapter, using the view
        // model's fees list.
        if (requestSummaryFeesAdapter == null) {
            requestSummaryFeesAdapter = RequestSummaryFeesAdapter(
                activity as HomeActivity,
                appealViewModel.feesList
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvFees)?.apply {
            adapter = requestSummaryFeesAdapter
        }
    }

    private fun createRequest() {
        // The loading state starts before the call and is cleared in the observer each time a
        // result is emitted, before that result is handled.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            showLoading()
        }
        // A new LiveData is observed on each tap. It is tied to viewLifecycleOwner, so its
        // observer is removed when the view is destroyed.
        appealViewModel.createRequest().observe(
            viewLifecycleOwner,
            Observer<Resource<PPDResponse<CreateRequestD>>> { response ->
                requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
                    hideLoading()
                }
                // The anonymous object is created only for its side effects, and the object itself
                // is never kept.
                object : PPDResponseSimplifier<CreateRequestD>(response) {
                    override fun data(statusCode: Int, data: CreateRequestD) {
                        FragmentUtil.replaceFragment(
                            activity as HomeActivity,
                            AppealSuccessRequestFragment.newInstance(data),
                            true,
                            tag = AppealSuccessRequestFragment.TAG
                        )
                    }

                    /**
                     * The status code and error text are not used here; only the generic failure
                     * handling runs.
                     */
                    override fun dataError(statusCode: Int, error: String) {
                        somethingWentWrong()
                    }

                    override fun apiError(error: String) {
                        DialogUtil.showAlertDialog(requireContext(), error)
                    }
                }
            })
    }
}
