/*
 * Shows the fields of one fine on a detail screen and offers a button that opens a payment web
 * page. newInstance puts the Fine into the arguments, and onCreate reads it back, falling back to
 * an empty Fine. onCreateView inflates the detail layout into the base fragment's content
 * container, and onViewCreated sets up the pay button. onActivityCreated then fills the rows
 * through updateUI, which hides the row of each optional field that is empty and may hide the
 * button area. onResume sets the toolbar title and hides the activity's tab bar.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.BuildType
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.rakta.Fine
import ae.nornetix.ega.mrak.utils.IntentUtil
import ae.nornetix.ega.mrak.utils.NumberUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

class CompanyFineDetailFragment : BaseFragment() {

    /**
     * Assigned in onCreate before any view callback reads it, so updateUI always sees a value.
     */
    private lateinit var fine: Fine

    companion object {
        val TAG = CompanyFineDetailFragment::class.java.simpleName

        /**
         * A null fine is still stored under the key, and onCreate then substitutes an empty Fine.
         */
        fun newInstance(fine: Fine?): CompanyFineDetailFragment {
            val fragment = CompanyFineDetailFragment()
            fragment.arguments = bundleOf(ARG_OBJECT_FINE to fine)
            return fragment
        }

        /**
         * Evaluated once when the companion is initialised: the first URL when
         * BuildType.RELEASE.value equals "release", otherwise the second.
         */
        private val URL_PAY_FINE =
            if ("release" == BuildType.RELEASE.value) "https://fines-portal.example/home/login" else "https://fines-portal-test.example/home/login"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or a null value gives a default Fine, so updateUI never has to
        // null-check the object itself, only its fields.
        fine = arguments?.getParcelable(ARG_OBJECT_FINE) ?: Fine()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer view. The detail layout is attached inside its
        // content container with attachToRoot true, so the view returned is the base view, not the
        // inflated layout.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_company_fine_detail,
            getContentContainer(),
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ?. skips all button setup if the layout has no btnSubmit.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.let {
            it.setBackground(requireContext(), SubmitButton.SBColor.GREEN)
            it.enableButton(true)
            val btnPay = getString(R.string.pay)
            it.setText(btnPay)
            it.setOnClickListener {
                // The host activity must be an AppCompatActivity, or the cast throws when the
                // button is tapped.
                IntentUtil.openWebsite(activity as AppCompatActivity, URL_PAY_FINE)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so the button is already configured when updateUI decides
        // whether to hide its area for a paid fine.
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(resources.getString(R.string.rakta_fines))
        // Hides the activity-level tab bar each time this screen resumes, and nothing in this
        // fragment shows it again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    private fun updateUI() {
        // Every field block follows one rule: a null or empty value hides the whole row container,
        // otherwise the value goes into the row's text view. Rows are independent, so a fine with
        // only fineID set shows that row plus the amount.
        if (fine.fineID.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clFineID)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvFineID)?.text = fine.fineID
        }
        if (fine.plateEmirate.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clPlateEmirate)?.visibility =
                View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvPlateEmirate)?.text =
                fine.plateEmirate
        }
        if (fine.plateNumber.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clPlateNo)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvPlateNo)?.text = fine.plateNumber
        }
        if (fine.plateCode.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clPlateCode)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvPlateCode)?.text = fine.plateCode
        }
        if (fine.emiratesID.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clEmiratesID)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvEmiratesID)?.text = fine.emiratesID
        }
        if (fine.fineType.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clFineType)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvFineType)?.text = fine.fineType
        }
        if (fine.fineStatus.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clFineStatus)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvFineStatus)?.text = fine.fineStatus
            // A paid fine has nothing left to pay
            if (fine.fineStatus == "Paid") {
                // The match is case-sensitive, so only the exact string Paid hides the button
                // area.
                requireView().findViewById<View>(R.id.submitButtonView)?.visibility = View.GONE
            }
        }
        if (fine.fineDetails.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clFineDetail)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvFineDetail)?.text = fine.fineDetails
        }

        // Unlike the other fields, the amount row is never hidden. The value is rounded by
        // NumberUtil and followed by a space and the aed string.
        requireView().findViewById<CustomTextView>(R.id.tvFineAmount)?.text =
            NumberUtil.getAmountAfterRound(fine.fineAmount) + " " + getString(R.string.aed)
        if (fine.fineIssueDate.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clIssueDate)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvIssueDate)?.text =
                fine.fineIssueDate
        }
        if (fine.driverName.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clNameEN)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvNameEN)?.text = fine.driverName
        }
        if (fine.notes.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clNotes)?.visibility = View.GONE
        } else {
            requireView().findViewById<CustomTextView>(R.id.tvNotes)?.text = fine.notes
        }
    }
}

/**
 * The same key is written by newInstance and read by onCreate.
 */
private const val ARG_OBJECT_FINE = "arg_object_fine"
