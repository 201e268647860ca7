/*
 * Collects a contact number and a property-owner choice to submit step one of a license renewal,
 * then opens the fees screen. newInstance stores the license id and name as arguments, and
 * onCreate copies them into fields before the view exists, so the permits query in onViewCreated
 * already has the id. onViewCreated wires the contact field watcher, the owner switch, two
 * view-model observers that reveal the content and fill the permits list, and the Next button.
 * Next builds a RenewRequest; an error message opens a dialog, while response code "001" replaces
 * this screen with RenewFeesFragment, passing the response on.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.RenewRequest
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.ResponseContentItemPer
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class RenewLicenseFragment : BaseFragment(), TextWatcher {

    private val myLicenseViewModel: MyLicenseViewModel by viewModel()

    lateinit var permitAdapter: RenewPermitAdapter
    private var myPermit: ArrayList<ResponseContentItemPer> = arrayListOf()

    /**
     * Sent in the request as 1 when the owner switch is on and 0 when off; an untouched switch
     * submits 0.
     */
    var isPropertyOwner: Int = 0
    /**
     * Filled from the arguments in onCreate; a missing argument leaves the field as an empty
     * string through orEmpty.
     */
    var myLicenseId: String = ""
    var licenseName: String = ""

    companion object {
        val TAG: String = RenewLicenseFragment::class.java.simpleName
        const val KEY_LICENSE_ID = "key_license_id"

        fun newInstance(licenseId: String, licenseName: String): RenewLicenseFragment {
            val fragment = RenewLicenseFragment()

            // The name key is a plain literal, so fetchBundle must read the exact same text to get
            // it back.
            fragment.arguments = bundleOf(
                KEY_LICENSE_ID to licenseId,
                "key_license_name" to licenseName
            )

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchBundle(arguments)
    }

    private fun fetchBundle(arguments: Bundle?) {
        myLicenseId = arguments?.getString(KEY_LICENSE_ID).orEmpty()
        licenseName = arguments?.getString("key_license_name").orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached into contentContainer, which comes from the base class, and the
        // base view is what gets returned.
        inflater.inflate(R.layout.fragment_renew_license, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomEditText>(R.id.tvContactNo)?.addTextChangedListener(this)

        requireView().findViewById<SwitchCompat>(R.id.sPropertyOwner)?.setOnCheckedChangeListener { _, isChecked ->
            isPropertyOwner = if (isChecked) 1 else 0
        }

        // Only reveals the scroll content; whichever of the two responses arrives first makes the
        // screen visible.
        myLicenseViewModel.callLicenseRenewDuration()?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<NestedScrollView>(R.id.baseContent)?.visibility = View.VISIBLE
        })

        myLicenseViewModel.callLRAnnualPermitsByLicenseId(myLicenseId)?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<NestedScrollView>(R.id.baseContent)?.visibility = View.VISIBLE

            // A null response or content, or a list that is not an ArrayList, is treated as
            // empty; the fragment expects a non-null list here.
            myPermit = it?.responseContent as? ArrayList<ResponseContentItemPer> ?: arrayListOf()
            // The permits section is hidden when the list is empty, e.g. size 0 gives GONE.
            requireView().findViewById<LinearLayoutCompat>(R.id.llPermits).visibility =
                if (myPermit.size > 0) View.VISIBLE else View.GONE

            // A new adapter is built on every emission, replacing the list shown before.
            permitAdapter = RenewPermitAdapter(mContext, myPermit)
            requireView().findViewById<RecyclerView>(R.id.rvPermits).adapter = permitAdapter
        })

        requireView().findViewById<SubmitButton>(R.id.btnNext)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext, requireView().findViewById(R.id.tvContactNo))
            // Loading stays on until the step-one response arrives, then is hidden whatever the
            // outcome.
            requireView().findViewById<SubmitButton>(R.id.btnNext)?.showLoading()

            val request = RenewRequest(
                requireView().findViewById<CustomEditText>(R.id.tvContactNo).text.toString(),
                myLicenseId,
                user?.dedObject?.customerId,
                isPropertyOwner,
            )
            myLicenseViewModel.callLicenseRenewStep1(request).observe(viewLifecycleOwner, Observer {
                requireView().findViewById<SubmitButton>(R.id.btnNext)?.hideLoading()

                // An error message wins over the response code; a response with no error and a
                // code other than "001" only stops the loading.
                if (!it?.errorMessage.isNullOrEmpty()) {
                    // The empty callback means closing the dialog does nothing more.
                    DialogUtil.showDoneDialog(mContext, it?.errorMessage ?: "") {

                    }
                } else {
                    if (it?.responseCode == "001") {
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            RenewFeesFragment.newInstance(
                                myLicenseId, licenseName, it
                            ),
                            true,
                            null,
                            RenewFeesFragment.TAG
                        )
                    }
                }

            })
        }

    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(getString(R.string.renew_license))

        // The activity's tab layout is hidden each time this screen resumes; nothing here shows it
        // again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(titleStr: String) {
        super.toolbarProcess(titleStr)
        // Close icon replaces the back arrow, and its click does not use the default back
        // handling.
        homeToolbar?.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar?.setNavigationOnClickListener {
            // The range 0..3 is inclusive, so four popBackStack calls are made, removing up to
            // four back-stack entries at once.
            for (i in 0..3) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Next is enabled for any non-empty text, including a single space, and disabled only when
        // the field is empty.
        if (requireView().findViewById<CustomEditText>(R.id.tvContactNo).text.toString().isEmpty()) {
            requireView().findViewById<SubmitButton>(R.id.btnNext).enableButton(false)
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnNext).enableButton(true)
        }
    }

    /**
     * Only onTextChanged does work; this and afterTextChanged exist to satisfy TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }


}
