/*
 * Collects a case ID and, on search, asks the view model for that case, then opens the details
 * fragment when a result comes back or marks the field red with an error text when it does not.
 * The search button is enabled only while the field holds text, and any edit clears the error
 * state. Its layout is inflated into the content container that the base fragment provides. The
 * options menu shows a favorites item for signed-in users only, and toggles it through
 * FavoriteHelper under the service code "MUN001".
 */
package ae.nornetix.ega.mrak.services.government.municipality

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.municipality.CaseInquiryResponse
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

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A simple [Fragment] subclass.
 */
class MunicipalityCaseInquiryFragment : BaseFragment() {

    // MAIN ViewModel
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner})

    companion object {
        // @JvmField exposes TAG as a plain static field to Java callers instead of a getter on the
        // companion.
        @JvmField
        val TAG = MunicipalityCaseInquiryFragment::class.java.simpleName
        val OBJECT = "object"
    }
    /**
     * Scoped to this fragment, unlike favoritesViewModel, which is shared with the hosting
     * activity.
     */
    private val municipalityCaseInquiryViewModel: MunicipalityCaseInquiryViewModel by viewModel()

    /**
     * Overwritten on each emission of the lookup LiveData, so it only ever holds the latest
     * response.
     */
    private var caseInquiryResponse: CaseInquiryResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Enabling the options menu here is what makes onCreateOptionsMenu and
        // onOptionsItemSelected get called.
        super.onCreate(savedInstanceState)

        // Show menu
        setHasOptionsMenu(true)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment's view is returned, and the form is inflated into its content
        // container with attachToRoot true, so the inflate result is not needed.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_municipality_case_inquiry, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubmitButton>(R.id.btnSearchMunicipality)?.text = getString(R.string.search)
        // Gives the case ID field focus as soon as the view is ready.
        requireView().findViewById<CustomEditText>(R.id.etCaseIDMunicipality).requestFocus()

        requireView().findViewById<CustomEditText>(R.id.etCaseIDMunicipality).addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


            }

            // Runs on every edit: it recomputes the button state, hides the error with INVISIBLE
            // so the layout keeps its space, and resets the text colour that a failed search set
            // to red.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                changeButtonStatus()
                // Hide the error if the user change text
                requireView().findViewById<CustomTextView>(R.id.etErrorMsgMunicipality).visibility = View.INVISIBLE
                requireView().findViewById<CustomEditText>(R.id.etCaseIDMunicipality).setTextColor(
                    ContextCompat.getColor(mContext,
                        R.color.content_black
                    ))
            }
        })

        // Handle search button
        requireView().findViewById<SubmitButton>(R.id.btnSearchMunicipality)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Hides the keyboard before the request so it does not cover the result or the
                // error.
                KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById<CustomEditText>(R.id.etCaseIDMunicipality))
                getMunicipalityCaseInfo()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Set Title of screen
        toolbarProcess(R.string.case_inquiry_mun)
        // Runs on every resume, so the title and the hidden tab layout are restored after
        // returning from the details screen.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    // Favorites methods
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        val favorites: MenuItem = menu.findItem(R.id.action_favorites)
        // The favorites item shows only for a non-null user who is neither guest nor TARRISH
        // signed in; every other case hides it.
        if(user != null && !user!!.isGuestSignedIn && !user!!.isTARRISHSignedIn){
            favorites.setVisible(true)
            FavoriteHelper.isFavorite(this, favoritesViewModel, user?.userId ?: "", "MUN001", favorites)
        }else{
            favorites.setVisible(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_favorites -> {
                // Returns true so the click is consumed here, while all other items fall through
                // to super.
                FavoriteHelper.callToggleFavoriteApi(this, favoritesViewModel, user?.userId ?: "", "MUN001",
                    item
                )
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun getMunicipalityCaseInfo() {
        // The button stays in its loading state until the LiveData first emits, whatever the
        // outcome.
        requireView().findViewById<SubmitButton>(R.id.btnSearchMunicipality).showLoading()
        // Each search makes a new LiveData and observes it with the fragment as owner.
        municipalityCaseInquiryViewModel.getCaseInfo(requireView().findViewById<CustomEditText>(R.id.etCaseIDMunicipality).text.toString())
            .observe(this, Observer {
                requireView().findViewById<SubmitButton>(R.id.btnSearchMunicipality).hideLoading()
                caseInquiryResponse = it

                // A non-null result opens the details fragment. Either a null response or a null
                // result falls to the error branch.
                if (caseInquiryResponse?.result != null) { // Open case details
                    FragmentUtil.replaceFragment(
                        activity as HomeActivity,
                        MunicipalityCaseInquiryDetailsFragment.newInstance(caseInquiryResponse?.result ?: null),
                        true,
                        null,
                        MunicipalityCaseInquiryDetailsFragment.TAG
                    )
                }else{
                    // Show incorrect value and text red
                    requireView().findViewById<CustomTextView>(R.id.etErrorMsgMunicipality).visibility = View.VISIBLE

                    requireView().findViewById<CustomEditText>(R.id.etCaseIDMunicipality).setTextColor(
                        ContextCompat.getColor(activity!!.applicationContext,
                            R.color.red_dark
                        ))
                }

            })
    }

    private fun changeButtonStatus(){
        // The button is enabled only when the field has at least one character: an empty field
        // disables it, and typing "1" enables it.
        requireView().findViewById<SubmitButton>(R.id.btnSearchMunicipality).isEnabled = requireView().findViewById<CustomEditText>(R.id.etCaseIDMunicipality).length() != 0
    }
}
