/*
 * Fills a RecyclerView with one row per LicensePermits entry, inflating item_ded_services for each
 * row and handing the entry to the holder's bind. Bind chooses English or Arabic type and status
 * text through LanguageUtil, hides the date view, and colours the status badge green, red or
 * orange by matching exact status strings.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.LicensePermits
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * The list is nullable in its type, but getItemCount and onBindViewHolder dereference it with !!,
 * so a null list throws a NullPointerException as soon as the RecyclerView asks for its size.
 */
class MyLicensePermitsAdapter(val context: Context, val myLicensePermitsList: ArrayList<LicensePermits>?, val onItemClicked: (LicensePermits) -> Unit) : RecyclerView.Adapter<MyLicensePermitsAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row gets its layout params.
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ded_services, parent, false))
    }

    override fun getItemCount(): Int {
        return myLicensePermitsList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The RecyclerView asks only for positions from 0 to getItemCount minus one, so the index
        // stays inside the list.
        val myLicensePermits = myLicensePermitsList!![position]
        holder.bind(myLicensePermits)
    }

    /**
     * Represents the view holder for the license permits list
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Binds the data and sets the view with the data
         *
         */
        fun bind(item: LicensePermits) {
            // Inside with(itemView), findViewById runs against this row, and the views are looked
            // up again on every bind instead of being held in the holder.
            with(itemView) {
                val tvDate = findViewById<AppCompatTextView>(R.id.tvDEDDate)
                val tvType = findViewById<AppCompatTextView>(R.id.tvDEDType)
                val tvNum = findViewById<AppCompatTextView>(R.id.tvDEDNum)
                val tvStatus = findViewById<AppCompatTextView>(R.id.tvDEDStatus)
                val tvCaseIdLabel = findViewById<AppCompatTextView>(R.id.tvCaseIdLabel)

                tvDate.text = item.expiryDate
                // The expiry date is assigned to the view, but the view is then hidden, so it is
                // never shown.
                tvDate.visibility = View.GONE
                if (LanguageUtil.isEnglish())
                {
                    tvType.text = item.permitTypeEN
                    tvStatus.text = item.permitStatusEN
                }else
                {
                    tvType.text = item.permitTypeAR
                    tvStatus.text = item.permitStatusAR
                }
                // The qualified this@MyLicensePermitsAdapter is needed here because an unqualified
                // context inside with(itemView) would resolve to the row view's context.
                tvCaseIdLabel.text = this@MyLicensePermitsAdapter.context.getString(R.string.number)
                tvNum.text = item.permitNumber

                // Rows are recycled, so every branch sets both the text colour and the background,
                // and no styling from an earlier row carries over. A match in either language is
                // enough: permitStatusEN "Active" turns the row green whatever the Arabic field
                // holds.
                if(item.permitStatusAR == "فعالة" || item.permitStatusEN == "Active")
                {
                    tvStatus.setTextColor(ContextCompat.getColor(this@MyLicensePermitsAdapter.context, R.color.green_dark))
                    tvStatus.background = ContextCompat.getDrawable(this@MyLicensePermitsAdapter.context, R.drawable.shape_bg_status_green)
                }else if(item.permitStatusAR == "ملغاه" || item.permitStatusEN == "Canceled" || item.permitStatusAR == " ملغاه اداريا" || item.permitStatusEN == "Managerially Canceled"
                || item.permitStatusAR == "منتهية الصلاحية" || item.permitStatusEN == "Expired")
                {
                    // Red covers the listed canceled and expired values, checked in both
                    // languages.
                    tvStatus.setTextColor(ContextCompat.getColor(this@MyLicensePermitsAdapter.context, R.color.red_dark))
                    tvStatus.background = ContextCompat.getDrawable(this@MyLicensePermitsAdapter.context, R.drawable.shape_bg_status_red)
                }else
                {
                    // Any other status, including null or an unlisted spelling, falls through to
                    // orange.
                    tvStatus.setTextColor(ContextCompat.getColor(this@MyLicensePermitsAdapter.context, R.color.orange))
                    tvStatus.background = ContextCompat.getDrawable(this@MyLicensePermitsAdapter.context, R.drawable.shape_bg_status_orange)
                }

            }
        }
    }

}
