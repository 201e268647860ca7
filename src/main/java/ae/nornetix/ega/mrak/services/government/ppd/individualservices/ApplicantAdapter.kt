/*
 * Shows a list of partners, each row with a name, a type label and a selection icon. What a tap
 * does depends on AppealRegistrationFragment.isPartnerEditable(). When it is false, the tap is
 * passed to onPartnerClicked. When it is true, a tap on any row after the first flips that
 * partner's isSelected flag and reports through onPartnerSelected. The flag lives on the
 * PartnerResponse objects held in partnerList, so whoever passed that list in sees the changes.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerResponse

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ApplicantAdapter(
    val context: Activity,
    private val partnerList: ArrayList<PartnerResponse>,
    val onPartnerClicked: (data: PartnerResponse, position: Int) -> Unit,
    val onPartnerSelected: ((data: PartnerResponse, position: Int, anySelected: Boolean) -> Unit)?
) :
    RecyclerView.Adapter<ApplicantAdapter.MyHolder>() {
    companion object {
        val TAG: String = ApplicantAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_applicant, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return partnerList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val partnerResponse = partnerList[position]
        holder.bind(partnerResponse)
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvName: AppCompatTextView = itemView.findViewById(R.id.tvApplicantName)
        private val tvApplicantType: AppCompatTextView = itemView.findViewById(R.id.tvApplicantType)
        private val ivSelect: AppCompatImageView = itemView.findViewById(R.id.ivSelect)


        fun bind(item: PartnerResponse) {

            // The first row never shows the icon and, in the click handler, can never be toggled.
            // The edit mode is read only at bind time, so a change of mode shows up only after
            // rows are bound again.
            if (AppealRegistrationFragment.isPartnerEditable() && adapterPosition > 0) {
                ivSelect.visibility = View.VISIBLE
            } else {
                ivSelect.visibility = View.GONE
            }

            // The icon follows the stored flag, so a recycled row shows the state of the item it
            // is now bound to, not the one it showed before.
            if (item.isSelected) {
                ivSelect.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_selected_activity
                    )
                )
            } else {
                ivSelect.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_unselected_activity
                    )
                )
            }

            tvName.text = item.BP_NAME
            tvApplicantType.text = item.type
            // The type label is shown only when an onPartnerSelected callback was supplied.
            tvApplicantType.visibility = if (onPartnerSelected == null) View.GONE else View.VISIBLE
            // The listener reads adapterPosition when the tap happens, not when the row was bound,
            // so it follows the row's current place in the list.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!AppealRegistrationFragment.isPartnerEditable()) {
                        onPartnerClicked(item, adapterPosition)
                    } else if (adapterPosition > 0) {
                        // Only this row's icon is redrawn after the flip; the adapter is not
                        // notified, so other rows keep what they were last bound with.
                        partnerList[adapterPosition].isSelected =
                            !partnerList[adapterPosition].isSelected

                        ivSelect.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                if (partnerList[adapterPosition].isSelected) R.drawable.ic_selected_activity
                                else R.drawable.ic_unselected_activity
                            )
                        )
                        // anySelected is computed after the flip. For example, deselecting the
                        // only selected partner passes false.
                        onPartnerSelected?.invoke(
                            partnerList[adapterPosition],
                            adapterPosition, isAnyPartnerSelected()
                        )
                    }
                }
            })
        }


        /**
         * This scans the whole list, including position 0. Because position 0 cannot be toggled
         * here, it counts only if its flag was already true.
         */
        fun isAnyPartnerSelected() = partnerList.any { partner ->
            partner.isSelected == true
        }

    }

}
