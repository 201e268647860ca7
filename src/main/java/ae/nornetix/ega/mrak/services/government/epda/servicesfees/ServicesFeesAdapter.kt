/*
 * Renders fee inquiry records as rows that show a service name and its fee, choosing Arabic or
 * English text through LanguageUtil. The adapter keeps the list it was given rather than a copy.
 * Its owner can append items and call notifyDataSetChanged, and getItemCount and onBindViewHolder
 * then read the updated list.
 */
package ae.nornetix.ega.mrak.services.government.epda.servicesfees

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.epda.FeeInquiry
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ServicesFeesAdapter(
    val context: Context,
    val servicesFeesList: ArrayList<FeeInquiry>,
    val onItemClicked: () -> Unit
) : RecyclerView.Adapter<ServicesFeesAdapter.MyHolder>() {
    companion object {
        val TAG: String = ServicesFeesAdapter::class.java.simpleName
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: FeeInquiry?) {
            val tvServiceName = itemView.findViewById<CustomTextView>(R.id.tvServiceName)
            val tvServiceFee = itemView.findViewById<CustomTextView>(R.id.tvServiceFee)

            // The name and the fee suffix are chosen by separate checks. isArabic selects
            // activityNameAr and aligns the fee to the start, while any language other than
            // English gets the Arabic currency suffix.
            if (LanguageUtil.isArabic()) {
                tvServiceName.text = item?.activityNameAr
                tvServiceFee.gravity = Gravity.START
            } else {
                tvServiceName.text = item?.activityName
            }

            if (LanguageUtil.isEnglish())
                // The fee is shown as smallVendorValue converted with toInt, followed by a
                // currency label.
                tvServiceFee.text = "${item?.smallVendorValue?.toInt()} AED"
            else
                tvServiceFee.text = "${item?.smallVendorValue?.toInt()} درهم"

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_services_fees, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return servicesFeesList.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(servicesFeesList[position])
    }

}
