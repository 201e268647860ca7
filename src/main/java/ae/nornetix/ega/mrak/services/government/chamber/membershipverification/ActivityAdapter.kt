/*
 * Lists activity names from ActivitiesResponse entries, one row per entry, and picks either the
 * English or the other name field to match the app's current language. The adapter reads the list
 * as given and never changes it.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipverification

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification.ActivitiesResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ActivityAdapter(
    val context: Context,
    val activities: ArrayList<ActivitiesResponse>,
    val onItemClicked: () -> Unit
) :
    RecyclerView.Adapter<ActivityAdapter.MyHolder>() {
    /**
     * TAG exposes the class's simple name as a static Java field, usable as a log tag.
     */
    companion object {
        @JvmField
        val TAG: String = ActivityAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view =
            layoutInflater.inflate(R.layout.item_activity_membership_verification, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return activities.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(activities[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvActivity: CustomTextView? = itemView.findViewById(R.id.tvActivity)

        /**
         * The language check runs on every bind, so rows that are rebound after a language switch
         * show the new field, and a null item sets the text to null, clearing the row.
         */
        fun bind(item: ActivitiesResponse?) {
            if (LanguageUtil.isEnglish()) {
                tvActivity?.text = item?.name_e
            } else {
                tvActivity?.text = item?.name
            }
        }
    }
}
