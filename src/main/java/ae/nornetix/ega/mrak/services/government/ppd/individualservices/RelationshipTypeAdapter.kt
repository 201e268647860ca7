/*
 * Shows relationship types as rows, highlights the row whose text equals selectedType, and reports
 * taps through onItemClicked. Filtering swaps filteredRelationshipTypeList, which the item count
 * and binding both read. relationshipTypeList stays the full source that every filter pass starts
 * from.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.RelationshipType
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

class RelationshipTypeAdapter(
        var context: Context,
        var relationshipTypeList: ArrayList<RelationshipType>,
        var selectedType: String,
        val onItemClicked: (RelationshipType) -> Unit
) : RecyclerView.Adapter<RelationshipTypeAdapter.MyViewHolder>(), Filterable {

    /**
     * Starts as the same instance as the full list, so before any filtering every item is shown.
     */
    private var filteredRelationshipTypeList = relationshipTypeList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_partner_type, parent, false))
    }

    override fun getItemCount(): Int = filteredRelationshipTypeList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = filteredRelationshipTypeList[position]
        holder.bind(item)
    }

    private val filterable = object : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {

            // An empty query restores the full list. Otherwise the match is a case-insensitive
            // substring test, so the query "bro" keeps an item with the text "Brother". A null
            // constraint becomes the text "null" rather than an empty query.
            val filtered = if (constraint.toString().isEmpty()) relationshipTypeList
            else {
                val filteredList = arrayListOf<RelationshipType>()

                for (type in relationshipTypeList) {
                    if (type.text!!.contains(constraint.toString(), true)) filteredList.add(type)
                }

                filteredList
            }

            val filterResults = FilterResults()
            filterResults.values = filtered

            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Filter delivers results on the main thread, so the list swap and the refresh happen
            // on the UI thread.
            filteredRelationshipTypeList = results?.values as ArrayList<RelationshipType>

            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = filterable

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        private val ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelection)
        /**
         * These are read in the constructor before bind ever changes the views, so they hold the
         * layout's original values.
         */
        private val defaultTextColors = tvName.textColors
        private val defaultSelectionVisibility = ivSelection.visibility

        fun bind(relationshipType: RelationshipType) {

            tvName.text = relationshipType.text

            // Highlight is set only on a match and reset to the layout defaults otherwise, so a
            // recycled holder does not keep the mark on a non-selected item.
            if (relationshipType.text == selectedType) {
                ivSelection.visibility = View.VISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            } else {
                ivSelection.visibility = defaultSelectionVisibility
                tvName.setTextColor(defaultTextColors)
            }

            // The listener is set again on every bind, so a recycled holder reports the item it
            // shows now and not the one it showed before.
            itemView.setOnClickListener {
                onItemClicked.invoke(relationshipType)
            }
        }
    }
}
