/*
 * Shows the confirmation screen reached after a trade name request is submitted, displaying the
 * request number passed in through its arguments. newInstance stores the number in the argument
 * bundle, onCreate copies it into requestNo, and onViewCreated writes it into the label. Both the
 * submit button and the toolbar close icon leave the screen the same way, by popping five entries
 * off the activity's back stack.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class TradeNameSuccessfullyFragment : BaseFragment() {
    companion object {
        const val REQUEST_NO = "request_no"
        val TAG: String = TradeNameSuccessfullyFragment::class.java.simpleName
        /**
         * Builds the fragment with the request number in its arguments so it survives recreation
         * and is read back in onCreate.
         */
        fun newInstance(requestNo: String): TradeNameSuccessfullyFragment {
            val args = Bundle()
            val fragment = TradeNameSuccessfullyFragment()
            args.apply {
                putString(REQUEST_NO, requestNo)
            }
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var requestNo: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    private fun fetchBundle(arguments: Bundle?) {
        // Falls back to an empty value when the argument is missing, so the lateinit field is
        // always set before onViewCreated reads it.
        requestNo = arguments?.getString(REQUEST_NO) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val superView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_trade_name_successfully, getContentContainer(), true)
        return superView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For a request number of 123, the label reads the localized request-number text followed
        // by " : 123".
        requireView().findViewById<CustomTextView>(R.id.tvRequestNo).text = getString(R.string.request_no_new) + " : " + requestNo
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.enableButton(true)
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.setOnClickListener {
            // 0..4 runs five times; each call asks the fragment manager to pop one more back stack
            // entry.
            for (i in 0..4) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.trade_new_availability)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            for (i in 0..4) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }
}
