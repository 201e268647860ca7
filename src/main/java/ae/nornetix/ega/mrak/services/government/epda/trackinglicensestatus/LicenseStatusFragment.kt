/*
 * Shows the result of a license status lookup in a read-only screen. newInstance packs a title and
 * a LicenseStatusByIdResponse into the fragment arguments, and onCreate reads them back through
 * fetchBundle. onCreateView adds the layout to the base class's content area, onViewCreated fills
 * the rows, and onResume sets the toolbar title and hides the activity's tab bar. fetchBundle must
 * run before setData, or every row is built from a null response.
 */
package ae.nornetix.ega.mrak.services.government.epda.trackinglicensestatus

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.epda.LicenseStatusByIdResponse
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

class LicenseStatusFragment : BaseFragment() {
	var licenseStatusByIdResponse: LicenseStatusByIdResponse? = null
	private var title: String? = null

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
		// Inflates into the base class's contentContainer with attachToRoot set to true, then
		// returns the base view, not the inflated child.
		inflater.inflate(R.layout.fragment_license_status, contentContainer, true)
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setData()
	}

	override fun onResume() {
		super.onResume()
		toolbarProcess(title ?: "")
		// Returns early when the fragment is detached or the activity has no tabLayout, leaving
		// the tab bar as it was.
		val tabLayout: LinearLayout = activity?.findViewById(R.id.tabLayout) ?: return
		tabLayout.visibility = View.GONE
	}

	override fun toolbarProcess(titleStr: String) {
		super.toolbarProcess(titleStr)
		homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
	}

	private fun fetchBundle(arguments: Bundle?) {
		// Reads the key owned by SearchByAppId, the same key newInstance writes under.
		licenseStatusByIdResponse = arguments?.getParcelable(SearchByAppId.OBJECT)
		title = arguments?.getString(KEY_TITLE)
	}

	private fun setData() {
		requireView().findViewById<CustomTextView>(R.id.tvAppId).text =
			licenseStatusByIdResponse?.companyStatusResponse?.referenceNumber.toString()
		// A license number of 0 counts as absent and hides its row. A null response is not equal
		// to 0, so its row shows the text "null".
		if (licenseStatusByIdResponse?.companyStatusResponse?.licenseNumber == 0) {
			requireView().findViewById<ConstraintLayout>(R.id.llLicenseNum).visibility = View.GONE
		} else {
			requireView().findViewById<CustomTextView>(R.id.tvLicenseId).text =
				licenseStatusByIdResponse?.companyStatusResponse?.licenseNumber.toString()
		}
		// toString turns a null stage into the literal "null", which is why that string is
		// compared alongside the empty string.
		if(licenseStatusByIdResponse?.companyStatusResponse?.stage.toString() == "null" ||
			licenseStatusByIdResponse?.companyStatusResponse?.stage.toString() == ""
		) {
			requireView().findViewById<ConstraintLayout>(R.id.llStage).visibility = View.GONE
		} else {
			requireView().findViewById<CustomTextView>(R.id.tvStage).text =
				licenseStatusByIdResponse?.companyStatusResponse?.stage.toString()
		}
		// Hides the status row when the status is null or empty.
		if(licenseStatusByIdResponse?.companyStatusResponse?.status.isNullOrEmpty()) {
			requireView().findViewById<ConstraintLayout>(R.id.llStatus).visibility = View.GONE
		} else {
			requireView().findViewById<CustomTextView>(R.id.tvStatus).text =
				licenseStatusByIdResponse?.companyStatusResponse?.status
		}
	}

	companion object {
		val TAG: String = LicenseStatusFragment::class.java.simpleName
		private const val KEY_TITLE = "key_title"
		/**
		 * Both values travel in the arguments Bundle, so the fragment manager restores them when
		 * it recreates the fragment.
		 */
		fun newInstance(
			title: String,
			request: LicenseStatusByIdResponse
		): LicenseStatusFragment {
			val fragment = LicenseStatusFragment()
			fragment.arguments = bundleOf(
				KEY_TITLE to title,
				SearchByAppId.OBJECT to request
			)
			return fragment
		}
	}
}
