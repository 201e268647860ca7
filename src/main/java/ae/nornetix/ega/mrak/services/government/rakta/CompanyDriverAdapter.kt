/*
 * Lists a company's drivers in a RecyclerView, showing each driver's name, driver ID and expiry
 * date, plus a marker once the permit has expired. A tap on a row is passed to onItemClicked along
 * with the tapped view and the Driver bound to that row, so the caller decides what a tap does.
 * Holders are recycled, so bind resets every view it touches for the new driver.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakta.Driver
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class CompanyDriverAdapter(
    private val context: Context,
    private var driverList: ArrayList<Driver>,
    private val onItemClicked:(v: View, data: Driver) -> Unit
) : RecyclerView.Adapter<CompanyDriverAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comapny_driver, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(driverList[position])
    }

    override fun getItemCount(): Int = driverList.size

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: CustomTextView = itemView.findViewById(R.id.tvName)
        private val tvDriverID: CustomTextView = itemView.findViewById(R.id.tvDriverID)
        private val tvExpiryDate: CustomTextView = itemView.findViewById(R.id.tvExpiryDate)
        private val clPermitExpired: ConstraintLayout = itemView.findViewById(R.id.clPermitExpired)

        fun bind(driver: Driver) {
            tvName.text = driver.name
            tvDriverID.text = driver.driverID
            tvExpiryDate.text = driver.expiryDate
            // A null expiry date is passed on as an empty string, because the helper takes a
            // non-null String.
            showHideRenewBtn(driver.expiryDate?:"")
            // The listener is replaced on every bind, so a recycled row reports the driver it
            // currently shows rather than one bound earlier.
            itemView.setOnClickListener {
                onItemClicked.invoke(it, driver)
            }
        }

        // Shows the expired marker once the expiry date has passed
        private fun showHideRenewBtn(date: String) {
            val validity = DateAndTimeUtilKT.getRemainingExpiryDays(date)
            // Only a negative count shows the marker: -1 (one day past) shows it, while 0
            // (expiring today) leaves it hidden.
            if(validity < 0) {
                clPermitExpired.visibility = VISIBLE
            } else {
                // Both branches set visibility explicitly, because a recycled row would otherwise
                // keep the marker from an expired driver bound earlier.
                clPermitExpired.visibility = GONE
            }
        }


    }
}
