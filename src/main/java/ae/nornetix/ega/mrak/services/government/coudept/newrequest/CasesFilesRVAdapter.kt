/*
 * Shows related cases as tappable rows, each labelled with its case type description and marked
 * with a tick and blue text when its checkItem flag is set. The adapter keeps two lists:
 * casesFilter is the full source that the filter searches, and cases holds the rows on screen,
 * replaced by each published filter result. A tap sets the tapped case's flag and passes the row
 * view and the case to onItemClicked. This adapter clears no other case's flag.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

class CasesFilesRVAdapter(
    val context: Context,
    var cases: ArrayList<ResultsItemRelatedCase>,
    var casesFilter: ArrayList<ResultsItemRelatedCase>,
    val onItemClicked: (View, ResultsItemRelatedCase) -> Unit
) : RecyclerView.Adapter<CasesFilesRVAdapter.MyHolder>(), Filterable {

    /**
     * Looks up the title and tick views again on every bind instead of caching them in the holder.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ResultsItemRelatedCase) {

            itemView.findViewById<AppCompatTextView>(R.id.titleTv).text = item.caseTypeDescription
            val imageView = itemView.findViewById<AppCompatImageView>(R.id.titleIv)
            item?.let {
                val titleTV = itemView.findViewById<AppCompatTextView>(R.id.titleTv)
                // Both branches are needed because holders are recycled: without resetting the
                // tick to INVISIBLE and the text to black, a row would keep the look of a checked
                // case it showed earlier.
                if (it.checkItem) {
                    imageView.visibility = View.VISIBLE
                    titleTV.setTextColor(context.resources.getColor(R.color.clear_blue))
                } else {
                    imageView.visibility = View.INVISIBLE
                    titleTV.setTextColor(context.resources.getColor(R.color.content_black))
                }
            }
            // Only the model flag changes here, so the row's tick and colour update the next time
            // the row is bound.
            itemView.setOnClickListener {
                item?.checkItem = true
                onItemClicked(itemView, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_file_type, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(cases[position])
    }

    override fun getItemCount(): Int {
        return cases.size
    }

    override fun getFilter(): Filter {
        return filterable
    }


    private val filterable: Filter = object : Filter() {

        // Runs on the Filter's worker thread. It keeps cases whose caseTypeDescription contains
        // the text, ignoring case, so "civ" matches "Civil Case"; cases with a null description
        // never match. An empty constraint returns casesFilter itself rather than a copy, so cases
        // and casesFilter then refer to one list.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Kotlin turns a null constraint into the text "null", so it is searched for rather
            // than treated as empty.
            val s = constraint.toString()
            val filtered =
                if (s.isEmpty()) casesFilter else {
                    ArrayList<ResultsItemRelatedCase>().apply {
                        for (data in casesFilter) {
                            data.caseTypeDescription?.let {
                                if (it.lowercase(Locale.getDefault()).contains(s.lowercase(
                                        Locale.getDefault()
                                    ))
                                ) {
                                    add(data)
                                }
                            }
                        }
                    }
                }
            return FilterResults().apply { values = filtered }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Runs on the main thread and swaps the whole data set, so every visible row is
            // rebound.
            cases = results!!.values as ArrayList<ResultsItemRelatedCase>
            notifyDataSetChanged()
        }
    }
}
