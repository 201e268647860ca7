/*
 * Shows a read-only list of fee items. Each row shows the product description and the product
 * amount. The amount is rounded by NumberUtil.getAmountAfterRound and followed by the localised
 * currency string. Rows have no click handling.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.ProductListResponse
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class ApplicantFeesListAdapter(val context: Activity, private val applicantFeesList: ArrayList<ProductListResponse>) :
    RecyclerView.Adapter<ApplicantFeesListAdapter.MyHolder>() {
    companion object {
        val TAG: String = ApplicantFeesListAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_applicant_fees, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return applicantFeesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = applicantFeesList[position]
        holder.bind(item)
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvServiceName: AppCompatTextView = itemView.findViewById(R.id.tvServiceName)
        private val tvAmount: AppCompatTextView = itemView.findViewById(R.id.tvAmount)



        fun bind(item: ProductListResponse) {
            tvServiceName.text = item.PRODUCT_DESC
            // The text is the rounded amount, then a space, then the string from R.string.aed. The
            // rounding and number format come entirely from NumberUtil.
            tvAmount.text = "${NumberUtil.getAmountAfterRound(item.PROD_AMOUNT)} ${context.getString(R.string.aed)}"
        }

    }

}
