/*
 * Binds a list of message types to RecyclerView rows. Each row shows the Arabic or English name,
 * chosen by the current language, and a tick for the selected item. Tapping a row makes it the
 * only selected entry in the list and passes it to onItemClicked. The list is changed in place, so
 * the caller holding the same ArrayList sees the new selection.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_message_type.view.*

class MessageTypeAdapter(
    private val context: Context,
    private val messageTypeList: ArrayList<MessageType>,
    val onItemClicked: (messageType: MessageType) -> Unit
) : RecyclerView.Adapter<MessageTypeAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_message_type, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val messageType = messageTypeList[position]

        // The language is checked on every bind, so rows bound after a language change use the new
        // name.
        if (LanguageUtil.isArabic()) holder.view.tvMessageType.text =
            messageType.nameAr else holder.view.tvMessageType.text = messageType.nameEn

        // Both branches set visibility because holders are recycled, and a reused row would
        // otherwise keep a previous tick.
        if (messageType.isSelected) {
            holder.view.ivTick.visibility = View.VISIBLE
        } else {
            holder.view.ivTick.visibility = View.GONE
        }

        holder.view.setOnClickListener {
            // Every old selection is cleared before the new one is set, so a tap never leaves
            // two items marked.
            messageTypeList.forEach { it.isSelected = false }

            messageTypeList[position].isSelected = true
            onItemClicked(messageType)
        }
    }

    override fun getItemCount(): Int {
        // One row per list entry; an empty list shows no rows.
        return messageTypeList.size
    }

    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
