/*
 * Turns a list of license activities into rows. Each row has a numbered title and the activity
 * name in Arabic or English, chosen by LanguageUtil. The adapter only reads the list it is given.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.LicenseActivities
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class MyLicenseActivitiesRVAdapter(
    val context: Context,
    private val activitiesList: ArrayList<LicenseActivities>
) : RecyclerView.Adapter<MyLicenseActivitiesRVAdapter.MyHolder>() {
    companion object {
        val TAG: String = MyLicenseActivitiesRVAdapter::class.java.simpleName
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // The parent is passed only to size the row, with attachToRoot set to false, because
        // RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_activities_license, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return activitiesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = activitiesList[position]
        // The adapter position is passed on so the row title can be numbered.
        holder.bind(item, position)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvActivitiesTitle: AppCompatTextView = itemView.findViewById(R.id.tvActivitiesTitle)
        var tvActivitiesBody: AppCompatTextView = itemView.findViewById(R.id.tvActivitiesBody)

        fun bind(activity: LicenseActivities, position: Int) {
            // Numbering starts at 1: position 0 shows the activity label followed by "1", and
            // position 2 shows it followed by "3".
            tvActivitiesTitle.text = "${context.getString(R.string.activity)} ${position + 1}"
            // Only Arabic picks nameAR; every other language shows nameEN.
            if (LanguageUtil.isArabic()) {
                tvActivitiesBody.text = activity.nameAR
            } else {
                tvActivitiesBody.text = activity.nameEN
            }
        }
    }
}
