/*
 * Lists ServiceObject entries in rows inflated from item_chamber, showing each service name in the
 * app's current language. Tapping a row hands that entry to the onItemClicked callback. The list
 * is read both when binding and when clicking.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class DEDListAdapter(val context: Context, private val servicesList: ArrayList<ServiceObject>, val onItemClicked:(ServiceObject)->Unit) : RecyclerView.Adapter<DEDListAdapter.MyHolder>() {

    companion object {
        val TAG: String = DEDListAdapter::class.java.simpleName
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvChamberItem: AppCompatTextView = itemView.findViewById(R.id.tvChamberItem)

        fun bind(service: ServiceObject) {
            // LanguageUtil.isEnglish() is checked on every bind. When it returns true the English
            // name is shown, and otherwise the Arabic name, so a change of language takes effect
            // when rows are bound again.
            if(LanguageUtil.isEnglish())
                tvChamberItem.text = service.service_name_en
            else
                tvChamberItem.text = service.service_name_ar
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.item_chamber, parent, false)
        return MyHolder(listItem)
    }

    override fun getItemCount(): Int {
        return servicesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val o = servicesList[position]
        holder.bind(o)
        // A new listener is set on each bind and replaces the one a recycled row had before.
        holder.itemView.setOnClickListener {
            // The lookup uses the position captured at bind time and reads the entry at that index
            // when the click happens.
            onItemClicked(servicesList[position])
        }
    }
}
