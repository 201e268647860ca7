/*
 * Binds a list of PPDMyCase records into RecyclerView rows. Each row shows the creation date, case
 * type, case id and status, and clicks are handed to the onItemClicked callback.
 * onCreateViewHolder inflates the row layout and onBindViewHolder passes the record at that
 * position to MyHolder.bind, which fills in the texts. The context is held so bind can resolve the
 * status label's colour and background.
 */
package ae.nornetix.ega.mrak.mycases.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.PPDMyCase
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * PPD my cases adapter class
 */
class PPDMyCasesAdapter(
    val context: Context,
    val myCasesList: ArrayList<PPDMyCase>,
    val onItemClicked: (View, PPDMyCase) -> Unit
) : RecyclerView.Adapter<PPDMyCasesAdapter.MyHolder>() {
    /**
     * Overridden method of [RecyclerView.Adapter]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because the RecyclerView adds the row itself, and the parent is
        // passed only for layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ppd_my_cases, parent, false)
        return MyHolder(view)
    }

    /**
     * Overridden method of [RecyclerView.Adapter]
     *
     * @return Int
     */
    override fun getItemCount(): Int = myCasesList.size

    /**
     * Overridden method of [RecyclerView.Adapter]
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val caseItem = myCasesList[position]
        holder.bind(caseItem)

        // The listener reads the list again at click time, using the position from this bind, and
        // passes the row view along with the record.
        holder.itemView.setOnClickListener {
            onItemClicked.invoke(holder.itemView, myCasesList[position])
        }
    }

    /**
     * View holder for a single case item of the list
     *
     * @constructor
     *
     * @param itemView
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item is non-null here, so unlike PPDCasesAdapter, every row gets its status label
         * text, colour and white background with no early return.
         */
        fun bind(item: PPDMyCase) {
            val tvCaseDate = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseDate)
            val tvCaseName = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseName)
            val tvCaseNum = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseId)
            val tvCaseState = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseState)

            // CREATED_ON is expected as an eight-digit year-month-day string and is shown as
            // day/month/year separated by slashes.
            tvCaseDate.text = DateAndTimeUtilKT.changeFormat(item.CREATED_ON, "yyyyMMdd", "dd/MM/yyyy")
            tvCaseName.text = item.CASE_TYPE
            tvCaseNum.text = item.CASE_ID
            // The status text comes directly from STATUS_DES, and the black text and white shape
            // are applied on every bind, so recycled rows always look the same.
            tvCaseState.text = item.STATUS_DES
            tvCaseState.setTextColor(ContextCompat.getColor(context, R.color.black))
            tvCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_white)
        }
    }

    companion object {
        val TAG: String = PPDMyCasesAdapter::class.java.simpleName
    }
}
