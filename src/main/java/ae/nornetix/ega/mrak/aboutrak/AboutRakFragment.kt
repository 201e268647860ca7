/*
 * Shows an about screen: a header image loaded with Picasso and entries that each open another
 * screen through FragmentUtil on the HomeActivity host. The title comes from the arguments bundle
 * in onCreate and is applied to the toolbar on every resume, along with clearing fullscreen and
 * showing the tab bar. Its layout sits inside the container view built by BaseFragment.
 */
package ae.nornetix.ega.mrak.aboutrak

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_about_rak.*

class AboutRakFragment : BaseFragment() {

    companion object {
        const val ABOUTMAINSCREEN =
            "https://stg.portal.example/wps/contenthandler/dav/fs-type1/themes/PortalEGA/assets/images/About_1.png"
        private const val KEY_TITLE = "key_title"
        val TAG = AboutRakFragment::class.java.simpleName
        /**
         * Stores the title in the arguments bundle, which the framework keeps when it recreates
         * the fragment, unlike a constructor parameter.
         */
        fun newInstance(title: String) = AboutRakFragment().apply {
            arguments = bundleOf(KEY_TITLE to title)
        }
    }

    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(KEY_TITLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attached into contentContainer rather than returned, so the view from BaseFragment stays
        // the root and this layout fills its content area.
        inflater.inflate(R.layout.fragment_about_rak, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Picasso.with(mContext).load(ABOUTMAINSCREEN).into(ivAbout)

        // Each entry casts the host to HomeActivity, so a tap throws ClassCastException if the
        // fragment is hosted by another activity.
        llHisHighness?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, HisHighnessFragment(), true,
                "slide_up_down", HisHighnessFragment.TAG
            )
        }

        llCurrency?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, LanguageCurrencyFragment(), true,
                "slide_up_down", LanguageCurrencyFragment.TAG
            )
        }

        // Unlike the other entries, no animation name is passed, so FragmentUtil's default for
        // that parameter applies.
        tvViewAll?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, GalleryFragment(), true,
                tag = GalleryFragment.TAG
            )
        }

        llBriefAbout.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, RAKBriefFragment(), true,
                "slide_up_down", RAKBriefFragment.TAG
            )
        }
        llHistoryAbout.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as HomeActivity, RAKHistoryFragment(), true,
                "slide_up_down", RAKHistoryFragment.TAG
            )
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when coming back from a screen opened here; a missing
        // title gives an empty toolbar title.
        toolbarProcess(title ?: "")
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }
}
