/*
 * Shows each activity of a license as a numbered row in a RecyclerView. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder passes the list item and its position to
 * MyHolder.bind, which fills in the title and body or hides the row. The list is held by reference
 * and read on every bind, and getItemCount follows its size.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.ActivitiesResponse
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class SearchLicenseActivitiesAdapter(val context: Context, private val activitiesList: ArrayList<ActivitiesResponse>) : RecyclerView.Adapter<SearchLicenseActivitiesAdapter.MyHolder>() {

    companion object {
        val TAG: String = SearchLicenseActivitiesAdapter::class.java.simpleName
    }


    /**
     * Inner so that bind can reach the adapter's context to load the title string.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var clRow: ConstraintLayout = itemView.findViewById(R.id.clRow)
        var tvActivitiesTitle: AppCompatTextView = itemView.findViewById(R.id.tvActivitiesTitle)
        var tvActivitiesBody: AppCompatTextView = itemView.findViewById(R.id.tvActivitiesBody)


        fun bind(activity: ActivitiesResponse, position: Int) {
            // Titles count from 1, so position 0 gets the activity string plus " 1". The number
            // comes from the list position, so a hidden row with an empty name still uses up a
            // number, and the next visible row can skip one, for example from 1 to 3.
            val activityTitle = context.getString(R.string.activity)+" "+(position+1)
            tvActivitiesTitle.text = activityTitle
            if (activity.name.isEmpty())
                // Visibility is set to GONE here and back to VISIBLE for an item with a name, so
                // a recycled holder shows the row again.
                clRow.visibility = View.GONE
            else {
                clRow.visibility = View.VISIBLE
                val activityName = activity.name
                tvActivitiesBody.text = activityName
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activities_license, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return activitiesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(activitiesList[position],position)
    }

}
