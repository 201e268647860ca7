/*
 * Shows company names as a single-choice list: the chosen company gets a tick and blue text, and a
 * search filter narrows the list by name. companiesFilter holds the full list that the filter
 * searches, while companies holds the rows on screen and is replaced by each published filter
 * result. selectedIndex links binding and clicking. Binding a selected company records its
 * position. A later tap clears the flag of whatever company sits at that position in the current
 * list, selects the tapped company and calls onItemClicked. Null entries show an empty title.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate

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

class CompanyAdapter(
    val context: Context,
    var companies: ArrayList<ResultsItemCorporate?>,
    var companiesFilter:ArrayList<ResultsItemCorporate?>,
    val onItemClicked: (view: View, ResultsItemCorporate?) -> Unit,
) :
    RecyclerView.Adapter<CompanyAdapter.MyHolder>(), Filterable {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_filter_category, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(companies[position])
    }

    override fun getItemCount() = companies.size

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        private val ivTick: AppCompatImageView = itemView.findViewById(R.id.ivTick)

        fun bind(item: ResultsItemCorporate?) {
            tvTitle.text = item?.corporateBPName
            if (item?.isSelected == true) {
                // This is a position in the list shown at bind time, for example 4. Filtering
                // shifts positions, so 4 may later point to another company or to none.
                selectedIndex = adapterPosition
                ivTick.visibility = View.VISIBLE
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
            } else {
                // The reset is needed because a recycled holder may last have shown a selected
                // company.
                ivTick.visibility = View.INVISIBLE
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.content_black))
            }
            itemView.setOnClickListener {

                // the stored index may be out of range after the list was filtered
                companies.getOrNull(selectedIndex)?.isSelected = false
                // No notify is made, so the ticks on screen change only when rows are rebound.
                item?.isSelected = true
                onItemClicked(itemView, item)

            }
        }
    }

    /**
     * Starts at 0, so until a selected company is bound, a tap clears the flag of the first
     * company in the current list.
     */
    var selectedIndex = 0


    override fun getFilter(): Filter {
        return filterable
    }

    private val filterable: Filter = object : Filter() {

        // Keeps companies whose corporateBPName contains the text, ignoring case, so "gulf"
        // matches "Gulf Trading". Null entries and unnamed companies drop out. An empty constraint
        // returns companiesFilter itself, nulls included, so both lists then refer to one object.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val s = constraint.toString()
            val filtered =
                if (s.isEmpty()) companiesFilter else {
                    ArrayList<ResultsItemCorporate?>().apply {
                        for (data in companiesFilter) {
                            if (data != null) {
                                data.corporateBPName?.let {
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
                }
            return FilterResults().apply { values = filtered }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Rebinding every row also records selectedIndex again for any selected company that
            // is still shown.
            companies = results!!.values as ArrayList<ResultsItemCorporate?>
            notifyDataSetChanged()
        }
    }
}
