/*
 * Shows a list of entities as rows with initials, a department line and a name in the current
 * language, and lets the user toggle each row's selection. Selection lives in two places: the
 * caller's selectedEntityId list of ids, which bind reads to pick the highlight, and the companion
 * selectedList on TarrishSendCCEntitiesFragment, which holds whole items. A click updates both
 * lists and the row's views at once, then fires onItemClicked.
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

class TarrishSendCCEntitiesAdapter(
    var context: Context,
    var selectionList: ArrayList<EntitesResponse>,
    var selectedEntityId: ArrayList<Int?>,
     val onItemClicked: () -> Unit
) :
    RecyclerView.Adapter<TarrishSendCCEntitiesAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.item_to_cc, parent, false
        )
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int = selectionList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(selectionList[position]!!)

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvGovName: CustomTextView = itemView.findViewById(R.id.tvGovName)
        var tvGov: CustomTextView = itemView.findViewById(R.id.tvGov)
        var tvName: CustomTextView = itemView.findViewById(R.id.tvName)
        var ivSelected: AppCompatImageView = itemView.findViewById(R.id.ivSelection)


        fun bind(entitiesItem: EntitesResponse) {

            // Initials always come from the English name, even in Arabic; a null name becomes an
            // empty string.
            tvGovName.text = StringsUtils.nameFirstDigitsOfWords(entitiesItem.enDisplayName ?: "")
            if (LanguageUtil.isArabic()) {
                tvGov.text = entitiesItem.arDeptDisplayName
                tvName.text = entitiesItem.arDisplayName
            } else {
                tvGov.text = entitiesItem.enDeptDisplayName
                tvName.text = entitiesItem.enDisplayName
            }

            // Rows are recycled, so both branches must set the icon and both colors, or a row
            // would keep the highlight of the item it showed before.
            if (selectedEntityId.contains(entitiesItem.id)) {
                ivSelected.visibility = View.VISIBLE
                tvName.setTextColor(ContextCompat.getColor(context,R.color.clear_blue))
                tvGov.setTextColor(ContextCompat.getColor(context,R.color.clear_blue))
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift
                // when selection changes.
                ivSelected.visibility = View.INVISIBLE
                tvName.setTextColor(ContextCompat.getColor(context,R.color.content_black))
                tvGov.setTextColor(ContextCompat.getColor(context,R.color.blue_grey))
            }

            // Toggles the entity in the fragment's shared selection and updates the row's look
            itemView.setOnClickListener {
                // The click toggles membership in the fragment's shared selectedList, which holds
                // whole items, and in selectedEntityId, which holds ids and drives the highlight
                // at bind time; both are updated together so a rebind shows the click.
                if (selectedEntityId.contains(entitiesItem.id)) {
                    // This removal matches the item by equals, while the next line matches by id
                    // only.
                    TarrishSendCCEntitiesFragment.selectedList.remove(entitiesItem)
                    selectedEntityId.remove(entitiesItem.id)
                    ivSelected.visibility = View.INVISIBLE
                    tvName.setTextColor(ContextCompat.getColor(context,R.color.content_black))
                    tvGov.setTextColor(ContextCompat.getColor(context,R.color.blue_grey))
                } else {
                    TarrishSendCCEntitiesFragment.selectedList.add(entitiesItem)
                    selectedEntityId.add(entitiesItem.id)
                    ivSelected.visibility = View.VISIBLE
                    tvName.setTextColor(ContextCompat.getColor(context,R.color.clear_blue))
                    tvGov.setTextColor(ContextCompat.getColor(context,R.color.clear_blue))
                }

                // Runs after both lists are updated, so the listener sees the new selection.
                onItemClicked()
            }
        }
    }
}
