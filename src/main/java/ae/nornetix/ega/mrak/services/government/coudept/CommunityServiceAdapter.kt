/*
 * Shows a searchable list of community service request types that the user can pick from. The
 * filter always reads from servicesFilter and replaces only services, the list the adapter draws,
 * so every search starts again from the full list. Tapping a row marks its item checked and passes
 * the row view and item to onItemClicked.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.RequestType
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class CommunityServiceAdapter(
    val context: Context,
    var services: List<RequestType>,
    var servicesFilter: List<RequestType>,
    val onItemClicked: (View, RequestType) -> Unit
) : RecyclerView.Adapter<CommunityServiceAdapter.MyHolder>(), Filterable {

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvServiceName: AppCompatTextView = itemView.findViewById(R.id.tvServiceName)
        private val ivTick: AppCompatImageView = itemView.findViewById(R.id.iv_tick)

        /**
         * Both branches set the tick visibility and text colour, so a recycled holder never keeps
         * the look of a row it showed before.
         */
        fun bind(item: RequestType) {
            tvServiceName.text = item.serviceTypeDescription

            if (item.checkItem) {
                ivTick.visibility = View.VISIBLE
                tvServiceName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.clear_blue
                    )
                )
            } else {
                ivTick.visibility = View.INVISIBLE
                tvServiceName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.content_black
                    )
                )
            }

            itemView.setOnClickListener {
                // Only this item's flag is set here, and the row does not change until the adapter
                // rebinds it.
                item.checkItem = true
                onItemClicked(itemView, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_community_service, parent, false)
        return MyHolder(view);
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(services.get(position))
    }

    override fun getItemCount(): Int {
        return services.size
    }

    override fun getFilter(): Filter {
        return filterable
    }

    private val filterable = object : Filter() {
        // Android's Filter calls this off the main thread, so it only builds a result list and
        // leaves services unchanged.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val charSearch = constraint.toString()
            val filtered: List<RequestType>
            if (charSearch.isEmpty()) {
                // An empty query returns the source list itself, not a copy.
                filtered = servicesFilter;
            } else {
                val resultList = ArrayList<RequestType>()
                for (listItem in servicesFilter) {
                    val query = charSearch.lowercase(Locale.getDefault())
                    // The match is a case-insensitive substring test in the default locale, so
                    // "reg" matches "Land Registration". An item whose description is null never
                    // matches.
                    if (listItem.serviceTypeDescription?.lowercase(Locale.getDefault())
                            ?.contains(query) == true
                    ) {
                        resultList.add(listItem);
                    }
                }
                filtered = resultList
            }

            val filterResults = FilterResults()
            filterResults.values = filtered
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // This runs on the main thread once filtering finishes. The result becomes the list
            // that is shown, and notifyDataSetChanged redraws every row.
            services = results?.values as ArrayList<RequestType>
            notifyDataSetChanged()
        }
    }
}
