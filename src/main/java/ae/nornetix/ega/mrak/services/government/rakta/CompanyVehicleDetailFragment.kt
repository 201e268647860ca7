/*
 * Shows one company vehicle permit, passed in as fragment arguments, and offers a renew button
 * that opens an external renewal page. onCreate reads the title and Vehicle, onViewCreated wires
 * the button, and onActivityCreated fills the rows once the view exists. The renew button
 * container is only made visible when an expiry date is present and 30 or fewer days away.
 * onResume sets the toolbar title and hides the host activity's tab layout.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.BuildConfig
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.BuildType
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.rakta.Vehicle
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.IntentUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

private const val ARG_OBJECT_VEHICLE = "arg_object_vehicle"
private const val ARG_TITLE = "arg_title"

class CompanyVehicleDetailFragment : BaseFragment() {

    /**
     * Both are set in onCreate before any view callback reads them; reading either earlier would
     * throw because they are lateinit.
     */
    private lateinit var title: String
    private lateinit var vehicle: Vehicle

    companion object {
        val TAG: String = CompanyVehicleDetailFragment::class.java.simpleName
        /**
         * The release build type gets the live renewal page and every other build type gets the
         * test page; the choice is made once, when the companion is initialised.
         */
        private val URL_VEHICLE_RENEW = if (BuildConfig.BUILD_TYPE == BuildType.RELEASE.value) {
            "https://vehicle-portal.example/home/login"
        } else {
            "https://vehicle-portal-test.example/home/login"
        }

        /**
         * A null title or vehicle is stored as null in the bundle, and onCreate then replaces it
         * with an empty string or a default Vehicle.
         */
        fun newInstance(title: String?, vehicle: Vehicle?) = CompanyVehicleDetailFragment().apply {
            arguments = bundleOf(ARG_TITLE to title, ARG_OBJECT_VEHICLE to vehicle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(ARG_TITLE) ?: ""
        // A missing vehicle falls back to a default Vehicle, so updateUI still runs and hides each
        // row whose field is null or empty.
        vehicle = arguments?.getParcelable(ARG_OBJECT_VEHICLE) ?: Vehicle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The detail layout is attached inside contentContainer, while the returned view is the
        // one the superclass built.
        inflater.inflate(R.layout.fragment_company_vehicle_detail, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Renew button opens the renewal website
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            // This only enables and labels the button; its container submitButtonView is made
            // visible only by showHideRenewBtn.
            this.enableButton(true)
            text = getString(R.string.renew)
            setOnClickListener {
                // The cast assumes the host is an AppCompatActivity; a click with no activity or
                // another activity type would throw.
                IntentUtil.openWebsite(activity as AppCompatActivity, URL_VEHICLE_RENEW)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so requireView() can find the rows.
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(title)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    /**
     * Update UI according to data
     */
    private fun updateUI() {
        // Every block follows one rule: a null or empty field hides its whole ConstraintLayout
        // row, otherwise the raw string is shown unformatted, dates included.
        with(vehicle) {
            //Plate Code
            if (plateCode.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clPlateCode)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvPlateCode)?.text = plateCode
            }

            //Plate No
            if (plateNumber.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clPlateNo)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvPlateNo)?.text = plateNumber
            }

            //Emirate
            if (emirate.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clEmirate)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvEmirate)?.text = emirate
            }

            //Company trade license number
            if (companyLicenseNumber.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clLicenseNo)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvLicenseNo)?.text = companyLicenseNumber
            }

            //Company license emirate
            if (companyLicenseEmirate.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clLicenseEmirate)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvLicenseEmirate)?.text = companyLicenseEmirate
            }

            //Company name AR
            if (companyNameAR.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clCompanyNameAR)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvCompanyNameAR)?.text = companyNameAR
            }

            //Company name EN
            if (companyNameEN.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clCompanyNameEN)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvCompanyNameEN)?.text = companyNameEN
            }
            //Issue Date
            if (permitIssueDate.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clIssueDate)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvIssueDate)?.text = permitIssueDate
            }

            //Expiry Date
            if (permitExpiryDate.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.clExpiryDate)?.visibility = View.GONE
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvExpiryDate)?.text = permitExpiryDate
                // The elvis only satisfies the property's nullable type; the enclosing check
                // already rules out null and empty.
                showHideRenewBtn(permitExpiryDate ?: "")
            }
        }
    }

    /**
     * Show renew button when the expiry date is 30 days or less away
     */
    private fun showHideRenewBtn(expiryDate: String) {
        // For example, 30 remaining days shows the container and 31 leaves it unchanged; any
        // result of 30 or less, zero or below included, counts. Nothing here ever hides it, so
        // otherwise it keeps the layout's visibility.
        val remainingDays = DateAndTimeUtilKT.getRemainingExpiryDays(expiryDate)
        if (remainingDays <= 30) {
            requireView().findViewById<View>(R.id.submitButtonView)?.visibility = View.VISIBLE
        }
    }

}
