/*
 * Shows a list of license violations in a RecyclerView, one item_license_fines row per entry, with
 * the name and status taken from the English or Arabic fields depending on LanguageUtil. The paid
 * flag is fixed for the whole adapter and picks green or orange styling for the status label.
 * Tapping a row flips that violation's isSelected flag, swaps the selection icon to match, and
 * then hands the item to onItemClicked.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.LicenseViolations
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * The paid flag applies to every row of this adapter. The list is held by reference, so the
 * selection toggles made in bind change the caller's own objects.
 */
class MyLicenseFinesAdapter(
    val context: Context,
    val myLicenseFinesList: ArrayList<LicenseViolations>?,
    val paid: Boolean,
    val onItemClicked: (LicenseViolations) -> Unit
) :
    RecyclerView.Adapter<MyLicenseFinesAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_license_fines, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder is never asked for a position and its
        // non-null assertion is not reached in that case.
        return myLicenseFinesList?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(myLicenseFinesList!![position])
    }

    inner class MyHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val myFineAmount: AppCompatTextView = itemView.findViewById(R.id.tvAmountFine)
        private val myFineName: AppCompatTextView = itemView.findViewById(R.id.tvFineName)
        private val myStatusFine: AppCompatTextView = itemView.findViewById(R.id.tvStatusFine)
        internal val ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelection)

        fun bind(item: LicenseViolations) {
            if (paid) {
                ivSelection.visibility = View.GONE
            } else {
                ivSelection.visibility = View.GONE
            }
            // The amount is shown in its plain toString form, with no rounding or currency suffix.
            myFineAmount.text = item.amount.toString()
            if (LanguageUtil.isEnglish()) {
                myFineName.text = item.nameEN
                myStatusFine.text = item.violationStatusEN
            } else {
                myFineName.text = item.nameAR
                myStatusFine.text = item.violationStatusAR
            }
            if (paid) {
                myStatusFine.setTextColor(ContextCompat.getColor(context, R.color.green_dark))
                myStatusFine.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_bg_status_green)

            } else {
                myStatusFine.setTextColor(ContextCompat.getColor(context, R.color.orange))
                myStatusFine.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
            }
            // The listener is set again on every bind, so a recycled row always acts on the item
            // it currently shows. Example: a tap on an item whose isSelected is false shows the
            // select icon, sets the flag to true, and then passes the item to onItemClicked.
            itemView.setOnClickListener {
                if (item.isSelected) {
                    ivSelection.setImageResource(R.drawable.ic_invoice_unselect)
                    item.isSelected = false
                } else {
                    ivSelection.setImageResource(R.drawable.ic_invoice_select)
                    item.isSelected = true
                }
                onItemClicked(item)
            }
        }
    }
}
