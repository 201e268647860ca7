/*
 * Binds a list of fee entries to RecyclerView rows, each row showing the fee name in the app's
 * current language and, when present, its amount. Rows are inflated from one layout and filled by
 * index from the caller's list, so the row count and contents follow that list at bind time.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.FeesInformationItem
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

class MembershipDetailListAdapter(
        val context: Context,
        val detailList: ArrayList<FeesInformationItem>,
        val onItemClicked: (FeesInformationItem) -> Unit
) : RecyclerView.Adapter<MembershipDetailListAdapter.MyHolder>() {

    private var count = 0

    companion object {
        /**
         * Exposes TAG to Java callers as a plain static field rather than through a companion
         * getter.
         */
        @JvmField
        val TAG: String = MembershipDetailListAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_membership_detials, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount() = detailList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(detailList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var feeDes: CustomTextView? = itemView.findViewById(R.id.tvFeesDes)
        val amount: CustomTextView = itemView.findViewById(R.id.tvAmount)
        val llAmount: LinearLayoutCompat = itemView.findViewById(R.id.llAmount)

        /**
         * Picks name_e when the app is in English and name otherwise; an amount of null hides the
         * whole amount row rather than leaving an empty value on screen.
         */
        fun bind(item: FeesInformationItem?) {
            if (LanguageUtil.isEnglish())
                feeDes?.text = item?.name_e
            else
                feeDes?.text = item?.name

            if (item?.amount == null)
                llAmount.visibility = View.GONE
            else {
                // Recycled holders may have hidden the amount row earlier
                llAmount.visibility = View.VISIBLE
                // The amount is shown in its toInt form as plain text, with no currency or other
                // formatting added.
                amount?.text = item?.amount?.toInt().toString()
            }
        }
    }
}
