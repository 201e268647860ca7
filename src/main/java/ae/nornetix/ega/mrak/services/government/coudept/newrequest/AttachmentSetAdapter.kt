/*
 * Lists attachments one row each, showing the description, a required or optional hint and, when
 * images exist, a nested three-column AttachmentImageAdapter grid. A click on the row and a click
 * inside the grid both reach onItemClicked with the attachment and the row's adapterPosition. The
 * last two arguments pass on the grid's selected flag and tile index, or false and 0 for a row
 * click.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.LTRGridLayoutManager
import ae.nornetix.ega.mrak.helpers.RTLGridLayoutManager
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AttachmentSetAdapter(
    private val context: Context,
    private val attachmentList: List<Attachment>,
    val onItemClicked: (Attachment, Int, Boolean, Int) -> Unit
) :
    RecyclerView.Adapter<AttachmentSetAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_attachments, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(attachmentList[position])
    }

    override fun getItemCount(): Int {
        return attachmentList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvAttachmentTitle: CustomTextView = itemView.findViewById(R.id.tvAttachmentTitle)
        private val tvReqOrOpt: CustomTextView = itemView.findViewById(R.id.tvReqOrOpt)
         /**
          * The layout manager and adapter of this nested list are set again on every bind, so a
          * recycled row does not keep an earlier attachment's grid.
          */
         private var rvImage: RecyclerView = itemView.findViewById(R.id.rvImages)

        fun bind(attachment: Attachment) {
            tvAttachmentTitle.text = attachment.attachCodeDescription

            // Only the exact string "X" marks an attachment as required; any other value, null
            // included, shows the optional hint.
            if (attachment.mandatory == "X") {
                tvReqOrOpt.hint = context.getString(R.string.is_required)
            } else {
                tvReqOrOpt.hint = context.getString(R.string.is_optional)
            }

            // Both checks run; if neither language matches, the grid keeps whatever layout manager
            // an earlier bind gave it, or none.
            if (LanguageUtil.isArabic()) {
                rvImage.layoutManager = LTRGridLayoutManager(context, 3)
            }
            if (LanguageUtil.isEnglish()) {
                rvImage.layoutManager = RTLGridLayoutManager(context, 3)
            }

            rvImage.isNestedScrollingEnabled = true

            // A null image list counts as size 0, so null and empty both hide the grid and show
            // the hint, while any images hide the hint.
            if ((attachment.images?.size ?: 0) > 0) {
                rvImage.visibility = View.VISIBLE
                val rvImageAdapter =
                    AttachmentImageAdapter(context, attachment.images ?: ArrayList()) { selected, position ->
                        onItemClicked(attachment, adapterPosition, selected, position)
                    }
                rvImage.adapter = rvImageAdapter
                tvReqOrOpt.visibility = View.GONE
            } else {
                rvImage.visibility = View.GONE
                tvReqOrOpt.visibility = View.VISIBLE
            }

            // A row click sends false and 0, exactly like the add tile, so the callback cannot
            // tell the two apart from its arguments.
            itemView.setOnClickListener {
                onItemClicked(attachment, adapterPosition, false, 0)
            }
        }
    }


}
