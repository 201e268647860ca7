/*
 * Shows the signed-in customer's DED licenses as a list and lets the user open one in detail or
 * mark the service as a favorite. The view is set up first and the adapter attached, then the
 * licenses are requested by customer id. The result is delivered as LiveData tied to the view
 * lifecycle. Rows are copied into the one list the adapter also holds, so refreshing the adapter
 * is enough to show them. The favorites menu item uses the activity-shared favorites view model
 * with the fixed service code "DED004".
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.ded.MyLicense
import ae.nornetix.ega.mrak.network.responses.ded.MyLicensesResponse
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyLicensesFragment : DEDBaseFragment() {
    private var myLicensesList = ArrayList<MyLicense>()
    private val myLicenseViewModel: MyLicenseViewModel by viewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button closes this screen by popping the back stack. It keeps doing that even after
        // the empty state relabels it.
        requireView().findViewById<GreyStrokeButton>(R.id.btnPPD)?.apply {
            this.setOnClickListener {
                activity?.apply {
                    this.supportFragmentManager.popBackStack()
                }
            }
        }
    }

    companion object {
        val TAG: String = MyLicensesFragment::class.java.simpleName

        /**
         * Create new Fragment Instance
         *
         * @param customerId User Customer Id
         */
        fun newInstance(
            customerId: String
        ) =
            MyLicensesFragment().apply {
                // The key "customer_id" is the only argument this factory stores.
                arguments = bundleOf("customer_id" to customerId)
            }
    }

    /**
     * This runs after onViewCreated, so requireView() in the steps below finds an existing view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapterProcess()
        // With an empty customer id no request is sent. The user only sees a long toast asking
        // them to register.
        if (customerId.isNotEmpty())
            callGetCustomerLicenses(
                customerId = customerId
            )
        else
            Toast.makeText(
                mContext, getString(
                    R.string.please_register
                ), Toast.LENGTH_LONG
            ).show()
    }

    fun adapterProcess() {
        requireView().findViewById<RecyclerView>(R.id.rvDEDServices)
            ?.addItemDecoration(
                MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
            )
        // The adapter is built once and then reused. Because it keeps a reference to
        // myLicensesList, later clear and addAll calls on that list change what it shows.
        if (myLicenseAdapter == null)
            myLicenseAdapter = MyLicenseAdapter(mContext, myLicensesList) {
                // Tapping a row opens the detail screen for that license. It is added to the back
                // stack, so Back returns to this list.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    MyLicenseFragment.newInstance(
                        myLicenseResponseContent = it
                    ),
                    addToBackStack = true,
                    tag = MyLicenseFragment.TAG
                )
            }
        requireView().findViewById<RecyclerView>(R.id.rvDEDServices)
            ?.adapter = myLicenseAdapter
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.My_Licenses)
        val tabLayout = activity?.findViewById<LinearLayout>(R.id.tabLayout)
        // The activity's tab bar is hidden every time this screen resumes.
        tabLayout?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favorites = menu.findItem(
            R.id.action_favorites
        )
        // Guests, TARRISH sign-ins and a null user never see the favorites item. Everyone else
        // gets its state looked up for "DED004".
        if (user == null || user?.isGuestSignedIn() == true || user?.isTARRISHSignedIn() == true)
            favorites.isVisible = false
        else {
            favorites.isVisible = true
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                "DED004",
                favorites
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    "DED004",
                    item
                )
                // This returns true from onOptionsItemSelected directly, marking the favorite tap
                // as handled.
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Call Service: Get Customer Licenses
     */
    private fun callGetCustomerLicenses(customerId: String) {
        // The list is cleared before each request so that a repeated call does not leave old rows
        // next to new ones.
        myLicensesList.clear()
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        myLicenseViewModel.callGetCustomerLicenses(
            customerId = customerId
        )
            ?.observe(
                viewLifecycleOwner,
                Observer<MyLicensesResponse?> {
                    requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
                    // A null response falls through to somethingWentWrong(). A non-null response
                    // with no licenses shows the empty state instead of the list.
                    it?.run {
                        if (this.myLicensesList.isNullOrEmpty()) {
                            requireView().findViewById<View>(R.id.empty_content).visibility =
                                View.VISIBLE
                            requireView().findViewById<CustomTextView>(R.id.tvTextEmpty).text =
                                getString(R.string.license_no_data)
                            // In the empty case the back button is relabelled with the service
                            // string.
                            requireView().findViewById<GreyStrokeButton>(R.id.btnPPD)?.setText(
                                getString(R.string.service)
                            )
                        } else {
                            // Inside run, an unqualified myLicensesList means the response's list.
                            // The label picks the fragment's list, which is the one the adapter
                            // reads.
                            this@MyLicensesFragment.myLicensesList.addAll(this.myLicensesList)
                            myLicenseAdapter?.notifyDataSetChanged()
                        }
                    } ?: somethingWentWrong()
                }
            )
    }
}
