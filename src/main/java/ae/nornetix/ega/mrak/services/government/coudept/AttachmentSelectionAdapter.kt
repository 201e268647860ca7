/*
 * Lists attachments by their description and reports the tapped one through onItemClick. Each row
 * is inflated from item_attachment_selection and bound by MyHolder, which only sets the name text.
 * The list is read as given and is never changed here.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AttachmentSelectionAdapter(
    val context: Context,
    val attachmentsList: List<Attachment>,
    val onItemClick: (Attachment) -> Unit
) : RecyclerView.Adapter<AttachmentSelectionAdapter.MyHolder>() {

    companion object {
        val TAG: String = AttachmentSelectionAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_attachment_selection, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return attachmentsList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(attachmentsList[position])
        // The listener is replaced on every bind and captures the position given to that bind. It
        // looks the item up in the list only when the row is tapped.
        holder.itemView.setOnClickListener {
            onItemClick(attachmentsList[position])
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvAttachmentName = itemView.findViewById<CustomTextView>(R.id.tvAttachmentName)


        fun bind(attachment: Attachment?) {
            tvAttachmentName.text = attachment?.attachCodeDescription
        }
    }
}
