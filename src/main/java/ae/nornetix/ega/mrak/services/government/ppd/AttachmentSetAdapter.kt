/*
 * RecyclerView adapter that shows a fixed list of Attachment items, one row per element, using the
 * item_attachments layout. onCreateViewHolder inflates a row, and onBindViewHolder passes the
 * element at that position to the holder. The holder looks up its title, requirement label and
 * nested image list once, when it is created, and reuses them each time the row is rebound.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zopim.android.sdk.model.Attachment

class AttachmentSetAdapter(private val context: Context, private val attachmentList: List<Attachment>,
                           val onItemClicked: (Attachment, Boolean, Int) -> Unit) : RecyclerView.Adapter<AttachmentSetAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AttachmentSetAdapter.MyViewHolder {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while the RecyclerView attaches the view itself.
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_attachments, viewGroup, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(myViewHolder: AttachmentSetAdapter.MyViewHolder, position: Int) {
        myViewHolder.bind(attachmentList[position])
    }

    override fun getItemCount(): Int {
        // The count comes straight from the list given to the constructor, so that list must not
        // change unless the adapter is notified.
        return attachmentList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvAttachmentTitle: CustomTextView = itemView.findViewById(R.id.tvAttachmentTitle)
        private val tvReqOrOpt: CustomTextView = itemView.findViewById(R.id.tvReqOrOpt)
        private var rvImage: RecyclerView = itemView.findViewById(R.id.rvImages)

        fun bind(attachment: Attachment) {
        }
    }
}
