/*
 * Lists permits in a RecyclerView, one item_ded_services row per permit, showing its expiry date,
 * type, number and status. The status text and background take their colours from resource ids
 * stored on the permit. Tapping a row replaces the current screen in the HomeActivity with a
 * MyPermitDetailsFragment for that permit and adds it to the back stack.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ded.MyPermit
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class MyPermitsAdapter(
        val context: Context,
        val myPermitsList: ArrayList<MyPermit>?,
        val onItemClicked: (MyPermit) -> Unit
) : RecyclerView.Adapter<MyPermitsAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ded_services, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never called while the list is null
        // and the !! below does not throw.
        return myPermitsList?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val myPermits = myPermitsList?.get(position)!!
        holder.bind(myPermits)
        holder.itemView.setOnClickListener {
            // The click handler casts context to HomeActivity, so the adapter must be built with
            // that activity as its context. The smart cast from the !! above lets the list be
            // indexed without ?.
            FragmentUtil.replaceFragment(context as HomeActivity,
                    MyPermitDetailsFragment.newInstance(myPermitsList[position]),
                    true, tag = MyPermitDetailsFragment.TAG)
        }
    }

    inner class MyHolder(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(item: MyPermit) {
            itemView.apply {
                findViewById<AppCompatTextView>(R.id.tvDEDDate).text = DateAndTimeUtilKT.convertDateTimeToDate(item.expiryDate.toString())
                findViewById<AppCompatTextView>(R.id.tvDEDType).text = item.permitType
                findViewById<AppCompatTextView>(R.id.tvDEDNum).text = item.permitNumber
                findViewById<AppCompatTextView>(R.id.tvDEDStatus).also {
                    it.text = item.status
                    // statusTextColor and statusBgColor are resource ids, resolved through the
                    // adapter's context into a colour and a drawable.
                    it.setTextColor(ContextCompat.getColor(this@MyPermitsAdapter.context, item.statusTextColor))
                    it.background = ContextCompat.getDrawable(this@MyPermitsAdapter.context, item.statusBgColor)
                }
            }
        }
    }
}
