/*
 * Shows the screen for a user with no ticket, with a button that opens NewTicketFragment under the
 * "slide_up_down" tag. On each resume it sets the toolbar title and makes the activity's tab
 * layout visible. It also replaces the toolbar's navigation action so that it pops two back-stack
 * entries instead of one. onBackPressed repeats that double pop for any code that calls it
 * explicitly.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

class NoTicketFragment : BaseFragment() {

    companion object {
        val TAG: String = NoTicketFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        inflater.inflate(R.layout.fragment_no_ticket, contentContainer,
                true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view?.findViewById<SubmitButton>(R.id.btnNewTicket))?.enableButton(true)
        (view?.findViewById<SubmitButton>(R.id.btnNewTicket))?.setOnClickListener {
            // activity is cast without a check, so this fragment must be hosted by an
            // AppCompatActivity or the tap throws.
            FragmentUtil.replaceFragment(activity as AppCompatActivity, NewTicketFragment(),
                    true, "slide_up_down", NewTicketFragment.TAG)
        }

    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.digital_queuing)

        // The listener is installed on every resume, so it replaces whatever navigation action the
        // toolbar had while another screen was showing. Two pops remove the top two back-stack
        // entries rather than one.
        homeToolbar.setNavigationOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
            activity?.supportFragmentManager?.popBackStack()
        }

        // The tab layout belongs to the activity, not this fragment, so it is looked up through
        // activity; if no such view exists, nothing happens.
        val cpl = (activity)?.findViewById<LinearLayout>(R.id.tabLayout)
        cpl?.visibility = View.VISIBLE

    }

    /**
     * Declared without override, so the fragment framework never calls it on its own. It runs only
     * when invoked explicitly and performs the same two pops as the toolbar.
     */
    fun onBackPressed() {
        activity?.supportFragmentManager?.popBackStack()
        activity?.supportFragmentManager?.popBackStack()
    }

}
