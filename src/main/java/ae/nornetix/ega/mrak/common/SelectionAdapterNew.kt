/*
 * Shows a filterable list of items as rows with a name and a check mark, and passes the tapped
 * item to onItemClicked. Rows are drawn from selectionList. The filter always searches
 * filteredList and replaces selectionList with the matches, so filteredList serves as the
 * unfiltered source. Binding and taps only act on items that implement Selectable, and binding
 * remembers a selected item so that a later tap can clear its flag.
 */
package ae.nornetix.ega.mrak.common

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.Gravity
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

class SelectionAdapterNew<T>(
    var context: Context,
    var selectionList: ArrayList<T>,
    var filteredList: ArrayList<T>,
    val onItemClicked: (T) -> Unit
) : RecyclerView.Adapter<SelectionAdapterNew<T>.MyViewHolder>(), Filterable {

    private var mRecyclerView: RecyclerView? = null
    /**
     * Holds the last bound item whose isSelected was true; a tap clears this item's flag before
     * setting the tapped one.
     */
    private var selectedItem: Selectable? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_selection,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // Counts the current, possibly filtered, selectionList, not filteredList.
        return selectionList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(selectionList[position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView;
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        var ivSelection: AppCompatImageView =
            itemView.findViewById(R.id.ivSelection)

        fun bind(item: T) {
            // An item that is not Selectable leaves the row's views as they were inflated or last
            // bound.
            if (item is Selectable) {
                tvName.text = item.text
                // Gravity is set only for English; other languages keep whatever gravity the
                // recycled view already had.
                if (LanguageUtil.isEnglish()) {
                    tvName.gravity = Gravity.START
                }
                if (item.isSelected) {
                    selectedItem = item
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                    ivSelection.visibility = View.VISIBLE
                } else {
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                    ivSelection.visibility = View.INVISIBLE
                }
                itemView.setOnClickListener {
                    // The previous selection's flag is cleared before the tapped item's flag is
                    // set, and only then does the caller receive the tapped item.
                    selectedItem?.isSelected = false
                    item.isSelected = true
                    onItemClicked(item)
                }


            }
        }
    }


    override fun getFilter(): Filter {
        return filterable
    }

    // Matches items whose text contains the query, ignoring case in the app language
    private val filterable: Filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults? {
            val queryString = charSequence.toString()
            val result: ArrayList<T> =
                if (queryString.isEmpty()) {
                    // An empty query restores the whole source list, which undoes any earlier
                    // filtering.
                    filteredList
                } else {
                    val temp: ArrayList<T> = ArrayList()
                    for (selectionType: T in filteredList) {
                        // Both sides are lower-cased with the app language's locale, so the query
                        // "Ab" keeps an item with the text "Cabin", because "cabin" contains "ab".
                        // The cast requires every item to be Selectable.
                        if ((selectionType as Selectable).text.toLowerCase(Locale(LanguageUtil.getLanguage())).contains(queryString.toLowerCase(Locale(LanguageUtil.getLanguage())))
                        ) {
                            temp.add(selectionType)
                        }
                    }
                    temp
                }
            val filterResults = FilterResults()
            filterResults.values = result
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, resultSet: FilterResults?) {
            // The matches replace what the rows show, and notifyDataSetChanged redraws every row.
            selectionList = resultSet!!.values as ArrayList<T>;
            notifyDataSetChanged()

        }
    }


}
