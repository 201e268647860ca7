/*
 * Lists permit types in a RecyclerView, one item_permit_license row per entry in permitList. Each
 * holder finds its text view once and reuses it when it is recycled. On every bind the row shows
 * either the Arabic or the English permit type name.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.mylicense.ResponseContentItemPer
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class RenewPermitAdapter(
    val context: Context,
    private val permitList: ArrayList<ResponseContentItemPer>
): RecyclerView.Adapter<RenewPermitAdapter.MyHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_permit_license, parent, false))
    }

    override fun getItemCount(): Int {
        return permitList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(permitList[position]!!)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPermit: AppCompatTextView = itemView!!.findViewById(R.id.tvPermit)
        fun bind(permit: ResponseContentItemPer) {
            // The language is checked on each bind, so a rebound row follows the current language
            // setting.
            if (LanguageUtil.isArabic()) {
                tvPermit.text = permit.permitTypeAr
            } else {
                tvPermit.text = permit.permitTypeEn
            }
        }
    }
}
