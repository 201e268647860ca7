/*
 * Lets the user search for partners by one of two identifier kinds, chosen through a tab strip,
 * and sends the chosen partner back to the previous screen. The search button is enabled only
 * while the input holds text. Either the button or the keyboard search action sends "EID" for the
 * first tab, or "UID" otherwise, together with the entered text, to the shared view model. Results
 * are copied into the view model's partnersListSearch, which the adapter shows directly. Picking a
 * row stores it in addedPartner and pops the back stack.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.NewPartnerTabLayout
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NewPartnerFragment : BaseFragment() {

    private var partnersAdapter: ApplicantAdapter? = null

    /**
     * Scoped to the hosting activity, so a value written to addedPartner here can be read by the
     * screen this fragment returns to.
     */
    private val appealViewModel: AppealViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val res = super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )

        // The screen's layout is added into contentContainer, while the view built by the base
        // fragment is the one returned.
        inflater.inflate(
            R.layout.fragment_new_partner,
            contentContainer,
            true
        )
        return res
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayoutProcess()
        requireView().findViewById<CustomTextView>(R.id.tvSearch)?.setOnClickListener {
        }
        requireView().findViewById<CustomEditText>(R.id.etValue)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, so deleting the last character disables the search button
            // again.
            override fun afterTextChanged(editable: Editable?) {
                requireView().findViewById<SubmitButton>(R.id.btnSearch)?.enableButton(
                    requireView().findViewById<CustomEditText>(R.id.etValue)?.text?.isNotEmpty() == true
                )
            }
        })

        // The results list lives in the view model, so it outlasts a recreated view, and the label
        // is shown only if results are already held.
        requireView().findViewById<CustomTextView>(R.id.tvSelectPartner)?.visibility =
            if (appealViewModel.partnersListSearch.isEmpty()) View.GONE else View.VISIBLE

        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(
                mContext,
                requireView().findViewById(R.id.etValue)!!
            )
            requireView().findViewById<CustomEditText>(R.id.etValue)?.clearFocus()
            // Tab 0 maps to "EID"; any other position, including -1 when no tab is selected, maps
            // to "UID".
            getPartnersList(
                if (requireView().findViewById<NewPartnerTabLayout>(R.id.tlTabs)?.selectedTabPosition == 0) "EID" else "UID",
                requireView().findViewById<CustomEditText>(R.id.etValue)?.text.toString()
            )
        }
        requireView().findViewById<CustomEditText>(R.id.etValue)?.setOnEditorActionListener { textView, actionId, keyEvent ->
            KeyBoardUtil.hideKeyboard(
                mContext,
                requireView().findViewById(R.id.etValue)!!
            )
            requireView().findViewById<CustomEditText>(R.id.etValue)?.clearFocus()
            // The keyboard is hidden and focus cleared for every editor action, but a search runs
            // only for the search action with non-empty text.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (requireView().findViewById<CustomEditText>(R.id.etValue)?.text?.isNotEmpty() == true)
                    getPartnersList(
                        if (requireView().findViewById<NewPartnerTabLayout>(R.id.tlTabs)?.selectedTabPosition == 0) "EID" else "UID",
                        requireView().findViewById<CustomEditText>(R.id.etValue)?.text.toString()
                    )
            }
            // Returning false leaves the action unconsumed, so the default handling still runs.
            false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.partners)
        // This needs the view to exist, since the adapter is attached to the RecyclerView found in
        // it.
        prepareAdapter()
    }

    override fun onResume() {
        super.onResume()
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here rather than when the view is destroyed keeps results across view
        // recreation but not after the fragment is gone.
        appealViewModel.partnersListSearch.clear()
    }

    private fun prepareAdapter() {
        // An existing adapter is reused, so a recreated view gets the same instance backed by the
        // same list.
        if (partnersAdapter == null)
            partnersAdapter = ApplicantAdapter(
                activity as HomeActivity,
                appealViewModel.partnersListSearch,
                { it, _ ->
                    appealViewModel.addedPartner.value = it
                    activity?.supportFragmentManager?.popBackStack()
                },
                null
            )
        requireView().findViewById<RecyclerView>(R.id.rvPartners)?.adapter =
            partnersAdapter
    }


    private fun tabLayoutProcess() {
        requireView().findViewById<NewPartnerTabLayout>(R.id.tlTabs)
            ?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only the key label changes; any text already entered is kept.
                when (tab?.position) {
                    0 -> {
                        requireView().findViewById<CustomTextView>(R.id.tvKey)
                            ?.text = getString(R.string.emirates_id)
                    }
                    else -> {
                        requireView().findViewById<CustomTextView>(R.id.tvKey)
                            ?.text = getString(R.string.unified_number)

                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun getPartnersList(searchType: String, searchText: String) {
        showLoadingView()
        // The observer is tied to the view's lifecycle, so the requireView calls inside it run
        // only while the view exists.
        appealViewModel.getPartnersList(searchType, searchText)
            .observe(viewLifecycleOwner, Observer {
                requireView().findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
                requireView().findViewById<ProgressBar>(R.id.pbLoaderTC)?.visibility = View.GONE
                // Only the first result's PARTNER_LIST is used. A null list becomes empty, yet the
                // label and list are still shown.
                if (it.data?.d?.results?.isNotEmpty() == true) {
                    appealViewModel.partnersListSearch.clear()
                    appealViewModel.partnersListSearch.addAll(it.data?.d?.results?.get(0)?.PARTNER_LIST
                        ?: ArrayList())
                    requireView().findViewById<CustomTextView>(R.id.tvSelectPartner)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPartners)?.visibility =
                        View.VISIBLE
                } else {
                    // The old entries are removed so that rows from an earlier search are not
                    // shown with the error.
                    appealViewModel.partnersListSearch.clear()
                    requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility =
                        View.VISIBLE
                }
                // Called on both branches because the adapter reads the list it was given, which
                // was changed in place.
                partnersAdapter?.notifyDataSetChanged()
            })
    }

    /**
     * Hides the error, the list and the label so that only the loaders show until the observer
     * brings back the right views.
     */
    private fun showLoadingView() {
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
        requireView().findViewById<ProgressBar>(R.id.pbLoaderTC)?.visibility = View.VISIBLE
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvPartners)?.visibility =
            View.GONE
        requireView().findViewById<CustomTextView>(R.id.tvSelectPartner)?.visibility =
            View.GONE
    }


    companion object {
        val TAG: String = NewPartnerFragment::class.java.simpleName
    }

}
