/*
 * Binds a list of CaseInfoEntry records to RecyclerView rows, one item_case_info layout per entry.
 * The adapter reads myCasesList by position for both the row count and the binding. MyHolder
 * copies seven properties from each entry's content into text views.
 */
package ae.nornetix.ega.mrak.services.government.ppd.hearingsessioninquiry

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.CaseInfoEntry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class CaseInfoAdapter(
    val context: Context,
    val myCasesList: ArrayList<CaseInfoEntry>,
    val onItemClicked: (CaseInfoEntry) -> Unit
) : RecyclerView.Adapter<CaseInfoAdapter.MyHolder>() {

    /**
     * The parent is passed so the layout params resolve against the RecyclerView, with
     * attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_case_info, parent, false)
        return MyHolder(inflatedView)
    }

    /**
     * The count is read live from the list, so any change to myCasesList needs a matching notify
     * call to keep the rows in step.
     */
    override fun getItemCount() = myCasesList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(myCasesList[position])
    }

    companion object {
        @JvmField
        val TAG: String = CaseInfoAdapter::class.java.simpleName
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Precondition: the item, its content and its properties must all be non-null, because the
         * !! chain throws NullPointerException on the first null it meets.
         */
        fun bind(item: CaseInfoEntry?) {
            // All seven views are looked up again on every bind, since the holder keeps no
            // references to them.
            val tvCaseNum: AppCompatTextView = itemView.findViewById(R.id.tvCaseNumItem)
            val tvCategory: AppCompatTextView = itemView.findViewById(R.id.tvCategory)
            val tvJudge: AppCompatTextView = itemView.findViewById(R.id.tvJudge)
            val tvClassification: AppCompatTextView = itemView.findViewById(R.id.tvClassificationItem)
            val tvCaseType: AppCompatTextView = itemView.findViewById(R.id.tvCaseTypeItem)
            val tvCaseYear: AppCompatTextView = itemView.findViewById(R.id.tvCaseYearItem)
            val tvCourtName: AppCompatTextView = itemView.findViewById(R.id.tvCourtName)

            tvCaseNum.text =
                item?.content!!.properties!!.caseNumber
            tvCategory.text =
                item?.content!!.properties!!.categoryTxt
            tvJudge.text = item?.content!!.properties!!.judge
            tvClassification.text =
                item?.content!!.properties!!.decisionTypeTxt
            tvCaseType.text =
                item?.content!!.properties!!.caseTypeTxt
            tvCaseYear.text =
                item?.content!!.properties!!.caseYear
            tvCourtName.text =
                item?.content!!.properties!!.courtName
        }
    }

}
