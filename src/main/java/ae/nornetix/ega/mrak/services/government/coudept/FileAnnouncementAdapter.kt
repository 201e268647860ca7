/*
 * Shows announcements in a RecyclerView and narrows them by announcer text through Android's
 * Filter mechanism. filteredList is the source every search scans, while announcementList is what
 * the adapter counts, binds and passes to the click callback. Calling getFilter().filter(query)
 * runs performFiltering off the UI thread, then publishResults swaps announcementList and redraws
 * all rows. Each row shows one announcement's date, id, type, status and to-be-announced text.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.AnnouncementsResponse
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class FileAnnouncementAdapter(
    var context: Context,
    private var announcementList: ArrayList<AnnouncementsResponse>,
    var filteredList: ArrayList<AnnouncementsResponse>,
    private val onItemClicked: (AnnouncementsResponse) -> Unit
) : RecyclerView.Adapter<FileAnnouncementAdapter.MyHolder>(), Filterable {



    companion object {
        val TAG: String = FileAnnouncementAdapter::class.java.simpleName
    }

    /**
     * One Filter is reused for every query. It reads filteredList and writes only
     * announcementList, so each search starts from the full source set rather than from the
     * previous result.
     */
    private val filterable  = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint.toString()
            // An empty query restores the complete set by returning
            // filteredList itself.
            val matches = if (query.isEmpty()) {
                filteredList
            } else {
                val results = ArrayList<AnnouncementsResponse>()
                for (result in filteredList) {
                    // filter on the basis of property to be filtered on - announcer here
                    if (result.announcer?.lowercase(Locale.getDefault())?.contains(query.lowercase(Locale.getDefault())) == true)
                        results.add(result)
                }
                results
            }
            val filterResults = FilterResults()
            filterResults.values = matches
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // This runs on the UI thread. The list is replaced before notifyDataSetChanged so that
            // getItemCount and onBindViewHolder read the new results.
            announcementList = results?.values as ArrayList<AnnouncementsResponse>
            notifyDataSetChanged()
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDateAnnouncement)
        private val vDateMargin: View = itemView.findViewById(R.id.vDateMargin)
        private val announcementsId: AppCompatTextView = itemView.findViewById(R.id.tvAnnouncementId)
        private val adType: AppCompatTextView = itemView.findViewById(R.id.tvAdType)
        private val status: AppCompatTextView = itemView.findViewById(R.id.tvAdStatus)
        private val toBeAnnounced: AppCompatTextView = itemView.findViewById(R.id.tvToBeAnnounced)

        fun bind(announcement: AnnouncementsResponse) {
            tvDate.text = DateAndTimeUtilKT.changeFormat(announcement.announceDate, "yyyyMMdd", "dd/MM/yyyy")
            // The date is shown only when announceDate, read as a yyyyMMdd number, is above zero.
            // A null date counts as 0, which hides the date. vDateMargin always takes the opposite
            // visibility, so exactly one of the two views is shown.
            tvDate.isVisible = (announcement.announceDate?.toLong() ?: 0) > 0
            vDateMargin.isGone = (announcement.announceDate?.toLong() ?: 0) > 0
            announcementsId.text = announcement.announceID
            adType.text = announcement.announceType
            status.text = announcement.announceStatus
            toBeAnnounced.text = announcement.toBeAnnounced
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_announcement, parent, false)
        return MyHolder(view)
    }

    override fun getFilter(): Filter {
        return filterable
    }

    override fun getItemCount(): Int {
        return announcementList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val announcement = announcementList[position]
        holder.bind(announcement)

        // The listener is set again on every bind because holders are recycled. When tapped, it
        // reads announcementList at the bound position.
        holder.itemView.setOnClickListener {
            onItemClicked(announcementList[position])
        }
    }
}
