/*
 * Runs the renewal inquiry screen: the search button reads the typed application ID, shows a
 * loader and asks RenewalInquiryViewModel for that license's status, then observes the returned
 * LiveData. A non-null result replaces this screen with LicenseStatusFragment through
 * FragmentUtil, while a null result shows the error text and turns the ID field red. The options
 * menu exposes a favorites item only to a regular signed-in user, and hands its state and toggling
 * to FavoriteHelper with the activity-scoped FavoritesViewModel.
 */
package ae.nornetix.ega.mrak.services.government.epda.renewalinquiry

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.responses.epda.LicenseStatusByIdResponse
import ae.nornetix.ega.mrak.services.government.epda.EPDAInquiryBaseFragment
import ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus.LicenseStatusFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RenewalInquiryFragment : EPDAInquiryBaseFragment() {

    companion object {
        val TAG: String = RenewalInquiryFragment::class.java.simpleName
        var OBJECT: String = "object"
            private set
    }

    /**
     * Holds the most recent result delivered by the observer in getLicenseStatusByRef, null until
     * a search returns.
     */
    var licenseStatusByIdResponse: LicenseStatusByIdResponse? = null

    private val renewalInquiryViewModel: RenewalInquiryViewModel by viewModel()
    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so favorites state is
     * shared with other fragments there.
     */
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the two menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<SubmitButton?>(R.id.btnSearch)?.setOnClickListener {
            getLicenseStatusByRef()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so the title is applied again when
        // this fragment comes back into view.
        toolbarProcess(R.string.Renewal_Inquiry)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_favorites)
        // A null user, a guest or a TARRISH sign-in hides the item; otherwise a missing userId
        // falls back to an empty string.
        if (user == null || user?.isGuestSignedIn == true || user?.isTARRISHSignedIn == true) {
            item.isVisible = false
        } else {
            item.isVisible = true
            FavoriteHelper.isFavorite(this, favoritesViewModel,
                user?.userId ?: "", "EPDA003", item
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(this, favoritesViewModel,
                    user?.userId ?: "", "EPDA003", item)

            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for the favorites item, marking the click as handled; other items return
        // the superclass result.
        return true
    }

    /**
     * Each search makes a new repository call and adds a new observer, tied to the fragment's
     * lifecycle.
     */
    private fun getLicenseStatusByRef() {
        view!!.findViewById<ProgressBar>(R.id.pbLoader).visibility = View.VISIBLE
        renewalInquiryViewModel.getLicenseStatusByID(view!!.findViewById<CustomEditText>(R.id.etAppId).text.toString())
            .observe(this, Observer {
                // The loader is hidden before branching so both the success and the null outcome
                // clear it.
                view!!.findViewById<ProgressBar>(R.id.pbLoader).visibility = View.GONE
                licenseStatusByIdResponse = it
                if (licenseStatusByIdResponse != null) {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        LicenseStatusFragment.newInstance(getString(R.string.Renewal_Inquiry), licenseStatusByIdResponse!!),
                        true,
                        "slide_up_down",
                        LicenseStatusFragment.TAG
                    )
                } else {
                    view!!.findViewById<CustomTextView>(R.id.etErrorMsg).visibility = View.VISIBLE
                    view!!.findViewById<CustomEditText>(R.id.etAppId)
                        .setTextColor(ContextCompat.getColor(activity!!.applicationContext, R.color.red_dark))
                }
            })
    }

}
