/*
 * Looks up a permit by the application id typed into the form and opens the returned permit link
 * through a view intent. A click on the search button runs getViewPermit, which shows the loader
 * and asks ViewPermitViewModel for a LiveData. On each emitted value it hides the loader and
 * either opens the link or marks the input as an error. The options menu adds a favorites item,
 * visible only to users who are neither guest nor TARRISH signed in. Both menu paths pass
 * FavoriteHelper the same user id and service code.
 */
package ae.nornetix.ega.mrak.services.government.epda.viewpermit

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.responses.epda.ViewPermitResponse
import ae.nornetix.ega.mrak.services.government.epda.EPDAInquiryBaseFragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ViewPermitFragment : EPDAInquiryBaseFragment() {
    companion object {
        val TAG: String = ViewPermitFragment::class.java.simpleName
    }

    /**
     * Created on first use, which is the first search click; getViewModel, unlike the shared
     * favorites model, ties it to this fragment.
     */
    private val viewPermitViewModel by lazy { getViewModel<ViewPermitViewModel>() }
    /**
     * Holds the last value the lookup emitted, and stays null until a result arrives or when the
     * lookup emits null.
     */
    var viewPermitResponse: ViewPermitResponse? = null
    // Shared with the hosting activity
    private val favoritesViewModel by lazy {
        getSharedViewModel<FavoritesViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called, so
        // the favorites item would not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<SubmitButton>(R.id.btnSearch).setOnClickListener {
            getViewPermit()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.View_Permit)

    }

    // Favorites:
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val favoritesItem = menu.findItem(R.id.action_favorites)

        // A missing flag counts as false through the elvis. For example, a non-null user with
        // isGuestSignedIn true gets the item hidden.
        if (user != null && !(user?.isGuestSignedIn ?: false) && !(user?.isTARRISHSignedIn
                ?: false)
        ) {
            favoritesItem.isVisible = true
            favoritesItem.also {
                // Gets the menu item with the same user id and service code as the toggle path; a
                // null user id is sent as an empty string.
                FavoriteHelper.isFavorite(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    "EPDA004",
                    it
                )
            }
        } else {
            favoritesItem.isVisible = false
        }
    }

    /**
     * Returns true to mark the favorites click as handled, and any other item goes to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_favorites -> {
            FavoriteHelper.callToggleFavoriteApi(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                "EPDA004",
                item
            )
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun getViewPermit() {

        // The loader is shown before the request and hidden only in the observer, once a value is
        // emitted.
        view!!.findViewById<ProgressBar>(R.id.pbLoader).visibility = View.VISIBLE
        // The field text is sent as it is, so an empty field still goes out as an empty reference
        // number.
        viewPermitViewModel.getViewPermit(view!!.findViewById<CustomEditText>(R.id.etAppId).text.toString())
            .observe(this, Observer {
                view!!.findViewById<ProgressBar>(R.id.pbLoader).visibility = View.GONE
                this.viewPermitResponse = it
                // A null response, or one with a null status response, shows the error message.
                if (viewPermitResponse?.viewPermitCompanyStatusResponse != null) {
                    // toString gives openPDF the String it needs, and turns a null link into the
                    // text "null".
                    openPDF(viewPermitResponse!!.viewPermitCompanyStatusResponse!!.permitLink.toString())
                } else {
                    // The error is shown in two ways: the message view becomes visible and the
                    // entered id turns red_dark.
                    view!!.findViewById<CustomTextView>(R.id.etErrorMsg).visibility = View.VISIBLE
                    view!!.findViewById<CustomEditText>(R.id.etAppId).setTextColor(
                        ContextCompat.getColor(
                            activity!!.applicationContext,
                            R.color.red_dark
                        )
                    )
                }
            })

    }

    private fun openPDF(pdfLink: String) {
        // ACTION_VIEW with the parsed Uri lets the system choose the handling app. startActivity
        // throws ActivityNotFoundException if no app can handle it.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(pdfLink))
        startActivity(browserIntent)
    }
}
