/*
 * Shows the header fields of one Correspondence passed in through the fragment arguments.
 * newInstance stores it in the bundle, and onCreate reads it back into correspondence.
 * onCreateView inflates the layout into the base class's contentContainer. onActivityCreated then
 * runs updateUI, which fills each row's text view or hides the row's ConstraintLayout when the
 * value is empty or a date cannot be formatted. onResume sets the toolbar title with a close icon
 * and hides the activity's tab layout.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.tarrish.Correspondence
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

class TaskHeaderFragment : BaseFragment() {

    companion object {

        /**
         * newInstance writes under this key and fetchBundle reads under it, so the two must stay
         * the same.
         */
        private const val KEY_OBJECT_CORRESPONDENCES = "key_object_correspondences"

        val TAG: String = TaskHeaderFragment::class.java.simpleName

        fun newInstance(correspondence: Correspondence?): TaskHeaderFragment {
            return TaskHeaderFragment().apply {
                // A null correspondence is stored as a null entry and read back as null. In that
                // case updateUI changes nothing and every row keeps its layout state.
                arguments = bundleOf(KEY_OBJECT_CORRESPONDENCES to correspondence)
            }
        }
    }

    /**
     * Stays null when there are no arguments or no stored value, and updateUI then does nothing.
     */
    private var correspondence: Correspondence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the value is set before onActivityCreated calls updateUI.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The header layout is inflated after super.onCreateView and attached directly (true). The
        // base root view that now contains it is what this method returns.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_task_header, contentContainer, true)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // updateUI uses requireView, so it must run after onCreateView has produced the view,
        // which is the case by onActivityCreated.
        updateUI()
    }

    override fun onResume() {
        super.onResume()

        // Done in onResume, so the title and the hidden tab layout are applied again each time the
        // fragment resumes. Nothing here makes the tab layout visible again.
        toolbarProcess(getString(R.string.details))
        (activity?.findViewById(R.id.tabLayout) as LinearLayout?)?.visibility = View.GONE
    }

    private fun fetchBundle(arguments: Bundle?) {
        // With null arguments the result is null. Otherwise getParcelable returns null if the key
        // is absent.
        correspondence = if(arguments == null) null else arguments.getParcelable(KEY_OBJECT_CORRESPONDENCES)
    }

    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        // Set after the base call, so the close icon replaces any navigation icon the base class
        // assigned.
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    /**
     * Each row follows one pattern: show the value or hide the whole row. Views are looked up with
     * safe calls, so a missing id is skipped silently instead of throwing.
     */
    private fun updateUI() {
        correspondence?.let {
            // isNullOrEmpty hides the row for null or "", but a value of only spaces is shown as
            // is.
            if (it.fullSerial.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clSerial)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvSerial)?.text =
                    it.fullSerial
            }

            if (it.departmentName.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clDepartment)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvDept)?.text =
                    it.departmentName
            }

            if (it.securityLevelName.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clSecurity)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvSecurity)?.text =
                    it.securityLevelName
            }

            // The format is a two-digit day, abbreviated month and four-digit year. A null result
            // from the converter hides the row. Inside the let, it is the formatted string, not
            // the correspondence.
            DateAndTimeUtilKT.convertTimestampToDate(it.docDate, "dd MMM yyyy")?.let {
                requireView().findViewById<CustomTextView>(R.id.tvDocDate)?.text = it
            } ?: kotlin.run {
                requireView().findViewById<ConstraintLayout>(R.id.clDocDate)?.visibility =
                    View.GONE
            }

            if (it.reference.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clReference)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvReference)?.text =
                    it.reference
            }

            if (it.fileNumber.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clFileNo)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvFileNo)?.text =
                    it.fileNumber
            }

            if (it.docClassificationName.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clClassification)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvClassification)?.text =
                    it.docClassificationName
            }

            if (it.followUpTypeName.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clFollowUp)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvFollowUp)?.text =
                    it.followUpTypeName
            }

            // Same rule as the document date: a timestamp the converter cannot turn into text
            // hides the follow-up date row.
            DateAndTimeUtilKT.convertTimestampToDate(it.followUpDate, "dd MMM yyyy")?.let {
                requireView().findViewById<CustomTextView>(R.id.tvFollowUpDate)?.text = it
            } ?: kotlin.run {
                requireView().findViewById<ConstraintLayout>(R.id.clFollowUpDate)?.visibility =
                    View.GONE
            }

            // Unlike the other fields, notes are trimmed before the check, so whitespace-only
            // notes hide the row. Shown notes keep their original untrimmed text.
            if (it.notes?.trim().isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clNotes)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvNotes)?.text =
                    it.notes
            }

            if (it.docSubTypeName.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clDocType)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvDocType)?.text =
                    it.docSubTypeName
            }
        }
    }
}
