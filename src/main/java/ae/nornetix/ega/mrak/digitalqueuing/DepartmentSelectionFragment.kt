/*
 * Shows the department selection screen inside the base fragment's content area. It sets the
 * toolbar title on every resume and returns to the previous back-stack entry when the municipality
 * row is tapped.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

class DepartmentSelectionFragment : BaseFragment() {

    companion object {
        val TAG: String = DepartmentSelectionFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class builds the outer view. This screen's layout is then attached inside its
        // contentContainer, and the outer view is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(R.layout.fragment_department_selection, contentContainer,
                true)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! throws if the fragment has no view at this point. The safe call after
        // findViewById only skips the listener when clMunicipality is absent from the layout.
        view!!.findViewById<ConstraintLayout>(R.id.clMunicipality)?.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just once, so the title is set again whenever the
        // fragment comes back to the front.
        toolbarProcess(R.string.department_title)
    }
}
