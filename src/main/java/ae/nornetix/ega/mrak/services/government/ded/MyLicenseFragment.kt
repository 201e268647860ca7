/*
 * Shows one license across five tabs, with one child page per tab and the license passed to each.
 * The license comes from the arguments set by newInstance and is read in onCreate, before any view
 * exists. After the view is built, a tab listener swaps the child page for each tab.
 * onActivityCreated then shows the details page first. Each onResume sets the toolbar title and
 * hides the activity's own tab strip. It also reselects the last tab chosen, whose position the
 * listener records in selectedFragmentPosition.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.MyLicenseTabLayout
import ae.nornetix.ega.mrak.network.responses.ded.MyLicense
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import com.google.android.material.tabs.TabLayout

class MyLicenseFragment : BaseFragment() {

    /**
     * Index of the last tab chosen, kept on the instance so onResume can reselect it; it starts at
     * 0, the details tab.
     */
    private var selectedFragmentPosition = 0
    /**
     * Stays null when the arguments hold no license under the key.
     */
    private var myLicense: MyLicense? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before any view exists, so that onActivityCreated and the tab listener can
        // hand the license to each child page.
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached inside the base class's contentContainer, and the base class's
        // root view is what gets returned.
        inflater.inflate(R.layout.fragment_my_license, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered only after the view exists, because tabLayoutProcess dereferences view with
        // !!.
        tabLayoutProcess()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The details page goes in first, which matches the default selectedFragmentPosition of 0.
        FragmentUtil.replaceChildFragment(
            this, MyLicenseDetailsFragment.newInstance(myLicense),
            false, "none", MyLicenseDetailsFragment.TAG)
    }

    override fun onResume() {
        super.onResume()
        // The title is the License_No string, a space, then the license number.
        toolbarProcess("${getString(R.string.License_No)}" +" "+ "${myLicense?.licenseNumber}")
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE

        // Reselects the remembered tab. If that tab differs from the current one, the listener
        // loads its page; position 2, for example, brings back the fines page.
        val itemTab: TabLayout.Tab? = view!!.findViewById<MyLicenseTabLayout>(R.id.tlMyLicense)?.getTabAt(selectedFragmentPosition)
        itemTab?.select()
    }

    override fun toolbarProcess(titleResId: String) {
        super.toolbarProcess(titleResId)
        // Replaces the toolbar's back icon with the close drawable.
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)

    }
    private fun fetchBundle(arguments: Bundle?) {
        // Uses the same key that newInstance writes.
        myLicense = arguments?.getParcelable(KEY_OBJECT_MY_LICENSE)
    }

    private fun tabLayoutProcess() {
        // Each tab position shows its own child page for the selected license
        view!!.findViewById<MyLicenseTabLayout>(R.id.tlMyLicense)?.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position
                selectedFragmentPosition = position ?: 0

                // Positions 0 to 4 map to details, activities, fines, permits and location. Any
                // other position leaves the child page as it is, and a null position is recorded
                // as 0.
                if (position == 0) {
                    FragmentUtil.replaceChildFragment(
                        this@MyLicenseFragment,
                        MyLicenseDetailsFragment.newInstance(myLicense),
                        false,
                        "none",
                        MyLicenseDetailsFragment.TAG)
                }
                if (position == 1) {
                    FragmentUtil.replaceChildFragment(
                        this@MyLicenseFragment,
                        MyLicenseActivitiesFragment.newInstance(myLicense),
                        false,
                        "none",
                        MyLicenseActivitiesFragment.TAG)
                }
                if (position == 2) {
                    FragmentUtil.replaceChildFragment(this@MyLicenseFragment,
                        MyLicenseFinesFragment.newInstance(myLicense),
                        false,
                        "none",
                        MyLicenseFinesFragment.TAG)
                }
                if (position == 3) {
                    FragmentUtil.replaceChildFragment(this@MyLicenseFragment,
                        MyLicensePermitsFragment.newInstance(myLicense),
                        false,
                        "none",
                        MyLicensePermitsFragment.TAG)
                }
                if (position == 4) {
                    FragmentUtil.replaceChildFragment(this@MyLicenseFragment,
                        MyLicenseLocationFragment.newInstance(myLicense),
                        false,
                        "none",
                        MyLicenseLocationFragment.TAG)
                }
            }
            // Both callbacks are empty, so tapping the current tab does not reload its page.
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    companion object {
        val TAG = MyLicenseFragment::class.java.simpleName
        var KEY_OBJECT_MY_LICENSE = "key_object_my_license"

        /**
         * Puts the license in the arguments under KEY_OBJECT_MY_LICENSE, where fetchBundle reads
         * it back.
         */
        fun newInstance(myLicenseResponseContent: MyLicense): MyLicenseFragment {
            val bundle = bundleOf(KEY_OBJECT_MY_LICENSE to myLicenseResponseContent)
            val newFragment = MyLicenseFragment()
            newFragment.arguments = bundle
            return newFragment
        }
    }
}
