/*
 * Shows fines in a RecyclerView, one item_comapny_fine row per entry of fineList, with the amount,
 * fine type, plate and details. Each bind fills the row's texts and sets a click listener that
 * passes the tapped view and its Fine to onItemClicked.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakta.Fine
import ae.nornetix.ega.mrak.utils.NumberUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class CompanyFineAdapter(val context: Context, var fineList: ArrayList<Fine>, val onItemClicked: (View, Fine) -> Unit) : RecyclerView.Adapter<CompanyFineAdapter.MyHolder>() {
    /**
     * Declared inner so that bind can use the adapter's context and onItemClicked.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvAmount = itemView.findViewById<CustomTextView>(R.id.tvAmount)
        private val tvFineType = itemView.findViewById<CustomTextView>(R.id.tvFineType)
        private val tvCarPlate = itemView.findViewById<CustomTextView>(R.id.tvCarPlate)
        private val tvFineDetail = itemView.findViewById<CustomTextView>(R.id.tvFineDetail)

        fun bind(item: Fine) {
            // The amount is rounded by NumberUtil and followed by a space and the localized aed
            // string.
            tvAmount.text = NumberUtil.getAmountAfterRound(item.fineAmount) + " " + context.getString(R.string.aed)
            tvFineType.text = item.fineType

            // Plate code "A" with number "12345" gives "A 12345". A number alone gives "12345", a
            // code alone gives "A " with a trailing space, and when both are empty the view is
            // blank.
            val sb = StringBuilder()
            if (!item.plateCode.isNullOrEmpty()){
                sb.append(item.plateCode)
                sb.append(" ")
            }
            if (!item.plateNumber.isNullOrEmpty()) sb.append(item.plateNumber)
            tvCarPlate.text = sb.toString()

            tvFineDetail.text = item.fineDetails
            // The listener is set again on every bind, so a recycled row reports the Fine it now
            // shows rather than the one it held before.
            itemView.setOnClickListener{
                onItemClicked(it, item)
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comapny_fine, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(fineList[position])
    }

    /**
     * Reads fineList on each call, so a list newly assigned to the property is counted the next
     * time RecyclerView asks.
     */
    override fun getItemCount() = fineList.size

}
