/*
 * Runs the first screen of a community court request: the user picks a file type, enters a file
 * number and year, and picks a request type, then submits. Every input is written into an
 * activity-scoped CTServiceRequestViewModel, and the selection fragments opened from here report
 * back through its selectedFileType and selectedRequestType LiveData, which this fragment observes
 * to refresh labels and the submit button. Submitting calls the validation API through the view
 * model and, on a non-empty result, stores the first detail and replaces this screen with
 * CommunityServiceNameFragment. The shared view model is reset in onDestroy, so its state lasts
 * for the whole life of this fragment instance.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.CTResponseSimplifier
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.extensions.showShortToast
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.FileType
import ae.nornetix.ega.mrak.network.responses.coudept.RequestType
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Builds its body inside the shell supplied by BaseFragment, and uses BaseFragment's toolbar, user
 * and context helpers.
 */
class CommunityRequestFragment : BaseFragment() {
    companion object {
        val TAG = CommunityRequestFragment::class.java.simpleName
        private const val AUTH_CODE = "auth_code"
        private const val ARG_OBJECT_SERVICE = "arg_object_service"

        /**
         * Puts the service and auth code into the fragment arguments, so they survive re-creation.
         * Only the service is read back in the code shown, in onCreate.
         */
        fun newInstance(service: ServiceObject?, authCode: String) : CommunityRequestFragment{
            val args = bundleOf(
                ARG_OBJECT_SERVICE to service,
                AUTH_CODE to authCode,
            )
            val fragment = CommunityRequestFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the same instance outlives this
     * fragment's view and can be reached by other fragments of that activity.
     */
    internal val communityRequestViewModel by sharedViewModel<CTServiceRequestViewModel>()
    private val favoritesViewModel by sharedViewModel<FavoritesViewModel>()

    /**
     * One watcher instance is attached to both the file number and file year fields, so an edit in
     * either one refreshes both values.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Clears any inline server error as soon as the user starts editing.
            requireView().findViewById<CustomTextView>(R.id.tvError)?.text = ""
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Copies both fields, trimmed, on every keystroke, so isDataValid always judges the
            // current pair and not just the field that changed.
            communityRequestViewModel.fileNoValue = requireView().findViewById<CustomEditText>(R.id.etFileNo)?.text.toString().trim()
            communityRequestViewModel.fileYearValue = requireView().findViewById<CustomEditText>(R.id.etFileYear)?.text.toString().trim()
            requireView().findViewById<SubmitButton?>(R.id.btnSubmit)
                ?.enableButton(communityRequestViewModel.isDataValid())
        }

        override fun afterTextChanged(s: Editable?) {}

    }

    //region OverRiding Superclass Framework methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded in onCreate rather than onViewCreated so the service is already set when
        // onCreateOptionsMenu reads its product_id.
        communityRequestViewModel.service = arguments?.getParcelable(ARG_OBJECT_SERVICE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The superclass creates the root view. This screen's layout is inflated straight into
        // contentContainer (attachToRoot = true), and the superclass view is returned as the
        // fragment's root.
        var view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_community_request, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens file type selection on top of this screen with addFragment, not replace, so this
        // view and its listeners stay alive. The keyboard is hidden first so it does not cover the
        // new fragment.
        requireView().findViewById<ConstraintLayout?>(R.id.clFileType)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    requireView().findViewById<CustomTextView?>(R.id.tvError)?.text = ""
                    KeyBoardUtil.hideKeyboard(requireContext(), view)
                    FragmentUtil.addFragment(
                        activity as BaseActivity,
                        CommunityFileTypeSelectionFragment.newInstance(),
                        addToBackStack = true,
                        tag = CommunityFileTypeSelectionFragment.TAG
                    )
                }
            }
        )

        requireView().findViewById<CustomEditText?>(R.id.etFileNo)?.addTextChangedListener(textWatcher)
        requireView().findViewById<CustomEditText?>(R.id.etFileYear)?.addTextChangedListener(textWatcher)

        // Request type selection opens only after a file type is chosen; otherwise a toast
        // explains why nothing happened.
        requireView().findViewById<ConstraintLayout?>(R.id.clRequest)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    KeyBoardUtil.hideKeyboard(requireContext(), view)
                    requireView().findViewById<CustomTextView?>(R.id.tvError)?.text = ""
                    if (communityRequestViewModel.selectedFileType.value == null) {
                        showShortToast(getString(R.string.please_select_file_type))
                    } else {
                        FragmentUtil.addFragment(
                            activity as BaseActivity,
                            CommunityServiceSelectionFragment.newInstance(),
                            addToBackStack = true,
                            tag = CommunityServiceSelectionFragment.TAG
                        )
                    }
                }
            }
        )

        // Observed with viewLifecycleOwner so the callbacks stop when the view is destroyed, even
        // though the view model lives on.
        communityRequestViewModel.selectedFileType
            .observe(viewLifecycleOwner, object : Observer<FileType?> {
                override fun onChanged(type: FileType?) {
                    // A newly chosen file type clears the shown request label and disables submit.
                    // The button stays disabled until another request selection or text edit runs
                    // isDataValid again.
                    type?.let {
                        requireView().findViewById<CustomTextView?>(R.id.tvFileType)?.text =
                            it.fileTypeDescription
                        requireView().findViewById<CustomTextView?>(R.id.tvRequest)?.text = ""
                        requireView().findViewById<SubmitButton?>(R.id.btnSubmit)
                            ?.enableButton(false)

                    } ?: run {
                        requireView().findViewById<CustomTextView?>(R.id.tvFileType)?.text =
                            ""
                        requireView().findViewById<SubmitButton?>(R.id.btnSubmit)
                            ?.enableButton(communityRequestViewModel.isDataValid())
                    }
                }
            })

        communityRequestViewModel.selectedRequestType
            .observe(viewLifecycleOwner, object : Observer<RequestType?> {
                override fun onChanged(type: RequestType?) {
                    // Both branches re-run isDataValid, so the button state always follows the
                    // view model and never just the label.
                    type?.let {
                        requireView().findViewById<CustomTextView?>(R.id.tvRequest)?.text =
                            it.serviceTypeDescription
                        requireView().findViewById<SubmitButton?>(R.id.btnSubmit)
                            ?.enableButton(communityRequestViewModel.isDataValid())
                    } ?: run {
                        requireView().findViewById<CustomTextView?>(R.id.tvRequest)?.text = ""
                        requireView().findViewById<SubmitButton?>(R.id.btnSubmit)
                            ?.enableButton(communityRequestViewModel.isDataValid())
                    }
                }
            })

        // Clicking the button clears the old error and starts validation; the button's enabled
        // state is driven entirely by the observers and the text watcher above.
        requireView().findViewById<SubmitButton?>(R.id.btnSubmit)?.apply {
            setText(getString(R.string.start_request))
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    requireView().findViewById<CustomTextView?>(R.id.tvError)?.text = ""
                    callValidateAndGetRequestDetailApi()
                }
            })
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_favorites)
        // The favorites action is hidden with no user, a guest sign-in or a TARRISH sign-in.
        // Otherwise FavoriteHelper sets the item's current state for this user and product_id.
        if (getUser() == null || (getUser()?.isGuestSignedIn() == true) || (getUser()?.isTARRISHSignedIn() == true)) {
            item.isVisible = false
        } else {
            item.isVisible = true
            FavoriteHelper.isFavorite(
                this@CommunityRequestFragment,
                favoritesViewModel,
                getUser()?.userId ?: "",
                communityRequestViewModel.service?.product_id ?: "",
                item
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                // Toggles the favorite and returns true to consume the click; any other item falls
                // through to the superclass.
                FavoriteHelper.callToggleFavoriteApi(
                    this@CommunityRequestFragment,
                    favoritesViewModel,
                    getUser()?.userId ?: "",
                    communityRequestViewModel.service?.product_id ?: "",
                    item
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar title and close icon come back after a fragment
        // added on top is popped.
        toolbarProcess(R.string.new_community_request)

        // Hide Navigation
        activity?.findViewById<LinearLayout?>(R.id.tabLayout)?.apply {
            this.visibility = View.GONE
        }
    }

    override fun toolbarProcess(titleId: Int) {
        super.toolbarProcess(titleId)
        // Uses a close icon and sends the navigation click through closeDialogProcess, so leaving
        // with typed data asks for confirmation first.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            closeDialogProcess()
        }
    }

    override fun onDestroy() {
        // Reset here and not in onDestroyView, because the view model is shared and its selections
        // must survive while added fragments cover this one.
        communityRequestViewModel.reset()
        super.onDestroy()
    }
    //endregion

    //region Private Methods
    private fun closeDialogProcess() {
        // The first dialog callback does nothing, so the user stays on the form. Only the second
        // one pops the back stack and discards the input.
        if (isFormFilled()) {
            DialogUtil.showDataLossDialog(
                requireContext(),
                {

                },
                {
                    activity?.supportFragmentManager?.popBackStack()
                }
            )
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Reads what is shown on screen, not the view model. It returns true at the first non-empty
     * field, e.g. only a year typed gives true. Empty or missing views count as not filled.
     */
    private fun isFormFilled(): Boolean {
        requireView().findViewById<CustomTextView>(R.id.tvFileType)?.text?.let {
            if (it.isNotEmpty()) {
                return true
            }
        }
        requireView().findViewById<CustomEditText>(R.id.etFileNo)?.text?.let {
            if (it.isNotEmpty()) {
                return true
            }
        }
        requireView().findViewById<CustomEditText>(R.id.etFileYear)?.text?.let {
            if (it.isNotEmpty()) {
                return true
            }
        }
        requireView().findViewById<CustomTextView>(R.id.tvRequest)?.text?.let {
            if (it.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Shows the loading panel and hides the content and error panels; showContent and showError do
     * the same for their own panel.
     */
    private fun showLoader() {
        requireView().findViewById<FrameLayout?>(R.id.loadingLayout)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout?>(R.id.clContent)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat?>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
    }

    private fun showContent() {
        requireView().findViewById<ConstraintLayout?>(R.id.clContent)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout?>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat?>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE
    }

    private fun showError() {
        requireView().findViewById<LinearLayoutCompat?>(R.id.llSomethingWentWrong)?.visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout?>(R.id.loadingLayout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout?>(R.id.clContent)?.visibility = View.GONE
    }

    private fun callValidateAndGetRequestDetailApi() {
        // The button shows its loader until the first response arrives. Each click observes a
        // newly returned LiveData from the view model.
        requireView().findViewById<SubmitButton?>(R.id.btnSubmit)?.showLoading()
        communityRequestViewModel.callValidateAndGetRequestDetailApi()
            .observe(viewLifecycleOwner, object :
                Observer<Resource<CourtsResponse<List<CreateServiceResponse>>>?> {
                override fun onChanged(response: Resource<CourtsResponse<List<CreateServiceResponse>>>?) {
                    // Loading is hidden before CTResponseSimplifier dispatches the response to
                    // data, dataError or apiError below.
                    requireView().findViewById<SubmitButton?>(R.id.btnSubmit)?.hideLoading()

                    object : CTResponseSimplifier<List<CreateServiceResponse>>(response) {
                        override fun data(responseData: List<CreateServiceResponse>) {
                            // An empty list leaves the user on this screen with no message. With
                            // several entries, only the first one is kept as serviceRequestDetail.
                            if (responseData.isNotEmpty()) {
                                communityRequestViewModel.serviceRequestDetail = responseData[0]
                                // One particular applicantType value first asks the user to
                                // confirm, using the not_registered_as_party message. Cancel keeps
                                // the form; the positive button goes on to the same screen as the
                                // else branch.
                                if(communityRequestViewModel.serviceRequestDetail?.applicantType == "Y0000555"){
                                    DialogUtil.showConfirmationDialog(
                                        requireContext(),
                                        "",
                                        getString(R.string.not_registered_as_party),
                                        getString(R.string.cancel_title),
                                        getString(R.string.yes),
                                        {
                                            //do nothing
                                        },
                                        {
                                            FragmentUtil.replaceFragment(
                                                activity as AppCompatActivity,
                                                CommunityServiceNameFragment.newInstance(),
                                                addToBackStack = true,
                                                tag = CommunityServiceNameFragment.TAG
                                            )
                                        }
                                    )

                                }
                                else {
                                    // replaceFragment with addToBackStack lets the back action
                                    // come back to this form with the shared view model still
                                    // filled in.
                                    FragmentUtil.replaceFragment(
                                        activity as AppCompatActivity,
                                        CommunityServiceNameFragment.newInstance(),
                                        addToBackStack = true,
                                        tag = CommunityServiceNameFragment.TAG
                                    )
                                }
                            }
                        }

                        // A data-level error is shown inline in tvError, which the next edit or
                        // click clears.
                        override fun dataError(errorCode: Int, errorMessage: String?) {
                            requireView().findViewById<CustomTextView?>(R.id.tvError)?.text = errorMessage
                        }

                        // Transport or API failures are shown in an alert whose dismiss action
                        // does nothing, and the form is kept as it was.
                        override fun apiError(message: String) {
                            DialogUtil.showAlertDialog(mContext, message) {}
                        }
                    }
                }
            })
    }
    //endregion
}
