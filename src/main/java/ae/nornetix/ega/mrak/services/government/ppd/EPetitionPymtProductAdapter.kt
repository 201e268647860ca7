/*
 * Shows each payment product as a row in a RecyclerView, with its description and its rounded
 * amount followed by the localized currency label. Each holder inflates one row layout, and
 * onBindViewHolder hands the product at that position to the holder's bind, which fills both text
 * views.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.ProductListResponse
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class EPetitionPymtProductAdapter(
    val context: Context,
    private val productList: ArrayList<ProductListResponse>,
    private val routeFrom: String
) : RecyclerView.Adapter<EPetitionPymtProductAdapter.MyHolder>() {

    companion object {
        val TAG: String = EPetitionPymtProductAdapter::class.java.simpleName
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches and recycles item
     * views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_e_petition_pymt_product, parent, false)
        return MyHolder(view)
    }

    /**
     * The count is read from the list on every call, so changes to productList show only after a
     * notify call on this adapter.
     */
    override fun getItemCount(): Int {
        return productList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val product = productList.get(position)
        holder.bind(product)
    }

    /**
     * It is an inner class so bind can reach the adapter's context to read the currency string.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvServiceName: AppCompatTextView
        private val tvAmount: AppCompatTextView

        init {
            tvServiceName = itemView.findViewById(R.id.tvServiceName)
            tvAmount = itemView.findViewById(R.id.tvAmount)
        }

        fun bind(product: ProductListResponse) {
            tvServiceName.text = product.PRODUCT_DESC
            // The rounded amount and the currency label are joined with one space between them.
            tvAmount.text =
                NumberUtil.getAmountAfterRound(product.PROD_AMOUNT) + " " + context.getString(
                    R.string.aed
                )
        }
    }
}
