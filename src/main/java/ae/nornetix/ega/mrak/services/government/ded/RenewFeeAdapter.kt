package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.FeesItem
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one row per fee in the list it is given, using the same row layout as the license
 * activities list; the list is read at bind time, not copied.
 */
class RenewFeeAdapter(
    val context: Context,
    private val feesList: ArrayList<FeesItem>
) : RecyclerView.Adapter<RenewFeeAdapter.MyHolder>() {

    /**
     * Method is used to return the view holder for this adapter class and
     * inflate the layout that is required of this corresponding adapter class
     * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_activities_license, parent, false)
        return MyHolder(view)
    }

    /**
     * Method is used to get the size/count of the adapter list
     * */
    override fun getItemCount(): Int {
        return feesList.size
    }

    /**
     * Method is used to do the exact post binding operation relative to particular
     * item based on position value
     * */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(feesList[position])
    }

    /**
     * Method is used to initialize the items and view mapping on the layout resource
     * */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvActivitiesTitle: AppCompatTextView = itemView.findViewById(R.id.tvActivitiesTitle)
        var tvActivitiesBody: AppCompatTextView = itemView.findViewById(R.id.tvActivitiesBody)

        fun bind(activity: FeesItem?) {
            // A null item or null amount renders as the text "null" before the currency label,
            // since string templates print null that way.
            tvActivitiesBody.text = "${activity?.amount} ${context.getString(R.string.aed)}"
            // Arabic locale shows the Arabic fee name, any other locale the English one; either
            // may be null, leaving the title empty.
            if(LanguageUtil.isArabic()){
                tvActivitiesTitle.text = activity?.feeAR
            }else{
                tvActivitiesTitle.text = activity?.feeEN
            }
        }
    }

    companion object {
        /**
         * Named from another adapter class, so log lines tagged with it carry that class's name.
         */
        val TAG: String = MyLicenseActivitiesRVAdapter::class.java.simpleName
    }
}
