/*
 * Shows the confirmation screen after an appeal request is created, using the CreateRequestD
 * passed in through the fragment arguments. The case ID from that object is displayed, and the
 * payment button forwards the same object to AppObjSupPymtFragment. The Done button and
 * onBackPressed both pop several back stack entries at once, and the count depends on the product
 * of the service held in the shared AppealViewModel. The toolbar takes its title from that service
 * and hides its back icon.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.HomeToolbar
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.services.government.ppd.AppObjSupPymtFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Bundle key that newInstance writes and onCreate reads, so both must use this same constant.
 */
private const val ARG_OBJECT_REQUEST_DETAIL = "arg_object_request_detail"

class AppealSuccessRequestFragment : BaseFragment() {
    private val appealViewModel: AppealViewModel  by sharedViewModel()
    /**
     * Stays null when the fragment has no arguments.
     */
    private var requestDetail: CreateRequestD? = null

    companion object {
        fun newInstance(requestDetail: CreateRequestD?) =
            AppealSuccessRequestFragment().apply {
                arguments = bundleOf(
                    ARG_OBJECT_REQUEST_DETAIL to requestDetail
                )
            }

        val TAG: String = AppealSuccessRequestFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            requestDetail = it.getParcelable(ARG_OBJECT_REQUEST_DETAIL)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches the success layout inside contentContainer, but returns the base fragment's
        // root view.
        inflater.inflate(R.layout.fragment_success_request, contentContainer, true)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageDrawable(
            ContextCompat.getDrawable(mContext,
                R.drawable.ic_registerd_succ
            ))
        // Label, a space, then CASE_ID; if CASE_ID is "123" the text reads the case ID label
        // followed by " 123".
        requireView().findViewById<CustomTextView>(R.id.tvCaseIdSuccess)?.text= getString(R.string.case_id_with_colon) + " "+ requestDetail?.CASE_ID
        requireView().findViewById<SubmitButton>(R.id.btnPayment)?.apply {
            enableButton(true)
            setOnClickListener {
                (activity as HomeActivity).let {
                    FragmentUtil.replaceFragment(it,AppObjSupPymtFragment.newInstance(requestDetail), true, null, AppObjSupPymtFragment.TAG)
                }
            }
        }
        requireView().findViewById<CustomTextView>(R.id.btnDone)?.setOnClickListener {
            // Pops three entries when product_id is "Y_05" and four otherwise.
            removeFragments(if (appealViewModel.service?.product_id=="Y_05")3 else 4)
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(appealViewModel.service?.name ?: "")
    }
    /**
     * Uses the same pop count as Done, so back and Done leave to the same screen.
     */
    fun onBackPressed()
    {
        removeFragments(if (appealViewModel.service?.product_id=="Y_05")3 else 4)
    }
    override fun toolbarProcess(titleStr: String) {
        // The back icon is hidden, so the user leaves through Done or through the payment button.
        super.toolbarProcess(titleStr)
        (requireView().findViewById<HomeToolbar>(R.id.toolbar)).hideBackIcon(activity as HomeActivity)
    }

    private fun removeFragments(times : Int = 3){
        // Each popBackStack call removes one entry, so times 4 unwinds four screens.
        for(i in 0 until times){
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
