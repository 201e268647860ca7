/*
 * Adapts a list of activity groups for a RecyclerView, using the same row layout as the activities
 * list. Each row shows the group label with a number counted from one, then the group's Arabic or
 * English name. bind reads LanguageUtil each time a row is bound, so the name depends on the
 * current language.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.ActivityGroupContent
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class ActivityGroupAdapter(
    val context: Context,
    private val activitiesList: ArrayList<ActivityGroupContent>
) : RecyclerView.Adapter<ActivityGroupAdapter.MyHolder>() {

    companion object {
        val TAG: String = SearchActivityAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_activities_license,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows.
        return activitiesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val activity = activitiesList[position]
        holder.bind(activity, position)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder and reused each time the row is rebound.
         */
        var tvActivitiesTitle: AppCompatTextView =
            itemView.findViewById(R.id.tvActivitiesTitle)
        var tvActivitiesBody: AppCompatTextView =
            itemView.findViewById(R.id.tvActivitiesBody)

        fun bind(activity: ActivityGroupContent, position: Int) {

            // The number comes from the adapter position plus one; for example, the third row, at
            // position 2, shows the group label followed by " 3".
            tvActivitiesTitle.text = "${context.getString(R.string.group)} ${position + 1}"

            // Only nameAR or nameEN is shown, and the choice is made again on every bind.
            if (LanguageUtil.isArabic()) {
                tvActivitiesBody.text = activity.nameAR
            } else {
                tvActivitiesBody.text = activity.nameEN
            }
        }
    }

}
