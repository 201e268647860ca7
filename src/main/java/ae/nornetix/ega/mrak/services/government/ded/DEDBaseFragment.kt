/*
 * Serves as the base for DED screens. It reads the customer id from the fragment arguments in
 * onCreate and inflates fragment_ded_base into the content container that BaseFragment provides.
 * It also hides the activity's tab layout on each resume. The adapter fields start null and are
 * left for subclasses to fill.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

abstract class DEDBaseFragment : BaseFragment() {

    protected var myPermitsAdapter: MyPermitsAdapter? = null
    protected var myFinesPaidAdapter: MyFinesAdapter? = null
    protected var myFinesUnPaidAdapter: MyFinesAdapter? = null
    protected var myLicenseAdapter: MyLicenseAdapter? = null
    protected var customerId: String = ""

    private fun fetchBundle(bundle: Bundle?){
        // If the arguments or the key are missing, customerId becomes an empty string, so it is
        // never null.
        customerId = bundle?.getString(CUSTOMER_ID).orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val containerView = super.onCreateView(inflater, container, savedInstanceState)
        // This must run after super.onCreateView, which creates the container. It is attached with
        // attachToRoot true, so the view returned is the base's view wrapping this layout.
        inflater.inflate(R.layout.fragment_ded_base, getContentContainer(), true)
        return containerView
    }

    override fun onResume() {
        super.onResume()
        // If the fragment is detached or the activity has no tabLayout, both calls yield null and
        // hiding is skipped.
        val tabView = activity?.findViewById<LinearLayout>(R.id.tabLayout)
        tabView?.visibility = View.GONE
    }

    companion object {
        /**
         * This is the argument key that callers must use when they put the customer id into the
         * fragment's Bundle.
         */
        const val CUSTOMER_ID = "customer_id"
        val TAG: String = DEDBaseFragment::class.java.simpleName
    }

}
