/*
 * Binds a nullable list of attachments to rows that show each attachment's code description. A tap
 * on a row passes that row's attachment to onItemClick. When the list is null, the adapter reports
 * zero rows and shows nothing.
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

class AttachmentsAdapter(
    val context: Context,
    private val attachmentsList: List<Attachment>?,
    val onItemClick: (Attachment?) -> Unit,
) : RecyclerView.Adapter<AttachmentsAdapter.MyHolder>() {

    companion object {
        val TAG: String = AttachmentsAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_case_request_attachments,
                parent,
                false
            )
        )

    override fun getItemCount() = attachmentsList?.size ?: 0

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The click listener is replaced on every bind. A recycled holder therefore reports the
        // attachment at the position of its latest bind, not its earlier one.
        holder.bind(attachmentsList?.get(position))
        holder.itemView.setOnClickListener {
            onItemClick(attachmentsList?.get(position))
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvText: CustomTextView = itemView.findViewById(R.id.tvAttachmentName)

        fun bind(attachment: Attachment?) {
            // A null attachment or a null description shows an empty label rather than failing.
            tvText.setText(attachment?.attachCodeDescription ?: "")
        }

    }
}
