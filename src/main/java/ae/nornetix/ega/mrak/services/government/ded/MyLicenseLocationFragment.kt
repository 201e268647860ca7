/*
 * Shows the location details of a license passed in as an argument, and lets the user start an
 * activities renewal from it. The license goes from newInstance into the fragment's arguments and
 * is read back in onCreate. In onViewCreated it is used both to fill the location rows and to
 * decide what the renew-activities button does. Each detail row is hidden when its value is
 * missing, and three rows pick the Arabic or English field by the current language. When the
 * license already has an open request, a dialog takes the place of navigation and closes screens
 * by popping the back stack.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.network.responses.ded.MyLicense
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf

class MyLicenseLocationFragment : BaseFragment() {

    companion object {
        val TAG: String = MyLicenseLocationFragment::class.java.simpleName

        var KEY_OBJECT_MY_LICENSE_RESPONSE = "my_license_response"
        /**
         * Stores the license under KEY_OBJECT_MY_LICENSE_RESPONSE so it survives fragment
         * recreation through the arguments bundle; a null license puts a null entry, and the
         * fragment then hides every detail row.
         */
        fun newInstance(myLicense: MyLicense?): MyLicenseLocationFragment {
            val fragment = MyLicenseLocationFragment()
            fragment.arguments = bundleOf(
                    KEY_OBJECT_MY_LICENSE_RESPONSE to myLicense
            )
            return fragment
        }
    }

    /**
     * Stays null until fetchBundle finds a parcelable under the key; every later read uses safe
     * calls, so a missing license hides all rows and sends the renew button to the terms screen
     * with a null id and name.
     */
    private var myLicense: MyLicense? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView and onViewCreated, so myLicense is already set when setData and
        // the click listener read it.
        fetchBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the layout into the base class's content container with attachToRoot true, so
        // the returned view is the base fragment's view, not this layout's root.
        inflater.inflate(R.layout.fragment_my_license_location, getContentContainer(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubmitButton>(R.id.btnRenewLocation)?.enableButton(true)
        requireView().findViewById<SubmitButton>(R.id.btnRenewActivities)?.setOnClickListener {
            // hasOpenRequest is compared as the string "1"; any other value, null included, pushes
            // RenewTermConditionsFragment with the license id and name.
            if (myLicense?.hasOpenRequest == "1") showPopupDialog() else {
                FragmentUtil.replaceFragment(activity as AppCompatActivity, RenewTermConditionsFragment.newInstance(myLicense?.licenseId, myLicense?.licenseName
                        ?: null), true, tag = RenewTermConditionsFragment.TAG)
            }
        }

        // Called last so the views and listeners exist before setData looks rows up through
        // requireView().
        setData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first display, so coming back from another screen
        // hides the home toolbar again.
        getHomeToolbar().hideToolbar()
    }

    private fun showPopupDialog() {
        var pendingRenewMessage = resources.getString(R.string.renew_pending_popup)
        var viewlicenseDetails = resources.getString(R.string.view_my_licence)
        var done = resources.getString(R.string.done)

        // Builds the dialog from the pending-renewal message, an empty string, and the
        // view-licence and done labels.
        val alertDialogFragment = AlertDialogFragment.newInstance(pendingRenewMessage, "", viewlicenseDetails, done)

        // The !! throws if the fragment is no longer attached to an activity when the button is
        // tapped.
        alertDialogFragment.show(activity?.supportFragmentManager!!, AlertDialogFragment.TAG)

        alertDialogFragment.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {

                // Pop two entries off the back stack
                for (i in 0..1) {

                    activity?.let {
                        it.supportFragmentManager?.let { it.popBackStack() }
                    }
                }
            }

            override fun onCancelClick() {
                activity?.let {
                    it.supportFragmentManager?.let { it.popBackStack() }
                }
            }

        })
    }

    /**
     * Each row follows one rule: hide the whole LinearLayoutCompat row when the value is null or
     * empty, otherwise put the value into its text view; rows are never made visible again, so
     * this assumes a freshly inflated layout.
     */
    private fun setData() {
        if (myLicense?.landMark.isNullOrEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llLandMark)!!.visibility = View.GONE
        } else requireView().findViewById<CustomTextView>(R.id.tvLandMark)!!.text = myLicense?.landMark
        if (myLicense?.makaniNumber.isNullOrEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llMakaniNo)!!.visibility = View.GONE
        } else requireView().findViewById<CustomTextView>(R.id.tvMakaniNo)!!.text = myLicense?.makaniNumber
        if (myLicense?.landLordName.isNullOrEmpty()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llLandLordLady)!!.visibility = View.GONE
        } else requireView().findViewById<CustomTextView>(R.id.tvLandLordLady)!!.text = myLicense?.landLordName

        // Floor and unit also treat the exact string "0" as no value, so a floorNumber of "0"
        // hides the row while "00" still shows it.
        if (myLicense?.floorNumber.isNullOrEmpty() || myLicense?.floorNumber == "0") {
            requireView().findViewById<LinearLayoutCompat>(R.id.llFloor)!!.visibility = View.GONE
        } else requireView().findViewById<CustomTextView>(R.id.tvFloor)!!.text = myLicense?.floorNumber

        if (myLicense?.unitNumber.isNullOrEmpty() || myLicense?.unitNumber == "0") {
            requireView().findViewById<LinearLayoutCompat>(R.id.llUnitNo)!!.visibility = View.GONE
        } else requireView().findViewById<CustomTextView>(R.id.tvUnitNo)!!.text = myLicense?.unitNumber

        // Property type, area and street each have Arabic and English fields;
        // LanguageUtil.isArabic() picks which set fills the same three rows, and the other set is
        // ignored.
        if (LanguageUtil.isArabic()) {
            if (myLicense?.propertyTypeAr.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llPropertyType)!!.visibility = View.GONE
            } else requireView().findViewById<CustomTextView>(R.id.tvPropertyType)?.text = myLicense?.propertyTypeAr
            if (myLicense?.areaAR.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llArea)!!.visibility = View.GONE
            } else requireView().findViewById<CustomTextView>(R.id.tvArea)?.text = myLicense?.areaAR
            if (myLicense?.streetAR.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llStreet)!!.visibility = View.GONE
            } else requireView().findViewById<CustomTextView>(R.id.tvStreet)?.text = myLicense?.streetAR
        } else {
            if (myLicense?.propertyTypeEn.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llPropertyType)!!.visibility = View.GONE
            } else requireView().findViewById<CustomTextView>(R.id.tvPropertyType)?.text = myLicense?.propertyTypeEn

            if (myLicense?.areaEN.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llArea)!!.visibility = View.GONE
            } else requireView().findViewById<CustomTextView>(R.id.tvArea)?.text = myLicense?.areaEN

            if (myLicense?.streetEN.isNullOrEmpty()) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llStreet)!!.visibility = View.GONE
            } else requireView().findViewById<CustomTextView>(R.id.tvStreet)?.text = myLicense?.streetEN
        }
    }

    /**
     * A null bundle or a missing key leaves myLicense at null, since the assignment runs only when
     * the parcelable is found.
     */
    private fun fetchBundle(arguments: Bundle?) {
        arguments?.let { bundle ->
            bundle.getParcelable<MyLicense>(KEY_OBJECT_MY_LICENSE_RESPONSE)?.let {
                myLicense = it
            }
        }
    }
}
