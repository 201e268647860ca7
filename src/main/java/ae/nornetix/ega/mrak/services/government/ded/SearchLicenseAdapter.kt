/*
 * Lists license search results in a RecyclerView, one row per ResponseContent, and reports taps
 * through the onItemClicked callback the caller supplies. MyHolder.bind fills in the license
 * number, expiry date, name and status, choosing English or Arabic fields through LanguageUtil. It
 * also colours the status badge from the status text. onBindViewHolder binds the row and sets a
 * click listener that passes the item at that position to the callback.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.ResponseContent
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class SearchLicenseAdapter(
    private val context: Context,
    private val myLicenseList: ArrayList<ResponseContent>,
    private val onItemClicked: (ResponseContent) -> Unit
) : RecyclerView.Adapter<SearchLicenseAdapter.MyHolder>() {

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view ids differ from what the fields hold: tvDEDDate shows the license number,
         * tvDEDType the name, tvDEDNum the expiry date and tvCaseIdLabel the expiry label.
         */
        private val myLicenseNo: AppCompatTextView = itemView.findViewById(R.id.tvDEDDate)
        private val myCaseName: AppCompatTextView = itemView.findViewById(R.id.tvDEDType)
        private val expiryDate: AppCompatTextView = itemView.findViewById(R.id.tvDEDNum)
        private val myCaseState: AppCompatTextView = itemView.findViewById(R.id.tvDEDStatus)
        private val licenseDateLabel: AppCompatTextView = itemView.findViewById(R.id.tvCaseIdLabel)


        fun bind(item: ResponseContent) {

            licenseDateLabel.text = context.getString(R.string.expiry_date)
            myLicenseNo.text = context.getString(R.string.License_No) + " " + item.licenseNumber
            expiryDate.text = DateAndTimeUtilKT.convertDateTimeToDate(item.endDate.toString())

            if (LanguageUtil.isEnglish()){
                myCaseName.text = item.nameEN
                myCaseState.text = item.statusEN
            }

            else {
                myCaseName.text = item.nameAR
                myCaseState.text = item.statusAR
            }
            // Colour is chosen from both language fields, whatever the display language. "Active"
            // or its Arabic pair gives green. One of the listed cancelled or expired texts gives
            // red. Any other text, including null or a status not listed, falls through to orange.
            if (item.statusAR == "فعالة" || item.statusEN == "Active") {
                myCaseState.setTextColor(ContextCompat.getColor(context, R.color.green_dark))
                myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_green)
            } else {
                if (item.statusAR == "ملغاه" || item.statusEN == "Canceled" || item.statusAR == " ملغاه اداريا" || item.statusEN == "Managerially Canceled" || item.statusAR == "منتهية الصلاحية" || item.statusEN == "Expired") {
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red_dark))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }
                else{
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ded_services, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return myLicenseList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(myLicenseList[position])
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows and not the one it showed before.
        holder.itemView.setOnClickListener {
            onItemClicked(
                myLicenseList[position]
            )
        }
    }
}
