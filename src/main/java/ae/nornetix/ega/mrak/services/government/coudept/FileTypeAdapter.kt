/*
 * Shows a list of FileType entries in a RecyclerView and lets the user narrow it by typed text.
 * The adapter draws rows from cases, while the filter always searches casesFilter. casesFilter
 * therefore acts as the full source list, and cases as the visible subset that publishResults
 * replaces before redrawing. Each row shows a tick and blue text when its checkItem flag is true.
 * A tap sets that flag and passes the row view and item to onItemClicked.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.FileType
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

/**
 * cases holds what the list shows and casesFilter holds what filtering searches. Both start as the
 * caller passes them in.
 */
class FileTypeAdapter(
    val context: Context,
    var cases: List<FileType>,
    var casesFilter: List<FileType>,
    val onItemClicked: (v: View, data: FileType) -> Unit
) :
    RecyclerView.Adapter<FileTypeAdapter.MyHolder>(), Filterable {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_file_type, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        return holder.bind(cases[position])
    }

    override fun getItemCount(): Int {
        return cases.size
    }

    /**
     * Every call returns the same filterable object, so all filtering runs through one Filter
     * instance.
     */
    override fun getFilter(): Filter {
        return filterable
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvText: AppCompatTextView = itemView.findViewById(R.id.titleTv)
        val ivTick: AppCompatImageView = itemView.findViewById(R.id.titleIv)
        fun bind(item: FileType) {
            tvText.text = item.fileTypeDescription

            // Both branches set the tick visibility and the text color, because a recycled holder
            // still carries the look of the row it showed before.
            when (item.checkItem) {
                true -> {
                    ivTick.visibility = View.VISIBLE
                    tvText.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                }
                false -> {
                    // INVISIBLE rather than GONE keeps the tick's layout space, so the title stays
                    // in the same place whether or not the row is checked.
                    ivTick.visibility = View.INVISIBLE
                    tvText.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                }
            }

            itemView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // Only this item's flag is set here; other items keep their checkItem value,
                    // and the row is not redrawn until the adapter is notified.
                    item.checkItem = true
                    onItemClicked(itemView, item)
                }
            })
        }
    }

    private val filterable = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            // A null constraint becomes the text "null" through toString, which is not empty and
            // is matched like any other query.
            val query = constraint.toString()
            val filteredList: List<FileType>
            // An empty query returns casesFilter itself, so every row is shown again.
            if (query.isEmpty()) {
                filteredList = casesFilter
            } else {
                val list = ArrayList<FileType>()
                for (row in casesFilter) {
                    // Matching is a case-insensitive substring test in the default locale; for
                    // example, query "pass" keeps a row described "Passport Copy". Rows with a
                    // null description never match.
                    row.fileTypeDescription?.let {
                        if (it.lowercase(Locale.getDefault())
                                .contains(query.lowercase(Locale.getDefault()))
                        ) {
                            list.add(row)
                        }
                    }
                }
                filteredList = list
            }
            val filterResults = Filter.FilterResults()
            filterResults.values = filteredList
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
            cases = results?.values as ArrayList<FileType>
            notifyDataSetChanged()
        }
    }

}
