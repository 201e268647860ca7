/*
 * Shows entities as selectable RecyclerView rows, each with a short label built from the English
 * display name, then department and name text in Arabic or English by the current language.
 * onCreateViewHolder inflates item_to_cc, and onBindViewHolder hands the entity at that position
 * to MyViewHolder.bind. A row is highlighted when its id equals selectedEntityId, and a click
 * passes the row's entity to onItemClicked. The adapter never changes selectedEntityId itself, so
 * moving the highlight is left to the caller.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward.EntitesResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.StringsUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class TarrishSendToEntitiesAdapter(
    var context:Context,
    var selectionList: ArrayList<EntitesResponse>,
    var selectedEntityId:Int?,
    val onItemClicked: (entity: EntitesResponse) -> Unit
) :
    RecyclerView.Adapter<TarrishSendToEntitiesAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_to_cc,
            parent, false
        )
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return selectionList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(selectionList[position]!!)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvGovName: CustomTextView = itemView.findViewById(R.id.tvGovName)
        var tvGov: CustomTextView = itemView.findViewById(R.id.tvGov)
        var tvName: CustomTextView = itemView.findViewById(R.id.tvName)
        var ivSelected: AppCompatImageView = itemView.findViewById(R.id.ivSelection)
        fun bind(entitiesItem: EntitesResponse) {

            // A null English name becomes an empty string before it reaches the label helper, and
            // this label uses the English name even in Arabic.
            tvGovName.text = StringsUtils.nameFirstDigitsOfWords(entitiesItem.enDisplayName?:"")
            if (LanguageUtil.isArabic()) {
                tvGov.text = entitiesItem.arDeptDisplayName
                tvName.text = entitiesItem.arDisplayName
            } else {
                tvGov.text = entitiesItem.enDeptDisplayName
                tvName.text = entitiesItem.enDisplayName
            }
            // Highlight the currently selected entity
            if(entitiesItem.id == selectedEntityId){
                ivSelected.visibility = View.VISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                tvGov.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so the text doesn't shift
                // when selection changes.
                ivSelected.visibility = View.INVISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                tvGov.setTextColor(ContextCompat.getColor(context, R.color.blue_grey))
            }

            // The listener is replaced on every bind, so a recycled row reports its current
            // entity.
            itemView.setOnClickListener {
                onItemClicked.invoke(entitiesItem)
            }
        }
    }
}
