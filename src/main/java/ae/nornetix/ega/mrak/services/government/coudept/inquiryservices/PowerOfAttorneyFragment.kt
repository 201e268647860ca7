/*
 * Lets the user look up a power of attorney by a document number and a four-digit year, then opens
 * a details screen or shows an error. Typing in either field re-checks whether the search button
 * is enabled. Tapping it hides the keyboard, shows loading on the button and asks
 * PowerOfAttorneyViewModel for a notary search. The LiveData it returns is observed and drives the
 * outcome. The options menu adds a favourites toggle for service "CTS002", shared with other
 * screens through an activity-scoped FavoritesViewModel.
 */
package ae.nornetix.ega.mrak.services.government.coudept.inquiryservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.home.HomeActivity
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

import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PowerOfAttorneyFragment : BaseFragment(), TextWatcher {

    /**
     * Scoped to this fragment, while favoritesViewModel below is shared with the activity so
     * favourite state matches across screens.
     */
    private val inquiryServiceViewModel: PowerOfAttorneyViewModel by viewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    companion object {
        private const val OBJECT = "object"
        val TAG: String = PowerOfAttorneyFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onOptionsItemSelected below are called at all.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached inside contentContainer from BaseFragment, so the base view must
        // be created first and is what gets returned.
        inflater.inflate(R.layout.fragment_power_of_attorney, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubmitButton>(R.id.btnSearchServiceInquiry).text =
            resources.getString(R.string.search)
        // Both fields share this fragment as their watcher, so an edit in either one re-runs
        // enableSearchBtn.
        requireView().findViewById<CustomEditText>(R.id.etAttNumCourts).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etYear).addTextChangedListener(this)
        requireView().findViewById<SubmitButton>(R.id.btnSearchServiceInquiry).setOnClickListener {
            KeyBoardUtil.hideKeyboard(
                activity!!.applicationContext, requireView().findViewById<CustomEditText>(
                    R.id.etAttNumCourts
                )
            )
            callSearchNotary()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Power_Of_Attorney)
        // Runs on every resume, so the tab strip stays hidden even when returning from the details
        // screen.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSearchBtn()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun enableSearchBtn() {
        // The year must be exactly four characters, not checked as digits: number "123" with year
        // "202" disables the button, and year "2024" enables it.
        if (requireView().findViewById<CustomEditText>(R.id.etAttNumCourts).text.toString() != "" && requireView().findViewById<CustomEditText>(
                R.id.etYear
            ).text.toString() != "" && requireView().findViewById<CustomEditText>(
                R.id.etYear
            ).text!!.length == 4
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchServiceInquiry)
                .enableButton(true)
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSearchServiceInquiry)
                .enableButton(false)
        }
    }

    private fun callSearchNotary() {
        // Loading stays on until the observer below receives a value.
        requireView().findViewById<SubmitButton>(R.id.btnSearchServiceInquiry).showLoading()
        inquiryServiceViewModel.callSearchNotary(
            requireView().findViewById<CustomEditText>(R.id.etAttNumCourts).text.toString(),
            requireView().findViewById<CustomEditText>(R.id.etYear).text.toString()
        ).observe(this, Observer {
            requireView().findViewById<SubmitButton>(R.id.btnSearchServiceInquiry).hideLoading()
            // A null response, or any null along the path to attestationDate, falls to the error
            // branch.
            if (it != null && it.envelope?.body?.searchNotaryResponse?.returnResponse?.attestationDate != null) {
                // The whole response object is handed to the details fragment, not just the
                // attestation date.
                FragmentUtil.addFragment(
                    activity as HomeActivity, PowerOfAttorneyDetailsFragment.newInstance(it),
                    true, tag = PowerOfAttorneyDetailsFragment.TAG
                )
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvErrorMsgInquiryServices).visibility =
                    View.VISIBLE
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val menuItem = menu.findItem(R.id.action_favorites)
        val user = this.user
        // Null users, guests and TARRISH sign-ins get no favourites icon.
        if (user == null || user.isGuestSignedIn || user.isTARRISHSignedIn) {
            menuItem.isVisible = false
        } else {
            menuItem.isVisible = true
            val userId = this.user?.userId ?: ""
            // FavoriteHelper gets the menu item so it can reflect the current favourite state for
            // this user and service code.
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                userId,
                "CTS002",
                menuItem
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                val userId = this.user?.userId ?: ""
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    userId,
                    "CTS002",
                    item
                )
                // Returning true marks the click as handled, so it is not passed on.
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
