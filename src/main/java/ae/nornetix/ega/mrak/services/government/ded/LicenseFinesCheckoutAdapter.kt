/*
 * Lists license violations on a checkout screen and shows only those marked selected. The adapter
 * inflates one item_checkout row per list entry and passes each entry to its holder's bind. Bind
 * either shows the row with the rounded amount followed by the localized AED label, or collapses
 * it. The list is held by reference, so the row count follows whatever the list holds when
 * RecyclerView asks.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.LicenseViolations
import ae.nornetix.ega.mrak.utils.NumberUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class LicenseFinesCheckoutAdapter(
    val context: Context,
    private val licenseViolationsList: ArrayList<LicenseViolations>,
    val onItemClicked: (item: LicenseViolations) -> Unit
) :
    RecyclerView.Adapter<LicenseFinesCheckoutAdapter.MyHolder>() {

    companion object {
        val TAG: String = LicenseFinesCheckoutAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // Inflating against the parent with attachToRoot false gives the row layout params
        // generated by the parent, which MyHolder reads for defaultHeight; inflating with a null
        // root could leave them null.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkout, parent, false)
        return MyHolder(view)
    }


    override fun getItemCount(): Int {
        return licenseViolationsList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(licenseViolationsList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvServiceName: AppCompatTextView = itemView.findViewById(R.id.tvServiceName)
        private val clServiceName: ConstraintLayout = itemView.findViewById(R.id.clServiceName)
        private val tvAmount: AppCompatTextView = itemView.findViewById(R.id.tvAmount)
        private val tvFileDetails: AppCompatTextView =
            itemView.findViewById(R.id.tvFileDetailsCheckOut)
        private val tvPaymentType: AppCompatTextView =
            itemView.findViewById(R.id.tvPymntTypeCheckOut)
        private val tvFileDetailsLabel: AppCompatTextView =
            itemView.findViewById(R.id.tvFileDetailsCheckOutLabel)
        private val tvPaymentTypeLabel: AppCompatTextView =
            itemView.findViewById(R.id.tvPymntTypeCheckOutLabel)
        /**
         * Captured once when the holder is created, before any bind collapses the row, so it still
         * holds the inflated height when a later selected fine needs it restored.
         */
        private val defaultHeight: Int = itemView.layoutParams.height

        fun bind(fine: LicenseViolations?) {
            // A null fine changes nothing, so the recycled row keeps whatever visibility, height
            // and amount its previous bind left.
            if (fine != null) {
                // Selected fines restore the inflated visibility and height, since a recycled
                // holder may have been collapsed for an unselected fine.
                if (fine.isSelected) {
                    itemView.visibility = View.VISIBLE
                    itemView.layoutParams.height = defaultHeight
                    // The amount text is the rounded amount, then one space, then the AED string
                    // resource.
                    tvAmount.text =
                        NumberUtil.getAmountAfterRound(fine.amount) + " " + context.getString(R.string.aed)
                } else {
                    // Unselected fines are collapsed to a hidden 1px row
                    itemView.visibility = View.INVISIBLE
                    itemView.layoutParams.height = 1
                }
            }
        }
    }
}
