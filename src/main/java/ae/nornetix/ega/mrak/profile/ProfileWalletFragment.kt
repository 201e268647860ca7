/*
 * Shows a fixed wallet layout with no data loading of its own, titled through the base fragment's
 * toolbar.
 */
package ae.nornetix.ega.mrak.profile

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * The RAK Bank wallet screen the profile opens for verified UAE PASS users.
 */
class ProfileWalletFragment : BaseFragment() {

    companion object {
        val TAG: String = ProfileWalletFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Adds the layout into the base fragment's content container and returns the base
        // fragment's view as the root.
        inflater.inflate(R.layout.fragment_profile_wallet, getContentContainer(), true)
        return view
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.rak_bank_wallet)
        // The tab bar is a view of the activity; it is hidden on every resume and nothing in this
        // fragment shows it again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }
}
