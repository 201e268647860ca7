/*
 * Shows ServiceObject entries by name in a RecyclerView, reports taps through onItemClicked, and
 * narrows the rows by a case-insensitive name search. servicesList is the full source and
 * servicesListFiltered is what is displayed. The Filter builds the matching list in
 * performFiltering, then publishResults swaps it in and refreshes every row. An empty query shows
 * the full list again.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class RaktaAdapter(
    val context: Context,
    private var servicesList: ArrayList<ServiceObject>,
    val onItemClicked: (View, ServiceObject) -> Unit
) :
    RecyclerView.Adapter<RaktaAdapter.MyHolder>(), Filterable {

    /**
     * Starts as the very same list object as servicesList, set in init. Row count and bound items
     * are read only from this list.
     */
    private var servicesListFiltered: ArrayList<ServiceObject>

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvServiceName: AppCompatTextView = itemView.findViewById(R.id.tvServiceName)
        private val tvComingSoon: AppCompatTextView = itemView.findViewById(R.id.tvComingSoon)


        fun bind(service: ServiceObject) {
            tvServiceName.text = service.name
        }
    }

    init {
        servicesListFiltered = servicesList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_rakta, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return servicesListFiltered.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.bind(servicesListFiltered[position])

        holder.itemView.setOnClickListener {
            onItemClicked(
                holder.itemView,
                servicesListFiltered[position]
            )
        }
    }

    override fun getFilter(): Filter {
        return filterable
    }

    private val filterable: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val charString = constraint.toString()
            val filteredList: ArrayList<ServiceObject>
            // A null constraint becomes the text "null" through toString, so it is matched as that
            // word rather than treated as empty.
            if (charString.isEmpty()) {
                // Reuses the full list object itself rather than a copy, so clearing the query
                // restores every entry.
                filteredList = servicesList
            } else {
                filteredList = ArrayList<ServiceObject>()
                for (item in servicesList) {
                    // The match is a substring test that ignores case. For example, the query
                    // "lic" keeps "Driving Licence" and "LICENSE Renewal" but drops "Fines".
                    if (item.name.contains(charString, ignoreCase = true)) {
                        filteredList.add(item)
                    }
                }
            }
            // The field is assigned only in publishResults, on the main thread.
            val filterResults = FilterResults()
            filterResults.values = filteredList
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            servicesListFiltered = results?.values as ArrayList<ServiceObject>
            // Every row is rebound, since the new list may differ from the old one at any
            // position.
            notifyDataSetChanged()
        }
    }

    companion object {
        val TAG = RaktaAdapter::class.java.simpleName
        const val TITLE_REQUEST_INQUIRY = "title_request_inquiry"
        const val TITLE_SESSION_INQUIRY = "title_session_inquiry"
    }
}
