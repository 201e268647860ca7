/*
 * Renders a mixed list of queue entries in a RecyclerView, choosing one of two row layouts per
 * item from its confirmation flag. Unconfirmed entries show as appointment cards with actions and
 * location state; confirmed ones show as ticket cards with queue progress. Row type flows from
 * getItemViewType through onCreateViewHolder to onBindViewHolder, so all three must agree on the
 * two type constants. User taps on appointment rows are not handled here: each is reported to the
 * onItemClicked callback together with the view that was tapped and its ticket, and the caller
 * decides the action.
 */
package ae.nornetix.ega.mrak.digitalqueuing

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.Ticket
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil.getTimeAsDate
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil.getTodayDateInGregorian
import ae.nornetix.ega.mrak.utils.LanguageUtil.isArabic
import ae.nornetix.ega.mrak.utils.LanguageUtil.isEnglish
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * The list is read by position on every type lookup and bind, so changes to it must be followed by
 * a matching adapter notification.
 */
class TicketAdapter(
    var context: Context,
    private var ticketsList: ArrayList<Ticket>,
    val onItemClicked: (View, Ticket) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        val TAG: String = TicketAdapter::class.java.simpleName
        private const val TYPE_APPOINTMENT = 1
        private const val TYPE_TICKET = 2
    }

    /**
     * viewType comes from getItemViewType, which only returns the two known constants, so the else
     * branch is reached only by a value from outside that method.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_APPOINTMENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_appointment, parent, false)
                AppointmentViewHolder(view)
            }
            TYPE_TICKET -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ticket, parent, false)
                TicketViewHolder(view)
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * Example: an item with ticketConfirmed = true gets TYPE_TICKET and is inflated with
     * item_ticket; false gets TYPE_APPOINTMENT and item_appointment.
     */
    override fun getItemViewType(position: Int): Int {
        val item = ticketsList[position]
        return if (item.ticketConfirmed) TYPE_TICKET else TYPE_APPOINTMENT
    }

    override fun getItemCount() = ticketsList.size

    /**
     * holder.itemViewType is the type this holder was created for, so each cast matches the class
     * built in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_APPOINTMENT -> (holder as AppointmentViewHolder).bind(ticketsList[position])
            TYPE_TICKET -> (holder as TicketViewHolder).bind(ticketsList[position])
        }
    }

    /**
     * Card for an unconfirmed entry; its buttons and location rows are public so they can be
     * passed to the click callback as the identifying view.
     */
    inner class AppointmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDate = itemView.findViewById<AppCompatTextView>(R.id.tvDate)
        private val tvTimeSlot = itemView.findViewById<AppCompatTextView>(R.id.tvTimeSlot)
        private val tvSection = itemView.findViewById<AppCompatTextView>(R.id.tvSection)
        private val tvAddress = itemView.findViewById<AppCompatTextView>(R.id.tvAddress)
        private val tvDuration = itemView.findViewById<AppCompatTextView>(R.id.tvDuration)
        val btnConfirm = itemView.findViewById<AppCompatButton>(R.id.btnConfirm)
        val btnClose = itemView.findViewById<AppCompatButton>(R.id.btnClose)
        val btnPostpone = itemView.findViewById<AppCompatButton>(R.id.btnPostpone)
        val llEnableLocation = itemView.findViewById<LinearLayoutCompat>(R.id.llEnableLocation)
        val llNavigate = itemView.findViewById<LinearLayoutCompat>(R.id.llNavigate)

        /**
         * The date label always shows today's date in the new-ticket format, not a date taken from
         * the ticket.
         */
        fun bind(ticket: Ticket) {
            tvDate.text =
                getTodayDateInGregorian(DateAndTimeUtil.NEW_TICKET_CURRENT_DATE_FORMAT)
            // Each timestamp is reparsed from the old slot format into the new one, and the start
            // and end are joined with " - ".
            tvTimeSlot.text =
                getTimeAsDate(
                    ticket.startTimestamp,
                    DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_OLD,
                    DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_NEW
                ) + " - " +
                        getTimeAsDate(
                            ticket.endTimestamp,
                            DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_OLD,
                            DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_NEW
                        )
            // English is checked after Arabic, so if both report true the English name is the one
            // that remains.
            if (isArabic()) {
                tvSection.text = ticket.sectionnameAr
            }

            if (isEnglish()) {
                tvSection.text = ticket.sectionnameEn
            }

            if (isArabic()) {
                tvAddress.text = ticket.branchnameAr
            }

            if (isEnglish()) {
                tvAddress.text = ticket.branchnameEn
            }

            // Both visibilities are set in each branch, because a recycled row may still carry the
            // opposite state from its previous item. Example: duration "12 min" shows the navigate
            // row with "12 min " followed by the from-your-location string, while an empty
            // duration shows only the enable-location row.
            if (ticket.duration.isNotEmpty()) {
                llNavigate.visibility = View.VISIBLE
                llEnableLocation.visibility = View.GONE
                tvDuration.text = "${ticket.duration} ${context.getString(R.string.from_your_location)}"
            } else {
                llEnableLocation.visibility = View.VISIBLE
                llNavigate.visibility = View.GONE
            }

            // Listeners are reassigned on every bind, so a recycled row reports its current ticket
            // rather than the one it showed before.
            llEnableLocation.setOnClickListener { onItemClicked(llEnableLocation, ticket) }
            llNavigate.setOnClickListener { onItemClicked(llNavigate, ticket) }
            btnConfirm.setOnClickListener { onItemClicked(btnConfirm, ticket) }
            btnClose.setOnClickListener { onItemClicked(btnClose, ticket) }
            btnPostpone.setOnClickListener { onItemClicked(btnPostpone, ticket) }
        }
    }

    /**
     * Card for a confirmed entry; unlike the appointment card it sets no click listeners.
     */
    inner class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDate = itemView.findViewById<AppCompatTextView>(R.id.tvDate)
        private val tvTimeSlot = itemView.findViewById<AppCompatTextView>(R.id.tvTimeSlot)
        private val tvSection = itemView.findViewById<AppCompatTextView>(R.id.tvSection)
        private val tvTicketNumber = itemView.findViewById<AppCompatTextView>(R.id.tvTicketNumber)
        private val tvNowServing = itemView.findViewById<AppCompatTextView>(R.id.tvNowServing)
        private val tvExpectedServiceTime =
            itemView.findViewById<AppCompatTextView>(R.id.tvExpectedServiceTime)

        fun bind(ticket: Ticket) {
            tvDate.text =
                getTodayDateInGregorian(DateAndTimeUtil.NEW_TICKET_CURRENT_DATE_FORMAT)
            tvTimeSlot.text =
                getTimeAsDate(
                    ticket.startTimestamp,
                    DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_OLD,
                    DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_NEW
                ) + " - " +
                        getTimeAsDate(
                            ticket.endTimestamp,
                            DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_OLD,
                            DateAndTimeUtil.APPOINTMENT_TIMESLOT_FORMAT_NEW
                        )
            if (isArabic()) {
                tvSection.text = ticket.sectionnameAr
            }

            if (isEnglish()) {
                tvSection.text = ticket.sectionnameEn
            }

            // The ticket number string is shown exactly as received.
            tvTicketNumber.text = ticket.ticket
            // The label and the serving number are joined with one space, e.g. the now-serving
            // text followed by " 37".
            tvNowServing.text = context.getString(R.string.now_serving) + " ${ticket.currentServingTicket}"
            // Example: expectedTimeToService 5 gives the expected-service-time label, then " 5 ",
            // then the minute string, then a final period.
            tvExpectedServiceTime.text =
                context.getString(R.string.expected_service_time) + " ${ticket.expectedTimeToService} " + context.getString(
                    R.string.minute
                ) + "."
        }
    }
}
