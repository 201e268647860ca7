/*
 * Shows a read-only list of workflow log entries, one row per WfLog, in the order the caller
 * supplies. onCreateViewHolder inflates the item layout. onBindViewHolder hands the entry at that
 * position to MyHolder.bind, which fills the row's sender, recipient, action, comments and date
 * sections. Any section with nothing to show is hidden. The adapter keeps the list as given and
 * never changes it.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.tarrish.WfLog
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class TarrishHistoryAdapter(val context: Context, private val historyList: List<WfLog>) :
    RecyclerView.Adapter<TarrishHistoryAdapter.MyHolder>() {

    companion object {
        val TAG: String = TarrishHistoryAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tarrish_history, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(historyList[position])
    }

    /**
     * Looks up the ten child views once per inflated row, so each rebind only sets text and
     * visibility.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val clFrom: ConstraintLayout = itemView.findViewById(R.id.clFrom)
        val tvFrom: AppCompatTextView = itemView.findViewById(R.id.tvFrom)
        val clTo: ConstraintLayout = itemView.findViewById(R.id.clTo)
        val tvTo: AppCompatTextView = itemView.findViewById(R.id.tvTo)
        val clAction: ConstraintLayout = itemView.findViewById(R.id.clAction)
        val tvAction: AppCompatTextView = itemView.findViewById(R.id.tvAction)
        val clComments: ConstraintLayout = itemView.findViewById(R.id.clComments)
        val tvComments: AppCompatTextView = itemView.findViewById(R.id.tvComments)
        val clDate: ConstraintLayout = itemView.findViewById(R.id.clDate)
        val tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDate)

        /**
         * Each section sets visibility in both branches because rows are recycled. For example, a
         * comments block hidden for an entry with null comments must be shown again when the same
         * row is rebound to an entry that has comments. Null and empty strings are treated alike,
         * so either hides the section.
         */
        fun bind(history: WfLog) {

            if (history.fromUser.isNullOrEmpty()) {
                clFrom.visibility = View.GONE
            } else {
                clFrom.visibility = View.VISIBLE
                tvFrom.text = history.fromUser
            }

            if (history.toUser.isNullOrEmpty()) {
                clTo.visibility = View.GONE
            } else {
                clTo.visibility = View.VISIBLE
                tvTo.text = history.toUser
            }

            if (history.response.isNullOrEmpty()) {
                clAction.visibility = View.GONE
            } else {
                clAction.visibility = View.VISIBLE
                tvAction.text = history.response
            }

            if (history.comments.isNullOrEmpty()) {
                clComments.visibility = View.GONE
            } else {
                clComments.visibility = View.VISIBLE
                tvComments.text = history.comments
            }

            // The pattern puts a 12-hour time with its AM/PM marker on the first line and the day,
            // month and year on the second. A null result hides the whole date section instead of
            // showing blank text.
            val date = DateAndTimeUtilKT.convertTimestampToDate(
                history.date,
                "hh:mm a\ndd MMM yyy"
            )

            if (date != null) {
                clDate.visibility = View.VISIBLE
                tvDate.text = date
            } else {
                clDate.visibility = View.GONE
            }
        }
    }
}
