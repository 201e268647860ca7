package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

class InboxMessageAdapter(
    private val context : Context,
    private val messageTypeList: ArrayList<InboxMessage>,
    val onItemClicked: (InboxMessage) -> Unit
) : RecyclerView.Adapter<InboxMessageAdapter.MyViewHolder>() {

    /**
     * Views are looked up by id on each bind, not held in the holder.
     */
    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_inbox_message, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val inboxMessage = messageTypeList[position]
        if (LanguageUtil.isArabic()) {
            holder.view.findViewById<CustomTextView>(R.id.tvMessageType).text =
                inboxMessage.nameAr
        } else {
            holder.view.findViewById<CustomTextView>(R.id.tvMessageType).text =
                inboxMessage.nameEn
        }

        // The tick is hidden when the item is not selected, so a recycled view does not
        // show a tick from an earlier row.
        if (inboxMessage.isSelected) {
            holder.view.findViewById<AppCompatImageView>(R.id.ivTick).visibility = View.VISIBLE
        } else {
            holder.view.findViewById<AppCompatImageView>(R.id.ivTick).visibility = View.GONE
        }

        // Only the flags change here; the adapter does not call notify itself, so the tick moves
        // only when the caller refreshes.
        holder.view.setOnClickListener {
            messageTypeList.forEach { it.isSelected = false }
            messageTypeList[position].isSelected = true
            onItemClicked(inboxMessage)
        }
    }

    override fun getItemCount(): Int {
        return messageTypeList.size
    }

}
