/*
 * Lists attached documents in a RecyclerView, each row showing an icon chosen from its MIME type
 * and its subject as the label. Rows are inflated from item_tarrish_attachment, and tapping a row
 * passes its AttachedDoc to the onItemClicked callback from the constructor.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.tarrish.AttachedDoc
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class NewAttachmentsAdapter(
    var attachmentsList: ArrayList<AttachedDoc>,
    val onItemClicked: (AttachedDoc) -> Unit
) :
    RecyclerView.Adapter<NewAttachmentsAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tarrish_attachment, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return attachmentsList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(attachmentsList[position])
        // The listener looks up attachmentsList at the position this row was bound with and hands
        // that item to onItemClicked.
        holder.itemView.setOnClickListener {
            onItemClicked.invoke(attachmentsList[position])
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: CustomTextView = itemView.findViewById(R.id.tvName)
        var ivIcon: AppCompatImageView = itemView.findViewById(R.id.ivIcon)

        /**
         * The MIME type must match one of these strings exactly: "image/png" gets the png icon,
         * but "image/jpg" or a null document falls through to the generic file icon.
         */
        fun bind(relatedDoc: AttachedDoc?) {

            when {
                relatedDoc?.mimeType == "application/pdf" -> {
                    ivIcon.setImageResource(R.drawable.ic_tarrish_pdf)
                }

                relatedDoc?.mimeType == "image/jpeg" -> {
                    ivIcon.setImageResource(R.drawable.ic_doc_jpg)
                }

                relatedDoc?.mimeType == "image/png" -> {
                    ivIcon.setImageResource(R.drawable.ic_doc_png)
                }

                relatedDoc?.mimeType == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                    ivIcon.setImageResource(R.drawable.ic_doc_excel)
                }

                relatedDoc?.mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                    ivIcon.setImageResource(R.drawable.ic_doc_word)
                }

                else -> {
                    ivIcon.setImageResource(R.drawable.ic_tarrish_file)
                }
            }
            // A null document or subject leaves the label empty rather than showing a stale name
            // from a reused row.
            tvName.text = relatedDoc?.subject ?: ""
        }
    }
}
