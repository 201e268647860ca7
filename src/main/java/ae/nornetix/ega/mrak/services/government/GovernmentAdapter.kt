/*
 * Shows a list of departments, each row with an icon chosen from the department's icon name and
 * its display name, and narrows that list by a text query. The adapter keeps the full list handed
 * in by its owner, plus a second reference, deptListFiltered, that every row is drawn from. The
 * Filter only swaps that second reference and then redraws all rows. Taps hand the row view and
 * its department back to the owner's callback.
 */
package ae.nornetix.ega.mrak.services.government

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentList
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

class GovernmentAdapter(
    val context: Context,
    private var deptList: ArrayList<DepartmentList>,
    val onItemClicked: (View, DepartmentList) -> Unit
) : RecyclerView.Adapter<GovernmentAdapter.MyHolder>(), Filterable {

    /**
     * Starts as the very same list object as deptList, so until a filter runs, any change the
     * owner makes to that list shows up here too.
     */
    private var deptListFiltered = deptList

    companion object {
        val TAG: String = GovernmentAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_government, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return deptListFiltered.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val department = deptListFiltered[position]
        holder.bind(department)
        holder.itemView.setOnClickListener {
            // The department is looked up again from deptListFiltered at tap time, so the click
            // follows whichever list is current when the user taps.
            onItemClicked.invoke(holder.itemView, deptListFiltered[position])
        }
    }

    override fun getFilter(): Filter {
        return filterable
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivIcon = itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
        private val tvDeptName: AppCompatTextView = itemView.findViewById(R.id.tvDeptName)

        fun bind(department: DepartmentList) {
            ivIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    getDrawable(department.icon ?: "")
                )
            )
            tvDeptName.text = department.getDepartmentName()
        }
    }

    private val filterable = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint.toString()
            // The filtered list is built here, on the Filter's worker thread, and is shown by
            // publishResults on the main thread.
            val matches = if (query.isEmpty()) {
                // An empty query restores the whole list by handing back deptList itself rather
                // than a copy.
                deptList
            } else {
                val listFiltered = ArrayList<DepartmentList>()
                deptList.forEach {
                    // The match is a case-insensitive substring test, so "court" keeps "Courts"; a
                    // department whose name is null never matches.
                    if (it.getDepartmentName()?.contains(query, true) == true) {
                        listFiltered.add(it)
                    }
                }
                listFiltered
            }

            return FilterResults().apply { values = matches }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Replacing the reference and calling notifyDataSetChanged redraws every row, because
            // no per-item change information is kept.
            deptListFiltered = results?.values as ArrayList<DepartmentList>
            notifyDataSetChanged()
        }
    }

    /**
     * Maps the icon name stored on a department to a bundled drawable resource id; any name not
     * listed here gives 0.
     */
    private fun getDrawable(iconName: String): Int {
        return when (iconName) {
            "rak_chamber" -> R.drawable.ic_rak_chamber_new
            "logoright" -> R.drawable.logoright
            "custom" -> R.drawable.custom
            "ic_rakta" -> R.drawable.ic_rakta
            "ic_economic" -> R.drawable.ic_economic
            "pp_dept" -> R.drawable.pp_dept
            "public_service" -> R.drawable.public_service
            "ic_courts" -> R.drawable.ic_courts
            "ic_municipality" -> R.drawable.ic_municipality
            else -> 0
        }
    }
}
