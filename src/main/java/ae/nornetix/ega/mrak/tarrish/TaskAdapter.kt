/*
 * Binds a list of Task items into RecyclerView rows inflated from item_task. Each row shows
 * department, sender, sender initials, date, last action, subject, priority marker, favourite star
 * and an optional original-user line, with text colour set by the task's newItem flag. The date
 * format depends on how close the task's sent or received time is to now, and routeFrom picks
 * which of the two times is used. Row taps and star taps go to one onItemClicked callback with the
 * tapped view and task, so the caller tells them apart by the view.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.responses.tarrish.Task
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.toWords
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter reads the list it was given by position and for the count. Changes to that list show
 * only after a matching notify call on this adapter.
 */
class TaskAdapter(private val context: Context, private val routeFrom: String, private val tasksList: ArrayList<Task>,val onItemClicked: (View, Task) -> Unit) : RecyclerView.Adapter<TaskAdapter.MyViewHolder>(){
    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_task,parent,false))
    }

    /**
     * Priority marker, text colours, star image and original-user visibility are set in both
     * branches because rows are recycled. Otherwise a row could keep these from an earlier task.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val task = tasksList[position]
        // Only priority 1 shows the marker; any other value hides it.
        if (task.priority==1){
            holder.view.findViewById<View>(R.id.vPriority).visibility=View.VISIBLE
        }else{
            holder.view.findViewById<View>(R.id.vPriority).visibility=View.GONE

        }
        // Null fields become an empty string, so a recycled row does not keep old text.
        holder.view.findViewById<CustomTextView>(R.id.tvDept).text = task.fromDeptIdName?:""
        holder.view.findViewById<CustomTextView>(R.id.tvSenderName).text = task.sender?:""
        holder.view.findViewById<CustomTextView>(R.id.tvDate).text = dateProcess(task)
        holder.view.findViewById<CustomTextView>(R.id.tvAction).text = task.lastAction?:""
        // Initials are built from the trimmed sender split into words by toWords.
        if (!task.sender.isNullOrBlank()){
            val senderNamesList =  task.sender!!.trim().toWords()
            if (senderNamesList.size==1){
                // A single-word name gives up to two letters of that word. For example, "Sara"
                // becomes "Sa".
                holder.view.findViewById<CustomTextView>(R.id.tvSender).text = senderNamesList[0].take(2).toString().capitalize()
            }else{
                // Two or more words give the first letter of each of the first two words,
                // capitalised. For example, "mary jones lee" becomes "MJ".
                holder.view.findViewById<CustomTextView>(R.id.tvSender).text = senderNamesList[0].subSequence(0,1).toString().capitalize()+ senderNamesList[1].subSequence(0,1).toString().capitalize()
            }

        }
        // New tasks get black sender name, date and action text; other tasks get grey.
        if(task.newItem)
        {
            holder.view.findViewById<CustomTextView>(R.id.tvSenderName).setTextColor(ContextCompat.getColor(context,
                R.color.content_black))
            holder.view.findViewById<CustomTextView>(R.id.tvDate).setTextColor(ContextCompat.getColor(context,
                R.color.content_black))
            holder.view.findViewById<CustomTextView>(R.id.tvAction).setTextColor(ContextCompat.getColor(context,
                R.color.content_black))

        }else{
            holder.view.findViewById<CustomTextView>(R.id.tvSenderName).setTextColor(ContextCompat.getColor(context,
                R.color.content_grey))
            holder.view.findViewById<CustomTextView>(R.id.tvDate).setTextColor(ContextCompat.getColor(context,
                R.color.content_grey))
            holder.view.findViewById<CustomTextView>(R.id.tvAction).setTextColor(ContextCompat.getColor(context,
                R.color.content_grey))

        }
        // The original-user line is hidden when there is no display name. It is also hidden when
        // the out-of-office user id equals the signed-in user's id from LocalStore, converted to
        // Int. So it shows only for another user's name.
        if(task.outOfOfficeUserDisplayName.isNullOrEmpty()) {
            holder.view.findViewById<CustomTextView>(R.id.tvOriginalUser).visibility = View.GONE
        }else{
            val outOfOfficeUserId=  task.outOfOfficeUserId
            val userId = LocalStore.user?.userId
            if(userId!=null && outOfOfficeUserId==userId.toInt())
                holder.view.findViewById<CustomTextView>(R.id.tvOriginalUser).visibility = View.GONE
            else {
                holder.view.findViewById<CustomTextView>(R.id.tvOriginalUser).visibility =
                    View.VISIBLE
                holder.view.findViewById<CustomTextView>(R.id.tvOriginalUser).text =
                    task.outOfOfficeUserDisplayName
            }
        }
        holder.view.findViewById<CustomTextView>(R.id.tvSubject).text = task.subject?:""
        // The star image is set in both cases so a recycled row matches this task's favourite
        // state.
        if (task.isFavorite) holder.view.findViewById<AppCompatImageView>(R.id.ivStar).setImageResource(R.drawable.ic_star_selected)
        else holder.view.findViewById<AppCompatImageView>(R.id.ivStar).setImageResource(R.drawable.ic_star_unselected)
        // Both listeners capture this position's task, so each rebind replaces them with the new
        // item.
        holder.view.setOnClickListener { onItemClicked(it,task) }
        holder.view.findViewById<AppCompatImageView>(R.id.ivStar).setOnClickListener { onItemClicked(it,task) }
    }

    override fun getItemCount(): Int {
        return tasksList.size
    }

    /**
     * Uses sentDate when routeFrom equals the sent-items string resource and receiveDate
     * otherwise. A time today shows as hour and minute with AM/PM, one earlier this year as month
     * and day, and an older one as a full numeric date. A null conversion result becomes an empty
     * string.
     */
    private fun dateProcess(task: Task): String {
        return if (routeFrom == context.getString(R.string.sent_items)) {
            when {
                // The same-day test must come first, since a same-day time also passes the
                // same-year test and would show as month and day.
                DateAndTimeUtilKT.isSameDay(task.sentDate, DateAndTimeUtilKT.currentTimeInMillis()) -> DateAndTimeUtilKT.convertTimestampToDate(task.sentDate,"hh:mm a")?:""
                DateAndTimeUtilKT.isSameYear(task.sentDate, DateAndTimeUtilKT.currentTimeInMillis()) -> DateAndTimeUtilKT.convertTimestampToDate(task.sentDate,"MMM dd")?:""
                else -> DateAndTimeUtilKT.convertTimestampToDate(task.sentDate,"MM/dd/yyyy")?:""
            }
        }else{
            when {
                DateAndTimeUtilKT.isSameDay(task.receiveDate, DateAndTimeUtilKT.currentTimeInMillis()) -> DateAndTimeUtilKT.convertTimestampToDate(task.receiveDate,"hh:mm a")?:""
                DateAndTimeUtilKT.isSameYear(task.receiveDate, DateAndTimeUtilKT.currentTimeInMillis()) -> DateAndTimeUtilKT.convertTimestampToDate(task.receiveDate,"MMM dd")?:""
                else -> DateAndTimeUtilKT.convertTimestampToDate(task.receiveDate,"MM/dd/yyyy")?:""
            }
        }
    }
}
