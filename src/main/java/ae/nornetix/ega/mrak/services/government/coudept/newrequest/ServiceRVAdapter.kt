/*
 * Shows a searchable list of related services in a RecyclerView and reports which one the user
 * taps. The adapter draws rows from `services`, while filtering always searches the complete
 * `servicesFilter` list and publishes the matches back into `services`. Each row shows a tick and
 * blue text when its item's `checkItem` flag is set. A tap sets that flag and passes the row view
 * and item to `onItemClicked`.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedService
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

class ServiceRVAdapter(
    val context: Context,
    var services: ArrayList<ResultsItemRelatedService>,
    var servicesFilter: ArrayList<ResultsItemRelatedService>,
    val onItemClicked: (View, ResultsItemRelatedService) -> Unit
) : RecyclerView.Adapter<ServiceRVAdapter.MyHolder>(), Filterable {
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvServiceName = itemView.findViewById<AppCompatTextView>(R.id.tvServiceName)
        private val tvCategory = itemView.findViewById<AppCompatTextView>(R.id.tvCategory)
        private val ivTick = itemView.findViewById<AppCompatImageView>(R.id.iv_tick)

        /**
         * Both branches set the tick visibility and both text colours because holders are
         * recycled, so a row that was checked earlier would otherwise keep its tick and blue text
         * when it shows an unchecked item.
         */
        fun bind(item: ResultsItemRelatedService) {
            tvServiceName.text = item.serviceTypeDescription

            tvCategory.text = item.categoryTypeDescription

            if (item.checkItem) {
                this.ivTick.visibility = View.VISIBLE

                tvServiceName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.clear_blue
                    )
                )

                tvCategory.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.clear_blue
                    )
                )

            } else {
                // INVISIBLE rather than GONE keeps the tick's space, so the text does not shift
                // between checked and unchecked rows.
                this.ivTick.visibility = View.INVISIBLE

                tvServiceName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.content_black
                    )
                )

                tvCategory.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.content_black
                    )
                )

            }
            // Only the model flag changes here, and other items are not unchecked. The tick and
            // colours on this row change only when the item is bound again.
            itemView.setOnClickListener {

                item.checkItem = true
                onItemClicked.invoke(itemView, item)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_service_name, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(services[position])
    }

    override fun getItemCount(): Int {
        return services.size
    }

    // Filters the full list by service type description, case-insensitively
    private val filterable = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {

            val charSearch = constraint.toString()
            // An empty query returns the `servicesFilter` list object itself, so after publishing,
            // `services` and `servicesFilter` refer to the same list.
            val filtered = if (charSearch.isEmpty()) {
                servicesFilter
            } else {
                val resultList = ArrayList<ResultsItemRelatedService>()
                for (row in servicesFilter) {
                    // A row with a null description never matches because the comparison requires
                    // true. For example, the query "VIS" matches "Visa Renewal", since both sides
                    // become lowercase with the default locale.
                    if (row.serviceTypeDescription?.lowercase(Locale.getDefault())
                            ?.contains(charSearch.lowercase(Locale.getDefault())) == true
                    ) {
                        resultList.add(row)
                    }
                }
                resultList
            }
            val filterResults = FilterResults()
            filterResults.values = filtered
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Replaces the displayed list with the matches and redraws every row. The source list
            // is left unchanged, so a later query can widen the results again.
            services = results?.values as ArrayList<ResultsItemRelatedService>
            notifyDataSetChanged()
        }

    }

    override fun getFilter(): Filter {
        return filterable
    }
}
