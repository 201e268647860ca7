/*
 * Shows a list of attachments as rows in the announcement item layout and can narrow that list by
 * a text query on each attachment's code. filteredList is the source the filter searches, and
 * attachmentsList is what is shown: getItemCount and onBindViewHolder both read attachmentsList,
 * and the filter replaces it when results are published. Each row is bound through MyHolder, and a
 * tap hands that row's attachment to onItemClicked.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

class FileAttachmentAdapter(
    var context: Context,
    private var attachmentsList: ArrayList<Attachment>,
    var filteredList: ArrayList<Attachment>,
    private val onItemClicked: ((Attachment) -> Unit),
) : RecyclerView.Adapter<FileAttachmentAdapter.MyHolder>(), Filterable {

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDateAnnouncement)
        private val announcementsId: AppCompatTextView = itemView.findViewById(R.id.tvAnnouncementId)
        private val title: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        private val toBeAnnounced: AppCompatTextView = itemView.findViewById(R.id.tvToBeAnnounced)
        private val titleLayout: LinearLayoutCompat = itemView.findViewById(R.id.llTitle)
        private val valueLayout: LinearLayoutCompat = itemView.findViewById(R.id.llValues)

        fun bind(attachment: Attachment) {
            Log.d(TAG, "bind: ${attachment.attachDate}")
            // The attachment date is reformatted from dot-separated day.month.year to the same
            // fields separated by slashes.
            tvDate.text =
                DateAndTimeUtilKT.changeFormat(attachment.attachDate, "dd.MM.yyyy", "dd/MM/yyyy")
            title.text = context.getString(R.string.file_type)
            announcementsId.text = attachment.attachCodeDescription
            toBeAnnounced.text = attachment.fileDescr
            // Both layouts are hidden on every row, so only the date, code description and file
            // description stay visible; the title text is set but not shown.
            valueLayout.visibility = View.GONE
            titleLayout.visibility = View.GONE
        }
    }

    companion object {
        val TAG: String = FileAttachmentAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_announcement, parent, false)
        return MyHolder(view)
    }

    private val filterable = object : Filter() {
        override fun performFiltering(p0: CharSequence?): FilterResults {
            // An empty query returns the whole source list as it is, with no copy made.
            val results = when (val query = p0.toString()) {
                "" -> {
                    this@FileAttachmentAdapter.filteredList
                }
                else -> {
                    val filtered = ArrayList<Attachment>()

                    // Matching is a case-insensitive substring test on attachCode in the default
                    // locale, so the query "PDF" keeps a code such as "xpdf". Items whose
                    // attachCode is null are always left out.
                    for (data in this@FileAttachmentAdapter.filteredList)
                        if (data?.attachCode != null)
                            if (data.attachCode!!.lowercase(Locale.getDefault())
                                    .contains(query.lowercase(Locale.getDefault()))
                            )
                                filtered.add(data)

                    filtered
                }
            }
            val filteredResults = FilterResults()
            filteredResults.values = results

            return filteredResults
        }

        override fun publishResults(p0: CharSequence?, p1: FilterResults?) {
            // Only the shown list is replaced; filteredList keeps every item, so the next query
            // searches the full set again.
            attachmentsList = p1?.values as ArrayList<Attachment>
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return filterable
    }

    override fun getItemCount(): Int {
        return attachmentsList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val currentItem = attachmentsList[position]

        holder.bind(currentItem)
        holder.itemView.setOnClickListener {
            // The item is looked up again when the row is tapped, using the position captured when
            // the row was bound.
            onItemClicked(attachmentsList[position])
        }
    }
}
