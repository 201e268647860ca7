/*
 * Shows the list of license results from a response passed in the fragment arguments. onCreate
 * reads the response, onCreateView inflates the list layout into the base fragment's content
 * container, and onViewCreated builds a DEDLicenseDetailsAdapter over the response's result list
 * and attaches it to rvDEDLicense. Tapping a row is handled inside the adapter, which opens
 * DEDAllDetailsFragments for the chosen result.
 */
package ae.nornetix.ega.mrak.services.government.ded.inquirystatus

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.DEDLicneseStatusResponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

class DEDLicenseStatusDetailsFragment : BaseFragment() {
    private var DEDAdapter: DEDLicenseDetailsAdapter? = null
    /**
     * Stored under DEDLicenseStatusFragment.OBJECT by newInstance and read back in fetchBundle.
     */
    private var licenseStatusResponse: DEDLicneseStatusResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(
            R.layout.fragment_ded_license_details,
            getContentContainer(),
            true
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view has to exist first, because prepareAdapter looks up the RecyclerView through
        // requireView().
        prepareAdapter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.business_license)
    }

    private fun fetchBundle(arguments: Bundle?) {
        arguments?.run {
            licenseStatusResponse = getParcelable(DEDLicenseStatusFragment.OBJECT)
        }
    }

    private fun prepareAdapter() {
        // The response and its result list must be non-null here, or !! throws a
        // NullPointerException. The lambda passed in is empty, so any click behaviour comes from
        // the adapter itself.
        DEDAdapter = DEDLicenseDetailsAdapter(mContext, licenseStatusResponse?.result!!) {

        }
        requireView().findViewById<RecyclerView>(R.id.rvDEDLicense).adapter = DEDAdapter

    }

    companion object {
        @JvmField
        val TAG: String = DEDLicenseStatusDetailsFragment::class.java.simpleName
        /**
         * Wraps the response in arguments so it can be read back in onCreate.
         */
        fun newInstance(request: DEDLicneseStatusResponse?) = DEDLicenseStatusDetailsFragment().apply {
            arguments = bundleOf(
                DEDLicenseStatusFragment.OBJECT to request
            )
        }
    }
}
