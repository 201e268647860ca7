/*
 * Shows one text row per ServiceObject in a RecyclerView, picking the English or Arabic service
 * name from LanguageUtil.isEnglish() at bind time. The list is held by reference, so its contents
 * are owned and changed by the caller, and a tap on a row is reported to the caller's callback
 * only as the row's position.
 */
package ae.nornetix.ega.mrak.services.government.chamber

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class ChamberListAdapter(
    val context: Context, private val chamberList: ArrayList<ServiceObject>, val onItemClicked: (position: Int) -> Unit
) :
    RecyclerView.Adapter<ChamberListAdapter.MyHolder>() {
    companion object {
        val TAG = ChamberListAdapter::class.java.simpleName
        const val TITLE_SESSION_INQUIRY = "title_session_inquiry"
        const val TITLE_REQUEST_INQUIRY =
            "title_request_inquiry"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chamber, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return chamberList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(chamberList[position])
        // The listener is set again on every bind, so a recycled holder always reports the
        // position it was last bound to.
        holder.itemView.setOnClickListener {
            onItemClicked(position)
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so rebinding reuses the view instead of searching the row
         * again.
         */
        val chamberText: AppCompatTextView = itemView.findViewById(R.id.tvChamberItem)

        fun bind(item: ServiceObject) {
            if (LanguageUtil.isEnglish()) {
                chamberText.text = item.service_name_en
            } else {
                chamberText.text = item.service_name_ar
            }
        }
    }
}
