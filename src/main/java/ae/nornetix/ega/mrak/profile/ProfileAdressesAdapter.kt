package ae.nornetix.ega.mrak.profile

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
 * Binds addresses to item rows; the list is read by reference, so changes to it show only after
 * the owner calls a notify method.
 */
class ProfileAdressesAdapter(var context: Context,  var addressList: ArrayList<PsdResults>): RecyclerView.Adapter<ProfileAdressesAdapter.MyViewHolder>() {

    private var mRecyclerView: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {

        return addressList.size

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvAddressTitle)
        var tvAddress: AppCompatTextView = itemView.findViewById(R.id.tvAddressDetail)
        var ivSelection: AppCompatImageView = itemView.findViewById(R.id.ivSelectionAddress)

        fun bind(item: PsdResults) {
            item.run {
                tvTitle.text = addressName
                // Null house number, street or area are printed as the text "null" by string
                // templates.
                tvAddress.text = "$houseNo $street $area"

                // Both branches set every colour and visibility, because recycled holders keep the
                // state of the item they showed before.
                if (isSelected) {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                    tvAddress.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                    ivSelection.visibility = View.VISIBLE
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                    tvAddress.setTextColor(ContextCompat.getColor(context, R.color.content_gray_trans))
                    // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether
                    // selected or not.
                    ivSelection.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.bind(addressList[position])

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

}
