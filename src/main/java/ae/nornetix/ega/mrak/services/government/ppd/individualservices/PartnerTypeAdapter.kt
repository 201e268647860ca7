/*
 * Shows PartnerType rows in a RecyclerView, marks the row whose type equals selectedType and
 * reports taps through onItemClicked. Rows are read from filteredPartnerList, which the Filter
 * replaces with the items of partnerList whose type contains the query, ignoring case, before
 * redrawing the whole list. An empty query puts partnerList itself back, so clearing the search
 * restores every row. Reassigning partnerList or selectedType shows up only after the next filter
 * run or rebind.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerType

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

class PartnerTypeAdapter(
    var context: Context,
    var partnerList: ArrayList<PartnerType>,
    var selectedType: String,
    val onItemClicked: (partnerType: PartnerType) -> Unit
) :
    RecyclerView.Adapter<PartnerTypeAdapter.MyViewHolder>(), Filterable {

    /**
     * This starts as the same ArrayList instance as partnerList, not a copy, so changes made in
     * place to partnerList appear here until a non-empty query replaces it.
     */
    private var filteredPartnerList: ArrayList<PartnerType> = partnerList

    private val filterable = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filtered: ArrayList<PartnerType>
            // A null constraint becomes the text "null" through toString, so it is matched as a
            // query rather than treated as empty.
            val typeQuery = constraint.toString()

            if (typeQuery.isEmpty()) {
                filtered = partnerList  // whole list
            } else {
                filtered = ArrayList()
                for (item in partnerList) {
                    // The match ignores case, so the query "sol" keeps a type such as "Sole
                    // Partner".
                    if (item.type.contains(typeQuery, true)) {
                        filtered.add(item)
                    }
                }
            }
            // This runs on the filter's worker thread; publishResults assigns the value on the
            // main thread before notifying.
            val filteredResults = FilterResults()
            filteredResults.values = filtered

            return filteredResults
        }

        override fun publishResults(constraint: CharSequence?, filteredResult: FilterResults?) {
            // This takes the list built in performFiltering, and getItemCount and onBindViewHolder
            // read it after the notify.
            filteredPartnerList = filteredResult?.values as ArrayList<PartnerType>
            notifyDataSetChanged()
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        private var ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelection)
        /**
         * Both values are read once from the freshly inflated layout, before any bind can change
         * them.
         */
        private val defaultTextColors = tvName.textColors
        private val defaultSelectionVisibility = ivSelection.visibility

        fun bind(partnerType: PartnerType) {
            tvName.text = partnerType.type

            // Only the matching row gets the tick and accent colour; other rows get the layout
            // defaults back, so a recycled view does not keep them from an earlier bind.
            if (partnerType.type == selectedType) {
                // This branch is reached only on an exact, case-sensitive match of type, unlike
                // the search, which ignores case.
                ivSelection.visibility = View.VISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            } else {
                ivSelection.visibility = defaultSelectionVisibility
                tvName.setTextColor(defaultTextColors)
            }

            // The listener is replaced on every bind, so a recycled view reports the item it shows
            // now.
            itemView.setOnClickListener {
                onItemClicked(partnerType)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_partner_type, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * The count comes from the filtered list, so adapter positions index filtered rows, not
     * partnerList.
     */
    override fun getItemCount(): Int = filteredPartnerList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(filteredPartnerList[position])
    }

    /**
     * The same Filter instance is returned on every call.
     */
    override fun getFilter(): Filter {
        return filterable
    }
}
