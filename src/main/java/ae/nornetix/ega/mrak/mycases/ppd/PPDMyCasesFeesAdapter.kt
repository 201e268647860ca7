/*
 * Shows the fee lines of a case as a list, one row per entry, with a description, a rounded amount
 * followed by the localized currency label, and a paid or unpaid status in its own color.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder hands the entry at each
 * position to the holder's bind, which fills the row. The adapter keeps the list it was given by
 * reference, so getItemCount reports that list's current size.
 */
package ae.nornetix.ega.mrak.mycases.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.CaseDetailsResult
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class PPDMyCasesFeesAdapter(
    val context: Context,
    val myCasesList: ArrayList<CaseDetailsResult>,
) : RecyclerView.Adapter<PPDMyCasesFeesAdapter.MyHolder>() {

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up the three views on every bind instead of caching them in the holder. Every
         * field, including the status text color, is set on each call, so a recycled row never
         * keeps the previous entry's status.
         */
        fun bind(item: CaseDetailsResult) {
            val tvFeesDesc: AppCompatTextView = itemView.findViewById(R.id.tvFeesDesc)
            val tvFeesAmount: AppCompatTextView = itemView.findViewById(R.id.tvFeeAmount)
            val tvFeesStatus: AppCompatTextView = itemView.findViewById(R.id.tvFeeStatus)

            tvFeesDesc.text = item.PROD_DESC
            // For example, a rounded amount of 150 gives "150 " followed by the localized label
            // for R.string.aed.
            tvFeesAmount.text = "${NumberUtil.getAmountAfterRound(item.TOTAL_AMOUNT)} ${context.getString(R.string.aed)}"
            // Comparing with true makes both null and false show as unpaid in the orange color.
            if (item.PAID == true) {
                tvFeesStatus.text = context.getString(R.string.paid)
                tvFeesStatus.setTextColor(ContextCompat.getColor(context, R.color.green_dark))
            } else {
                tvFeesStatus.text = context.getString(R.string.unpaid)
                tvFeesStatus.setTextColor(ContextCompat.getColor(context, R.color.clear_orange))
            }
        }
    }

    companion object {
        // Tag used for logging
        val TAG = PPDMyCasesFeesAdapter::class.java.simpleName
    }

    /**
     * Passing the parent with attachToRoot false gives the row the parent's layout params while
     * leaving it to RecyclerView to attach the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ppd_my_cases_fees, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return myCasesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(myCasesList[position])
    }
}
