/*
 * RecyclerView adapter that lists legal forms, one item_activities_license row per
 * LegalFormContent. Each row is titled with the Legal_Form string plus its 1-based position, and
 * its body shows the Arabic or English name.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.LegalFormContent
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class SearchLegalFormAdapter(
    val context: Context,
    private val activitiesList: ArrayList<LegalFormContent>
) : RecyclerView.Adapter<SearchLegalFormAdapter.MyHolder>() {

    companion object {
        val TAG: String = SearchActivityAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_activities_license, parent, false))

    /**
     * The row count follows the list passed in.
     */
    override fun getItemCount() = activitiesList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(activitiesList[position], position)
    }

    /**
     * An inner class, so bind can read the adapter's context for the title string.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvActivitiesTitle: AppCompatTextView = itemView.findViewById(R.id.tvActivitiesTitle)
        var tvActivitiesBody: AppCompatTextView = itemView.findViewById(R.id.tvActivitiesBody)

        fun bind(
            activity: LegalFormContent,
            position: Int
        ) {
            // Position 0 gives the Legal_Form text followed by " 1", and position 2 gives it
            // followed by " 3".
            tvActivitiesTitle.text = context.getString(R.string.Legal_Form) + " "+(position+1)
            // The language is checked on every bind, so rows bound after a language switch show
            // the new name.
            if (LanguageUtil.isArabic()) {
                tvActivitiesBody.text = activity.nameAR
            } else {
                tvActivitiesBody.text = activity.nameEN
            }
        }
    }
}
