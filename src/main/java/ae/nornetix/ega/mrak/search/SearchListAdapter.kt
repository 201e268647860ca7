/*
 * Renders search results grouped by department: each row of the outer RecyclerView shows a
 * department name and hosts a nested RecyclerView driven by SearchChildListAdapter. The click
 * callback given to this adapter is handed unchanged to every child adapter, so a tap on a service
 * reaches the caller with the clicked View and its ServiceObject. The name shown is the English
 * one when LanguageUtil.isEnglish() is true and the Arabic one otherwise.
 */
package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.searchList.DepartmentList
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * getItemCount and onBindViewHolder read departmentListItem on each call, so assigning a new list
 * takes effect once the adapter is notified of the change.
 */
class SearchListAdapter(
    var departmentListItem: List<DepartmentList>,
    val onItemClicked: (View?, ServiceObject) -> Unit,
) : RecyclerView.Adapter<SearchListAdapter.MyHolder>() {

    companion object {
        val TAG = SearchListAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_parent_item, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = departmentListItem.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(departmentListItem[position])
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: DepartmentList) {

            // Departments without services stay hidden
            if (!item.servicesList.isNullOrEmpty()) {
                itemView.findViewById<CustomTextView>(R.id.tvDepa).visibility = View.VISIBLE
                if (LanguageUtil.isEnglish()) {
                    itemView.findViewById<CustomTextView>(R.id.tvDepa).text =
                        item.deptNameEn
                } else {
                    itemView.findViewById<CustomTextView>(R.id.tvDepa).text =
                        item.deptNameAr
                }

                // A new child adapter is built on every bind because a holder is reused for other
                // departments; the !! holds because this branch already checked the list for null.
                val itemsAdapter = SearchChildListAdapter(item.servicesList!!, onItemClicked)

                itemView.findViewById<RecyclerView>(R.id.rvChild).adapter = itemsAdapter
            } else {
                // A recycled row may still carry an earlier department's title and child adapter,
                // so both are reset here to keep stale services from showing under a hidden row.
                itemView.findViewById<CustomTextView>(R.id.tvDepa).visibility = View.GONE
                itemView.findViewById<RecyclerView>(R.id.rvChild).adapter = null
            }
        }

    }
}
