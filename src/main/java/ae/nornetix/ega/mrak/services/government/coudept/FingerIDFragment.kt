/*
 * Shows a screen that offers to enable finger ID, placed inside the base fragment's content area.
 * The enable button is switched on but only calls comingSoon. The later button pops the activity's
 * back stack to leave the screen. Each resume sets the toolbar title and hides the activity's
 * tabLayout.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.customviews.SubmitButton
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class FingerIDFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer view and contentContainer first. The screen layout is
        // then attached into that container, and the base view is the one returned.
        val result = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_finger_id, contentContainer, true)
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SubmitButton>(R.id.btnEnableFingerID)?.let {
            it.enableButton(true)
            it.setOnClickListener {
                comingSoon()
            }
        }
        view.findViewById<GreyStrokeButton>(R.id.btnLater)?.let {
            it.setOnClickListener {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.finger_id)
        // Hiding the tabs in onResume hides them again each time this screen comes back to the
        // foreground.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.let { tabLayout ->
            tabLayout.visibility = View.GONE
        }
    }

    companion object {
        val TAG: String = FingerIDFragment::class.java.simpleName
        fun newInstance() = FingerIDFragment().apply {}
    }

}
