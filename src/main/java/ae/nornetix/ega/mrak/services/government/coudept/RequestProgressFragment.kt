/*
 * Shows the progress timeline of one pending court request, using a PendingRequestDetails passed
 * in the fragment arguments. newInstance stores the details under the request_status key, and
 * onCreate reads them back. onViewCreated then either runs statusProcess to paint the timeline or
 * shows the error layout when nothing was passed. statusProcess works only on views inflated into
 * the base fragment's content container, setting visibility, text, text colour and step icons from
 * the requestStatus code and from whether auditorNotes is present. onResume then sets the toolbar
 * title, hides the host activity's tab bar and reveals the content layout.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequestDetails
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

/**
 * Holds the same text as the literals in onCreate and newInstance; all three must stay equal for
 * the details to round-trip through the arguments bundle.
 */
private const val REQUEST_STATUS = "request_status"

class RequestProgressFragment : BaseFragment() {
    /**
     * Stays null when the fragment was built without arguments or without a parcel under the key;
     * onViewCreated and onResume check it before touching content.
     */
    private var request: PendingRequestDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are restored by the framework when the fragment is recreated, so the details
        // are read back again here in that case too.
        request = arguments?.getParcelable("request_status")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val viewMain = super.onCreateView(inflater, container, savedInstanceState)
        // This layout is attached inside the base fragment's content container, and the view from
        // the base class is what gets returned, with this layout inside it.
        inflater.inflate(R.layout.fragment_request_progress, getContentContainer(), true)
        return viewMain
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no details there is nothing to paint, so only the error layout is made visible and
        // the content layout keeps its inflated state.
        if (request != null) {
            statusProcess()
        } else
            showEmptyView()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.request_details)
        // Hides a view that belongs to the host activity; nothing in this fragment shows it again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
        if (request != null)
            // Content is made visible here rather than in onViewCreated, so it is set again on
            // every resume.
            showContentView()
    }

    private fun showContentView() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
    }

    /**
     * Paints the timeline in layers: first the submission date, then the decision block for status
     * 10 or 9, then the declined block for status 3, and finally one branch of the colouring
     * chain. In that chain, the statuses without auditor notes are tested first. A status with
     * notes reaches the 4 to 10 branch, and status 3 with notes falls through to the last branch.
     * Combinations that match no branch, such as 4 or 5 without notes or 1 or 2 with notes, keep
     * the layout's default colours. A null status never equals any code, so it matches nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun statusProcess() {
        // The update-request step starts hidden, and only status 4 with auditor notes shows it
        // again further down.
        requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequest)?.visibility = View.GONE

        // The date is shown only when it is non-empty and not 00000000; null, empty and 00000000
        // all leave the date view hidden.
        if (request?.submissionDate.isNullOrEmpty().not() && request?.submissionDate != "00000000") {
            requireView().findViewById<CustomTextView>(R.id.tvRequestSubmittedDate)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvRequestSubmittedDate)?.text = getDate(request?.submissionDate ?: "")
        }
        // Status 10 appends the rejected label in brackets to whatever text tvJudgement already
        // holds from the layout, so a title T becomes T (label); this happens once per run of
        // statusProcess.
        if (request?.requestStatus == "10") {
            val title =
                    "${requireView().findViewById<CustomTextView>(R.id.tvJudgement)?.text} (${getString(R.string.rejected)})"
            requireView().findViewById<CustomTextView>(R.id.tvJudgement)?.text = title

            // Same presence check as the submission date; the decision text below is shown
            // whenever it is non-empty.
            if (request?.decisionDate.isNullOrEmpty().not() && request?.decisionDate != "00000000") {
                requireView().findViewById<CustomTextView>(R.id.tvJudgementDate)?.visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvJudgementDate)?.text = getDate(request?.decisionDate ?: "")
            }
            if (request?.decisionText.isNullOrEmpty().not()) {
                requireView().findViewById<CustomTextView>(R.id.tvJudgementReason)?.visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvJudgementReason)?.text = request?.decisionText
            }

            // Both outcomes use the same icon and green dashes, so the title suffix is the only
            // difference between status 10 and status 9.
            requireView().findViewById<AppCompatImageView>(R.id.ivDecision)?.setImageResource(R.drawable.ic_component_2)
            requireView().findViewById<View>(R.id.ivDashes)?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green))
        }

        // Same steps as status 10, with the accepted label as the suffix.
        if (request?.requestStatus == "9") {
            val title =
                    "${requireView().findViewById<CustomTextView>(R.id.tvJudgement)?.text} (${getString(R.string.accepted)})"
            requireView().findViewById<CustomTextView>(R.id.tvJudgement)?.text = title

            if (request?.decisionDate.isNullOrEmpty().not() && request?.decisionDate != "00000000") {
                requireView().findViewById<CustomTextView>(R.id.tvJudgementDate)?.visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvJudgementDate)?.text = getDate(request?.decisionDate ?: "")
            }
            if (request?.decisionText.isNullOrEmpty().not()) {
                requireView().findViewById<CustomTextView>(R.id.tvJudgementReason)?.visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvJudgementReason)?.text = request?.decisionText
            }

            requireView().findViewById<AppCompatImageView>(R.id.ivDecision)
                    ?.setImageResource(R.drawable.ic_component_2)
            requireView().findViewById<View>(R.id.ivDashes)
                    ?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green))
        }

        if (request?.requestStatus == "3") {
            // Status 3 shows the declined step whether or not notes exist; its description appears
            // only when rejectionReason is non-empty.
            requireView().findViewById<ConstraintLayout>(R.id.clUpdateDeclined).visibility = View.VISIBLE
            if (request?.rejectionReason.isNullOrEmpty().not()) {

                requireView().findViewById<CustomTextView>(R.id.tvUpdateDeclinedDes).visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvUpdateDeclinedDes).text = request?.rejectionReason
            }
        }

        // Without auditor notes only the main timeline is coloured; with notes the update steps are shown too
        if (request?.auditorNotes.isNullOrEmpty() && request?.requestStatus == "1") {
            // Status 1 without notes: the submission step is marked in clear blue and the two
            // later steps are greyed.
            requireView().findViewById<CustomTextView>(R.id.tvRequestSubmitted)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
            requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))
            requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))
        } else if (request?.auditorNotes.isNullOrEmpty() && (request?.requestStatus == "2" || request?.requestStatus == "6" || request?.requestStatus == "8")) {
            // Statuses 2, 6 and 8 without notes put the clear-blue marker on the audit step
            // instead.
            requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
            requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))
        } else if (request?.auditorNotes.isNullOrEmpty() && request?.requestStatus == "7") {
            // Status 7: audit is marked done in green with the completed icon, and judgement takes
            // the clear-blue marker.
            requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.green))
            requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                    .setImageResource(R.drawable.ic_component_2)
            requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
        } else if (request?.auditorNotes.isNullOrEmpty() && (request?.requestStatus == "9" || request?.requestStatus == "10")) {
            // Statuses 9 and 10: audit and judgement are both marked done in green.
            requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.green))
            requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                    .setImageResource(R.drawable.ic_component_2)
            requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.green))
        } else if (request?.auditorNotes.isNullOrEmpty() && request?.requestStatus == "3") {
            // Status 3 without notes: audit is done, judgement is greyed, and the declined step is
            // shown with the selected icon.
            requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.green))
            requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                    .setImageResource(R.drawable.ic_component_2)
            requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))

            requireView().findViewById<ConstraintLayout>(R.id.clUpdateDeclined).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivUpdateDeclined)
                    .setImageResource(R.drawable.bg_ct_req_status_selected)
        } else if (request?.auditorNotes.isNullOrEmpty().not() && (request?.requestStatus == "4" || request?.requestStatus == "5" || request?.requestStatus == "6" || request?.requestStatus == "7" || request?.requestStatus == "8" || request?.requestStatus == "9" || request?.requestStatus == "10")) {
            // With notes present, the update-requested step is shown with the notes as its text.
            // The nested chain then adds more steps: status 4 adds the update-request step,
            // statuses 5 to 10 add the update-submitted step, and from 6 on the update-audit step
            // is selected.
            requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequested)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvUpdateRequestedDesc)?.text =
                    request?.auditorNotes
            requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequested)
                    ?.setImageResource(R.drawable.bg_ct_req_status_selected)
            if (request?.requestStatus == "4") {
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateRequest)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateRequest)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
            } else if (request?.requestStatus == "5") {
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                // In status 5 the update-audit step is visible but only greyed, not selected.
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvUpdateAudit)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))
            } else if (request?.requestStatus == "6") {
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                // Status 6 ends at the payment step, greyed; status 8 ends at the add-info step
                // instead.
                requireView().findViewById<ConstraintLayout>(R.id.clUnderPayment)?.visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvUnderPayment)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))
            } else if (request?.requestStatus == "8") {
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                requireView().findViewById<ConstraintLayout>(R.id.clAddInfo)?.visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tvAddInfo)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))
            } else if (request?.requestStatus == "7") {
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                // Status 7 also marks the main audit step done and puts the clear-blue marker on
                // judgement, as in the no-notes case.
                requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.green))
                requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                        .setImageResource(R.drawable.ic_component_2)
                requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
            }  else if (request?.requestStatus == "9" || request?.requestStatus == "10") {
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateSubmitted)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateSubmitted)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                requireView().findViewById<ConstraintLayout>(R.id.clUpdateAudit)?.visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivUpdateAudit)
                        ?.setImageResource(R.drawable.bg_ct_req_status_selected)
                // Statuses 9 and 10 mark both main steps done, which matches the no-notes
                // colouring.
                requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.green))
                requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                        .setImageResource(R.drawable.ic_component_2)
                requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.green))
            }
        } else if (request?.requestStatus == "3") {
            // Reached only for status 3 with notes, since the no-notes case matched earlier; the
            // declined block was already made visible above.
            requireView().findViewById<CustomTextView>(R.id.tvRequestAudit)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.green))
            requireView().findViewById<AppCompatImageView>(R.id.ivRequestAudit)
                    .setImageResource(R.drawable.ic_component_2)
            requireView().findViewById<CustomTextView>(R.id.tvJudgement)
                    ?.setTextColor(ContextCompat.getColor(mContext, R.color.blue_grey))
            requireView().findViewById<AppCompatImageView>(R.id.ivUpdateDeclined)
                    .setImageResource(R.drawable.bg_ct_req_status_selected)
        }

    }

    /**
     * A value containing dots has every dot swapped for a slash, so a.b.c becomes a/b/c. Any other
     * value, including an empty one, is converted from OLD_CI_FORMAT to NEW_CI_FORMAT by
     * DateAndTimeUtil.
     */
    private fun getDate(date: String): String {
        return if (date.contains(".")) {
            date.replace(".", "/")
        } else
            DateAndTimeUtil.getTimeAsDate(date, DateAndTimeUtil.OLD_CI_FORMAT, DateAndTimeUtil.NEW_CI_FORMAT)
    }

    companion object {

        val TAG = RequestProgressFragment::class.java.simpleName

        /**
         * Puts the details in the arguments bundle so that onCreate can read them and they survive
         * recreation.
         */
        fun newInstance(status: PendingRequestDetails) = RequestProgressFragment().apply {
            arguments = bundleOf("request_status" to status)
        }

    }
}
