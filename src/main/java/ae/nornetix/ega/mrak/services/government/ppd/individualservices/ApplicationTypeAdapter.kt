/*
 * Lists application types in a RecyclerView, narrows them with a case-insensitive text search and
 * reports taps through onItemClicked. The filter builds its result from applicationTypeList, and
 * publishResults swaps that into filteredApplicationTypeList, which both the item count and
 * binding read, so the source list is left unchanged. The row whose text equals selectedType shows
 * its selection icon in the accent color.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.ApplicationType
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
import java.util.ArrayList

/**
 * Recycler view adapter for selecting an application type
 */
class ApplicationTypeAdapter(
    var context: Context, var applicationTypeList: ArrayList<ApplicationType>,
    var selectedType: String, val onItemClicked: (ApplicationType) -> Unit
) : RecyclerView.Adapter<ApplicationTypeAdapter.MyViewHolder>(), Filterable {

    /**
     * Starts as the same list object as applicationTypeList; filtering later replaces this
     * reference rather than editing either list.
     */
    private var filteredApplicationTypeList = applicationTypeList

    /**
     *   Adapter filtering with search option
     */
    private val filterable = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            val searchText = constraint.toString()
            // An empty query restores the full list; otherwise, for example, the query "res" keeps
            // any item whose text contains "Res", "RES" or "res".
            val filtered = if (searchText.isEmpty()) applicationTypeList else
                applicationTypeList.filter {
                    it.text.contains(searchText, ignoreCase = true)
                } as ArrayList<ApplicationType>

            // The filtered list is only returned here, on the worker thread; publishResults
            // assigns it on the UI thread.
            with(FilterResults()) {
                values = filtered; return this
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Swapping the list and signalling a full data change redraws every visible row, and
            // positions passed to onBindViewHolder then index this new list.
            filteredApplicationTypeList = results?.values as ArrayList<ApplicationType>
            notifyDataSetChanged()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_partner_type, parent, false)
        return MyViewHolder(view)
    }


    override fun getItemCount(): Int {
        return filteredApplicationTypeList.size
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(filteredApplicationTypeList[position])
    }


    override fun getFilter(): Filter {
        return filterable
    }

    /**
     *  Populate data my model
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var tvName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        private var ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelection)
        /**
         * Captured once from the inflated layout, before any bind alters them, so unselected rows
         * are restored to these exact values.
         */
        private val defaultTextColors = tvName.textColors
        private val defaultSelectionVisibility = ivSelection.visibility

        fun bind(applicationType: ApplicationType) {
            tvName.text = applicationType.text

            // Only the selected row is styled; unmatched rows get the layout defaults back, so
            // recycled views do not keep this styling.
            if (applicationType.text == selectedType) {
                ivSelection.visibility = View.VISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            } else {
                ivSelection.visibility = defaultSelectionVisibility
                tvName.setTextColor(defaultTextColors)
            }
            // Set on every bind so a recycled row reports the item it shows now, not one it showed
            // earlier.
            itemView.setOnClickListener { onItemClicked.invoke(applicationType) }
        }
    }

}
