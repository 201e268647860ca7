/*
 * Binds court case results to rows of the item_my_cases_cd layout in a RecyclerView, showing each
 * case's creation date, type description, key and state. The adapter keeps the list reference it
 * was given, so items added to that list appear after the owner calls notifyDataSetChanged. Clicks
 * are passed back through onItemClicked with the row view and its item.
 */
package ae.nornetix.ega.mrak.mycases.courts

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.myCases.ResultsItem
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class MyCasesCDAdapter(
    val context: Context,
    val myCasesList: ArrayList<ResultsItem>,
    val onItemClicked: (view: View, item: ResultsItem) -> Unit
) : RecyclerView.Adapter<MyCasesCDAdapter.MyHolder>() {

    companion object {
        val TAG: String = MyCasesCDAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_cases_cd, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return myCasesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(myCasesList[position])
        // The listener is set again on each bind and reads the list at the bound position when
        // tapped, so it reports whatever item sits at that index at click time.
        holder.itemView.setOnClickListener { onItemClicked(holder.itemView, myCasesList[position]) }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ResultsItem?) {
            itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseDate).text =
                DateAndTimeUtil.getTimeAsDate(
                    item?.cREATETIME,
                    DateAndTimeUtil.OLD_MY_CASES_PPD_FORMAT,
                    DateAndTimeUtil.NEW_MY_CASES_PPD_FORMAT
                )
            // The name and key texts become null when the item or its field is null, which clears
            // what a recycled row showed before.
            itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseName).text =
                item?.cASETYPEDESCRIPTION
            itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseId).text = item?.eXTKEY
            val tvMyCaseState = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseState)
            // With no state description the text and background are cleared, so a recycled row
            // does not keep the previous item's state.
            item?.sTATORDERNODESCRIPTION?.let {
                tvMyCaseState.text = item?.sTATORDERNODESCRIPTION
                tvMyCaseState.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvMyCaseState.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_bg_status_white)
            } ?: run {
                tvMyCaseState.text = null
                tvMyCaseState.background = null
            }

        }
    }

}
