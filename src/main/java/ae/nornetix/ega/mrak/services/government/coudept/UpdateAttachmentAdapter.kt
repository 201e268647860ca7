/*
 * Shows a list of attachments, each row in one of two states chosen by isDeleted. When isDeleted
 * is true, the row shows a required or optional hint and, if the attachment has images, a
 * three-column image grid fed by its own AttachmentImageAdapter. Otherwise the row shows the
 * delete and view buttons instead. Taps are not handled here but passed to the three callbacks
 * given by the host.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.GreyStrokeButton
import ae.nornetix.ega.mrak.helpers.LTRGridLayoutManager
import ae.nornetix.ega.mrak.helpers.RTLGridLayoutManager
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.services.government.coudept.newrequest.AttachmentImageAdapter
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * onItemClicked receives the attachment, the flag reported by the image adapter and the image
 * position.
 */
class UpdateAttachmentAdapter(
    val context: Context,
    private val attachmentsList: ArrayList<Attachment>,
    val onItemClicked: (Attachment, Boolean, Int) -> Unit,
    val onDeleteClicked: (Attachment) -> Unit,
    val onViewClicked: (Attachment) -> Unit
) :
    RecyclerView.Adapter<UpdateAttachmentAdapter.MyHolder>() {
    companion object {
        val TAG = UpdateAttachmentAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_update_attachment, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return attachmentsList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val attachment = attachmentsList[position]
        holder.bind(attachment)

    }

    /**
     * The holder is inner so that bind can reach the adapter's context and callbacks; its views
     * are looked up once per holder and reused across recycled rows.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvAttachmentName: CustomTextView = itemView.findViewById(R.id.tvAttachmentName)
        private val tvReqOrOpt: CustomTextView = itemView.findViewById(R.id.tvReqOrOpt)
        private val llDeleteView: LinearLayoutCompat = itemView.findViewById(R.id.llDeleteView)
        private val btnDelete: GreyStrokeButton = itemView.findViewById(R.id.btnDelete)
        private val btnView: GreyStrokeButton = itemView.findViewById(R.id.btnView)
        private var rvImage: RecyclerView = itemView.findViewById(R.id.rvImages)

        fun bind(attachment: Attachment) {
            tvAttachmentName.text = attachment.attachCodeDescription
            // A null isDeleted is handled like false. Both branches set the visibility of every
            // view they toggle, so a recycled row never keeps state from its last item.
            if (attachment.isDeleted == true) {
                llDeleteView.visibility = View.GONE
                tvReqOrOpt.visibility = View.VISIBLE
                // Only the exact value X marks an attachment as required; any other value, null
                // included, shows the optional hint.
                if (attachment.mandatory == "X") {
                    tvReqOrOpt.hint = context.getString(R.string.is_required)
                } else {
                    tvReqOrOpt.hint = context.getString(R.string.is_optional)
                }
                // Arabic gets the LTR grid and English gets the RTL one; if neither check holds,
                // the grid keeps its current layout manager.
                if (LanguageUtil.isArabic()) {
                    rvImage.layoutManager = LTRGridLayoutManager(context, 3)
                }
                if (LanguageUtil.isEnglish()) {
                    rvImage.layoutManager = RTLGridLayoutManager(context, 3)
                }
                rvImage.isNestedScrollingEnabled = true
                // Null images count as zero. With two images the grid shows them and the hint
                // hides; with none the grid hides and the hint shows.
                if ((attachment.images?.size ?: 0) > 0) {
                    rvImage.visibility = View.VISIBLE
                    val imgAdapter = AttachmentImageAdapter(
                        context,
                        attachment.images ?: arrayListOf()
                    ) { isNotAvailable: Boolean, position: Int ->
                        onItemClicked(attachment, isNotAvailable, position)
                    }
                    rvImage.adapter = imgAdapter
                    tvReqOrOpt.visibility = View.GONE
                } else {
                    rvImage.visibility = View.GONE
                    tvReqOrOpt.visibility = View.VISIBLE
                }

            } else {
                // The image grid is hidden here so a recycled row does not show an old grid.
                llDeleteView.visibility = View.VISIBLE
                tvReqOrOpt.visibility = View.GONE
                rvImage.visibility = View.GONE
            }

            // Listeners are set on every bind so that they capture the current attachment, not one
            // from an earlier use of this holder.
            btnDelete.setOnClickListener {
                onDeleteClicked.invoke(attachment)
            }

            btnView.setOnClickListener {
                onViewClicked.invoke(attachment)
            }

            itemView.setOnClickListener {
                // A row tap only acts in the isDeleted state, and it reports no image by passing
                // false and position 0.
                if (attachment.isDeleted == true)
                    onItemClicked.invoke(attachment, false, 0)
            }
        }


    }

}
