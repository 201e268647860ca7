/*
 * Lists pending requests in a RecyclerView, one row per request, with a selection toggle and an
 * optional decision-letter link. The adapter does not own the items: rows read and flip the
 * isSelected flag on the request objects of the caller's list. Each bind therefore redraws the row
 * from that flag, so a recycled row shows the right state. Tapping a row reports the item to the
 * selected or unselected callback. The decision-letter link appears only when its callback was
 * supplied.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.PendingRequest
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * The list is used directly, so toggling a row changes the caller's PendingRequest objects.
 * onItemViewDecisionLetter defaults to null, which hides the letter link on every row.
 */
class PendingDecisionsAdapter(
    val context: Context,
    val pendingDecisionsList: ArrayList<PendingRequest>,
    val onItemSelected: (PendingRequest) -> Unit,
    val onItemUnselected: (PendingRequest) -> Unit,
    val onItemViewDecisionLetter: ((PendingRequest) -> Unit)? = null,
) :
    RecyclerView.Adapter<PendingDecisionsAdapter.MyHolder>() {

    companion object {
        val TAG: String = PendingDecisionsAdapter::class.java.simpleName
    }

    /**
     * Inflated with attachToRoot false, so the RecyclerView itself attaches the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pending_decisions, parent, false)
        return MyHolder(rowView)
    }

    override fun getItemCount(): Int {
        return pendingDecisionsList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(pendingDecisionsList[position])
    }

    /**
     * Inner so the click handlers can reach the adapter's list and callbacks through
     * adapterPosition.
     */
    inner class MyHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDate)
        private val tvName: AppCompatTextView = itemView.findViewById(R.id.tvReqName)
        private val tvType: AppCompatTextView = itemView.findViewById(R.id.tvRequestType)
        private val tvDecision: AppCompatTextView = itemView.findViewById(R.id.tvDecision)
        val ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelection)
        private val clViewDecisionLetter: ConstraintLayout = itemView.findViewById(R.id.clDecisionLetter)

        fun bind(pendingRequest: PendingRequest) {
            // Set on every bind, because a recycled holder keeps the icon of the item it showed
            // before.
            if (pendingRequest.isSelected) {
                ivSelection.setImageResource(R.drawable.ic_invoice_select)
            } else {
                ivSelection.setImageResource(R.drawable.ic_invoice_unselect)
            }
            val tempDateString: String? = pendingRequest.submissionDate
            // A missing date falls back to the epoch
            val tempDate = tempDateString?.let {
                // Expects a compact yyyyMMdd string. SimpleDateFormat.parse throws ParseException
                // when the text does not match the pattern.
                SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(it)
            } ?: Date(0L)
            // Re-renders the parsed date as dd/MM/yyyy. The epoch fallback shows as the epoch day
            // in this format.
            tvDate.text = DateAndTimeUtilKT.convertTimestampToDate(tempDate.time, "dd/MM/yyyy")
            tvName.text = pendingRequest.serviceTypeDescription
            tvType.text = pendingRequest.getFile()

            // Status "9" shows the accepted badge in green and "10" the rejected badge in red. Any
            // other status hides the badge with GONE, which also clears a badge left from a
            // recycled row.
            if (pendingRequest.requestStatus == "9") {
                tvDecision.visibility = View.VISIBLE
                tvDecision.text = tvDecision.context.getText(R.string.accepted)
                tvDecision.setTextColor(
                    ContextCompat.getColor(
                        tvDecision.context,
                        R.color.green
                    )
                )
                tvDecision.background = ContextCompat.getDrawable(
                    tvDecision.context,
                    R.drawable.shape_bg_status_green
                )
            } else if (pendingRequest.requestStatus == "10") {
                tvDecision.visibility = View.VISIBLE
                tvDecision.text = tvDecision.context.getText(R.string.rejected)
                tvDecision.setTextColor(
                    ContextCompat.getColor(
                        tvDecision.context,
                        R.color.red
                    )
                )
                tvDecision.background = ContextCompat.getDrawable(
                    tvDecision.context,
                    R.drawable.shape_bg_status_red
                )
            } else {
                tvDecision.visibility = View.GONE
            }
            // Set again on each bind, replacing the listener of the item the holder showed before.
            // The flag is flipped on the bound object and the icon is updated in place, without
            // notifying the adapter. The callback receives the list element at the holder's
            // current adapterPosition.
            itemView.setOnClickListener {
                pendingRequest.isSelected = !pendingRequest.isSelected
                if (pendingRequest.isSelected) {
                    ivSelection.setImageResource(R.drawable.ic_invoice_select)
                    onItemSelected.invoke(pendingDecisionsList[adapterPosition])
                } else {
                    ivSelection.setImageResource(R.drawable.ic_invoice_unselect)
                    onItemUnselected.invoke(pendingDecisionsList[adapterPosition])
                }
            }
            // The link is visible exactly when a letter callback exists. Its click forwards the
            // element at adapterPosition.
            clViewDecisionLetter.visibility = onItemViewDecisionLetter?.let { View.VISIBLE } ?: View.GONE
            clViewDecisionLetter.setOnClickListener {
                onItemViewDecisionLetter?.invoke(pendingDecisionsList[adapterPosition])
            }
        }
    }
}
