package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.AGENCYSERVICESItem
import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDListSearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * One row per department; each row hosts a nested child RecyclerView of its services sharing the
 * same click callback.
 */
class PSDSearchListAdapter(
    var departmentListItem: List<PSDListSearch>,
    val onItemClicked: (View, AGENCYSERVICESItem) -> Unit
) :
    RecyclerView.Adapter<PSDSearchListAdapter.MyHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyHolder {
        // inflating our layout file
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.search_parent_item, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.bind(departmentListItem[position])

    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: PSDListSearch) {

               // Departments with a missing or empty list hide tvDepa and clear rvChild, so a
               // recycled row does not show a previous department's content.
               if(!item.servicesList.isNullOrEmpty()) {
                   itemView.findViewById<CustomTextView>(R.id.tvDepa).apply {
                       visibility = View.VISIBLE
                       text = item.psdName
                   }

                   itemView.findViewById<RecyclerView>(R.id.rvChild).apply {
                       // A new child adapter is created on every bind rather than updating the
                       // existing one.
                       adapter = PSDSearchChildListAdapter(item.servicesList!!, onItemClicked)
                   }
               } else {
                   itemView.findViewById<CustomTextView>(R.id.tvDepa).visibility = View.GONE
                   itemView.findViewById<RecyclerView>(R.id.rvChild).adapter = null
               }
        }
    }

    override fun getItemCount(): Int { // In this method we are just returning the size of the list which is passed in the argument
        return departmentListItem.size
    }

    companion object {
        @JvmField
        val TAG: String = PSDSearchListAdapter::class.java.getSimpleName()
    }

}
