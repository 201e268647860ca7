/*
 * Shows the current user's notifications, reloading them on every resume and switching between
 * four panels: loader, list, empty message and error. Fetched items are copied into
 * notificationsList, the same list handed to NotificationAdapter. A delete confirmed by the server
 * removes the item from that list, and notifyDataSetChanged then redraws the rows. Deletion starts
 * from the adapter's menu callback, goes through NotificationViewModel and shows a toast on
 * failure. Both calls return LiveData observed with the fragment as lifecycle owner.
 */
package ae.nornetix.ega.mrak.notifications

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.helpers.NotificationsHelper
import ae.nornetix.ega.mrak.network.responses.notification.Notification
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationFragment : BaseFragment() {
    private val notificationViewModel: NotificationViewModel by viewModel()

    /**
     * Assigned only in adapterProcess after a non-empty load; onNotificationDelete uses it and is
     * reached only from rows of that adapter.
     */
    private lateinit var adapter: NotificationAdapter
    /**
     * Owned here and shared with the adapter. It is cleared and refilled on each load rather than
     * replaced, so the reference the adapter holds stays current.
     */
    private var notificationsList: ArrayList<Notification> = ArrayList()

    companion object {
        val TAG: String = NotificationFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parentView = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is inflated into the base class's content container, and the base view
        // is returned so that the base layout wraps it.
        inflater.inflate(R.layout.fragment_notification, getContentContainer(), true)

        return parentView
    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(R.string.notifications)

        // With no user, no request is made and the empty panel is shown.
        if (getUser() != null) {
            callGetNotificationsApi()
        } else {
            showEmptyView()
        }
    }

    private fun callGetNotificationsApi() {
        showLoaderView()
        // A null response or a null result shows the error panel, an empty result shows the empty
        // panel, and anything else refills the shared list and rebuilds the adapter.
        notificationViewModel.callGetNotificationsApi().observe(this, Observer { response ->
            val result = response?.result
            if (result != null) {
                if (result.isNotEmpty()) {
                    showContentView()
                    notificationsList.clear()
                    notificationsList.addAll(result)
                    adapterProcess(notificationsList)
                } else {
                    showEmptyView()
                }
            } else {
                showErrorView()
            }
        })
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)
        getHomeToolbar().hideBackIcon(activity as AppCompatActivity)
    }

    private fun adapterProcess(result: ArrayList<Notification>) {
        val rvNotifications = view?.findViewById<RecyclerView>(R.id.rvNotifications)
        // onResume reloads each time the screen returns, so the margin decoration is added only
        // when none exists; otherwise the spacing would grow with every reload.
        if (rvNotifications != null && rvNotifications.itemDecorationCount == 0) {
            rvNotifications.addItemDecoration(
                MarginItemDecoration(resources.getDimension(R.dimen._13dp).toInt())
            )
        }
        // A new adapter is built on each load around the shared list, and its delete callback
        // routes to onNotificationDelete.
        adapter = NotificationAdapter(mContext,result, onItemClicked = {notification ->
            onNotificationDelete(notification)
        })
        view?.findViewById<RecyclerView>(R.id.rvNotifications)?.adapter = adapter
    }

    private fun onNotificationDelete(notification: Notification) {
        // The loading overlay covers the list while the delete request runs and is hidden again
        // when any response arrives.
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        notificationViewModel.deleteNotification(notification.referenceNumber).observe(this,Observer { response ->
            view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
            if (response != null && response.result != null) {
                // remove drops the first element equal to this notification, and then the whole
                // list is redrawn; removing the last item switches to the empty panel.
                notificationsList.remove(notification)
                adapter.notifyDataSetChanged()
                if (notificationsList.isEmpty()) {
                    showEmptyView()
                }
            } else {
                // A null response or a null result leaves the list unchanged.
                Toast.makeText(mContext, getString(R.string.notification_not_deleted), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun markViewedNotificationsAsRead(notificationsList: ArrayList<Notification>) {
        // Sets isView on every item in the given list and then saves the whole list through
        // NotificationsHelper.
        notificationsList.forEach { it.isView = true }
        NotificationsHelper.saveNotifications(mContext, notificationsList)
    }

    /**
     * Each show method makes one of the four panels visible and hides the other three, so only one
     * of them stays on screen.
     */
    private fun showLoaderView() {
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.rvNotifications)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.llEmptyNotification)?.visibility = View.GONE
        view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun showContentView() {
        view?.findViewById<RecyclerView>(R.id.rvNotifications)?.visibility = View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.llEmptyNotification)?.visibility = View.GONE
        view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun showEmptyView() {
        view?.findViewById<LinearLayout>(R.id.llEmptyNotification)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.rvNotifications)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
    }

    private fun showErrorView() {
        view?.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.rvNotifications)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.loadingLayout)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.llEmptyNotification)?.visibility = View.GONE
    }
}
