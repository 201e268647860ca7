/*
 * Shows the details of one Driver along with a renew button that opens the permit renewal website.
 * newInstance packs a title and the Driver into the arguments, and onCreate restores them with an
 * empty-string or default-Driver fallback. onViewCreated sets up the button, and onActivityCreated
 * fills in the detail rows, hiding each row whose value is null or empty. The renew area is made
 * visible only when the expiry date is within 30 days. onResume sets the toolbar title and hides
 * the host activity's tab bar each time the fragment comes back.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.BuildType
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.network.responses.rakta.Driver
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.IntentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

private const val ARG_OBJECT_DRIVER = "arg_object_driver"
private const val ARG_TITLE = "arg_title"

class CompanyDriverDetailFragment: BaseFragment() {

    private lateinit var driver: Driver
    private lateinit var title: String
    companion object {
        val TAG = CompanyDriverDetailFragment::class.java.simpleName
        /**
         * Chosen once, when the companion object is initialised, by comparing the literal
         * "release" with BuildType.RELEASE.value; it picks one of two renewal addresses.
         */
        private val URL_DRIVER_RENEW = if ("release" == BuildType.RELEASE.value)
            "https://permits.example/home/login"
        else
            "https://permits-test.example/home/login"


        fun newInstance(title: String, driver: Driver) =
            CompanyDriverDetailFragment().apply {
                // Driver goes into the bundle as a Parcelable, which onCreate reads back with
                // getParcelable.
                arguments = bundleOf(ARG_TITLE to title, ARG_OBJECT_DRIVER to driver)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(ARG_TITLE)?:""
        // Falls back to a default Driver, so the lateinit is always set before updateUI reads it.
        driver = arguments?.getParcelable<Driver>(ARG_OBJECT_DRIVER)?: Driver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_company_driver_detail, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is enabled and labelled here regardless of expiry; whether the user can see
        // it at all depends on submitButtonView, which showHideRenewBtn controls.
        requireView().findViewById<SubmitButton>(R.id.btnSubmit)?.apply {
            enableButton(true)
            setText(getString(R.string.renew))
            setOnClickListener {
                // The cast requires the host activity to be an AppCompatActivity; any other host
                // makes the click throw.
                IntentUtil.openWebsite(activity as AppCompatActivity, URL_DRIVER_RENEW)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(title)
        // The tab bar belongs to the host activity and is hidden on every resume; nothing in this
        // fragment makes it visible again.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = GONE
    }

    /**
     * Each block follows the same rule: a null or empty value hides the whole labelled row (the cl
     * container); otherwise its text view gets the value. Rows are only ever hidden here, never
     * shown again, which holds because this runs once per view.
     */
    private fun updateUI() {
        if(driver.driverID.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clDriverID)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvDriverID)?.text = driver.driverID
        }

        if(driver.emiratesID.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clEmiratesID)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvEmiratesID)?.text = driver.emiratesID
        }

        if(driver.nameAR.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clNameAR)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvNameAR)?.text = driver.nameAR
        }

        if(driver.nameEN.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clNameEN)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvNameEN)?.text = driver.nameEN
        }

        if(driver.companyLicenseNumber.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clLicenseNo)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvLicenseNo)?.text = driver.companyLicenseNumber
        }

        if(driver.companyLicenseEmirate.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clLicenseEmirate)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvLicenseEmirate)?.text = driver.companyLicenseEmirate
        }

        if(driver.companyNameAR.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clCompanyNameAR)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvCompanyNameAR)?.text = driver.companyNameAR
        }

        if(driver.companyNameEN.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clCompanyNameEN)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvCompanyNameEN)?.text = driver.companyNameEN
        }

        if(driver.mobileNumber.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clMobileNo)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvMobileNo)?.text = driver.mobileNumber
        }

        if(driver.issueDate.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clIssueDate)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvIssueDate)?.text = driver.issueDate
        }

        if(driver.expiryDate.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clExpiryDate)?.visibility = GONE
        }else {
            requireView().findViewById<CustomTextView>(R.id.tvExpiryDate)?.text = driver.expiryDate
            // The renew check runs only when there is an expiry date; with none, submitButtonView
            // keeps the visibility set in the layout.
            showHideRenewBtn(driver.expiryDate?:"")
        }

    }


    // Offers renewal once the permit expires within 30 days
    private fun showHideRenewBtn(date: String) {
        // Any count up to 30 shows the renew area, including a negative count for an expired
        // permit: for example, 30 or -5 shows it, while 31 leaves it unchanged. It is never set
        // back to hidden.
        if(DateAndTimeUtilKT.getRemainingExpiryDays(date) <= 30) {
            requireView().findViewById<View>(R.id.submitButtonView)?.visibility = VISIBLE
        }
    }
}
