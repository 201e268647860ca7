/*
 * Shows a list of activities as selectable rows and keeps a running selection of them. Each row's
 * label is the Arabic or English name depending on LanguageUtil.isArabic(), and its icon and text
 * colour follow the item's isSelected flag. Tapping a row flips that flag, adds or removes the
 * item from the activities list and hands that same list to onItemClick. Binding also brings
 * activities in line with the flags, so the callback runs whenever rows are bound, not only on
 * taps.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.simulation.ActivityItem
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class SimulationActivitiesRVAdapter (
        val context: Context,
        private val activityList: List<ActivityItem?>?,
        var onItemClick: (List<ActivityItem>) -> Unit
) :  RecyclerView.Adapter<SimulationActivitiesRVAdapter.MyHolder>(){

    /**
     * Current selection, shared by the click handler and bind; items appear in the order they were
     * added, and onItemClick receives this list object itself rather than a copy.
     */
    var activities: ArrayList<ActivityItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimulationActivitiesRVAdapter.MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activities_selecte, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so nothing is ever bound.
        return activityList?.size ?: 0
    }

    override fun onBindViewHolder(holder: SimulationActivitiesRVAdapter.MyHolder, position: Int) {
        holder.bind(activityList?.get(position))
        holder.itemView.setOnClickListener {
            // The item's own flag decides the branch: an unselected row becomes selected, is
            // appended and turns clear_blue; a selected one is removed and turns content_black.
            if (activityList?.get(position)?.isSelected == true) {
                activityList?.get(position)?.isSelected = false
                activityList?.get(position)?.let { activities.remove(it) }
                holder.selectIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_unselected_activity))
                holder.activityTv.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                onItemClick(activities)
            }else{
                activityList?.get(position)?.let { activities.add(it) }
                activityList?.get(position)?.isSelected = true
                holder.selectIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_selected_activity))
                holder.activityTv.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                onItemClick(activities)
            }
        }
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var activityTv: AppCompatTextView = itemView.findViewById(R.id.activityTv)
        var selectIv: AppCompatImageView = itemView.findViewById(R.id.selectIv)

        fun bind(item: ActivityItem?) {
            if (LanguageUtil.isArabic()) {
                activityTv.text = item?.nameAR
            } else {
                activityTv.text = item?.nameEN
            }
            // Appearance is driven by the stored flag, so a recycled view shows the right state
            // for whatever item it now holds.
            if (item?.isSelected == true) {
                // rebinding a selected row must not add it to the selection twice
                if (item != null && !activities.contains(item)) {
                    activities.add(item)
                }
                selectIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_selected_activity))
                activityTv.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                onItemClick(activities)
            } else {
                if (item != null) {
                    activities.remove(item)
                }
                selectIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_unselected_activity))
                activityTv.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                onItemClick(activities)
            }
        }
    }
}
