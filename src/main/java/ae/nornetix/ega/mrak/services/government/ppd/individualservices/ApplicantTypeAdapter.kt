/*
 * Shows applicant types in a filterable list, highlights the entry whose text equals selectedType,
 * and reports taps through onItemClicked. Two lists are kept. applicantList holds every entry, and
 * filteredApplicantList holds what is displayed. The Filter matches entries by case-insensitive
 * substring and then swaps the displayed list before redrawing all rows. Assigning a new
 * selectedType does not redraw rows by itself; the highlight changes only when rows are bound
 * again.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.ApplicantType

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

class ApplicantTypeAdapter(
    var context: Context,
    var applicantList: ArrayList<ApplicantType>,
    var selectedType: String,
    val onItemClicked: (applicantType: ApplicantType) -> Unit?
) :
    RecyclerView.Adapter<ApplicantTypeAdapter.MyViewHolder>(), Filterable {

    /**
     * This starts as the same object as applicantList, so the full list is shown until a filter
     * runs.
     */
    private var filteredApplicantList = applicantList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_partner_type, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return filteredApplicantList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bindItem = filteredApplicantList[position]
        holder.bind(bindItem)
    }


    /**
     * Every call returns the same Filter instance.
     */
    override fun getFilter(): Filter = filterable

    private val filterable = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Calling toString on a null constraint gives the text "null", and that text is then
            // matched like any other query.
            val charString = constraint.toString()
            // This runs on the filter's worker thread; publishResults assigns the
            // list on the main thread before notifying.
            val result = if (charString.isEmpty()) {
                // An empty query hands back the full list object itself rather than a copy.
                applicantList
            } else {
                val filteredList = ArrayList<ApplicantType>()
                for (applicantType in applicantList) {
                    // The match ignores case and may be anywhere in the text, so the query "ind"
                    // keeps an entry whose text is "Individual".
                    if (applicantType.text.contains(charString, true)) {
                        filteredList.add(applicantType)
                    }
                }
                filteredList
            }
            return FilterResults().apply { values = result }
        }


        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            filteredApplicantList = results?.values as ArrayList<ApplicantType>
            notifyDataSetChanged()
        }
    }



    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        private var ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelection)
        /**
         * These are captured once, when the holder is created and before any bind changes them.
         * This lets a recycled row go back to its layout defaults.
         */
        private val defaultTextColors = tvName.textColors
        private val defaultSelectionVisibility = ivSelection.visibility


        fun bind(applicantType: ApplicantType) {
            tvName.text = applicantType.text
            // The match branch sets the icon and colour; other rows get the layout defaults back.
            if (applicantType.text == selectedType) {
                ivSelection.visibility = View.VISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            } else {
                ivSelection.visibility = defaultSelectionVisibility
                tvName.setTextColor(defaultTextColors)
            }
            // A new listener is set on every bind and captures the item just bound, so a tap
            // reports the entry currently shown.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClicked(applicantType)
                }
            })
        }

    }


}
