/*
 * Shows the government services menu as a RecyclerView of three entries and routes each tap. Two
 * entries open fragments directly, while digital queuing first checks how the user is signed in.
 * The route field remembers whether a login screen was launched, and onResume calls
 * screenRoutingProcess so that returning from LoginActivity re-runs that check. All navigation
 * adds the new fragment to the HomeActivity back stack.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.digitalqueuing.DigitalQueuingFragment
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.services.adapter.ServicesAdapter
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.payment.PaymentFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ServiceGovernmentFragment : BaseFragment() {

    /**
     * Lives on the fragment instance and survives view recreation after a back-stack return;
     * loadGovernmentItems fills it only while it is empty, so no duplicates appear.
     */
    private val governmentItems = arrayListOf<ServiceItemModel>()
    /**
     * Stays ROUTE_NONE until a login screen opens (ROUTE_LOGIN) or digital queuing is shown
     * (ROUTE_DIGITAL_QUEUING).
     */
    private var route: String = ROUTE_NONE

    companion object {
        val TAG: String = ServicesFragment::class.java.simpleName

        const val ROUTE_NONE = "route_none"
        const val ROUTE_LOGIN = "route_login"
        const val ROUTE_DIGITAL_QUEUING = "route_digital_queuing"

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_services, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //adding services Items to RecyclerView from the servicesItems list(ServicesItemModel)
        loadItems(loadGovernmentItems())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvServices).layoutManager = LinearLayoutManager(activity)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar title is restored after coming back from a child
        // fragment or another activity.
        toolbarProcess(R.string.government)
        screenRoutingProcess()
    }

    private fun loadItems(servicesItems: ArrayList<ServiceItemModel>) {

        // The click lambda passes only the tapped item's servicename on.
        val adapter = ServicesAdapter(servicesItems, { serviceItemClicked(it.servicename) }, activity)
        requireView().findViewById<RecyclerView>(R.id.rvServices).adapter = adapter
    }

    //navigation to respective fragment-->
    private fun serviceItemClicked(serviceName: String?) {
        // Branches compare localized strings, so they match because the items are built from the
        // same resources; any other name shows a toast.
        when (serviceName) {
            getString(R.string.government_services) -> {
                replaceFragments(GovernmentFragment(), GovernmentFragment.TAG)
            }
            getString(R.string.payments) -> {
                replaceFragments(PaymentFragment(), PaymentFragment.TAG)
            }
            getString(R.string.digital_queuing) -> {
                signInTypeCheckProcess()
            }
            else -> Toast.makeText(activity, serviceName + " is under development", Toast.LENGTH_SHORT).show()
        }
    }

    private fun screenRoutingProcess() {
        when (route) {
            // After returning from LoginActivity the check runs again: a RAKAE or UAE Pass user
            // goes to digital queuing, and a still unsigned user gets route reset to ROUTE_NONE
            // instead of another login screen.
            ROUTE_LOGIN -> {
                signInTypeCheckProcess()
            }
            // Nothing resets this value, so a later tap by a user who is not signed in only resets
            // route rather than opening login.
            ROUTE_DIGITAL_QUEUING -> {
            }
            ROUTE_NONE -> {
            }
        }
    }

    // Guest and TARRISH users are sent to the login screen; RAKAE and UAE Pass users may open digital queuing
    private fun signInTypeCheckProcess() {
        // A signed-in user who is none of guest, TARRISH, RAKAE or UAE Pass gets no navigation,
        // and route is left unchanged.
        if (user != null && user?.isGuestSignedIn != true && user?.isTARRISHSignedIn != true) {
            if (user?.isRAKAESignedIn!! || user?.isUAEPassSignedIn!!) {
                replaceFragments(DigitalQueuingFragment(), DigitalQueuingFragment.TAG)
                route = ROUTE_DIGITAL_QUEUING
            }
        } else if (route == ROUTE_NONE) {
            openLoginScreen()
        } else {
            route = ROUTE_NONE
        }

    }

    private fun openLoginScreen() {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        // Set after startActivity so that the resume following the login activity goes back
        // through signInTypeCheckProcess.
        route = ROUTE_LOGIN
    }

    private fun loadGovernmentItems(): ArrayList<ServiceItemModel> {
        if (governmentItems.size == 0) {
            governmentItems.add(ServiceItemModel(R.drawable.government_services, getString(R.string.government_services)))
            governmentItems.add(ServiceItemModel(R.drawable.government_payments, getString(R.string.payments)))
            governmentItems.add(ServiceItemModel(R.drawable.government_digital_tickets, getString(R.string.digital_queuing)))
        }
        return governmentItems
    }

    //replaceFragmentMethod
    private fun replaceFragments(fragment: Fragment, tag: String) {
        // The host is cast to HomeActivity, so this fragment must be attached to one.
        FragmentUtil.replaceFragment(activity as HomeActivity, fragment, addToBackStack = true, animationType = "slide_left_right", tag = tag)
    }

}
