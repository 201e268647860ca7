/*
 * Shows a list of Movement records in a RecyclerView, one item_court_movement row per record.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its views once; onBindViewHolder
 * hands the record at that position to bind. bind numbers the row and fills six optional values. A
 * value's container is hidden when the value is null or empty and shown otherwise. Two of the
 * values pass through getDate before they are displayed.
 */
package ae.nornetix.ega.mrak.services.government.coudept.caseinquiry

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.coudept.Movement
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

/**
 * Keeps a reference to the caller's list, so its size and order are exactly what the RecyclerView
 * shows; context is used only to read the row label string.
 */
class CourtMovementAdapter(
    private val context: Context,
    private val movementsList: ArrayList<Movement>,
) :
    RecyclerView.Adapter<CourtMovementAdapter.MyViewHolder>() {

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return movementsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_court_movement, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(movementsList[position])
    }

    /**
     * Declared inner so bind can read the adapter's context and call its private String.getDate
     * extension.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each ll* view below is a layout whose visibility bind switches, and the tv* view next to
         * it receives that value's text.
         */
        private val tvMovementNo: CustomTextView

        private val llMovementDate: ConstraintLayout

        private val tvMovementDate: CustomTextView

        private val llMovementType: ConstraintLayout

        private val tvMovementType: CustomTextView

        private val llMovementReason: ConstraintLayout

        private val tvMovementReason: CustomTextView

        private val llDecision: ConstraintLayout

        private val tvDecision: CustomTextView

        private val llDecisionDate: ConstraintLayout

        private val tvDecisionDate: CustomTextView

        private val llComments: ConstraintLayout

        private val tvComments: CustomTextView

        /**
         * Views are found once per holder here rather than on every bind, because the same holder
         * is reused for many positions.
         */
        init {
            this.tvMovementNo = itemView.findViewById(R.id.tvMovementNo)
            this.llMovementDate = itemView.findViewById(R.id.llMovementDate)
            this.tvMovementDate = itemView.findViewById(R.id.tvMovementDate)
            this.llMovementType = itemView.findViewById(R.id.llMovementType)
            this.tvMovementType = itemView.findViewById(R.id.tvMovementType)
            this.llMovementReason = itemView.findViewById(R.id.llMovementReason)
            this.tvMovementReason = itemView.findViewById(R.id.tvMovementReason)
            this.llDecision = itemView.findViewById(R.id.llDecision)
            this.tvDecision = itemView.findViewById(R.id.tvDecision)
            this.llDecisionDate = itemView.findViewById(R.id.llDecisionDate)
            this.tvDecisionDate = itemView.findViewById(R.id.tvDecisionDate)
            this.llComments = itemView.findViewById(R.id.llComments)
            this.tvComments = itemView.findViewById(R.id.tvComments)
        }

        fun bind(movement: Movement) {
            // The number comes from the holder's position, not from the data: the record at index
            // 2 is labelled with the case_movement string followed by 3.
            tvMovementNo.text = "${context.getString(R.string.case_movement)} ${adapterPosition + 1}"
            // Both branches set visibility every time because a recycled holder keeps its previous
            // item's state; without the VISIBLE line, a row hidden for one record would stay
            // hidden for a later record that has a value.
            if (movement.zzafld0000c6.isNullOrEmpty()) {
                llMovementDate.visibility = View.GONE
            } else {
                llMovementDate.visibility = View.VISIBLE
                // The !! follows the null-or-empty check just above, so the value reaching getDate
                // is non-empty.
                tvMovementDate.text = movement.zzafld0000c6!!.getDate()
            }
            if (movement.zzafld0000c7.isNullOrEmpty()) {
                llMovementType.visibility = View.GONE
            } else {
                llMovementType.visibility = View.VISIBLE
                tvMovementType.text = movement.zzafld0000c7
            }
            if (movement.zzafld0000c8.isNullOrEmpty()) {
                llMovementReason.visibility = View.GONE
            } else {
                llMovementReason.visibility = View.VISIBLE
                tvMovementReason.text = movement.zzafld0000c8
            }
            if (movement.zzafld0000c9.isNullOrEmpty()) {
                llDecision.visibility = View.GONE
            } else {
                llDecision.visibility = View.VISIBLE
                tvDecision.text = movement.zzafld0000c9
            }
            // zzafld0000gl is the second value routed through getDate; the other four values are
            // shown unchanged.
            if (movement.zzafld0000gl.isNullOrEmpty()) {
                llDecisionDate.visibility = View.GONE
            } else {
                llDecisionDate.visibility = View.VISIBLE
                tvDecisionDate.text = movement.zzafld0000gl!!.getDate()
            }
            if (movement.zzafld0000ca.isNullOrEmpty()) {
                llComments.visibility = View.GONE
            } else {
                llComments.visibility = View.VISIBLE
                tvComments.text = movement.zzafld0000ca
            }
        }

    }


    /**
     * Handles two shapes of input: a value containing a dot only has each dot swapped for a slash,
     * so 1.2.3 becomes 1/2/3 without any parsing; any other value goes to
     * DateAndTimeUtil.getTimeAsDate to convert from OLD_CI_FORMAT to NEW_CI_FORMAT.
     */
    private fun String.getDate(): String {
        return if (this.contains(".")) {
            this.replace(".", "/")
        } else {
            DateAndTimeUtil.getTimeAsDate(this, DateAndTimeUtil.OLD_CI_FORMAT, DateAndTimeUtil.NEW_CI_FORMAT)
        }
    }
}
