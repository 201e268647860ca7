/*
 * Shows the business activities of one license and lets the user start a renewal from it. onCreate
 * reads the MyLicense from the fragment arguments before any view exists. onViewCreated then wires
 * the renew button and calls setData. setData either fills the RecyclerView through
 * MyLicenseActivitiesRVAdapter or shows an empty-state message. On renew, a license flagged with
 * an open request gets a dialog that pops the back stack; any other license opens
 * RenewTermConditionsFragment with its id and name.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.network.responses.ded.MyLicense
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

class MyLicenseActivitiesFragment : BaseFragment() {
    /**
     * Stays null until setData finds at least one activity. It is replaced on every setData call.
     */
    var myLicenseActivitiesRVAdapter: MyLicenseActivitiesRVAdapter? = null


    /**
     * Stays null when the arguments or the key are missing; setData and the renew check then treat
     * it as having no activities and no open request.
     */
    private var myLicense: MyLicense? = null

    companion object {
        val TAG: String = MyLicenseActivitiesFragment::class.java.simpleName
        /**
         * newInstance writes under this key and fetchBundle reads from it, so both must use the
         * same value.
         */
        var KEY_OBJECT_MY_LICENSE_RESPONSE = "my_license_response"

        fun newInstance(
            myLicense: MyLicense?
        ): MyLicenseActivitiesFragment {
            val frag = MyLicenseActivitiesFragment()
            // fetchBundle reads this back with getParcelable, so the license travels as a
            // Parcelable; a null license is read back as null.
            frag.arguments = bundleOf(KEY_OBJECT_MY_LICENSE_RESPONSE to myLicense)
            return frag
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading here, in onCreate, sets myLicense before onViewCreated wires the renew button
        // and calls setData.
        fetchBundle(arguments)

    }

    private fun fetchBundle(arguments: Bundle?) {
        myLicense = arguments?.getParcelable(KEY_OBJECT_MY_LICENSE_RESPONSE)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val resultView = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached inside the base class's contentContainer, and the base
        // view is returned, so this layout sits within the base frame.
        inflater.inflate(R.layout.fragment_my_license_activities, contentContainer, true)
        return resultView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<SubmitButton>(R.id.btnRenewActivities)?.enableButton(true)


        requireView().findViewById<SubmitButton>(R.id.btnRenewActivities)?.setOnClickListener {
            // Only the exact string "1" counts as an open request; null or any other value goes on
            // to the renewal flow.
            if (myLicense?.hasOpenRequest == "1") {
                showPopupDialog()
            } else {
                // The renewal screen receives the license id and name, and either may be null when
                // myLicense is null.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    RenewTermConditionsFragment.newInstance(myLicense?.licenseId, myLicense?.licenseName ?: null),
                    true,
                    tag = RenewTermConditionsFragment.TAG
                )
            }
        }
        // setData uses requireView, which throws until a view exists, so it has to run here rather
        // than in onCreate.
        setData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar is also hidden again after coming back from the
        // renewal screen.
        homeToolbar.hideToolbar()
    }

    private fun showPopupDialog() {
        val message = resources.getString(R.string.renew_pending_popup)
        val okValue: String = resources.getString(R.string.view_my_licence)
        val cancelValue: String = resources.getString(R.string.done)
        val alertDialogFragment = AlertDialogFragment.newInstance(message, "", okValue, cancelValue)

        alertDialogFragment.show(
            activity?.supportFragmentManager!!,
            AlertDialogFragment.TAG
        )
        // The listener is attached after show() has been called on the dialog.
        alertDialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                // Leave both this screen and the one beneath it
                for (i in 1..2) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }

            override fun onCancelClick() {
                // Cancel pops a single entry, while confirm pops two.
                activity?.supportFragmentManager?.popBackStack()
            }
        })
    }

    private fun setData() {
        // A null license or a null activity list counts as size 0 and falls through to the empty
        // state.
        if ((myLicense?.licenseActivities?.size ?: 0) > 0) {
            requireView().findViewById<RecyclerView>(R.id.rvActivities)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvLicenseInfo)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.empty_content)?.visibility = View.GONE
            // let runs only when the list is non-null, so the adapter never receives a null list.
            myLicenseActivitiesRVAdapter =
                myLicense?.licenseActivities?.let {
                    MyLicenseActivitiesRVAdapter(
                        mContext,
                        it
                    )
                }
            requireView().findViewById<RecyclerView>(R.id.rvActivities)?.adapter =
                myLicenseActivitiesRVAdapter

        } else {
            requireView().findViewById<RecyclerView>(R.id.rvActivities)?.visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvLicenseInfo)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.empty_content)?.visibility = View.VISIBLE
            // In the empty state, the shared empty view's text is set to the no-activities
            // message.
            requireView().findViewById<CustomTextView>(R.id.tvText)?.text =
                getString(R.string.empty_activities)
        }
    }

}
