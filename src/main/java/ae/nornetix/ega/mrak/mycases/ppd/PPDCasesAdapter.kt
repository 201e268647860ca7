/*
 * Shows a list of PPD cases in a RecyclerView. Each row shows the case's creation date, type
 * description, external key and a state label. onCreateViewHolder inflates one row layout and
 * onBindViewHolder hands the ResultsItem at that position to MyHolder.bind. The row's click
 * listener passes the row view and the item to the onItemClicked callback that the caller
 * supplies. The context is needed so bind can resolve the state label's colour and background
 * drawable.
 */
package ae.nornetix.ega.mrak.mycases.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.ResultsItem
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil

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
class PPDCasesAdapter(
    val context: Context,
    val myCasesList: ArrayList<ResultsItem>,
    val onItemClicked: (View, ResultsItem) -> Unit
) : RecyclerView.Adapter<PPDCasesAdapter.MyHolder>() {
    /**
     * Overridden method of [RecyclerView.Adapter]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because the RecyclerView attaches rows itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_cases_ppd, parent, false)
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
        holder.bind(myCasesList[position])

        // The listener is set again on every bind, so a recycled row view never keeps the callback
        // of an earlier position.
        holder.itemView.setOnClickListener {
            // The item is looked up in myCasesList when the click happens, using the position
            // captured when the row was bound.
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
         * The item is nullable, so each field is read with safe calls and a null item leaves the
         * text views with null text.
         */
        fun bind(item: ResultsItem?) {
            val tvCaseDate = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseDate)
            val tvCaseName = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseName)
            val tvCaseNum = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseId)
            val tvCaseState = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseState)

            // cREATETIME is reparsed from the old PPD pattern into the new display pattern, and a
            // null item passes null to the converter.
            tvCaseDate.text = DateAndTimeUtil.getTimeAsDate(
                item?.cREATETIME,
                DateAndTimeUtil.OLD_MY_CASES_PPD_FORMAT,
                DateAndTimeUtil.NEW_MY_CASES_PPD_FORMAT
            )
            tvCaseName.text = item?.cASETYPEDESCRIPTION
            tvCaseNum.text = item?.eXTKEY

            // A case with no STATORDERNODESCRIPTION has the state text and background cleared
            // here, because the state view is only styled past this point.
            if (item?.sTATORDERNODESCRIPTION == null) {
                tvCaseState.text = null
                tvCaseState.background = null
            }
            // The elvis return ends bind here. Past it the compiler smart-casts item to non-null,
            // so the next lines can read item without safe calls.
            item?.sTATORDERNODESCRIPTION ?: return

            // The label shows fINALDECISIONDESCRIPTION, while sTATORDERNODESCRIPTION only decides
            // whether the label is shown and styled at all.
            tvCaseState.text = item.fINALDECISIONDESCRIPTION
            tvCaseState.setTextColor(ContextCompat.getColor(context, R.color.black))
            tvCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_white)
        }
    }

    companion object {
        val TAG: String = PPDCasesAdapter::class.java.simpleName
    }
}
