/*
 * Shows the screen that follows a ticket appointment. It inflates its layout into the content
 * container supplied by the base fragment and enables the done button. The done button and the
 * toolbar navigation both pop the back stack to the entry tagged by DigitalQueuingFragment. Setup
 * runs in onActivityCreated so that the fragment's view already exists when buttons are looked up.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

class TicketAppointedFragment : BaseFragment() {

    // --- Companion ---
    companion object {
        val TAG: String = TicketAppointedFragment::class.java.simpleName
    }

    // --- Lifecycle ---
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent builds the root view and content container, and the ticket layout is attached
        // into that container, so the parent's root is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_ticket_appointed, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists by this point; if setup ran before onCreateView, the safe calls on view
        // would skip setup without any error.
        setupUI()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.digital_queuing)
    }

    // --- Click Listeners ---
    private fun setupClickListeners() {
        // Passing flag 0 rather than the inclusive flag removes every entry above the
        // DigitalQueuingFragment entry but keeps that entry itself.
        view?.findViewById<SubmitButton>(R.id.btnDone)?.setOnClickListener {
            // Return to the digital queuing screen
            activity?.supportFragmentManager?.popBackStack(DigitalQueuingFragment.TAG, 0)
        }
    }

    private fun setupUI() {
        view?.findViewById<SubmitButton>(R.id.btnDone)?.enableButton(true)
        setupClickListeners()
    }

    // --- Setup Methods ---
    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.hideBackIcon(activity as AppCompatActivity)
        homeToolbar.setNavigationOnClickListener {
            // Return to the digital queuing screen
            activity?.supportFragmentManager?.popBackStack(DigitalQueuingFragment.TAG, 0)
        }
    }
}
