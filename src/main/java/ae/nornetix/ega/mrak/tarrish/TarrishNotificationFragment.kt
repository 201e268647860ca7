/*
 * Shows the signed-in user's notifications and lets the user open or delete them. On every resume
 * with a user present, it shows the loader, sends an encrypted request built from the user name,
 * and observes the view model's LiveData. On a non-empty result it refills the list it shares with
 * the adapter and refreshes it; otherwise it shows the empty view. The adapter is created in
 * onActivityCreated, before the first onResume, so the lateinit adapter exists when a result
 * arrives. A delete goes through the view model and removes the item locally only when the server
 * returns a result.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.helpers.NotificationsHelper
import ae.nornetix.ega.mrak.network.request.TarrishNotificationRequest
import ae.nornetix.ega.mrak.network.responses.notification.Notification
import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishNotification
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class TarrishNotificationFragment : BaseFragment() {

    companion object {
        val TAG = TarrishNotificationFragment::class.java.simpleName
    }

    private val tarrishNotificationViewModel: TarrishNotificationViewModel by viewModel()
    private lateinit var adapter: TarrishNotificationAdapter
    /**
     * This exact instance is handed to the adapter and is only changed in place, so the adapter
     * keeps seeing the current items.
     */
    private var notificationsList = arrayListOf<TarrishNotification>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached inside the base class's content container, and the base view is
        // what the fragment returns.
        inflater.inflate(R.layout.fragment_tarrish_notification, this.getContentContainer(), true)
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // adapterProcess calls requireView, so it needs the view created in onCreateView.
        adapterProcess()
    }

    override fun onResume() {
        super.onResume()
        this.toolbarProcess(R.string.notifications)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        // With no user, the empty view is shown and no network call is made.
        when (getUser()) {
            null -> showEmptyView()
            else -> callGetTarrishUserNotifications()
        }
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        this.getHomeToolbar().hideBackIcon(activity as AppCompatActivity)
    }

    private fun callGetTarrishUserNotifications() {
        requireView().findViewById<ProgressBar?>(R.id.pbNotificationLoader)?.visibility = View.VISIBLE
        val request: String? =
            ApiRequestCreator.createEncryptedRequest(getRequest())
        // When the request is empty or the fragment is hidden, nothing is observed and the
        // loader shown above stays visible.
        if (!request.isNullOrEmpty() && isAdded && !isHidden) {
            // Each emission hides the loader and then picks one view. A null result shows the
            // empty view. A result of, say, 3 items replaces the list with those 3 and shows the
            // content. An empty result shows the empty view.
            this.tarrishNotificationViewModel.callGetTarrishUserNotifications(request).observe(this, Observer {
                requireView().findViewById<ProgressBar?>(R.id.pbNotificationLoader)?.visibility = View.GONE
                when (it?.result) {
                    null -> showEmptyView()
                    else -> {
                        if (it.result.size > 0) {
                            showContentView()
                            // The list is cleared and refilled rather than reassigned, so the
                            // adapter's reference stays valid.
                            notificationsList.clear()
                            notificationsList.addAll(it.result)
                            adapter.notifyDataSetChanged()
                        } else showEmptyView()
                    }
                }
            })
        }
    }

    private fun getRequest(): TarrishNotificationRequest {
        return TarrishNotificationRequest(
            this.getUser()?.userName ?: ""
        )
    }

    private fun adapterProcess() {
        // The margin comes from a dimension resource, truncated to whole pixels by toInt.
        requireView().findViewById<RecyclerView?>(R.id.rvNotifications)
            ?.addItemDecoration(MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt()))

        adapter = TarrishNotificationAdapter(
            mContext!!,
            notificationsList,
            {
                onNotificationDelete(it)
            },
            {
                // Opens the task detail with only the message's wobno; the other arguments are
                // fixed empty strings or zero.
                FragmentUtil.replaceFragment(
                    activity as AppCompatActivity,
                    TaskDetailFragment.newInstance(
                        routeFrom = "",
                        webNo = it.message?.wobno,
                        docId = "",
                        sentDate = 0L
                    ),
                    true,
                    tag = TaskDetailFragment.TAG
                )
            }
        )
        requireView().findViewById<RecyclerView?>(R.id.rvNotifications)?.adapter = adapter
    }

    private fun onNotificationDelete(notification: TarrishNotification) {
        requireView().findViewById<ProgressBar>(R.id.pbNotificationLoader).visibility = View.VISIBLE
        // The notification id is passed as is, unlike the fetch, whose body goes through
        // ApiRequestCreator.
        this.tarrishNotificationViewModel.callDeleteTarrishUserNotification((notification.id)).observe(
            this.viewLifecycleOwner, Observer {
                requireView().findViewById<ProgressBar>(R.id.pbNotificationLoader).visibility = View.GONE
                // A non-null result counts as success. remove drops the first item equal to the
                // one tapped, and the empty view replaces the list once no items are left. A null
                // result keeps the item and shows a toast.
                if (it?.result != null) {
                    notificationsList.remove(notification)
                    adapter.notifyDataSetChanged()
                    if (notificationsList.isEmpty()) showEmptyView()
                } else Toast.makeText(mContext, getString(R.string.notification_not_deleted), Toast.LENGTH_SHORT).show()
            }
        )
    }

    /**
     * This helper and the two below each make one of the list, empty or error views visible and
     * hide the others and the loader.
     */
    private fun showContentView() {
        requireView().findViewById<RecyclerView?>(R.id.rvNotifications)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar?>(R.id.pbNotificationLoader)?.visibility = View.GONE
        requireView().findViewById<LinearLayout?>(R.id.llEmptyNotification)?.visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat?>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun showEmptyView() {
        requireView().findViewById<LinearLayout?>(R.id.llEmptyNotification)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat?>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        requireView().findViewById<ProgressBar?>(R.id.pbNotificationLoader)?.visibility = View.GONE
        requireView().findViewById<RecyclerView?>(R.id.rvNotifications)?.visibility = View.GONE
    }

    private fun showErrorView() {
        requireView().findViewById<LinearLayoutCompat?>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar?>(R.id.pbNotificationLoader)?.visibility = View.GONE
        requireView().findViewById<LinearLayout?>(R.id.llEmptyNotification)?.visibility = View.GONE
        requireView().findViewById<RecyclerView?>(R.id.rvNotifications)?.visibility = View.GONE
    }

    /**
     * Sets isView on every notification passed in, changing those objects, and then saves the
     * whole list through NotificationsHelper. The parameter shadows the field of the same name.
     */
    private fun markViewedNotificationsAsRead(
        notificationsList: ArrayList<Notification>
    ) {
        notificationsList.forEach { notification -> notification.isView = true }
        NotificationsHelper.saveNotifications(mContext!!, notificationsList)
    }
}
