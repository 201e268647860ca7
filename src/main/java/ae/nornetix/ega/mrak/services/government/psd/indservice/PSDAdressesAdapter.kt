/*
 * Shows a list of PSD addresses and lets the user pick one, reporting each pick to the caller
 * through a callback. Selection lives in two places: each item's isSelected flag and the adapter's
 * selectedPosition, which bind re-applies to the row at that index. A click clears every flag,
 * marks the tapped item, stores its position, invokes the callback and then rebinds all rows. That
 * rebind is what repaints the rows whose flags the click cleared.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.psd.PsdResults

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

/**
 * The context is used only to resolve colours. The callback receives the tapped item together with
 * its adapter position at bind time.
 */
class PSDAdressesAdapter(
    var context: Context,
    var addressList: ArrayList<PsdResults>,
    var selectedPosition: Int?,
    val onItemClicked: (item: PsdResults, position: Int) -> Unit
) : RecyclerView.Adapter<PSDAdressesAdapter.MyViewHolder>() {

    private var mRecyclerView: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_address, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return addressList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = addressList[position]
        holder.bind(item, position)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvAddressTitle)
        var tvAddress: AppCompatTextView = itemView.findViewById(R.id.tvAddressDetail)
        var ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelectionAddress)

        fun bind(item: PsdResults, pos: Int) {
            tvTitle.text = item.addressName
            // House number, street and area are joined with single spaces into one detail line.
            tvAddress.text = "${item.houseNo} ${item.street} ${item.area}"

            // A non-null selectedPosition marks its row selected on every bind of that position;
            // a click moves it to the tapped row.
            if (selectedPosition != null && selectedPosition == pos) {
                item.isSelected = true
            }
            // Selected rows show both texts in blue with the check mark visible. Other rows use
            // black and gray text, and INVISIBLE keeps the check mark's space so row layout does
            // not shift.
            if (item.isSelected) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                tvAddress.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                ivSelection.visibility = View.VISIBLE
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                tvAddress.setTextColor(ContextCompat.getColor(context, R.color.content_gray_trans))
                ivSelection.visibility = View.INVISIBLE
            }
            // The listener is replaced on every bind, so it captures the item and position of the
            // latest bind.
            itemView.setOnClickListener {

                // Clearing every flag first leaves at most one flagged item after the click. The
                // colour changes in this loop affect only the tapped row's views; other rows are
                // repainted by the rebind below.
                for (data in addressList) {
                    if (data.isSelected) {
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                        tvAddress.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.content_gray_trans
                            )
                        )
                        ivSelection.visibility = View.INVISIBLE
                        data.isSelected = false
                    }
                }
                if (item.isSelected) {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                    tvAddress.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.content_gray_trans
                        )
                    )
                    ivSelection.visibility = View.INVISIBLE
                    item.isSelected = false
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                    tvAddress.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                    ivSelection.visibility = View.VISIBLE
                    item.isSelected = true
                }

                // Storing the position makes the tapped row stay marked on later binds, even if
                // its flag is reset elsewhere.
                selectedPosition = pos
                onItemClicked(item, pos)
                // Rebinds every visible row so each one reflects the flags cleared above.
                notifyDataSetChanged()
            }
        }

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }
}
