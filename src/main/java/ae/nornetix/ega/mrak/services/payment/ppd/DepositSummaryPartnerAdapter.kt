/*
 * Shows a list of PartnerResponse entries as RecyclerView rows giving each partner's name and
 * type. Each row is inflated from item_partners and filled by MyHolder.bind, which hides any row
 * whose isViewable flag is false.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerResponse

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class DepositSummaryPartnerAdapter(
    val context: Activity,
    private val applicantNameList: ArrayList<PartnerResponse>
) : RecyclerView.Adapter<DepositSummaryPartnerAdapter.MyHolder>() {

    companion object {
        val TAG: String = DepositSummaryPartnerAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = MyHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_partners, parent, false)
    )

    override fun getItemCount(): Int = applicantNameList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val applicantName = applicantNameList[position]

        holder.bind(applicantName)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var name: AppCompatTextView = itemView.findViewById(R.id.tvApplicantName)
        private val type: AppCompatTextView = itemView.findViewById(R.id.tvApplicantType)
        /**
         * Read once when the holder is created, so a recycled row that was collapsed to 1 pixel
         * gets its layout height back when bound to a viewable item.
         */
        private val defaultHeight: Int = itemView.layoutParams.height

        fun bind(item: PartnerResponse) {
            if (item.isViewable) {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams.height = defaultHeight
                name.text = item.BP_NAME
                type.text = item.type
            } else {
                // Hidden rows stay in the adapter but shrink to 1 pixel high instead of being
                // removed, so row positions keep matching applicantNameList indexes.
                itemView.visibility = View.INVISIBLE
                itemView.layoutParams.height = 1
            }
        }
    }
}
