/*
 * Shows each notification as a row in a RecyclerView and gives every row an options menu whose
 * delete action hands that item back to the owner through onItemClicked. Rows are bound straight
 * from the list passed in, so changes the owner makes to that list appear once it notifies the
 * adapter. The adapter itself never removes items.
 */
package ae.nornetix.ega.mrak.notifications

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.notification.Notification
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

/**
 * notificationsList is read by position on every bind, and its size is the item count, so the
 * caller must keep it in step with its notify calls.
 */
class NotificationAdapter(
    private val context: Context,
    private val notificationsList: ArrayList<Notification>,
    val onItemClicked: (Notification) -> Unit) : RecyclerView.Adapter<NotificationAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val notification = notificationsList[position]

        // Shows the amount followed by a space and the localized currency string, e.g. an amount
        // of 150 shows as 150 and then that label.
        holder.view.findViewById<CustomTextView>(R.id.tvAmountNotification).text =
            "${notification.amount} ${context.getString(R.string.aed)}"
        holder.view.findViewById<CustomTextView>(R.id.tvDateNotification).text = notification.createdAt
        holder.view.findViewById<CustomTextView>(R.id.tvReferenceNotification).text = notification.referenceNumber
        // The message language is chosen at bind time: the Arabic text when
        // LanguageUtil.isArabic() is true, otherwise the English text.
        holder.view.findViewById<CustomTextView>(R.id.tvMessageNotification).text =
            if (LanguageUtil.isArabic()) notification.messageAr else notification.messageEn

       // The listener is replaced on every bind because holders are recycled, and the lambda
       // captures this row's notification so the menu acts on the right item.
       holder.view.findViewById<TextView>(R.id.tvOptions).setOnClickListener { deleteNotificationProcess(holder,notification,position) }

    }

    private fun deleteNotificationProcess(holder: MyViewHolder , notification: Notification, position:Int) {
        val options = PopupMenu(context, holder.view.findViewById<TextView>(R.id.tvOptions))

        options.inflate(R.menu.notificatio_item_menu)
        options.setOnMenuItemClickListener {
            when(it.itemId) {
                R.id.action_delete -> {
                    // Delete only reports the item to the callback and returns true to mark the
                    // click handled; the list and the screen are updated by the caller.
                    onItemClicked.invoke(notification)
                    true
                }
                else -> false
            }
        }
        options.show()
    }

    override fun getItemCount(): Int {
        return notificationsList.size
    }

    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
