/*
 * Shows each attachment type as a row with its description, a required marker and a three-column
 * grid of its images. Row taps and image-cell actions report through one callback. Image actions
 * pass the attachment together with AttachmentImageAdapter's flag and position, while tapping the
 * row passes false and 0.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.LTRGridLayoutManager
import ae.nornetix.ega.mrak.helpers.RTLGridLayoutManager
import ae.nornetix.ega.mrak.network.responses.ppd.AttachmentsListResponse
import ae.nornetix.ega.mrak.services.common.AttachmentImageAdapter
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GovPetitionAttachmentAdapter(
    private val context: Context,
    private val attachmentList: List<AttachmentsListResponse>,
    val onItemClicked: (AttachmentsListResponse, Boolean, Int) -> Unit
) :
    RecyclerView.Adapter<GovPetitionAttachmentAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attachments, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(attachmentList[position])
    }

    override fun getItemCount(): Int {
        return attachmentList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvAttachmentTitle: CustomTextView =
            itemView.findViewById(R.id.tvAttachmentTitle)
        private val tvReqOrOpt: CustomTextView = itemView.findViewById(R.id.tvReqOrOpt)
        private var rvImage: RecyclerView = itemView.findViewById(R.id.rvImages)

        fun bind(attachment: AttachmentsListResponse) {
            tvAttachmentTitle.text = attachment.ATT_DESC
            // The hint is only set for mandatory types, those with MIN above zero; the label
            // itself is shown only while the type has no images.
            if (attachment.MIN > 0) {
                tvReqOrOpt.hint = context.getText(R.string.is_required)
            }
            // Arabic gets LTRGridLayoutManager and English gets RTLGridLayoutManager, both with 3
            // columns; for any other language the existing layout manager is kept.
            if (LanguageUtil.isArabic()) {
                rvImage.layoutManager = LTRGridLayoutManager(context, 3)
            }
            if (LanguageUtil.isEnglish()) {
                rvImage.layoutManager = RTLGridLayoutManager(context, 3)
            }
            rvImage.isNestedScrollingEnabled = true
            // A new image adapter is built on every bind, so the grid always matches the
            // attachment's current images list.
            if (attachment.images.size > 0) {
                rvImage.visibility = View.VISIBLE
                val adapter = AttachmentImageAdapter(context, attachment.images) { isAdd, position ->
                    onItemClicked(attachment, isAdd, position)
                }
                rvImage.adapter = adapter
                tvReqOrOpt.visibility = View.GONE
            } else {
                rvImage.visibility = View.GONE
                tvReqOrOpt.visibility = View.VISIBLE
            }
            itemView.setOnClickListener {
                onItemClicked(attachment, false, 0)
            }
        }
    }
}
