/*
 * Renders each TblTransationsReqUser in myCasesList as a row with date, type, serial and a
 * coloured status badge, and opens PSDCaseDetailFragment when a row is tapped. bind starts every
 * badge as orange and turns it green or red only when the status exactly equals one of the
 * completed or closed constants. Any other status stays orange. The companion constants are the
 * literal English and Arabic status strings that the server text is compared against.
 */
package ae.nornetix.ega.mrak.mycases.psd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.psd.TblTransationsReqUser
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class PSDCasesAdapter(val context: Context, val myCasesList: ArrayList<TblTransationsReqUser>, val onItemClicked: (TblTransationsReqUser) -> Unit) :
    RecyclerView.Adapter<PSDCasesAdapter.MyHolder>() {

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: TblTransationsReqUser) {

            val tvMyCaseDate = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseDate)
            val tvMyCaseName = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseName)
            val tvMyCaseId = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseId)
            val tvMyCaseState = itemView.findViewById<AppCompatTextView>(R.id.tvMyCaseState)

            tvMyCaseDate.text = item.transDate
            tvMyCaseName.text = item.transType
            tvMyCaseId.text = item.serial
            // Orange must be set before the status check because a recycled holder can still show
            // the green or red badge of the item it last displayed.
            tvMyCaseState.setTextColor(ContextCompat.getColor(context, R.color.orange))
            tvMyCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)

            item.status?.let {
                when (it) {
                    // The status text is shown unchanged in this branch, and the inner checks only
                    // choose the colour. For example, STATUS_CLOSED ("Closed") gives red text on
                    // the red shape.
                    STATUS_COMPLETED_AR, STATUS_CLOSED_AR, "Completed / Done", STATUS_CLOSED -> {
                        tvMyCaseState.text = item.status

                        if (it == STATUS_COMPLETED_AR || it == "Completed / Done") {

                            tvMyCaseState.setTextColor(ContextCompat.getColor(context, R.color.green_dark))
                            tvMyCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_green)

                        } else if (it == STATUS_CLOSED_AR || it == STATUS_CLOSED) {

                            tvMyCaseState.setTextColor(ContextCompat.getColor(context, R.color.red_dark))
                            tvMyCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                        }
                    }
                    "fees paid", "تم دفع الرسوم" -> {
                        // For either fee string, the Arabic UI shows the status as received, while
                        // other languages show the fixed "Fees Paid" in place of lower-case "fees
                        // paid".
                        if (LanguageUtil.isArabic()) {
                            tvMyCaseState.text =  item.status
                        } else  {
                            tvMyCaseState.text = "Fees Paid"
                        }
                    }
                    else -> {
                        tvMyCaseState.text = item.status
                    }
                }
            } ?: run {
                // Reached only when status is null, so the text is set to null, which a TextView
                // shows as empty, clearing any status left by a recycled row.
                tvMyCaseState.text = item.status
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView adds the row itself, and parent is still
        // passed so the layout params of item_my_cases apply.
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_cases, parent, false))
    }


    override fun getItemCount(): Int {
        return myCasesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(myCasesList[position])
        holder.itemView.setOnClickListener {
            // context must be a HomeActivity, otherwise the cast throws ClassCastException on tap.
            // The item is read with the position captured at bind time.
            FragmentUtil.replaceFragment(context as HomeActivity, PSDCaseDetailFragment.newInstance(myCasesList[position]), true, tag = PSDCaseDetailFragment.TAG)
        }
    }


    companion object {

        val TAG: String = PSDCasesAdapter::class.java.simpleName

        const val STATUS_COMPLETED = "Completed"
        const val STATUS_COMPLETED_AR = "انجزت"
        const val STATUS_CLOSED_AR = "أغلقت"
        const val STATUS_CLOSED = "Closed"
        const val STATUS_NEW_PENDING = "New Request"
        const val STATUS_NEW_PENDING_AR = "تحت الاجراء"
        const val STATUS_NEW_APPLICATION = "New Application"
        const val STATUS_NEW_APPLICATION_AR = "طلب جديد"
        const val STATUS_NEW_APPLICATION_SHOW_EN: String = "New Request"
    }
}
