/*
 * Binds each LicenseCategoryContent in a list into an item_activities_license row. Each row gets a
 * numbered heading and the category name in the current app language.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.LicenseCategoryContent
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The context is used only to resolve the category string for headings. Row inflation takes the
 * parent's context instead.
 */
class SearchActivityAdapter(val context : Context,private val activitiesList: ArrayList<LicenseCategoryContent>) : RecyclerView.Adapter<SearchActivityAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activities_license, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return activitiesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(activitiesList[position], position)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvActivitiesTitle: AppCompatTextView =
            itemView.findViewById(R.id.tvActivitiesTitle)

        var tvActivitiesBody: AppCompatTextView =
            itemView.findViewById(R.id.tvActivitiesBody)

        /**
         * The heading is the category string plus the one-based position, so the row at position 0
         * shows that string followed by " 1". The body shows nameAR when LanguageUtil.isArabic()
         * is true and nameEN otherwise.
         */
        fun bind(activity : LicenseCategoryContent, position : Int) {

            tvActivitiesTitle.text = context.getString(R.string.category) + " " + (position + 1)
            if (LanguageUtil.isArabic())
                tvActivitiesBody.text = activity.nameAR
            else
                tvActivitiesBody.text = activity.nameEN


        }
    }

    companion object {
        val TAG: String = SearchActivityAdapter::class.java.simpleName
    }
}
