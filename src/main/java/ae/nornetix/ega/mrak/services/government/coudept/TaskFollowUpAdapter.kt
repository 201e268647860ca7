/*
 * Shows task follow-up records in a RecyclerView and reports which record was tapped. Each row is
 * inflated from one layout, and its holder fills the text views from the record, reformatting the
 * assignment date and colouring the status by its code. The list is held by reference, so changes
 * the caller makes show only after the adapter is notified.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.TaskFollowUp
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT.changeFormat
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class TaskFollowUpAdapter(
    private val context: Context,
    private val taskFollowUpList: ArrayList<TaskFollowUp>,
    private val onItemClicked: (TaskFollowUp) -> Unit
) : RecyclerView.Adapter<TaskFollowUpAdapter.MyHolder>() {

    companion object {
        val TAG: String = TaskFollowUpAdapter::class.java.simpleName
    }

    /**
     * Looks up its five text views once when created, so bind only sets values.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDate = itemView.findViewById<AppCompatTextView>(R.id.tvDate)
        private val tvTaskType = itemView.findViewById<AppCompatTextView>(R.id.tvType)
        private val tvFile = itemView.findViewById<AppCompatTextView>(R.id.tvFile)
        private val tvStatus = itemView.findViewById<AppCompatTextView>(R.id.tvStatus)
        private val teamDes = itemView.findViewById<AppCompatTextView>(R.id.tvTeamDes)

        fun bind(taskFollowUp: TaskFollowUp) {
            // Reorders a compact year-month-day date into day/month/year with slashes.
            tvDate.text = changeFormat(taskFollowUp.assigningDate, "yyyyMMdd", "dd/MM/yyyy")
            tvTaskType.text = taskFollowUp.taskTypeDescription
            tvFile.text = taskFollowUp.file
            tvStatus.text = taskFollowUp.taskStatusTxt
            teamDes.text = taskFollowUp.teamDescription
            // The status code sets text colour and background shape together: E0008 is green,
            // E0003 is red, and any other non-null code is orange.
            when (taskFollowUp.taskStatus) {
                // No status: the status view keeps its current styling
                null -> {}
                "E0008" -> {
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green))
                    tvStatus.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_green)
                }
                "E0003" -> {
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                    tvStatus.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }
                else -> {
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    tvStatus.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView adds the row itself, and passing parent still
        // applies its layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_task_follow_up, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = taskFollowUpList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(taskFollowUpList[position])
        // The listener is replaced on every bind and looks the record up by the bound position
        // when tapped.
        holder.itemView.setOnClickListener {
            onItemClicked(taskFollowUpList[position])
        }
    }
}
