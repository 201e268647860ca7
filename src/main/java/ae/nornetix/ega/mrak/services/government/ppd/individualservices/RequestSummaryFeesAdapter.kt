/*
 * Lists the fee lines of a request summary, one row per product, with the product's description
 * and its amount. Each amount is rounded by NumberUtil.getAmountAfterRound and followed by the
 * currency text from R.string.aed. The list comes from the caller, and the adapter reads it
 * directly for both the count and the binding, so later changes need the caller to notify the
 * adapter.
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
import java.util.ArrayList

/**
 * Taking an Activity means getString resolves the currency label against that activity's resources
 * and locale.
 */
class RequestSummaryFeesAdapter(
    val context: Activity,
    private val applicantFeesList: ArrayList<ProductListResponse>
) :
        RecyclerView.Adapter<RequestSummaryFeesAdapter.MyHolder>() {

    companion object {
        val TAG: String = RequestSummaryFeesAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v =
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_fees_summary,
                        parent,
                        false
                )
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return applicantFeesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(applicantFeesList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvServiceName: AppCompatTextView = itemView.findViewById(R.id.tvServiceName)
        private val tvFeesAmount: AppCompatTextView = itemView.findViewById(R.id.tvFeesAmount)


        fun bind(item: ProductListResponse) {
            tvServiceName.text = item.PRODUCT_DESC
            // If getAmountAfterRound returns "150.00", the text becomes "150.00", then a single
            // space, then the aed string.
            tvFeesAmount.text = NumberUtil.getAmountAfterRound(item.PROD_AMOUNT) +" "+context.getString(R.string.aed)
        }
    }
}
