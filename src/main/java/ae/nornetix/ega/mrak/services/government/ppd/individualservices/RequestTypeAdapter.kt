/*
 * Lists request types in a RecyclerView, highlights the type whose text equals selectedType, and
 * reports taps through onItemClicked. Filtering runs through getFilter. performFiltering builds
 * the list of types whose text contains the query, ignoring case. publishResults then swaps that
 * list into filteredRequestTypeList. Counting and binding read only that list. Until the first
 * filter, the displayed list is the same object as requestTypeList.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.RequestType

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

class RequestTypeAdapter(
    var context: Context,
    var requestTypeList: ArrayList<RequestType>,
    var selectedType: String,
    val onItemClicked: (RequestType) -> Unit
) : RecyclerView.Adapter<RequestTypeAdapter.MyViewHolder>(),
    Filterable {

    /**
     * Starts as the same reference as requestTypeList, so changes made to that list show up until
     * a filter replaces it.
     */
    private var filteredRequestTypeList: ArrayList<RequestType> = requestTypeList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_partner_type, parent, false)
        )
    }

    override fun getItemCount() = filteredRequestTypeList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(filteredRequestTypeList[position])
    }

    override fun getFilter(): Filter {
        return filterable
    }

    private val filterable: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterText = constraint.toString()
            val filtered = when {
                // An empty query shows the full list object itself, not a copy.
                filterText.isEmpty() -> requestTypeList
                else -> {
                    val items = ArrayList<RequestType>()
                    for (Type in requestTypeList) {
                        // Matching ignores case, so the query "ren" keeps a type with the text
                        // "Renewal".
                        if (Type.text.contains(filterText, true)) {
                            items.add(Type) //FILTERED ITEM
                        }
                    }
                    items
                }
            }

            // The filtered list is only returned here, on the filter's worker thread, and
            // assigned in publishResults.
            return FilterResults().apply { values = filtered }
        }

        override fun publishResults(constraint: CharSequence?,  results: FilterResults?) {
            // Runs on the main thread; notifyDataSetChanged rebinds every row because no per-item
            // difference is worked out.
            filteredRequestTypeList = results?.values as ArrayList<RequestType>
            notifyDataSetChanged()
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        private var ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelection)
        /**
         * Captured from the inflated layout before any bind changes the styling, so that
         * non-selected rows can be reset to it.
         */
        private val defaultTextColors = tvName.textColors
        private val defaultSelectionVisibility = ivSelection.visibility

        fun bind(requestType: RequestType) {
            tvName.text = requestType.text
            // Only the selected row gets the icon and colour; other rows get the layout defaults
            // back, so recycled holders do not keep that styling.
            if (requestType.text == selectedType) {
                ivSelection.visibility = View.VISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            } else {
                ivSelection.visibility = defaultSelectionVisibility
                tvName.setTextColor(defaultTextColors)
            }
            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener { onItemClicked.invoke(requestType) }
        }

    }

}
