/*
 * Looks up a COO code typed by the user through CooVerificationViewModel and opens
 * CooVerificationDetailsFragment when matches come back. Edits to etCooVerify reach onTextChanged,
 * which resets the field's colour and enables the search button only while the field holds text.
 * Pressing the button runs callCooVerifyByCode, whose observer either navigates or shows
 * tvErrorMsgCooVerify. The toolbar close icon and onBackPressed share one rule: any typed text
 * raises a data-loss dialog instead of leaving. The options menu adds a favourites toggle handled
 * by FavoriteHelper with the activity-shared FavoritesViewModel.
 */
package ae.nornetix.ega.mrak.services.government.chamber.cooverification

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.responses.rakchamber.cooverification.CooVerifyByIDResponse
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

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
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CooVerificationFragment : BaseFragment(), TextWatcher {

    private var dialogFragment: AlertDialogFragment? = null

    private val cooVerificationViewModel: CooVerificationViewModel by viewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val headMessage = resources.getString(R.string.head_message)
        val bodyMessage = resources.getString(R.string.body_message)
        val text1 = resources.getString(R.string.cancel)
        val text2 = resources.getString(R.string.close)
        dialogFragment = AlertDialogFragment.newInstance(headMessage, bodyMessage, text1, text2)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached to contentContainer rather than returned, so the view built by
        // BaseFragment stays the root that this method returns.
        inflater.inflate(R.layout.fragment_coo_verification, contentContainer, true)

        return view
    }

    override fun onViewCreated(viewLayout: View, savedInstanceState: Bundle?) {

        super.onViewCreated(viewLayout, savedInstanceState)

        // The fragment itself is the TextWatcher, so every edit of etCooVerify reaches
        // onTextChanged.
        requireView().findViewById<CustomEditText>(R.id.etCooVerify)?.addTextChangedListener(this)

        requireView().findViewById<SubmitButton>(R.id.btnSearchCooVerify)?.setOnClickListener {
            callCooVerifyByCode()
        }

    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Coo_verification)
        // Runs on every resume, so the activity's tab strip is hidden again whenever this screen
        // returns to the foreground.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        homeToolbar.backIcon((activity as AppCompatActivity), R.drawable.ic_close)
        // The back stack is popped only when onBackPressed returns false, meaning the input is
        // empty; with text typed the data-loss dialog is shown and the screen stays.
        homeToolbar.setNavigationOnClickListener {
            if (!onBackPressed()) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favItem = menu.findItem(R.id.action_favorites)
        // Favorites are only offered to fully signed-in users (not guest, not TARRISH)
        if (user != null && user?.isGuestSignedIn != true && user?.isTARRISHSignedIn != true) {
            favItem.isVisible = true
            // Sets favItem's state for this service key; the toggle in onOptionsItemSelected uses
            // the same key, so both must change together.
            FavoriteHelper.isFavorite(
                this, favoritesViewModel, user?.userId ?: "",
                "RC001", favItem
            )
        } else {
            favItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.action_favorites -> {
                // Returns true so the click is consumed here and not passed on to super.
                FavoriteHelper.callToggleFavoriteApi(
                    this, favoritesViewModel, user?.userId ?: "",
                    "RC001", item
                )
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Restores the normal colour after a failed lookup turned the code red, as soon as the
        // user edits it.
        requireView().findViewById<CustomEditText>(R.id.etCooVerify)
            .setTextColor(ContextCompat.getColor(mContext, R.color.content_black))
        enableSearchBtn()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun enableSearchBtn() {

        // Any non-empty text enables search, including whitespace only: " " enables the button
        // because only the empty string is rejected.
        if (requireView().findViewById<CustomEditText>(R.id.etCooVerify).text != null &&
            requireView().findViewById<CustomEditText>(R.id.etCooVerify).text.toString() != ""
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchCooVerify)
                .enableButton(true)
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSearchCooVerify)
                .enableButton(false)
            // Clearing the field also hides a previous not-found message.
            requireView().findViewById<CustomTextView>(R.id.tvErrorMsgCooVerify).visibility = View.GONE
        }
    }

    private fun showCancelDialog() {

        DialogUtil.showDataLossDialog(mContext)
    }

    /**
     * Also called by the toolbar close icon: true means the dialog was shown and leaving should be
     * held back, false means nothing is typed and leaving can go ahead.
     */
    fun onBackPressed(): Boolean {

        if (validationCancelDialog()) {
            showCancelDialog()
            return true
        }
        return false
    }

    private fun validationCancelDialog(): Boolean {

        // Uses the same empty-string test as enableSearchBtn, so whitespace-only input also
        // triggers the data-loss dialog.
        return if (requireView().findViewById<CustomEditText>(R.id.etCooVerify).text.toString() != "") {
            true
        } else {
            false
        }
    }

    private fun callCooVerifyByCode() {

        // Loading is shown before the request; the observer below hides it on every emitted
        // response, including a null one.
        requireView().findViewById<SubmitButton>(R.id.btnSearchCooVerify).showLoading()

        cooVerificationViewModel.callCooVerifyByCode(
            requireView().findViewById<CustomEditText>(R.id.etCooVerify).text.toString()
        ).observe(this,
            Observer { coo: CooVerifyByIDResponse? ->
                requireView().findViewById<SubmitButton>(R.id.btnSearchCooVerify).hideLoading()

                // Three outcomes: a non-empty coo list opens the details screen; a result with a
                // null or empty list shows the error and turns the code red; a null response or
                // result shows the error only and leaves the text colour unchanged.
                val result = coo?.result
                if (result != null) {
                    if (result.coo?.isNotEmpty() == true) {

                        // Replaces this screen and adds it to the back stack, so going back
                        // returns to the search screen.
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            CooVerificationDetailsFragment.newInstance(result.coo),
                            addToBackStack = true,
                            tag = CooVerificationDetailsFragment.TAG
                        )

                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvErrorMsgCooVerify).visibility =
                            View.VISIBLE
                        requireView().findViewById<CustomEditText>(R.id.etCooVerify).setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.red
                            )
                        )
                    }
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvErrorMsgCooVerify).visibility =
                        View.VISIBLE
                }
            })
    }

    companion object {
        val TAG: String = CooVerificationFragment::class.java.simpleName
        val COOLIST = "coo_list"
    }
}
