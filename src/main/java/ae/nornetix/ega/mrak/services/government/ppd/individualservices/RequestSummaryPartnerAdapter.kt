/*
 * Shows partners in a RecyclerView, inflating one item_partners row per PartnerResponse and
 * filling in its name and type. Items whose isViewable is false are not removed from the list.
 * Their rows are collapsed to an invisible 1-pixel strip instead, so the item count and positions
 * always match the list passed in. Each holder remembers its row's inflated height so that it can
 * restore the row when it shows a visible item.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.PartnerResponse

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class RequestSummaryPartnerAdapter(
    val context: Activity,
    private val applicantNameList: ArrayList<PartnerResponse>
) :
    RecyclerView.Adapter<RequestSummaryPartnerAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_partners, parent, false)
        )
    }

    /**
     * Counts hidden items too, since they still occupy a collapsed row.
     */
    override fun getItemCount() = applicantNameList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(applicantNameList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var name: AppCompatTextView = itemView.findViewById(R.id.tvApplicantName)
        private val type: AppCompatTextView = itemView.findViewById(R.id.tvApplicantType)
        /**
         * Read once, before any bind changes it; because inflate is given the parent, the row has
         * layout params here.
         */
        private val defaultHeight: Int = itemView.layoutParams.height

        fun bind(item: PartnerResponse) {
            if (item.isViewable) {
                name.text = item.BP_NAME
                type.text = item.type
                itemView.visibility = View.VISIBLE
                itemView.layoutParams.height = defaultHeight

            } else {
                // A holder recycled from a hidden row gets its visibility and height back when
                // it later shows a viewable item.
                itemView.visibility = View.INVISIBLE
                // A 1-pixel height keeps the row in the adapter while taking almost no space.
                itemView.layoutParams.height = 1
            }

        }

    }

    companion object {
        val TAG = RequestSummaryPartnerAdapter::class.java.simpleName
    }

}
