package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.ded.MyLicense
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

class MyLicensePermitsFragment : BaseNestedFragment() {

    private var myLicensePermitsAdapter: MyLicensePermitsAdapter? = null
    private var myLicenseResponseContent : MyLicense? = null

    companion object {
        /**
         * The fragment TAG
         */
        val TAG: String = MyLicensePermitsFragment::class.java.simpleName

        /**
         * The key to get the license response in the arguments
         */
        var KEY_OBJECT_MY_LICENSE_RESPONSE: String = "my_license_response"

        /**
         * A static method to initialize fragment objects
         *
         * @return fragment instance
         */
        fun newInstance(
            myLicenseResponseContent: MyLicense?
        ): MyLicensePermitsFragment {
            val fragment = MyLicensePermitsFragment()
            fragment.arguments = bundleOf(
                KEY_OBJECT_MY_LICENSE_RESPONSE to myLicenseResponseContent)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read once here, so the license is available before the view is built.
        fetchBundle(arguments)
    }

    /**
     * Create the view we use for this fragment.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.  The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_my_license_permits, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Enabled by default; the empty-permits branch below may disable it again.
        requireView().findViewById<SubmitButton>(R.id.btnRenewPermits)?.enableButton(true)

        requireView().findViewById<SubmitButton>(R.id.btnRenewPermits)?.setOnClickListener {
            // "1" marks a renewal already in progress. That case shows the popup instead of
            // opening the renewal terms.
            if(myLicenseResponseContent?.hasOpenRequest == "1") // yes
            {
                showPopupDialog()
            }else
            {
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    RenewTermConditionsFragment.newInstance(
                        myLicenseResponseContent?.licenseId, myLicenseResponseContent?.licenseName
                    ),
                    true, null,
                    RenewTermConditionsFragment.TAG
                )
            }



        }

        if (myLicenseResponseContent?.licensePermits.isNullOrEmpty()) {
            // With no permits, renewing permits stays possible only when the license itself is
            // expired. The check uses the English status name only.
            if(myLicenseResponseContent?.licenseStatusNameEN == "Expired")
            {
                requireView().findViewById<SubmitButton>(R.id.btnRenewPermits)?.enableButton(true)
            }else
            {
                requireView().findViewById<SubmitButton>(R.id.btnRenewPermits)?.enableButton(false)
            }


            requireView().findViewById<View>(R.id.emptyLicense)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvText)?.text  = getString(R.string.no_permits)

            // No safe call here, so the layout must contain this view or this line throws.
            requireView().findViewById<CustomTextView>(R.id.tvLicensePermits).visibility = View.GONE
        }else{

            adapterProcess()
        }

    }

    private fun showPopupDialog() {
        val dialogInstance = AlertDialogFragment.newInstance(
            resources.getString(R.string.renew_pending_popup),
            "",
            resources.getString(R.string.view_my_licence),
            resources.getString(R.string.done)
        )
        // Throws if the fragment is detached, because the activity is force-unwrapped.
        dialogInstance.show(
            activity?.supportFragmentManager!!,
            AlertDialogFragment.TAG
        )
        dialogInstance.setOnAlertDialogListener(object :
            AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {

                // Pops two back-stack entries, leaving this screen and the one below it.
                for(i in 0..1)
                {
                    activity?.supportFragmentManager?.popBackStack()
                }

            }

            // A single pop returns only from this screen.
            override fun onCancelClick() {
                activity?.supportFragmentManager?.popBackStack()
            }
        })
    }

    /**
     * Called only when the permits list is non-empty, which keeps the adapter's force-unwraps
     * valid.
     */
    fun adapterProcess() {

        val spaceDecorationTwo =
            MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())

        // Each call adds another decoration. Calling this again on the same view would stack the
        // margins.
        requireView().findViewById<RecyclerView>(R.id.rvLicensePermits)
            .addItemDecoration(
                spaceDecorationTwo
            )


        // The adapter is kept across view recreation, so it keeps the list captured at first
        // creation.
        if (myLicensePermitsAdapter == null) {
            myLicensePermitsAdapter = MyLicensePermitsAdapter(mContext, myLicenseResponseContent?.licensePermits) {
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvLicensePermits)?.adapter =
            myLicensePermitsAdapter

    }

    /**
     * A method to fetch the args bundle
     *
     * @param bundle The bundle we get upon creation of the fragment
     */
    private fun fetchBundle(bundle: Bundle?) {
        // A missing bundle or key leaves the license null; every later read uses safe calls.
        myLicenseResponseContent = bundle?.getParcelable(KEY_OBJECT_MY_LICENSE_RESPONSE)
    }

}
