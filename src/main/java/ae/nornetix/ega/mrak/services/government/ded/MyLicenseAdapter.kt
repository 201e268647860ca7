/*
 * Lists the user's licenses, one row per MyLicense. Each row shows the number, name, formatted
 * expiry date and a status label in the current language. The status label is coloured from the
 * English status name, and a pending marker appears when the license has an open request. The
 * adapter does no navigation: a tap on a row passes that row's MyLicense to the onItemClicked
 * callback supplied by the caller.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.MyLicense
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class MyLicenseAdapter(
    private val context: Context,
    private val myLicenseList: ArrayList<MyLicense>,
    private val onItemClicked: (response: MyLicense) -> Unit
) : RecyclerView.Adapter<MyLicenseAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ded_services, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return myLicenseList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = myLicenseList[position]
        holder.bind(item)
        // The listener is set again on every bind, replacing the one a recycled row carried. It
        // reads the list at the position captured when the row was bound.
        holder.itemView.setOnClickListener {
            val item = myLicenseList[position]
            onItemClicked.invoke(item)
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Field names do not match the view ids they hold: the license number goes into tvDEDDate,
         * the name into tvDEDType, the expiry date into tvDEDNum and the label into tvCaseIdLabel.
         */
        private val myLicenseNo: AppCompatTextView = itemView.findViewById(R.id.tvDEDDate)
        private val myCaseName: AppCompatTextView = itemView.findViewById(R.id.tvDEDType)
        private val expiryDate: AppCompatTextView = itemView.findViewById(R.id.tvDEDNum)
        private val myCaseState: AppCompatTextView = itemView.findViewById(R.id.tvDEDStatus)
        private val licenseDateLabel: AppCompatTextView = itemView.findViewById(R.id.tvCaseIdLabel)
        private val llPending: LinearLayoutCompat = itemView.findViewById(R.id.llPending)
        fun bind(item: MyLicense) {

            licenseDateLabel.text = context.getString(R.string.expiry_date)
            myLicenseNo.text = "${context.getString(R.string.License_No)} ${item.licenseNumber}"
            // The expiry value is turned into text with toString before formatting; if it is a
            // null value, this yields the text "null".
            expiryDate.text = DateAndTimeUtilKT.convertDateTimeToDate(item.expiryDate.toString())

            // Only English picks the EN status name; every other language shows the Arabic one.
            if (LanguageUtil.isEnglish()) {
                myCaseState.text = item.licenseStatusNameEN
            } else {
                myCaseState.text = item.licenseStatusNameAR
            }

            myCaseName.text = item.licenseName

            // The same exact "1" check as the renew button on the activities screen decides
            // whether the pending marker shows.
            if (item.hasOpenRequest == "1") {
                llPending.visibility = View.VISIBLE
            } else {
                llPending.visibility = View.GONE
            }

            // The colour is chosen from the English name even when the Arabic text is displayed,
            // and the match is exact and case-sensitive. Six statuses get red, Mortgaged gets
            // orange and Active gets green.
            when (item.licenseStatusNameEN) {
                "Totally Blocked" -> {
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red_dark))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }

                "Canceled" -> {
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red_dark))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }

                "Mortgaged" -> {
                    // Mortgaged is the only status drawn in orange.
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }

                "Inactive" -> {
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red_dark))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }
                "Suspended" -> {
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red_dark))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }
                "Expired" -> {
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red_dark))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }

                "Partially Blocked" -> {
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red_dark))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }

                "Active" -> {
                    // Active is the only status drawn in green.
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.green_dark))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_green)
                }
            }
        }
    }
}
