/*
 * Binds pending requests into RecyclerView rows and filters them with a search string. Two lists
 * are kept: pendingRequestsFilter is the source that every search runs over, and
 * pendingRequestsList is what the rows display. A filter call runs performFiltering, and then
 * publishResults points the displayed list at the result and redraws the rows. Row taps are passed
 * to onItemClicked.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

class PendingRequestsAdapter(
    private val context: Context,
    private var pendingRequestsList: ArrayList<PendingRequest>,
    var pendingRequestsFilter: ArrayList<PendingRequest>,
    private val onItemClicked: (item: PendingRequest) -> Unit
) : RecyclerView.Adapter<PendingRequestsAdapter.MyHolder>(), Filterable {
    companion object {
        val TAG: String = PendingRequestsAdapter::class.java.simpleName
    }

    private val filterable = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {

            val charSearch = constraint.toString()

            // An empty query returns the source list itself, not a copy. Otherwise a request
            // matches if its serviceTypeDescription contains the query ignoring case, or if its
            // requestID contains the query with its case kept. For example, "car" matches the
            // description "Car Transfer". A null field never matches.
            val filteredList =
                if (charSearch.isEmpty()) pendingRequestsFilter else ArrayList<PendingRequest>().apply {
                    for (pendingRequest in pendingRequestsFilter) {
                        if ((pendingRequest.serviceTypeDescription?.lowercase(Locale.getDefault())?.contains(
                                charSearch.lowercase(Locale.getDefault())
                            ) == true) || (pendingRequest.requestID?.contains(constraint.toString()) == true)
                        ) {
                            add(pendingRequest)
                        }
                    }
                }
            val filterResults =
                FilterResults()
            filterResults.values = filteredList
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Replaces the displayed list with the result, and notifyDataSetChanged redraws every
            // row because no per-item difference is worked out.
            pendingRequestsList = results?.values as ArrayList<PendingRequest>
            notifyDataSetChanged()

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pending_requests, parent, false))
    }

    override fun getFilter(): Filter {
        return filterable
    }

    override fun getItemCount() = pendingRequestsList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(pendingRequestsList[position])
        // Reads the list by position when the click happens, so it uses whichever list is
        // displayed at that moment.
        holder.itemView.setOnClickListener {
            onItemClicked(pendingRequestsList[position])
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDate = itemView.findViewById<AppCompatTextView>(R.id.tvDate)
        private val tvTaskType = itemView.findViewById<AppCompatTextView>(R.id.tvRequestName)
        private val tvFile = itemView.findViewById<AppCompatTextView>(R.id.tvFile)
        fun bind(pendingRequest: PendingRequest) {
            // Reorders a yyyyMMdd value into day/month/year with slashes.
            tvDate.text =
                DateAndTimeUtilKT.changeFormat(
                    pendingRequest.submissionDate,
                    "yyyyMMdd",
                    "dd/MM/yyyy"
                )
            tvTaskType.text = pendingRequest.serviceTypeDescription
            // Builds the label as caseNo / caseYear - caseTypeDescription and leaves out each
            // empty part, along with its separator. For example, "00123" with an empty year and
            // empty type gives "123".
            StringBuilder().apply {
                val caseNo = pendingRequest.caseNo
                if (!caseNo.isNullOrEmpty()) {
                    // strip leading zeros, keeping a single "0"
                    pendingRequest.caseNo = caseNo?.replaceFirst("^0+(?!$)".toRegex(), "")
                    append(pendingRequest.caseNo)
                }
                if (!pendingRequest.caseYear.isNullOrEmpty())
                    append(" / ").append(pendingRequest.caseYear)
                if (!pendingRequest.caseTypeDescription.isNullOrEmpty())
                    append(" - ").append(pendingRequest.caseTypeDescription)
            }.also {
                tvFile.text = it.toString()
            }
        }
    }
}
