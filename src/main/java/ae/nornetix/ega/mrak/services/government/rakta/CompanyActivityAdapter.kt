/*
 * Feeds a list of Activity entries into a RecyclerView, one row per entry, inflated from
 * item_comapny_activity. Each row shows a numbered label and the entry's activityType. MyHolder is
 * an inner class so that it can read the adapter's context to build the label.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakta.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CompanyActivityAdapter(
    val context: Context,
    var activityList: ArrayList<Activity>
) : RecyclerView.Adapter<CompanyActivityAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comapny_activity, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(activityList[position])
    }

    override fun getItemCount(): Int = activityList.size

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvActivityLabel: CustomTextView = itemView.findViewById(R.id.tvActivityLabel)
        private val tvActivityName: CustomTextView = itemView.findViewById(R.id.tvActivityName)

        fun bind(activity: Activity) {
            // The label is the activity string resource followed by a space and the 1-based row
            // number, taken from adapterPosition when the row is bound, so the third row (position
            // 2) reads the resource text followed by " 3".
            tvActivityLabel.text = context.resources.getString(R.string.activity) + " ".plus(adapterPosition + 1)
            tvActivityName.text = activity.activityType
        }
    }
}
