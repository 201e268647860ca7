/*
 * Shows service objects in a RecyclerView and marks the product with id PP004 with a coming-soon
 * label whose background depends on whether the language is Arabic. servicesList stays the full
 * source, while servicesListFiltered is the list the adapter counts, binds and passes to the click
 * callback. The name filter builds a new list off the main thread and swaps it in when the results
 * are published.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class PPDAdapter(
    val context: Context,
    private var servicesList: List<ServiceObject>,
    val onItemClicked: (view: View, data: ServiceObject) -> Unit
) : RecyclerView.Adapter<PPDAdapter.MyHolder>(), Filterable {

    companion object {
        val TAG: String = PPDAdapter::class.java.simpleName
        const val TITLE_REQUEST_INQUIRY = "title_request_inquiry"
        const val TITLE_SESSION_INQUIRY = "title_session_inquiry"
    }

    /**
     * Starts as the full list, so every service shows before any filter runs.
     */
    private var servicesListFiltered: List<ServiceObject> = servicesList

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ppdText: AppCompatTextView = itemView.findViewById(R.id.tvPPDItem)
        private val tvComingSoon: AppCompatTextView = itemView.findViewById(R.id.tvComingSoon)

        /**
         * The label is hidden again in the else branch because a recycled holder may still show it
         * from an earlier PP004 item.
         */
        fun bind(service: ServiceObject) {
            ppdText.text = service.name
            if (service.product_id == "PP004") {
                tvComingSoon.visibility = View.VISIBLE
                if (LanguageUtil.isArabic()) {
                    tvComingSoon.background =
                        context.getDrawable(R.drawable.bg_coming_soon_ar)
                } else {
                    tvComingSoon.background =
                        context.getDrawable(R.drawable.bg_coming_soon_en)
                }
            } else {
                tvComingSoon.visibility = View.GONE
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ppd, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return servicesListFiltered.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(servicesListFiltered[position])
        // The item is looked up when the click happens, from whichever filtered list is current at
        // that moment.
        holder.itemView.setOnClickListener {
            onItemClicked(holder.itemView, servicesListFiltered[position])
        }
    }

    override fun getFilter(): Filter {
        return filterable
    }

    private val filterable = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint becomes the text "null" through Kotlin's toString on a nullable,
            // so it is matched as that word rather than treated as empty.
            val charSequence = constraint.toString()
            // Matching is case-insensitive on name; performFiltering runs on a worker thread, so
            // the list read by the adapter is only assigned in publishResults.
            val filteredList = if (charSequence.isEmpty()) servicesList else {
                val resultList = ArrayList<ServiceObject>()
                servicesList.forEach {
                    if (it.name.contains(charSequence, true)) {
                        resultList.add(it)
                    }
                }
                resultList
            }

            return FilterResults().apply { values = filteredList }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The cast is unchecked, but performFiltering stores a List of ServiceObject in values
            // on every path. notifyDataSetChanged redraws all rows because no diff is computed.
            servicesListFiltered = results?.values as List<ServiceObject>
            notifyDataSetChanged()
        }
    }
}
