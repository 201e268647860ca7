/*
 * Shows a single-choice list of SelectionItem names in a RecyclerView, marking the selected row
 * with blue text and a check icon, and searches it through a Filter. The rows come from
 * selectionList. The filter searches filteredList and replaces selectionList with the matches, or
 * with filteredList itself when the query is empty. Selection state lives on the SelectionItem
 * objects, which both lists share. A click clears the selected entries in the shown list, updates
 * the clicked item's flag, calls onItemClicked with it, and rebinds all rows.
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

class SelectionAdapter(
    var context: Context,
    var selectionList: ArrayList<SelectionItem>,
    var filteredList: ArrayList<SelectionItem>,
    val onItemClicked: (SelectionItem) -> Unit
) : RecyclerView.Adapter<SelectionAdapter.MyViewHolder>(), Filterable {

    private var mRecyclerView: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_selection, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Counts the shown list, which the filter replaces; filteredList is the list that gets
        // searched.
        return selectionList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = selectionList[position]
        holder.bind(item)

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        var ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelection)

        fun bind(item: SelectionItem) {
            tvName.text = item.name

            // Only English forces START; in other languages the gravity from item_selection stays.
            if (LanguageUtil.isEnglish()) {
                tvName.gravity = Gravity.START
            }

            if (item.isSelected)
            {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                ivSelection.visibility = View.VISIBLE
            }
            else
            {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                ivSelection.visibility = View.INVISIBLE
            }

            // A new listener is set on each bind so that it captures the item now bound to this
            // row.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Clears every selected entry in the shown list first, so at most one shown
                    // entry stays selected. The colour changes in this loop touch only this row's
                    // views.
                    for (i in selectionList)
                    {
                        if (i.isSelected)
                        {
                            tvName.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                            ivSelection.visibility = View.INVISIBLE
                            i.isSelected = false
                        }
                    }

                    if (item.isSelected)
                    {
                        tvName.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                        ivSelection.visibility = View.INVISIBLE
                        item.isSelected = false
                    }
                    else
                    {
                        tvName.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                        ivSelection.visibility = View.VISIBLE
                        item.isSelected = true
                    }

                    // The callback runs after the flags change, so it sees the clicked item's new
                    // state.
                    onItemClicked(item)

                    // Rebinds every row so that rows whose flag the loop cleared redraw in black
                    // without the check icon.
                    notifyDataSetChanged()
                }
            })
        }

    }

    override fun getFilter(): Filter {
        return filterable
    }

    private val filterable: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val charString = constraint.toString()
            // An empty query restores the full list. The result is built here on the
            // filter's worker thread and is shown by publishResults.
            val matches = if (charString.isEmpty())
            {
                // Returns the full list object itself, so afterwards selectionList and
                // filteredList are the same ArrayList.
                filteredList
            }
            else
            {
                val filteredList = ArrayList<SelectionItem>()
                // Search the full list, not the local result being built
                for (item in this@SelectionAdapter.filteredList)
                {
                    // Case-insensitive substring match, with both sides lowercased in the app
                    // language's locale. For example, the query "cou" matches "Courts".
                    if (item.name?.lowercase(Locale(LanguageUtil.getLanguage())).toString().contains(charString.lowercase(
                            Locale(LanguageUtil.getLanguage()))))
                    {
                        filteredList.add(item)
                    }
                }
                filteredList
            }
            val filterResults = FilterResults()
            filterResults.values = matches

            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Replaces the shown list with the result, so the positions used in onBindViewHolder
            // now index into it.
            selectionList = results?.values as ArrayList<SelectionItem>
            notifyDataSetChanged()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }
}
