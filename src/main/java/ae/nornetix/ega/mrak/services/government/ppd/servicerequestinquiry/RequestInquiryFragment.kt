/*
 * Lets the user look up a service request by transaction ID and opens a details screen for the
 * result. The fragment's layout is placed inside the base fragment's content container. Typing in
 * the ID field turns the search button on or off. Tapping search asks the view model for a
 * LiveData result, which either replaces this screen with RequestInquiryDetails or shows an error
 * text. The toolbar title comes from the "title_request_inquiry" argument read in onCreate and is
 * applied on every resume. The options menu shows a favorites toggle for a fixed service code only
 * when a user is set who is neither a guest nor TARRISH-signed-in.
 */
package ae.nornetix.ega.mrak.services.government.ppd.servicerequestinquiry

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.services.government.epda.EPDAInquiryBaseFragment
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
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestInquiryFragment : EPDAInquiryBaseFragment() {

    private val requestInquiryViewModel: RequestInquiryViewModel by viewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    /**
     * Filled by fetchBundle in onCreate, before onResume uses it; stays empty when the argument is
     * absent.
     */
    var toolbarTitle: String = ""

    companion object {

        val TAG: String = RequestInquiryFragment::class.java.simpleName
        val OBJECT = "object" //key to fetch the object

        /**
         * The same code is used both to read and to toggle the favorite state, so both calls refer
         * to one entry.
         */
        private const val SERVICE_CODE = "PP002"

        /**
         * The key must match the one fetchBundle reads, or the toolbar title falls back to an
         * empty string.
         */
        fun newInstance(title: String) = RequestInquiryFragment().apply {
            arguments = bundleOf("title_request_inquiry" to title)
        }
    }

    //region onCreate() onCreateView()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called, and the
        // favorites item never appears.
        setHasOptionsMenu(true)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view holds contentContainer, and this layout is attached into it; returning the
        // base view is what lets the later requireView().findViewById lookups reach the inflated
        // children.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_request_inquiry,
            contentContainer, true
        )
        return view
    }
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SubmitButton>(R.id.btnSearchRequestInquiry).setText(resources.getString(R.string.search))

        // Only onTextChanged acts, re-checking the button state on every edit, so the button
        // tracks the current text.
        requireView().findViewById<CustomEditText>(R.id.etTransactionId).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
                {
                    enableSearchBtn()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        requireView().findViewById<SubmitButton>(R.id.btnSearchRequestInquiry)
            .setOnClickListener {
                getCaseServiceRequestInquiry()
            }
    }

    //onResume hides the tabs of the hosting activity.
    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the title and close icon come back after the details
        // screen pushed onto the back stack is popped.
        toolbarProcess(toolbarTitle)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    //region toolbarProcess
    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            // The keyboard is hidden before popping, while the ID field still exists to hand to
            // KeyBoardUtil.
            KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById<CustomEditText>(R.id.etTransactionId))
            activity?.supportFragmentManager?.popBackStack()
        }
    }
    //endregion

    //region Menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_favorites)
        // The item is hidden for no user, a guest or a TARRISH sign-in; the null check runs first,
        // so the !! on isGuestSignedIn is never reached with a null user.
        if (user == null || user?.isGuestSignedIn()!! || user?.isTARRISHSignedIn() == true) {
            item.isVisible = false
        } else {
            item.isVisible = true
            // The item and SERVICE_CODE go to FavoriteHelper; a null userId is passed as an empty
            // string.
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                SERVICE_CODE,
                item
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    SERVICE_CODE,
                    item
                )
                // Returning true marks the favorites click as handled; any other item falls
                // through to super.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion

    //region getCaseServiceRequestInquiry
    private fun getCaseServiceRequestInquiry() {
        // Loading starts before the request, and the observer stops it on any emission, success or
        // not.
        requireView().findViewById<SubmitButton>(R.id.btnSearchRequestInquiry)?.showLoading()
        requestInquiryViewModel.getCaseServiceRequestInquiry(
            requireView().findViewById<CustomEditText>(R.id.etTransactionId).text.toString()
        ).observe(
            viewLifecycleOwner,
            Observer {
                requireView().findViewById<SubmitButton>(R.id.btnSearchRequestInquiry)?.hideLoading()
                // Only a non-null response carrying non-null data counts as a result; anything
                // else reveals the error text.
                if (it != null && it.data != null) {
                    // Added to the back stack, so closing the details screen returns here with the
                    // typed ID.
                    FragmentUtil.replaceFragment(
                        this@RequestInquiryFragment
                            .activity as AppCompatActivity,
                        RequestInquiryDetails.newInstance(it),
                        addToBackStack = true,
                        tag = RequestInquiryDetails.TAG
                    )
                } else {
                    requireView().findViewById<CustomTextView>(R.id.etErrorMsgRequestInquiry)?.visibility=View.VISIBLE
                }
            }
        )
    }
    //endregion

    //region fetch bundle
    private fun fetchBundle(arguments: Bundle?) {
        toolbarTitle = arguments?.getString("title_request_inquiry")
            ?: ""
    }
    //endregion

    private fun enableSearchBtn() {
        // Enabled only when the text is neither empty nor the literal "Required", e.g. "12345"
        // enables it, while "" and "Required" disable it.
        if (requireView().findViewById<CustomEditText>(R.id.etTransactionId).text.toString() != "" && requireView().findViewById<CustomEditText>(R.id.etTransactionId).text.toString() != "Required") {
            requireView().findViewById<SubmitButton>(R.id.btnSearchRequestInquiry)?.enableButton(
                true
            )
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSearchRequestInquiry)?.enableButton(
                false
            )
        }
    }
}
