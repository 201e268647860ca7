/*
 * Screen where the user enters a license number and/or an Arabic or English trade name and asks
 * SearchLicenseViewModel for the license status. A non-null responseContent replaces this screen
 * with MyLicenseListFragment, and a null one reveals an error text. The fragment listens to all
 * three fields itself, so the search button is enabled only while at least one holds input. A
 * favorites menu item toggles the service key "DED007" through FavoriteHelper, using a
 * FavoritesViewModel shared with the host activity. The host must call onBackPressed, which shows
 * a data-loss dialog when any field is filled.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import kotlinx.android.synthetic.main.fragment_search_for_license.*
import kotlinx.android.synthetic.main.fragment_search_for_license.view.*

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchForLicenseFragment: BaseFragment(), TextWatcher {
    /**
     * Created on first use and scoped to this fragment through Koin, so it is dropped with the
     * fragment.
     */
    private val searchLicenseViewModel: SearchLicenseViewModel by lazy {
        getViewModel()
    }
    /**
     * Scoped to the host activity's ViewModelStore, so favorite state is shared with other screens
     * using that scope; being lazy, the activity cast happens at first use in the menu callbacks.
     */
    private val favoritesViewModel: FavoritesViewModel by lazy {
        getSharedViewModel(
            from = { activity as ViewModelStoreOwner }
        )
    }
    companion object {
        val TAG: String = SearchForLicenseFragment::class.java.simpleName
        val LICENSELIST: String = "licenseList"

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The search form is attached inside contentContainer (attachToRoot true), and the view
        // built by BaseFragment is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_search_for_license,
            contentContainer,
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering this fragment on each field makes every keystroke rerun enableSearchButton.
        etLicenseNo.addTextChangedListener(this)
        requireView().arTradeName.addTextChangedListener(this)
        requireView().enTradeName.addTextChangedListener(this)
        requireView().btnSearchLicense?.setOnClickListener(View.OnClickListener {
            callGetLicenseStatus()
        })
    }
    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Search_for_License)
        // The host's tab bar is hidden again on every resume, so it stays hidden after returning
        // from the results screen.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favorite = menu.findItem(R.id.action_favorites)
        // Favorites are only offered to fully signed-in users
        if (getUser() == null || getUser()?.isGuestSignedIn() == true || getUser()?.isTARRISHSignedIn() == true) {
            favorite.isVisible = false
            return
        }
        favorite.isVisible = true
        // A null userId is passed on as an empty string.
        FavoriteHelper.isFavorite(this, favoritesViewModel, getUser()?.userId ?: "", "DED007", favorite)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_favorites) {
            FavoriteHelper.callToggleFavoriteApi(
                this,
                favoritesViewModel,
                getUser()?.userId ?: "",
                "DED007",
                item
            )
            // Returning true consumes the tap so the toggle is not handled twice.
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        // The base toolbar's back icon is swapped for a close icon.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
    }
    private fun showCancelDialog(){
        DialogUtil.showDataLossDialog(mContext)
    }
    fun onBackPressed(): Boolean {
        // True means the dialog took the back press and the caller must not navigate; false lets
        // the normal back action run.
        return if (validationCancelDialog()) {
            showCancelDialog()
            true
        } else {
            false
        }
    }
    // True when any search field has been filled in
    private fun validationCancelDialog(): Boolean {
        return etLicenseNo?.text.toString() != "" || (requireView().enTradeName?.text.toString() != "" || requireView().arTradeName?.text.toString() != "")
    }
    /**
     * Only onTextChanged does work; the other two TextWatcher callbacks are required by the
     * interface.
     */
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSearchButton()
    }
    private fun enableSearchButton() {
        // The license number counts as empty only when it is exactly "", while trade names are
        // trimmed first; e.g. "  " in the license field enables the button, but "  " in a trade
        // name leaves it disabled.
        if (etLicenseNo?.text.toString() == "" && (requireView().arTradeName?.text.toString().trim().isNullOrBlank() && requireView().enTradeName?.text.toString().trim().isNullOrBlank())) {
            btnSearchLicense?.enableButton(false)
        } else {
            btnSearchLicense?.enableButton(true)
        }
    }
    private fun callGetLicenseStatus() {
        // The loading state stays on until the first result reaches the observer below.
        requireView().btnSearchLicense?.showLoading()
        // The raw, untrimmed text of all three fields is sent, and observing with
        // viewLifecycleOwner drops results that arrive after the view is destroyed.
        searchLicenseViewModel.callGetLicenseStatus(etLicenseNo?.text.toString(),requireView().arTradeName?.text.toString(),requireView().enTradeName?.text.toString())?.observe(
            viewLifecycleOwner, Observer {
                requireView().btnSearchLicense?.hideLoading()
                val categoryArticle = it?.responseContent
                if (categoryArticle != null) {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        MyLicenseListFragment.newInstance(
                            categoryArticle
                        ), true, null, MyLicenseListFragment.TAG
                    )
                } else {
                    // With no content the user stays on the form and sees the error message.
                    requireView().tvErrorMsgLicense?.visibility = View.VISIBLE
                }

            })
    }

}
