/*
 * Shows a list of priorities, each with a name and a tick mark, and reports which one the user
 * taps. onBindViewHolder picks the Arabic or English name and shows the tick only on the entry
 * whose isSelected flag is true. A tap moves the single selected flag to the tapped entry and then
 * calls onItemClicked with it.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

class PriorityAdapter(private val context: Context, private val priorityList: ArrayList<Priority>, val onItemClicked: ((Priority) -> Unit)) : RecyclerView.Adapter<PriorityAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_priority, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val priority = priorityList[position]
        // The name depends on the language at bind time, so rows keep their language until they
        // are bound again.
        if (LanguageUtil.isArabic())
            holder.view.findViewById<CustomTextView>(R.id.tvMessageType).text =
                priority.nameAr
        else
            holder.view.findViewById<CustomTextView>(R.id.tvMessageType).text = priority.nameEn

        // GONE rather than INVISIBLE, so unselected rows keep no space for the tick.
        if (priority.isSelected) {
            holder.view.findViewById<AppCompatImageView>(R.id.ivTick).visibility = View.VISIBLE
        } else {
            holder.view.findViewById<AppCompatImageView>(R.id.ivTick).visibility = View.GONE
        }
        holder.view.setOnClickListener {
            // The old flags are cleared before the new one is set, so the flags in priorityList are
            // already updated when onItemClicked runs.
            priorityList.forEach { it.isSelected = false }
            priorityList[position].isSelected = true

            // priority is the same object as priorityList[position], so the callback receives an
            // entry whose isSelected is already true.
            onItemClicked.invoke(priority)
        }
    }

    override fun getItemCount(): Int {
        return priorityList.size
    }

    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
