/*
 * Shows municipality cases as RecyclerView rows, one row for each entry of totalList. Each row is
 * inflated from item_my_cases_municipality, MyHolder looks up its four text views once, and
 * bindItem fills them from an Item on every bind. Tapping a row opens
 * MunicipalityDetailCasesFragment for that item through FragmentUtil.
 */
package ae.nornetix.ega.mrak.mycases.municipality

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.municipality.Item
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class MunicipalityCasesAdapter(
    val context: Context,
    val totalList: ArrayList<Item>,
    val onItemClicked: (Item) -> Unit
) : RecyclerView.Adapter<MunicipalityCasesAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_my_cases_municipality,
                    parent,
                    false
                )
        return MyHolder(view)
    }

    override fun getItemCount(): Int = totalList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = totalList[position]
        holder.bindItem(item)
        // The click listener is set again on every bind, so a recycled row always opens the item
        // it currently shows. The adapter's context must be a HomeActivity, or the cast throws
        // ClassCastException on tap.
        holder.itemView.setOnClickListener {
            FragmentUtil.replaceFragment(
                context as HomeActivity,
                MunicipalityDetailCasesFragment.newInstance(totalList[position]),
                true,
                tag = MunicipalityDetailCasesFragment.TAG
            )
        }
    }

    /**
     * Declared inner so that bindItem can use the adapter's context to look up colours and
     * drawables.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val myCaseDate: AppCompatTextView
        val myCaseName: AppCompatTextView
        val myCaseId: AppCompatTextView
        val myCaseState: AppCompatTextView

        init {
            myCaseDate = itemView.findViewById(R.id.tvMyCaseDate)
            myCaseName = itemView.findViewById(R.id.tvMyCaseName)
            myCaseId = itemView.findViewById(R.id.tvMyCaseId)
            myCaseState = itemView.findViewById(R.id.tvMyCaseState)
        }

        fun bindItem(item: Item) {
            // cREATETIME is parsed with the old cases date format and rewritten in the new one for
            // display.
            this.myCaseDate.text = DateAndTimeUtil.getTimeAsDate(
                item.cREATETIME,
                DateAndTimeUtil.OLD_MY_CASES_PPD_FORMAT,
                DateAndTimeUtil.NEW_MY_CASES_PPD_FORMAT
            )
            this.myCaseName.text = item.cASETYPEDESCRIPTION
            this.myCaseId.text = item.eXTKEY
            // The status text and white badge are set only when a description exists, and
            // cleared otherwise, so a recycled row does not keep the previous item's status.
            if (item.sTATORDERNODESCRIPTION != null) {
                this.myCaseState.text = item.sTATORDERNODESCRIPTION
                this.myCaseState.setTextColor(ContextCompat.getColor(context, R.color.black))
                this.myCaseState.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_bg_status_white)
            } else {
                this.myCaseState.text = null
                this.myCaseState.background = null
            }
        }
    }
}
