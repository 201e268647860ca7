/*
 * Binds each CaseDetailsResult of a PPD case to a row showing its product description, and its
 * PROD_AMT rounded by NumberUtil with the AED label. The list is held as given, so the row count
 * equals its size and each row is bound by its position in that list.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.CaseDetailsResult
import ae.nornetix.ega.mrak.utils.NumberUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class PPDMyCasePymtProductAdapter(
    val context: Context,
    private val productList: ArrayList<CaseDetailsResult>,
    private val routeFrom: String
) : RecyclerView.Adapter<PPDMyCasePymtProductAdapter.MyHolder>() {

    companion object {
        val TAG: String = PPDMyCasePymtProductAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_ppd_my_case_pymt,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(productList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvServiceName: AppCompatTextView = itemView.findViewById(R.id.tvServiceName)
        private val tvAmount: AppCompatTextView = itemView.findViewById(R.id.tvAmount)

        /**
         * The currency label comes from the adapter's context, so it follows that context's string
         * resources.
         */
        fun bind (product: CaseDetailsResult) {
            tvServiceName.text = product.PROD_DESC
            tvAmount.text = "${NumberUtil.getAmountAfterRound(product.PROD_AMT)} ${context.getString(R.string.aed)}"
        }
    }
}
