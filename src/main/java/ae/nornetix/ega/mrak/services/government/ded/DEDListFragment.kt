/*
 * Shows the economic-department services read from a bundled JSON asset and routes a tapped
 * service either straight to its screen or through an access check first. A tap sets
 * selectedService, and serviceSelectionProcess either navigates or calls signInTypeCheckProcess.
 * Its ServiceAccessManager callbacks then open the login screen, query user info (and, if needed,
 * the customer profile) or go to showServiceProcess. The route field carries state across the trip
 * to LoginActivity: openLoginScreen sets ROUTE_LOGIN, and onResume re-runs the check so a
 * returning user continues to the same service.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.DEDResponseSimplifier
import ae.nornetix.ega.mrak.helpers.AccessDeniedReason
import ae.nornetix.ega.mrak.helpers.JSONReaderHelper
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.ServiceAccessManager
import ae.nornetix.ega.mrak.mycases.common.DEDCasesDeptFragment
import ae.nornetix.ega.mrak.network.responses.ded.DEDUserInfoResponse
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentListResponse
import ae.nornetix.ega.mrak.network.responses.signin.DEDObject
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DEDListFragment : BaseFragment() {

	companion object {
		val TAG: String = DEDListFragment::class.java.simpleName

		/**
		 * Values of route; only ROUTE_LOGIN causes onResume to act, and the other two leave the
		 * screen as it is.
		 */
		const val ROUTE_NONE = "route_none"
		const val ROUTE_LOGIN = "route_login"
		const val ROUTE_SERVICE = "route_service"
	}

	private val dedViewModel: DEDViewModel by sharedViewModel()

	private var dedListAdapter: DEDListAdapter? = null
	/**
	 * Set only by the adapter's click callback, so every path that reads it (showServiceProcess,
	 * openLoginScreen) runs after a tap.
	 */
	private lateinit var selectedService: ServiceObject

	private var dedServiceList = ArrayList<ServiceObject>()
	/**
	 * Set to ROUTE_LOGIN by openLoginScreen and to ROUTE_SERVICE by showServiceProcess, and reset
	 * to ROUTE_NONE when access is denied or login is abandoned.
	 */
	private var route = ROUTE_NONE

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = super.onCreateView(inflater, container, savedInstanceState)
		// The layout is attached to contentContainer, which the base view supplies, so the base
		// view is what gets returned.
		inflater.inflate(R.layout.fragment_ded_list, contentContainer, true)
		return view
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		adapterProcess()
	}

	override fun onResume() {
		super.onResume()
		toolbarProcess(R.string.economic_department)
		activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
		screenRoutingProcess()
	}

	private fun adapterProcess() {
		// The list lives on the fragment instance, so returning to this screen rebuilds the view
		// without re-parsing the asset; only the adapter is reattached below.
		if (dedServiceList.isEmpty()) {
			val searchList =
				JSONReaderHelper.readJSONFromAsset(mContext, "search_home_updated_new.json")
			val searchListResponse = Gson().fromJson<DepartmentListResponse>(
				searchList,
				object : TypeToken<DepartmentListResponse>() {}.type
			)
			// Takes the first section of the fifth department in the asset; the chain of safe
			// calls stops quietly when the parsed response, its list or its services are null.
			searchListResponse?.departmentList?.get(4)?.sections?.get(0)?.servicesList?.let {
				dedServiceList.addAll(it)
				// The last two entries of this section are not listed here
				dedServiceList.removeAt(dedServiceList.size - 1)
				dedServiceList.removeAt(dedServiceList.size - 1)
				dedListAdapter = DEDListAdapter(mContext, dedServiceList) {
					selectedService = it
					serviceSelectionProcess()
				}
			}
		}
		// Runs every time, so a recreated RecyclerView gets the adapter kept from earlier.
		requireView().findViewById<RecyclerView>(R.id.rvDEDList)?.adapter = dedListAdapter
	}

	private fun serviceSelectionProcess() {
		// DED000, DED004, DED003 and DED005 always go through the access check, DED006 to DED010
		// open with no check, and DED012 does nothing.
		when (selectedService.product_id) {
			"DED000" -> signInTypeCheckProcess()  // Cases
			"DED011" -> {    // Scheduling
				// A guest sign-in is enough for Scheduling; any other user goes through the full
				// check.
				if (user?.isGuestSignedIn == true) {
					FragmentUtil.replaceFragment(
						activity as AppCompatActivity,
						SchedulingFragment(),
						true,
						tag = SchedulingFragment.TAG
					)
				} else {
					signInTypeCheckProcess()
				}
			}
			"DED010" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				SimulationFragment(),
				true,
				"slide_up_down",
				SimulationFragment.TAG
			)   // Simulation
			"DED009" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				SearchActivityFragment(),
				true,
				"slide_up_down",
				SearchActivityFragment.TAG
			)   // Search For Activity
			"DED008" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				SearchPromotionsFragment(),
				true,
				tag = SearchPromotionsFragment.TAG
			)   // Search For Promotions
			"DED007" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				SearchForLicenseFragment(),
				true,
				"slide_up_down",
				SearchForLicenseFragment.TAG
			)   // Search For Licenses
			"DED006" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				TradeNameAvailabilityFragment(),
				true,
				"slide_up_down",
				TradeNameAvailabilityFragment.TAG
			)   // Trate Name Availability
			"DED004" -> signInTypeCheckProcess()  // My Licenses
			"DED003" -> signInTypeCheckProcess()   // My Permits
			"DED005" -> signInTypeCheckProcess() // My Fines
			"DED012" -> Unit // DED Help
		}
	}

	private fun screenRoutingProcess() {
		// ROUTE_LOGIN means the user is back from the login screen, so the check is retried for
		// the service chosen before it opened.
		when (route) {
			ROUTE_LOGIN -> signInTypeCheckProcess()
			ROUTE_SERVICE -> Unit
			ROUTE_NONE -> Unit
		}
	}

	private fun signInTypeCheckProcess() {
		val serviceName = resources.getString(R.string.economic_department)
		// No reference is kept; what happens next depends only on which of these overrides is
		// called.
		object : ServiceAccessManager(serviceName) {
			override fun canAccess() {
				showServiceProcess()
			}

			override fun cannotAccess(accessDeniedReason: AccessDeniedReason) {
				// Clearing the route for every other reason stops the next onResume from repeating
				// the check; NOT_SIGNED_IN leaves it for loginRequired to judge.
				if (accessDeniedReason != AccessDeniedReason.NOT_SIGNED_IN) route = ROUTE_NONE
				when (accessDeniedReason) {
					AccessDeniedReason.NOT_SIGNED_IN -> loginRequired()
					AccessDeniedReason.DED_NOT_REGISTERED -> callCheckUserInfoApi()
					else -> Unit
				}
			}
		}
	}

	private fun loginRequired() {
		// If route is already ROUTE_LOGIN, the user returned from login still not signed in, so
		// the route is cleared instead of reopening login in a loop.
		if (route != ROUTE_LOGIN) {
			openLoginScreen()
		} else {
			route = ROUTE_NONE
		}
	}

	private fun openLoginScreen() {
		val intent = Intent(context, LoginActivity::class.java)
		// True for every service except Scheduling (DED011).
		intent.putExtra(
			"show_guest_login_view",
			selectedService.product_id != "DED011"
		)
		startActivity(intent)
		// Set after launching login so that onResume, when the user comes back, re-runs the access
		// check.
		route = ROUTE_LOGIN
	}

	private fun callCheckUserInfoApi() {
		// The overlay stays visible until the observer receives a response.
		requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
		dedViewModel.callCheckUserInfoApi().observe(viewLifecycleOwner, Observer {
			requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
			object : DEDResponseSimplifier<List<DEDUserInfoResponse>>(it) {
				override fun data(data: List<DEDUserInfoResponse>) {
					if (data.isNotEmpty()) {
						// Only the first record is read; a null customerId counts as empty and
						// leads to the no-access dialog.
						val customerId = data[0].customerId ?: ""
						if (customerId.isEmpty()) {
							showNoServiceAccessDialog()
						} else {
							// Without a stored dedObject, the profile is fetched first; otherwise
							// only its customerId is updated, saved and the service opened.
							if (user?.dedObject == null) {
								callGetCustomerProfileApi(customerId)
							} else {
								user?.dedObject?.customerId = customerId
								LocalStore.setUser(user)
								showServiceProcess()
							}
						}
					} else {
						showNoServiceAccessDialog()
					}
				}

				override fun dataError(responseCode: String, error: String) {
					somethingWentWrong()
				}

				override fun apiError(error: String) {
					showNoServiceAccessDialog()
				}
			}
		})
	}

	fun callGetCustomerProfileApi(customerId: String) {
		requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
		dedViewModel.callGetCustomerProfileApi(customerId)?.observe(viewLifecycleOwner, Observer {
			requireView().findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
			object : DEDResponseSimplifier<List<DEDObject>>(it) {
				override fun data(data: List<DEDObject>) {
					if (data.isNotEmpty()) {
						// The first profile replaces dedObject, and its customerId is overwritten
						// with the one from the user-info call before saving. An empty list opens
						// nothing.
						user?.dedObject = data[0]
						user?.dedObject?.customerId = customerId
						LocalStore.setUser(user)
						showServiceProcess()
					}
				}

				override fun dataError(responseCode: String, error: String) {
					somethingWentWrong()
				}

				override fun apiError(error: String) {
					DialogUtil.showAlertDialog(mContext, error) {}
				}
			}
		})
	}

	fun showServiceProcess() {
		// Only DED000, DED011, DED004, DED003 and DED005 navigate; the My screens receive an empty
		// customerId when no dedObject is stored.
		when (selectedService.product_id) {
			"DED000" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				DEDCasesDeptFragment(),
				true,
				tag = DEDCasesDeptFragment.TAG
			)  // Cases
			"DED011" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				SchedulingFragment(),
				true,
				tag = SchedulingFragment.TAG
			) // Scheduling
			"DED010" -> Unit   // Simulation
			"DED009" -> Unit  // Search For Activity
			"DED008" -> Unit    // Search For Promotions
			"DED007" -> Unit  // Search For Licenses
			"DED006" -> Unit  // Trade Name Availability
			"DED004" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				MyLicensesFragment.newInstance(user?.dedObject?.customerId ?: ""),
				true,
				tag = MyLicensesFragment.TAG
			)   // My Licenses
			"DED003" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				MyPermitsFragment.newInstance(user?.dedObject?.customerId ?: ""),
				true,
				tag = MyPermitsFragment.TAG
			)   // My Permits
			"DED005" -> FragmentUtil.replaceFragment(
				activity as AppCompatActivity,
				MyFinesFragment.newInstance(user?.dedObject?.customerId ?: ""),
				true,
				tag = MyFinesFragment.TAG
			) // My Fines
			"DED012" -> Unit // DED Help
		}
		// Set for every product id, including the no-op ones, so the next onResume does nothing
		// more.
		route = ROUTE_SERVICE
	}

	/**
	 * Reached when user info is empty, has no customerId, or the call fails with an API error.
	 */
	fun showNoServiceAccessDialog() {
		DialogUtil.showNoServiceAccessDialog(
			mContext,
			getString(R.string.economic_department)
		)
	}
}
