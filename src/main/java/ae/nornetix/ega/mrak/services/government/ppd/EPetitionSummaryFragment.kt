/*
 * Shows a read-only summary of an e-petition request held in the shared EPetitionViewModel and
 * lets the user submit it. The layout is inflated into the base fragment's content container, and
 * once the activity is created updateUI fills in the complaint type, applicant category, optional
 * notes, attachment and fee lists, and a fee total. Tapping the submit button asks the view model
 * to create the case and observes the result against the view lifecycle. On success the
 * confirmation screen replaces this one; on failure an alert dialog appears. The view model's
 * fields must already be set before this view is built.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestSummaryAttachmentsAdapter
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.RequestSummaryFeesAdapter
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
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EPetitionSummaryFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity's ViewModelStore, so this fragment reads the same instance as
     * other fragments of that activity that use the same scope.
     */
    private val ePetitionViewModel by sharedViewModel<EPetitionViewModel>(from = { activity as ViewModelStoreOwner })

    companion object {
        val TAG: String = EPetitionSummaryFragment::class.java.simpleName
        fun newInstance() = EPetitionSummaryFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // super.onCreateView runs first so that contentContainer exists; the summary layout is
        // attached to it, while the base view is what gets returned.
        inflater.inflate(R.layout.fragment_e_petition_summary, contentContainer, true)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnSubmit = requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        // The listener is only wired when the layout actually contains btnSubmit.
        btnSubmit?.let {
            btnSubmit.text = getString(R.string.sendReq)
            btnSubmit.enableButton(true)
            btnSubmit.setOnClickListener {
                callCreateCaseRequestApi()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this callback the view exists, so every requireView lookup in updateUI succeeds.
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(getString(R.string.request_summary))
        // Runs on every resume rather than only on first display, so the tab layout is hidden
        // again when the user comes back to this screen.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun updateUI() {
        requireView().findViewById<CustomTextView>(R.id.tvComplaintType)?.text = ePetitionViewModel.complaintTypeText
        requireView().findViewById<CustomTextView>(R.id.tvApplicantCategory)?.text = ePetitionViewModel.applicantCategoryText

        // The notes section is only ever made visible here, never hidden; with an empty note it
        // keeps its layout-defined visibility.
        if (ePetitionViewModel.note.isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clNotes)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvNotes)?.text = ePetitionViewModel.note
        }

        // The documents section shows only when caseDetail and its attachment list are non-null
        // and the list is non-empty.
        ePetitionViewModel.caseDetail?.attachmentList?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clDocuments)?.visibility = View.VISIBLE
                attachmentAdapterProcess()
            }
        }

        ePetitionViewModel.caseDetail?.productList?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clFees)?.visibility = View.VISIBLE
                requireView().findViewById<LinearLayoutCompat>(R.id.llTotalAmount)?.visibility = View.VISIBLE
                feesAdapterProcess()
                // Sum of all product fees shown as the total amount
                var totalAmount = 0.0
                // For example, product amounts 50.0 and 25.5 give 75.5, which
                // NumberUtil.getAmountAfterRound formats before the AED label is appended.
                ePetitionViewModel.caseDetail?.productList?.forEach { model ->
                    totalAmount += model.PROD_AMOUNT
                }
                requireView().findViewById<CustomTextView>(R.id.tvTotalAmount)?.text = NumberUtil.getAmountAfterRound(totalAmount) + " " + getString(R.string.aed)

            }
        }
    }

    private fun attachmentAdapterProcess() {
        // Clicking an attachment opens ViewPdfFragment with its description (empty if null) and
        // its file URI as a string.
        val adapter = RequestSummaryAttachmentsAdapter(activity as HomeActivity, ePetitionViewModel.caseDetail?.attachmentList
                ?: arrayListOf()) { attachment ->
            FragmentUtil.replaceFragment(activity as HomeActivity, ViewPdfFragment.newInstance(attachment.ATT_DESC
                    ?: "", attachment.fileUri.toString()), true, tag = ViewPdfFragment.TAG)
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachments)?.adapter = adapter
    }

    private fun feesAdapterProcess() {
        // The empty-list fallback only matters if caseDetail changes after updateUI checked that
        // the product list was non-empty.
        val adapter = RequestSummaryFeesAdapter(activity as HomeActivity, ePetitionViewModel.caseDetail?.productList
                ?: ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rvFee)?.adapter = adapter
    }

    private fun callCreateCaseRequestApi() {
        // The spinner is hidden on the first emitted resource, whatever its outcome; each tap
        // starts a new call and a new observer.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.showLoading()
        ePetitionViewModel.callCreateCaseRequestApi().observe(viewLifecycleOwner, Observer { resource ->
            requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.hideLoading()
            // The anonymous subclass exists only to route the resource into the three overrides
            // below.
            object : PPDResponseSimplifier<CreateRequestD>(resource) {
                override fun data(statusCode: Int, data: CreateRequestD?) {
                    // data is passed on even if it is null.
                    FragmentUtil.replaceFragment(activity as HomeActivity, EPetitionConfirmationFragment.newInstance(data), true, tag = EPetitionConfirmationFragment.TAG)
                }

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
