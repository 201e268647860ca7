/*
 * Shows a list of ExternalEntityContent entries as rows inflated from item_activities_license,
 * each with a numbered approval heading and the entry's name. onCreateViewHolder builds a MyHolder
 * per row, and onBindViewHolder passes the entry at that position, with the position itself, to
 * MyHolder.bind. The list is read on every bind, so its changes appear only once the adapter is
 * notified.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.ExternalEntityContent

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class ApprovalsAdapter(
    val context: Context,
    private val activitiesList: ArrayList<ExternalEntityContent>
) : RecyclerView.Adapter<ApprovalsAdapter.MyHolder>() {

    companion object {
        val TAG: String = SearchActivityAdapter::class.java.simpleName
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvActivitiesTitle = itemView.findViewById(R.id.tvActivitiesTitle) as AppCompatTextView

        var tvActivitiesBody = itemView.findViewById(R.id.tvActivitiesBody) as AppCompatTextView

        fun bind(activity: ExternalEntityContent, position: Int) {
            // Numbering starts at one: position 0 shows the approval string followed by " 1", and
            // position 4 shows it followed by " 5".
            tvActivitiesTitle.text = context.getString(R.string.approval) + " " + (position + 1)
            tvActivitiesBody.text = activity.name
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val listItem = layoutInflater.inflate(R.layout.item_activities_license, parent, false)
        return MyHolder(listItem)
    }

    override fun getItemCount(): Int {
        return activitiesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val o = activitiesList[position]
        holder.bind(o, position)
    }
}
