/*
 * Builds a search form with three text fields (activity code, Arabic name, English name) inside
 * the base fragment's content container, and enables the submit button only while the fields hold
 * usable text. Submitting passes all three values to SearchActivityViewModel and observes the
 * LiveData it returns. An empty or null result shows an error label; otherwise the response goes
 * to SearchActivityListFragment. The toolbar close icon and onBackPressed share
 * validationCancelDialog, so leaving with typed text shows a data-loss dialog instead of popping
 * the screen.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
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

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchActivityFragment : BaseFragment(), TextWatcher {

    /**
     * viewModel is scoped to this fragment, while sharedViewModel takes FavoritesViewModel from
     * the host activity's scope, so favorite state is shared with other fragments of that
     * activity.
     */
    private val searchActivityViewModel by viewModel<SearchActivityViewModel>()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()


    companion object {

        val TAG: String = SearchActivityFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The form is inflated into contentContainer with attachToRoot true, and the base view is
        // returned, so the form sits inside the base layout; this must follow super.onCreateView,
        // which supplies that layout.
        inflater.inflate(R.layout.fragment_search_activity, contentContainer, true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is the TextWatcher for all three fields, so any edit in any of them re-runs
        // enableSearchButton.
        requireView().findViewById<CustomEditText>(R.id.etActivityCode).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etArName).addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.etEnName).addTextChangedListener(this)
        requireView().findViewById<SubmitButton>(R.id.btnSearchActivity).setOnClickListener {
            callGetActivitySearch()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.Search_for_Activity)
        // The bottom tab bar is hidden on every resume; the null check covers an activity without
        // that view.
        val bottomTabs = activity?.findViewById<LinearLayout>(R.id.tabLayout)
        if (bottomTabs != null) bottomTabs.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_favorites)
        // The favorites item is hidden for no user, a guest, or an isTARRISHSignedIn user;
        // otherwise FavoriteHelper sets its state, with an empty string passed when userId is
        // null.
        if (user == null || user?.isGuestSignedIn == true || user?.isTARRISHSignedIn == true) {
            item.isVisible = false
        } else {
            item.isVisible = true
            FavoriteHelper.isFavorite(this, favoritesViewModel, user?.userId ?: "", "DED009", item)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> FavoriteHelper.callToggleFavoriteApi(this, favoritesViewModel, user?.userId ?: "", "DED009", item)
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the favorites tap as handled; other items return the superclass
        // result.
        return true
    }

    override fun toolbarProcess(titleId: Int) {
        super.toolbarProcess(titleId)
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        // The close icon pops the back stack only when onBackPressed returns false, that is, when
        // all fields are empty.
        homeToolbar.setNavigationOnClickListener {
            if (!onBackPressed())
                activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun showCancelDialog() {
        DialogUtil.showDataLossDialog(mContext)
    }

    fun onBackPressed(): Boolean {
        return if (validationCancelDialog()) {
            showCancelDialog()
            true
        } else {
            false
        }
    }

    /**
     * Returns true if any field has text, compared without trimming, so a single space counts as
     * data here even though enableSearchButton ignores spaces in the name fields.
     */
    private fun validationCancelDialog(): Boolean {
        var cancelApp = true
        if (requireView().findViewById<CustomEditText>(R.id.etActivityCode).text.toString() == "" &&
            requireView().findViewById<CustomEditText>(R.id.etArName).text.toString() == ""
            && requireView().findViewById<CustomEditText>(R.id.etEnName).text.toString() == "")
            cancelApp = false

        return cancelApp
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableSearchButton()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun enableSearchButton() {
        // The activity code is tested untrimmed but both names are trimmed: an Arabic name of "  "
        // alone leaves the button disabled, while an activity code of " " enables it.
        if ((requireView().findViewById<CustomEditText>(R.id.etActivityCode)?.text.toString() != "") ||
            (requireView().findViewById<CustomEditText>(R.id.etArName)?.text.toString()
                .trim() != "") ||
            (requireView().findViewById<CustomEditText>(R.id.etEnName)?.text.toString()
                .trim() != "")
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchActivity)?.enableButton(true)
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSearchActivity)?.enableButton(false)
        }
    }

    private fun callGetActivitySearch() {
        // Loading starts before the request, and the observer hides it on each emission; the
        // untrimmed texts are passed in Arabic name, English name, activity code order.
        requireView().findViewById<SubmitButton>(R.id.btnSearchActivity)?.showLoading()
        searchActivityViewModel.callGetActivitySearch(
            requireView().findViewById<CustomEditText>(R.id.etArName)?.text.toString(),
            requireView().findViewById<CustomEditText>(R.id.etEnName)?.text.toString(),
            requireView().findViewById<CustomEditText>(R.id.etActivityCode)?.text.toString()
        )?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SubmitButton>(R.id.btnSearchActivity)?.hideLoading()
            if (it == null) {
                requireView().findViewById<CustomTextView>(R.id.tvErrorMsgLicense).visibility =
                    View.VISIBLE
            } else {
                // Only a list of size zero counts as empty here; a null responseContent makes the
                // comparison false and goes on to the list screen.
                if (it.responseContent?.size == 0) {
                    requireView().findViewById<CustomTextView>(R.id.tvErrorMsgLicense).visibility =
                        View.VISIBLE
                } else {
                    FragmentUtil.replaceFragment(
                        activity as AppCompatActivity,
                        SearchActivityListFragment.newInstance(it),
                        true,
                        null,
                        SearchActivityListFragment.TAG
                    )
                }
            }
        })
    }
}
