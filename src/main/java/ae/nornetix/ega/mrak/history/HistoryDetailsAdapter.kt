/*
 * Binds each InvoiceListItem of historyDetailsList to one inflated item_payment_history_details
 * row, showing its service type and, when present, its due amount. RecyclerView creates rows
 * through onCreateViewHolder and fills them through onBindViewHolder, which hands the item at that
 * position to MyHolder.bind.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.history.InvoiceListItem
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class HistoryDetailsAdapter(
    val context: Context,
    val historyDetailsList: ArrayList<InvoiceListItem>
) : RecyclerView.Adapter<HistoryDetailsAdapter.MyHolder>() {

    companion object {
        @JvmField
        val TAG: String = HistoryDetailsAdapter::class.java.simpleName
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Fills one row; a null item throws at the first !!, so the list must not hold nulls.
         */
        fun bind(item: InvoiceListItem?) {
            itemView.findViewById<CustomTextView>(R.id.tvServicesType).apply {
                text = item!!.serviceType
            }
            // When dUEAMOUNT is null the amount view is left untouched.
            item!!.dUEAMOUNT?.let {
                val amount = it.toDouble()

                // The text is the rounded amount, a space, then the R.string.aed label, read from
                // the adapter's context.
                itemView.findViewById<CustomTextView>(R.id.tvAmountBody).apply {
                    text = "${
                        NumberUtil.getAmountAfterRound(amount)
                    } ${this@HistoryDetailsAdapter.context.getString(R.string.aed)}"
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_history_details, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return historyDetailsList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(historyDetailsList[position])
    }


}
