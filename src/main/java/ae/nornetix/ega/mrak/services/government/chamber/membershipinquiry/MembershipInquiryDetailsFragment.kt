/*
 * Shows a fee-information result as a list screen. newInstance stores the result in the arguments,
 * onCreate reads it back, and onViewCreated hands its items to a MembershipDetailListAdapter. The
 * layout sits inside the base fragment's content container, and every resume resets the toolbar
 * title and hides the activity's tab bar.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.FeesInformationResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import kotlinx.android.synthetic.main.fragment_membership_inquiry_details.*

class MembershipInquiryDetailsFragment : BaseFragment() {

    private var feesInformationResult: FeesInformationResult? = null

    companion object {
        val TAG: String = MembershipInquiryDetailsFragment::class.java.simpleName

        fun newInstance(request: FeesInformationResult?) =
                MembershipInquiryDetailsFragment().apply {
                    // This key must match the one read in fetchBundle, and the result travels as a
                    // Parcelable inside the arguments.
                    arguments = bundleOf("feesinformationresponse" to request)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the screen's layout into the base view's contentContainer and attaches it
        // there, then returns the base view.
        inflater.inflate(R.layout.fragment_membership_inquiry_details, contentContainer, true)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareAdapter()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Membership_inquiry)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility= View.GONE
    }

    private fun fetchBundle(bundle: Bundle?) {
        bundle?.let {
            feesInformationResult = it.getParcelable("feesinformationresponse")
        }
    }

    private fun prepareAdapter() {
        // Requires the arguments to carry a result with non-null items, otherwise this throws; the
        // empty lambda means row clicks do nothing here.
        membershipDetailAdapter = MembershipDetailListAdapter(mContext, feesInformationResult?.items!!) {}
        rvMIDetails.adapter = membershipDetailAdapter
    }

    private var membershipDetailAdapter: MembershipDetailListAdapter? = null
}
