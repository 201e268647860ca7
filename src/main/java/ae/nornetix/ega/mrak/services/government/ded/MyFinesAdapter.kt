/*
 * Lists the user's fines. Each row shows the fine name and status in the current language, the
 * rounded amount under an amount label, and a status badge coloured by the English status. Tapping
 * a row replaces the current fragment with a details fragment built for that fine, passing that
 * fragment's TAG. A null list shows no rows.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ded.MyFine
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NumberUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class MyFinesAdapter(
    private val context: Context,
    private val myFinesList: ArrayList<MyFine>?,
    val onItemClicked: (item: MyFine) -> Unit
) :
    RecyclerView.Adapter<MyFinesAdapter.MyHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_ded_services, parent, false)
        return MyHolder(view)
    }


    override fun getItemCount(): Int {
        // A null list counts as empty, so RecyclerView never binds a position and the !! in
        // onBindViewHolder is only reached while the list is non-null.
        return myFinesList?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = myFinesList!![position]
        holder.bind(item)
        // The listener is set again on every bind and uses the position from that bind. The
        // context must be a HomeActivity, or the cast throws ClassCastException when the row is
        // tapped.
        holder.itemView.setOnClickListener {
            FragmentUtil.replaceFragment(
                context as HomeActivity,
                MyFinesDetailsFragment.newInstance(myFinesList[position]),
                true, null,
                MyFinesDetailsFragment.TAG
            )
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val myCaseDate: AppCompatTextView = itemView.findViewById(R.id.tvDEDDate)
        private val myCaseName: AppCompatTextView = itemView.findViewById(R.id.tvDEDType)
        private val myCaseId: AppCompatTextView = itemView.findViewById(R.id.tvDEDNum)
        private val myCaseState: AppCompatTextView = itemView.findViewById(R.id.tvDEDStatus)
        private val myCaseIdLabel: AppCompatTextView = itemView.findViewById(R.id.tvCaseIdLabel)

        fun bind(item: MyFine) {
            // The date view is hidden on every bind, so recycled rows never show a date for a
            // fine.
            myCaseDate.visibility = View.GONE
            if (LanguageUtil.isEnglish()) {
                myCaseName.text = item.violationNameEN
                myCaseState.text = item.violationStatusEN
            } else {
                myCaseName.text = item.violationNameAR
                myCaseState.text = item.violationStatusAR
            }
            // The case id slot is reused for money: its label becomes the amount string and its
            // value becomes the rounded amount, with no currency suffix.
            myCaseIdLabel.text = context.getString(R.string.amount)
            myCaseId.text = NumberUtil.getAmountAfterRound(item.amount)

            // The colour is chosen from the English status in both languages. Exactly "Not Paid"
            // gives orange, exactly "Cancelled" gives red, and any other text gives green. Every
            // branch sets both the text colour and the background, so a recycled row never keeps
            // the previous fine's badge.
            if (item.violationStatusEN.equals("Not Paid")) {
                myCaseState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                myCaseState.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
            } else if (item.violationStatusEN.equals("Cancelled")) {
                myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red))
                myCaseState.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
            } else {
                myCaseState.setTextColor(ContextCompat.getColor(context, R.color.green))
                myCaseState.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_bg_status_green)
            }

        }
    }
}
