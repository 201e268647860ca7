/*
 * Lets the user enter an application ID and look up its license status. A text watcher keeps the
 * search button enabled only while the field is non-empty, and it clears any earlier error styling
 * on every edit. Pressing search shows a loading state and asks TrackingLicenseViewModel for the
 * status, then observes the returned LiveData. A non-null result opens LicenseStatusFragment on
 * the back stack. A null result shows the error message and turns the input red until the next
 * edit.
 */
package ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchByAppId:BaseNestedFragment() {

	private val trackingLicenseViewModel:TrackingLicenseViewModel by viewModel()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(false)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {

		return inflater.inflate(R.layout.fragment_search_by_app_id, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<CustomEditText>(R.id.etAppId)?.addTextChangedListener( object :
			TextWatcher {
			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {
			}

			override fun onTextChanged(
				s: CharSequence?,
				start: Int,
				before: Int,
				count: Int
			) {
				// Runs on every edit, so it undoes the error look set by the null branch of
				// getLicenseStatus.
				changeButtonStatus()
				requireView().findViewById<CustomTextView>(R.id.etErrorMsg).visibility = View.INVISIBLE
				requireView().findViewById<CustomEditText>(R.id.etAppId).setTextColor(
					ContextCompat.getColor(activity!!.applicationContext, R.color.content_black)
				)
			}

			override fun afterTextChanged(s: Editable?) {
			}
		} )
		requireView().findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener {
			getLicenseStatus()
		}
	}

	private fun changeButtonStatus() {
		// The button is enabled only on text changes, so its state before the first edit comes
		// from the layout.
		requireView().findViewById<SubmitButton>(R.id.btnSearch).isEnabled =
			requireView().findViewById<CustomEditText>(R.id.etAppId).length() != 0
	}

	private fun getLicenseStatus() {
		requireView().findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
		trackingLicenseViewModel.getLicenseStatusByID(
			requireView().findViewById<CustomEditText>(R.id.etAppId).text.toString()
		).observe(viewLifecycleOwner, Observer {
			requireView().findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
			// A null result is the only failure signal handled here.
			if (it != null) {
				// The arguments mean: add to the back stack, use the slide_up_down animation, and
				// tag the fragment with LicenseStatusFragment.TAG.
				FragmentUtil.replaceFragment(
					activity as AppCompatActivity,
					LicenseStatusFragment.newInstance(
						title = getString(R.string.license_status),
						request = it
					),
					true,
					"slide_up_down",
					LicenseStatusFragment.TAG
				)
			} else {
				requireView().findViewById<CustomTextView>(R.id.etErrorMsg).visibility = View.VISIBLE
				requireView().findViewById<CustomEditText>(R.id.etAppId).setTextColor(
					ContextCompat.getColor(mContext, R.color.red_dark)
				)
			}
		} )
	}

	companion object {
		val TAG: String = SearchByAppId::class.java.simpleName
		/**
		 * The arguments key under which LicenseStatusFragment stores and reads the response.
		 */
		val OBJECT: String = "object"
	}
}
