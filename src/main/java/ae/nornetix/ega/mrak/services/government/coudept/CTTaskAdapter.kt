/*
 * Shows a list of CTTask items as item_ct_task rows in a RecyclerView. onCreateViewHolder inflates
 * a row, onBindViewHolder passes the item at that position to MyHolder.bind and sets the row click
 * to the onItemClicked callback, and bind fills in the date, type, number and status and colours
 * the status by its code. The list is kept by reference and read again on every bind and every
 * click, and getItemCount reports its current size.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.CTTask
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class CTTaskAdapter(
    private val context: Context,
    private val taskFollowUpList: ArrayList<CTTask>,
    private val onItemClicked: (CTTask) -> Unit
) : RecyclerView.Adapter<CTTaskAdapter.MyHolder>() {

    companion object {
        val TAG: String = CTTaskAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView attaches the row to itself; the parent is
        // passed only so the row's layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ct_task, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = taskFollowUpList[position]
        holder.bind(item)

        // Rows are recycled, so the listener is set again on every bind. When clicked, it reads
        // the list at the position captured during that bind.
        holder.itemView.setOnClickListener {
            onItemClicked(taskFollowUpList[position])
        }
    }

    override fun getItemCount(): Int {
        return taskFollowUpList.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDate)
        private val tvTaskType: AppCompatTextView = itemView.findViewById(R.id.tvTaskType)
        private val tvTaskNo: AppCompatTextView = itemView.findViewById(R.id.tvTaskNo)
        private val tvStatus: AppCompatTextView = itemView.findViewById(R.id.tvStatus)

        fun bind(task: CTTask) {
            // The date row is hidden when assigningDate is null or empty and shown again
            // otherwise, because a recycled row may still have it hidden.
            tvDate.visibility =
                if (task.assigningDate.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Converts the compact yyyyMMdd server form into day/month/year separated by slashes.
            tvDate.text =
                DateAndTimeUtilKT.changeFormat(task.assigningDate, "yyyyMMdd", "dd/MM/yyyy")
            tvTaskType.text = task.taskTypeDescription
            tvTaskNo.text = task.taskID
            tvStatus.text = task.taskStatusDescription

            // Each of the three code groups sets a matching text colour and rounded background. A
            // null status or a code outside these groups changes neither.
            task.taskStatus?.let { taskStatus ->
                when (taskStatus) {
                    "E0001", "E0002", "E0005", "E0007" -> {
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.orange))
                        tvStatus.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.shape_bg_status_orange
                            )
                    }

                    "E0003", "E0004", "E0006", "E0010" -> {
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                        tvStatus.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.shape_bg_status_red
                            )
                    }

                    "E0008", "E0009" -> {
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green))
                        tvStatus.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.shape_bg_status_green
                            )
                    }
                }
            }
        }
    }
}
