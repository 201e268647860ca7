/*
 * Lists an application's attachments, one row per entry, with each row showing the entry's
 * ATT_DESC text. Only the tvView element is clickable, and a click passes that row's attachment to
 * the onViewClicked callback given by the caller. The adapter keeps a reference to the caller's
 * list and reads its size on every count request. If the caller changes the list, it must notify
 * the adapter itself.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.AttachmentsListResponse
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class RequestSummaryAttachmentsAdapter(
    val context: Context,
    val attachmentList: ArrayList<AttachmentsListResponse>,
    val onViewClicked: (AttachmentsListResponse) -> Unit
) :
        RecyclerView.Adapter<RequestSummaryAttachmentsAdapter.MyHolder>() {

    companion object {
        val TAG: String = RequestSummaryAttachmentsAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v =
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_required_documents,
                        parent,
                        false
                )
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return attachmentList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(attachmentList[position])
    }

    /**
     * Holders are recycled across positions, so bind resets both the text and the click target
     * every time it runs.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvView: AppCompatTextView = itemView.findViewById(R.id.tvView)
        private val tvAttachmentName: AppCompatTextView = itemView.findViewById(R.id.tvAttachmentName)


        fun bind(attachment: AttachmentsListResponse) {
            tvAttachmentName.text = attachment.ATT_DESC

            // Each bind replaces the previous listener, so a recycled row always reports the
            // attachment it currently shows, never the one it showed before.
            tvView.setOnClickListener {
                onViewClicked(attachment)
            }
        }
    }
}
