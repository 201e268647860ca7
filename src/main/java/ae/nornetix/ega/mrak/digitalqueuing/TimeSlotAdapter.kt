/*
 * Lists time slots for one selection at a time. Each row shows a start and end time, styled by
 * availability and status. Selection is held in each TimeSlot's isSelected flag and mirrored in
 * selectedItemPosition. Binding re-derives that position from the data, and clicks update both
 * before redrawing the whole list. Each click on an available row reports the chosen slot to
 * onItemClicked, or null when the selection is cleared.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.TimeSlot
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class TimeSlotAdapter(
    var context: Context,
    var timeSlotList: ArrayList<TimeSlot>,
    val onItemClicked: (TimeSlot?) -> Unit
) : RecyclerView.Adapter<TimeSlotAdapter.MyViewHolder>() {

    // --- Companion Object ---
    companion object {
        val TAG: String = TimeSlotAdapter::class.java.simpleName
    }

    /**
     * Statuses are matched by exact string equality; an available slot whose status matches
     * neither leaves both marker views as they already were.
     */
    private val STATUS_RECOMMENDED = "recommended"
    private val STATUS_BUSY = "busy"

    // --- Variables ---
    private var selectedItemPosition: Int = -1

    // --- Lifecycle ---
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_time_slot, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int = timeSlotList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val timeSlot = timeSlotList[position]
        holder.bind(timeSlot)
    }

    // --- View Holders ---
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // --- UI References ---
        var tvTimeSlot: CustomTextView = itemView.findViewById(R.id.tvTimeSlot)
        var vLine: View = itemView.findViewById(R.id.vLine)
        var vRecommended: View = itemView.findViewById(R.id.vRecommended)
        var vBusy: View = itemView.findViewById(R.id.vBusy)

        // --- Bindings ---
        fun bind(timeSlot: TimeSlot?) {
            timeSlot?.let {
                // Reads index 0 as the start time and index 1 as the end time, each converted from
                // OLD_TIMESLOT_FORMAT to NEW_TIMESLOT_FORMAT, so the list is assumed to hold at
                // least two entries.
                tvTimeSlot.text =
                    "${DateAndTimeUtil.getTimeAsDate(
                        it.timeSlot?.get(0),
                        DateAndTimeUtil.OLD_TIMESLOT_FORMAT,
                        DateAndTimeUtil.NEW_TIMESLOT_FORMAT
                    )} - ${
                    DateAndTimeUtil.getTimeAsDate(
                        it.timeSlot?.get(1),
                        DateAndTimeUtil.OLD_TIMESLOT_FORMAT,
                        DateAndTimeUtil.NEW_TIMESLOT_FORMAT
                    )}"

                // Available
                if (it.available) {
                    // Time slot
                    vLine.visibility = View.GONE

                    // Status: Recommended / Busy
                    if (it.status == STATUS_RECOMMENDED) {
                        vRecommended.visibility = View.VISIBLE
                        vBusy.visibility = View.GONE
                    } else if (it.status == STATUS_BUSY) {
                        vRecommended.visibility = View.GONE
                        vBusy.visibility = View.VISIBLE
                    }

                    if (it.isSelected) {
                        tvTimeSlot.setBackgroundResource(R.drawable.shape_bg_timeslot_selected)
                        tvTimeSlot.setTextColor(ContextCompat.getColor(context, R.color.white))
                        // This lets a slot that arrives already selected set the tracked position,
                        // so the first click behaves as a toggle or a switch correctly.
                        selectedItemPosition = adapterPosition
                    } else {
                        tvTimeSlot.setBackgroundResource(R.drawable.shape_bg_timeslot_unselected)
                        tvTimeSlot.setTextColor(ContextCompat.getColor(context, R.color.content_grey))
                    }
                }
                // Not Available
                else {
                    // Unavailable slots always use the unselected background whatever their
                    // isSelected flag, and never show the recommended or busy marker.
                    tvTimeSlot.setBackgroundResource(R.drawable.shape_bg_timeslot_unselected)
                    tvTimeSlot.setTextColor(ContextCompat.getColor(context, R.color.boarder_gray))
                    vLine.visibility = View.VISIBLE
                    vRecommended.visibility = View.GONE
                    vBusy.visibility = View.GONE
                }

                // Clicks on unavailable rows do nothing. For example, tapping row 2 selects it and
                // reports that slot. Tapping row 2 again clears it and reports null. Tapping row 5
                // while row 2 is selected clears row 2, selects row 5 and reports row 5's slot.
                itemView.setOnClickListener { _ ->
                    if (it.available) {
                        if (selectedItemPosition == adapterPosition) {
                            timeSlotList[selectedItemPosition]?.isSelected = false
                            selectedItemPosition = -1
                            onItemClicked.invoke(null)
                        } else {
                            // Remove selection for old item
                            if (selectedItemPosition > -1)
                                // The guard skips clearing when nothing was selected, because -1
                                // is not a valid index.
                                timeSlotList[selectedItemPosition]?.isSelected = false

                            // Selecting new time slot
                            timeSlotList[adapterPosition]?.isSelected = true
                            selectedItemPosition = adapterPosition
                            onItemClicked.invoke(it)
                        }

                        // Both the old row and the new row change appearance, so the whole list is
                        // rebound rather than a single item.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
