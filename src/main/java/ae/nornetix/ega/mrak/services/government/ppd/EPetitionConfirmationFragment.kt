/*
 * Confirmation screen shown after an e-petition request is created: it shows the returned case ID
 * and lets the user either go on to payment or finish. The request detail arrives as a Parcelable
 * argument, is read in onCreate and is then used both for display and to start
 * EPetitionPymtFragment. The toolbar title comes from the petition ViewModel that this screen
 * shares with the other petition screens in the host activity. Done, back press and the hidden
 * toolbar back icon all lead to removeFragments, which clears the petition screens from the back
 * stack together.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.HomeToolbar
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val ARG_OBJECT_REQUEST_DETAIL = "arg_object_request_detail"

class EPetitionConfirmationFragment : BaseFragment() {

    private var requestDetail: CreateRequestD? = null
    /**
     * sharedViewModel scopes the instance to the host activity, so this screen reads the same
     * service selection set by earlier petition screens.
     */
    private val ePetitionViewModel by sharedViewModel<EPetitionViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reading the argument in onCreate works after recreation too, because fragment
            // arguments are restored with the fragment.
            requestDetail = it.getParcelable(ARG_OBJECT_REQUEST_DETAIL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // The base fragment's root is returned, and this screen's layout is attached inside its
        // content container rather than replacing it.
        inflater.inflate(R.layout.fragment_e_petition_confirmation, getContentContainer(), true)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomTextView>(R.id.tvCaseId)?.let {
            // If requestDetail or its CASE_ID is null, the string template prints the word null
            // after the label.
            it.text =
                    "${getString(R.string.case_id_with_colon)} ${requestDetail?.CASE_ID}"
        }



        requireView().findViewById<SubmitButton>(R.id.sbContinueToPayment)?.let {
            it.enableButton(true)
            it.setOnClickListener {
                // Pushes the payment screen in the serviceCreation mode with the same request
                // detail; adding it to the back stack means back returns here.
                FragmentUtil.replaceFragment(
                    activity = activity as HomeActivity,
                    fragment = EPetitionPymtFragment.newInstance(
                        "serviceCreation", requestDetail = requestDetail
                    ),
                    addToBackStack = true,
                    tag = EPetitionPymtFragment.TAG
                )
            }
        }

        requireView().findViewById<CustomTextView>(R.id.btnDone)?.let {
            it.setOnClickListener {
                removeFragments()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Falls back to an empty title when the shared ViewModel has no service set.
        toolbarProcess(ePetitionViewModel.service?.name ?: "")
    }

    fun onBackPressed() {
        removeFragments()
    }

    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        // The toolbar back arrow is hidden, so the user leaves only through Done or the device
        // back press, both of which pop all three screens.
        requireView().findViewById<HomeToolbar>(R.id.toolbar).hideBackIcon(activity as HomeActivity)
    }

    // Pops this screen and the two preceding petition screens off the back stack
    private fun removeFragments() {
        var count = 0
        while (count < 3) {
            // popBackStack is asynchronous, so this loop queues three separate pops that run later
            // on the main thread.
            activity?.supportFragmentManager?.popBackStack()
            count++
        }
    }

    companion object {
        val TAG: String = EPetitionConfirmationFragment::class.java.simpleName

        /**
         * A null requestDetail is stored as-is, and the screen then shows the case ID as null.
         */
        fun newInstance(requestDetail: CreateRequestD?) =
            EPetitionConfirmationFragment().apply {
                arguments = bundleOf(ARG_OBJECT_REQUEST_DETAIL to requestDetail)
            }
    }
}
