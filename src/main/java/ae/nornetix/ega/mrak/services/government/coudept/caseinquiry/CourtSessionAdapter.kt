/*
 * Shows a list of Results records as numbered court sessions in a RecyclerView, one
 * item_court_session row per record. onCreateViewHolder inflates a row and MyViewHolder caches its
 * views; onBindViewHolder passes the record at that position to bind. bind fills eight optional
 * values and shows or hides each one's container depending on whether there is anything to
 * display. The two date values pass through the adapter's private getDate. The next session time
 * is reformatted by StringsUtils before it is checked.
 */
package ae.nornetix.ega.mrak.services.government.coudept.caseinquiry

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.coudept.Results
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.StringsUtils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

/**
 * Keeps a reference to the caller's list rather than a copy; context is used only to read the
 * session label string.
 */
class CourtSessionAdapter(
    private val context: Context,
    private val sessionsList: ArrayList<Results>,
) :
    RecyclerView.Adapter<CourtSessionAdapter.MyViewHolder>() {

    /**
     * The row count follows the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return sessionsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_court_session, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(sessionsList[position])
    }

    /**
     * Declared inner so bind can use the adapter's context and its private String.getDate
     * extension.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //------ Session Views -----//

        private val tvSessionNo: CustomTextView

        /**
         * Each ll* layout below has its visibility set in bind, and the tv* view next to it gets
         * the matching text.
         */
        private val llSessionDate: ConstraintLayout

        private val tvSessionDate: CustomTextView

        private val llClerkName: ConstraintLayout

        private val tvClerkName: CustomTextView

        private val llDecisionType: ConstraintLayout

        private val tvDecisionType: CustomTextView

        private val llPostponeReason: ConstraintLayout

        private val tvPostponeReason: CustomTextView

        private val llNextSessionDate: ConstraintLayout

        private val tvNextSessionDate: CustomTextView

        private val llNextSessionTime: ConstraintLayout

        private val tvNextSessionTime: CustomTextView

        private val llLocation: ConstraintLayout

        private val tvLocation: CustomTextView

        private val llSessionType: ConstraintLayout

        private val tvSessionType: CustomTextView

        /**
         * All views are looked up once here; bind only assigns text and visibility, which keeps
         * reuse of holders cheap.
         */
        init {
            this.tvSessionNo = itemView.findViewById(R.id.tvSessionNo)
            this.llSessionDate = itemView.findViewById(R.id.llSessionDate)
            this.tvSessionDate = itemView.findViewById(R.id.tvSessionDate)
            this.llClerkName = itemView.findViewById(R.id.llClerkName)
            this.tvClerkName = itemView.findViewById(R.id.tvClerkName)
            this.llDecisionType = itemView.findViewById(R.id.llDecisionType)
            this.tvDecisionType = itemView.findViewById(R.id.tvDecisionType)
            this.llPostponeReason = itemView.findViewById(R.id.llPostponeReason)
            this.tvPostponeReason = itemView.findViewById(R.id.tvPostponeReason)
            this.llNextSessionDate = itemView.findViewById(R.id.llNextSessionDate)
            this.tvNextSessionDate = itemView.findViewById(R.id.tvNextSessionDate)
            this.llNextSessionTime = itemView.findViewById(R.id.llNextSessionTime)
            this.tvNextSessionTime = itemView.findViewById(R.id.tvNextSessionTime)
            this.llLocation = itemView.findViewById(R.id.llLocation)
            this.tvLocation = itemView.findViewById(R.id.tvLocation)
            this.llSessionType = itemView.findViewById(R.id.llSessionType)
            this.tvSessionType = itemView.findViewById(R.id.tvSessionType)
        }

        /**
         * Numbers the row from its position, so index 0 reads as the session label followed by 1.
         * Then, for each of eight values, it hides the container when there is nothing to show, or
         * shows it and sets the text.
         */
        fun bind(session: Results) {

            //------ Session Details -----//

            tvSessionNo.text = "${context.getString(R.string.session)} ${adapterPosition + 1}"

            // Visibility is set in both branches because a recycled holder keeps the previous
            // record's state. The null-or-empty check lets the compiler treat sessionDate as
            // non-null, so it can call getDate directly.
            if (session.sessionDate.isNullOrEmpty()) {
                llSessionDate.visibility = View.GONE
            } else {
                llSessionDate.visibility = View.VISIBLE
                tvSessionDate.text = session.sessionDate.getDate()
            }

            if (session.civClerkName.isNullOrEmpty()) {
                llClerkName.visibility = View.GONE
            } else {
                llClerkName.visibility = View.VISIBLE
                tvClerkName.text = session.civClerkName
            }

            if (session.decisionTypeTxt.isNullOrEmpty()) {
                llDecisionType.visibility = View.GONE
            } else {
                llDecisionType.visibility = View.VISIBLE
                tvDecisionType.text = session.decisionTypeTxt
            }

            if (session.postponeReasonTxt.isNullOrEmpty()) {
                llPostponeReason.visibility = View.GONE
            } else {
                llPostponeReason.visibility = View.VISIBLE
                tvPostponeReason.text = session.postponeReasonTxt
            }

            if (session.nextSessionDate.isNullOrEmpty()) {
                llNextSessionDate.visibility = View.GONE
            } else {
                llNextSessionDate.visibility = View.VISIBLE
                // nextSessionDate goes through the same getDate conversion as sessionDate, so both
                // dates are displayed in one format.
                tvNextSessionDate.text = session.nextSessionDate.getDate()
            }

            // Unlike the other values, the raw nextSessionTime is not checked first; the helper's
            // result decides visibility, so the row is hidden whenever addColonsInSessionTime
            // returns an empty string.
            val sessionTime = StringsUtils.addColonsInSessionTime(session.nextSessionTime)
            if (sessionTime.isEmpty()) {
                llNextSessionTime.visibility = View.GONE
            } else {
                llNextSessionTime.visibility = View.VISIBLE
                tvNextSessionTime.text = sessionTime
            }

            if (session.actLocation.isNullOrEmpty()) {
                llLocation.visibility = View.GONE
            } else {
                llLocation.visibility = View.VISIBLE
                tvLocation.text = session.actLocation
            }

            // processTypeDescr is the last optional value and is shown as text unchanged.
            if (session.processTypeDescr.isNullOrEmpty()) {
                llSessionType.visibility = View.GONE
            } else {
                llSessionType.visibility = View.VISIBLE
                tvSessionType.text = session.processTypeDescr
            }

        }

    }


    /**
     * A value containing a dot only has each dot replaced with a slash, so 1.2.3 becomes 1/2/3.
     * Any other value is converted by DateAndTimeUtil.getTimeAsDate from OLD_CI_FORMAT to
     * NEW_CI_FORMAT. CourtMovementAdapter has the same logic, so a change here needs the same
     * change there.
     */
    private fun String.getDate(): String {
        return if (this.contains(".")) {
            this.replace(".", "/")
        } else {
            DateAndTimeUtil.getTimeAsDate(this, DateAndTimeUtil.OLD_CI_FORMAT, DateAndTimeUtil.NEW_CI_FORMAT)
        }
    }
}
