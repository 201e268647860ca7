/*
 * Binds a list of ticket history entries to rows, each showing the slot's date, its from-to time
 * range, the section name in the current language and a translated status. The adapter only reads
 * the list it was given. Each row is inflated once in onCreateViewHolder and refilled by bind
 * whenever RecyclerView reuses it for another position. The context is used only to look up status
 * strings.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.history.TicketHistory
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class TicketHistoryAdapter(
    var context: Context,
    private var ticketHistoryList: ArrayList<TicketHistory>,
    val onItemClicked: (View, TicketHistory) -> Unit
) : RecyclerView.Adapter<TicketHistoryAdapter.ViewHolder>() {

    companion object {
        val TAG: String = TicketHistoryAdapter::class.java.simpleName
        /**
         * bind compares these codes exactly, so a lower-case "served" matches none of them and
         * shows an empty status.
         */
        private const val STATUS_SERVED = "SERVED"
        private const val STATUS_NO_SHOW = "NOSHOW"
        private const val STATUS_CREATED = "CREATED"
        private const val STATUS_CLOSED = "CLOSED"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ticket_history, parent, false))
    }

    override fun getItemCount(): Int {
        return ticketHistoryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticketHistory: TicketHistory = ticketHistoryList[position]
        holder.bind(ticketHistory)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder here rather than on every bind.
         */
        private var tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDate)
        private var tvTimeSlot: AppCompatTextView = itemView.findViewById(R.id.tvTimeSlot)
        private var tvSection: AppCompatTextView = itemView.findViewById(R.id.tvSection)
        private var tvStatus: AppCompatTextView = itemView.findViewById(R.id.tvStatus)

        fun bind(ticketHistory: TicketHistory) {
            // The date cell shows the day of the ticket's time slot.
            tvDate.text = DateAndTimeUtil.getTimeAsDate(ticketHistory.time?.from,
                DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_OLD, DateAndTimeUtil.NEW_TICKET_CURRENT_DATE_FORMAT)

            // Each end of the slot is parsed with the old timeslot format and printed in the new
            // one, giving text of the form "from - to"; with no time object, nothing is written to
            // this view.
            ticketHistory.time?.let { reservedTimeSlot ->
                tvTimeSlot.text = "${DateAndTimeUtil.getTimeAsDate(reservedTimeSlot.from,
                    DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_OLD,
                    DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_NEW)} - ${DateAndTimeUtil.getTimeAsDate(reservedTimeSlot.to,
                    DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_OLD,
                    DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_NEW)}"
            }

            // The two language checks are separate ifs, so if neither language matches, the
            // section text is not set here.
            if (LanguageUtil.isArabic()) {
                tvSection.text = ticketHistory.sectionnameAr
            }
            if (LanguageUtil.isEnglish()) {
                tvSection.text = ticketHistory.sectionnameEn
            }
            // A null status and any unknown code both end with an empty status text; for example,
            // "NOSHOW" shows the no_show string.
            ticketHistory.status?.let { status->
                when (status) {
                    STATUS_NO_SHOW -> {
                        tvStatus.text = context.getString(R.string.no_show)
                    }
                    STATUS_SERVED -> {
                        tvStatus.text = context.getString(R.string.served)
                    }
                    STATUS_CREATED -> {
                        tvStatus.text = context.getString(R.string.created)
                    }
                    STATUS_CLOSED -> {
                        tvStatus.text = context.getString(R.string.closed)
                    }
                    else -> {
                        tvStatus.text = ""
                    }
                }
            }?: run {
                tvStatus.text = ""
            }
        }
    }
}
