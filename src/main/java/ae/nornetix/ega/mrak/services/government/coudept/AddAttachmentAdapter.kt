/*
 * Binds a list of attachment types to rows. Each row shows the type's description, a required or
 * optional hint and, when the type already holds images, a nested three-column grid driven by
 * AttachmentImageAdapter. Taps reach the host through two callbacks: onTypeClicked receives the
 * row position, and onItemClicked receives the attachment plus the flag and image position that
 * the nested adapter reports.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.LTRGridLayoutManager
import ae.nornetix.ega.mrak.helpers.RTLGridLayoutManager
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.AttachmentImageAdapter
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class AddAttachmentAdapter(
    val context: Context,
    val attachmentsList: ArrayList<Attachment>,
    val onTypeClicked: (Int) -> Unit,
    val onItemClicked: (Attachment, isFromDocumentViewer:Boolean, imagePosition:Int) -> Unit,
) : RecyclerView.Adapter<AddAttachmentAdapter.MyHolder>() {

    companion object {
        val TAG: String = AddAttachmentAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_attachment, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return attachmentsList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(attachmentsList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val clAttachmentType = itemView.findViewById<ConstraintLayout>(R.id.clAttachmentType)
        private val tvAttachmentType = itemView.findViewById<CustomTextView>(R.id.tvAttachmentType)
        private val tvReqOrOpt = itemView.findViewById<CustomTextView>(R.id.tvReqOrOpt)
        private var rvImage = itemView.findViewById<RecyclerView>(R.id.rvImages)


        fun bind(attachment: Attachment) {
            tvAttachmentType.text = attachment.attachCodeDescription
            // Only the exact value "X" marks an attachment as mandatory; any other value,
            // including null, shows the optional hint.
            if (attachment.mandatory =="X") {
                tvReqOrOpt.hint = context.getString(R.string.is_required)
            } else {
                tvReqOrOpt.hint = context.getString(R.string.is_optional)
            }

            // The layout manager is chosen by language: Arabic gets LTRGridLayoutManager and
            // English gets RTLGridLayoutManager, both with three columns. If neither check is
            // true, the recycled view keeps whatever manager it already had.
            if (LanguageUtil.isArabic()) {
                rvImage.layoutManager = LTRGridLayoutManager(context, 3)
            }

            if (LanguageUtil.isEnglish()) {
                rvImage.layoutManager = RTLGridLayoutManager(context, 3)
            }
            rvImage.isNestedScrollingEnabled = true

            // A null image list counts as zero, so the grid is hidden and the hint is shown. With
            // one or more images, a new nested adapter is built on every bind and the hint is
            // hidden.
            if ((attachment.images?.size?:0) > 0) {
                rvImage.visibility = View.VISIBLE
                val attachmentImageAdapter =
                    AttachmentImageAdapter(context, attachment.images ?: arrayListOf(),
                        { isFromDocumentViewer, position ->
                            onItemClicked(attachment, isFromDocumentViewer, position)
                        })

                rvImage.adapter = attachmentImageAdapter
                tvReqOrOpt.visibility = View.GONE
            } else {
                rvImage.visibility = View.GONE
                tvReqOrOpt.visibility = View.VISIBLE
            }

            clAttachmentType.setOnClickListener {
                // adapterPosition is read when the tap happens rather than at bind time, so it
                // reflects the row's current position.
                onTypeClicked(adapterPosition)
            }


            itemView.setOnClickListener {
                // A tap elsewhere on the row reports the attachment with false and image position
                // 0.
                onItemClicked(attachment, false, 0)
            }
        }
    }
}
