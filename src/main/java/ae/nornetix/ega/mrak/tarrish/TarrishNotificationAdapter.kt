/*
 * Binds notifications to list rows that show the creation date, message body and sender, and hands
 * each user action back to the caller. A row tap passes the item to onClick, and the options view
 * opens a popup whose delete entry passes the item to onDelete. The adapter never removes items
 * itself. It reads the list it was given directly, so whoever owns that list changes it and then
 * calls a notify method.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.tarrish.TarrishNotification
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

/**
 * The list is kept by reference, so getItemCount and bind always read its current contents.
 */
class TarrishNotificationAdapter(
    private val context: Context,
    private val notificationsList: ArrayList<TarrishNotification>,
    val onDelete: (TarrishNotification) -> Unit,
    val onClick: (TarrishNotification) -> Unit
) : RecyclerView.Adapter<TarrishNotificationAdapter.MyViewHolder>() {

    /**
     * Inner so that bind can reach the adapter's onClick; the three text views are looked up once,
     * when the holder is created.
     */
    inner class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val tvDate = view.findViewById<CustomTextView>(R.id.tvDate)
        private val tvDescription: CustomTextView = view.findViewById(R.id.tvDescription)
        private val tvFrom: CustomTextView = view.findViewById(R.id.tvFrom)
        fun bind(tarrishNotification: TarrishNotification) {

            tvDate.text = tarrishNotification.createdOn
            // A null message sets null text on both the description and the sender.
            tvDescription.text = tarrishNotification.message?.body
            tvFrom.text = tarrishNotification.message?.sender
            // Re-set on every bind, so a recycled row reports the item it shows now, not the one
            // it showed before.
            view.setOnClickListener { onClick(tarrishNotification) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tarrish_notification, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(notificationsList[position])
        // The listener reads the holder's current position at click time, so a click after the list
        // shifts without a rebind still picks the item this row now shows.
        holder.view.findViewById<TextView>(R.id.tvOptions).setOnClickListener {
            val currentPosition = holder.adapterPosition
            // NO_POSITION means the row is being removed or is not laid out yet, so the tap is
            // dropped.
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            deleteNotificationProcess(holder, notificationsList[currentPosition], currentPosition)
        }
    }

    // Shows the options popup anchored at the item's options view; "delete" hands the item to onDelete
    private fun deleteNotificationProcess(holder: MyViewHolder, notification: TarrishNotification, position: Int) {
        val menu =
            PopupMenu(context, holder.view.findViewById<TextView>(R.id.tvOptions))
        menu.inflate(R.menu.notificatio_item_menu)
        menu.setOnMenuItemClickListener {
            // Returns true only for the delete entry, which marks the click as handled; any other
            // entry returns false.
            return@setOnMenuItemClickListener when (it.itemId) {
                R.id.action_delete -> {
                    onDelete(notification)
                    return@setOnMenuItemClickListener true
                }
                else -> false
            }
        }
        menu.show()
    }

    override fun getItemCount() = notificationsList.size

}
