/*
 * Binds a list of Vehicle items to rows that show the plate, the permit expiry date and the
 * emirate, and marks permits that have expired. Each holder looks up its views once, then bind
 * fills them for the current position. Each row's click reports its view and its vehicle to the
 * onItemClicked callback.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakta.Vehicle
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class CompanyVehicleAdapter(
    val context: Context,
    var vehicleList: ArrayList<Vehicle>,
    val onItemClicked: (View, Vehicle) -> Unit
) : RecyclerView.Adapter<CompanyVehicleAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comapny_vehicle, parent, false))

    /**
     * The position comes from the RecyclerView and must be below vehicleList.size, which
     * getItemCount reports.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) = holder.bind(vehicleList[position])

    override fun getItemCount(): Int = vehicleList.size

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvCarPlate: CustomTextView = itemView.findViewById(R.id.tvCarPlate)
        private val tvExpiryDate: CustomTextView = itemView.findViewById(R.id.tvExpiryDate)
        private val tvEmirate: CustomTextView = itemView.findViewById(R.id.tvEmirate)
        private val clPermitExpired: ConstraintLayout = itemView.findViewById(R.id.clPermitExpired)

        fun bind(vehicle: Vehicle) {
            tvCarPlate.text = vehicle.plateNumber
            tvExpiryDate.text = vehicle.permitExpiryDate
            tvEmirate.text = vehicle.emirate

            // A null expiry date is turned into an empty string because the check takes a non-null
            // String.
            showHideRenewBtn(vehicle.permitExpiryDate ?: "")

            // The listener is set again on each bind so that it captures the vehicle now shown,
            // not one from an earlier use of the recycled holder.
            itemView.setOnClickListener { onItemClicked(it, vehicle) }
        }

        // Shows the "permit expired" marker once the expiry date has passed
        private fun showHideRenewBtn(date: String) {
            // Only a negative day count marks the permit as expired: -1 shows the marker, while 0,
            // the expiry day itself, hides it.
            if (DateAndTimeUtilKT.getRemainingExpiryDays(date) < 0) {
                clPermitExpired.visibility = View.VISIBLE
            } else {
                // Holders are reused, so the marker is hidden explicitly; without this, a reused
                // row could keep the marker from an earlier vehicle.
                clPermitExpired.visibility = View.GONE
            }
        }
    }
}
