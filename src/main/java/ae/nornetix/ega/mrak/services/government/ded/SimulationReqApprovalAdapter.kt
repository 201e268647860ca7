/*
 * Fills a RecyclerView with one text row per approval item. Each row shows the Arabic or English
 * name, chosen by LanguageUtil.isArabic. When the item has an external entity in that language,
 * the row shows it before the name.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.simulationfees.ApprovalsItem
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class SimulationReqApprovalAdapter(val context: Context, val approvalsItemList: ArrayList<ApprovalsItem?>?) : RecyclerView.Adapter<SimulationReqApprovalAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_req_approval, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so binding is never called on it.
        return approvalsItemList?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Items may be null; bind handles a null item.
        holder.bind(approvalsItemList?.get(position))
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var approvalTv: AppCompatTextView
        init {
            // Looked up once per holder and reused each time the holder is rebound.
            approvalTv = itemView.findViewById(R.id.reqTv)
        }
        fun bind(reqItem: ApprovalsItem?) {
            if (LanguageUtil.isArabic()) {
                if (reqItem?.externalEntityAr == null) {
                    approvalTv.text = reqItem?.nameAr.toString()
                } else {
                    // With an external entity "A" and a name "B" the row reads "A B".
                    approvalTv.text = reqItem.externalEntityAr + " " + reqItem.nameAr
                }
            } else {
                if (reqItem?.externalEntityEn == null) {
                    approvalTv.text = reqItem?.nameEn.toString()
                } else {
                    approvalTv.text = reqItem.externalEntityEn + " " + reqItem.nameEn
                }
            }
        }
    }


}
