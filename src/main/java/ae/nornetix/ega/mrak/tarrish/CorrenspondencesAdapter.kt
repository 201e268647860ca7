/*
 * Lists AttachedDoc items in a RecyclerView, each row showing an icon picked from the document's
 * MIME type and its subject text, and passes tapped items to the onItemClicked callback.
 * onCreateViewHolder inflates a row, onBindViewHolder fills it through MyViewHolder.bind and sets
 * its click listener, and getItemCount reads relatedDocs, which callers may replace or change
 * through its public var.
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

class CorrenspondencesAdapter ( var relatedDocs: ArrayList<AttachedDoc>,val onItemClicked: (AttachedDoc) -> Unit) : RecyclerView.Adapter<CorrenspondencesAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_tarrish_correspondences, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return relatedDocs.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(relatedDocs.get(position))

        holder.itemView.setOnClickListener {

            onItemClicked(relatedDocs.get(position))
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvName: CustomTextView
        var ivIcon: AppCompatImageView
        init {
            tvName = itemView.findViewById(R.id.tvName)
            ivIcon = itemView.findViewById(R.id.ivIcon)

        }
        fun bind(relatedDoc: AttachedDoc?){

            // A null document or any type not listed, such as "image/gif", falls to the else
            // branch and gets the generic file icon.
            when (relatedDoc?.mimeType) {

                "image/jpeg" -> {
                    ivIcon.setImageResource(R.drawable.ic_doc_jpg)
                }
                "application/pdf" -> {
                    ivIcon.setImageResource(R.drawable.ic_tarrish_pdf)
                }
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                    ivIcon.setImageResource(R.drawable.ic_doc_word)
                }
                "image/png" -> {
                    ivIcon.setImageResource(R.drawable.ic_doc_png)
                }
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                    ivIcon.setImageResource(R.drawable.ic_doc_excel)
                }
                else -> {
                    ivIcon.setImageResource(R.drawable.ic_tarrish_file)
                }
            }

            // A null document or subject sets empty text, so a recycled row never keeps the
            // previous item's name.
            tvName.text = relatedDoc?.subject ?: ""
        }
    }
}
