/*
 * Shows the confirmation screen after a task is created and lets the user leave the new-task flow
 * from it. The Done button, the toolbar's close icon and onBackPressed all call removeFragments,
 * so every way out pops the same number of back-stack entries.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.MRAKApplication
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

class NewTaskConfirmationFragment : BaseFragment() {
    companion object {
        val TAG: String = NewTaskConfirmationFragment::class.java.simpleName
        fun newInstance() = NewTaskConfirmationFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into the base class's contentContainer, and BaseFragment's own view is
        // returned as the root.
        inflater.inflate(R.layout.fragment_new_task_confirmation, contentContainer, true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnSubmit = requireView().findViewById<SubmitButton>(R.id.btnSubmit)
        btnSubmit?.apply {
            enableButton(true)
            setText(getString(R.string.done))
            setOnClickListener { removeFragments() }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.new_task)
        // Hides the host activity's tab strip each time this screen resumes.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.apply { visibility = View.GONE }
    }

    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        // Replaces the toolbar's navigation icon with a close icon whose click leaves the flow the
        // same way as Done.
        homeToolbar.apply {
            navigationIcon = ContextCompat.getDrawable(MRAKApplication.applicationContext(), R.drawable.ic_close)
            setNavigationOnClickListener { removeFragments() }
        }
    }

    fun onBackPressed() {
        removeFragments()
    }

    private fun removeFragments() {
        // Pop the back stack four times to leave the new task flow
        for (index in 0 until 4)
            // popBackStack only enqueues a pop, so the four requests run later on the fragment
            // manager, and each one removes one entry.
            activity?.supportFragmentManager?.popBackStack()
    }
}
