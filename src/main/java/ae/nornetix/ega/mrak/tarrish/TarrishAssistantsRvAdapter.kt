/*
 * Shows a list of entities as rows that can be toggled on and off, with the entities that are
 * already assistants selected from the start. The selected flag lives on each EntitiesItem in
 * selectionList, so the adapter, its click handler and both removeSelect overloads read and write
 * the same objects the caller passed in. A click changes its row at once and reports through
 * onItemClicked or onItemRemoveClicked, while removeSelect lets the caller clear a selection and
 * redraw the list.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees.EntitiesItem
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings.AssistantsListItem
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * selectionList is both the source of rows and the store of selection state; it is not copied, so
 * the caller sees every flag change.
 */
class TarrishAssistantsRvAdapter(
    var context: Context,
    var selectionList: ArrayList<EntitiesItem>,
    var assistantsArrayList: ArrayList<AssistantsListItem>,
    var onLoopItem: ((EntitiesItem) -> Unit),
    val onItemClicked: (EntitiesItem) -> Unit,
    val onItemRemoveClicked: (EntitiesItem) -> Unit

) :
    RecyclerView.Adapter<TarrishAssistantsRvAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvName: CustomTextView = itemView.findViewById(R.id.tvName)
        var ivSelected: AppCompatImageView = itemView.findViewById(R.id.ivSelection)

        /**
         * Picks the Arabic or English name by the current language and draws the row from the
         * item's selected flag without changing it.
         */
        fun bind(entitiesItem: EntitiesItem) {
            if (LanguageUtil.isArabic()) tvName.text = entitiesItem.arDisplayName
            else tvName.text = entitiesItem.enDisplayName

            if (entitiesItem.selected) {
                ivSelected.visibility = View.VISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                 // Runs on every bind of a selected row, so one item can reach onLoopItem many
                 // times as rows scroll back into view or the list is redrawn.
                 onLoopItem(entitiesItem)
            } else {
                ivSelected.visibility = View.GONE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.content_black))
            }


        }

    }

    // The copy is built from assistantsArrayList once, when the adapter is made, so a removal
    // through removeSelect(AssistantsListItem) lasts across binds.
    val assistantsArrayListInside = ArrayList(assistantsArrayList)

    init {
        // Mark entities that are already assistants as selected
        if (assistantsArrayListInside.isNotEmpty()) {
            // All assistants are walked against all entities. Matching is by id, and a match only
            // ever sets selected to true; binds leave the selected flags as they are.
            for (assistant in assistantsArrayListInside) {
                for (entitesItem in selectionList) {
                    if (assistant.id == entitesItem.id) {
                        entitesItem.selected = true
                        // Stops at the first entity with that id, so a later entity with the same
                        // id stays unselected.
                        break
                    }
                }

            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tarrish_assistants, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {

        return selectionList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.bind(selectionList[position])
        // The listener reads the item at the position given to this bind, flips its flag and
        // updates the views directly instead of asking for a rebind.
        holder.itemView.setOnClickListener {

            if (!selectionList[position].selected) {
                holder.ivSelected.visibility = View.VISIBLE
                selectionList[position].selected = true
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                onItemClicked(selectionList[position])
            } else {
                holder.ivSelected.visibility = View.GONE
                selectionList[position].selected = false
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                onItemRemoveClicked(selectionList[position])
            }
        }


    }

    fun removeSelect(entitiesItem: EntitiesItem) {
        // Only an item found in selectionList is cleared, found through the item's equals, and
        // then the whole list is redrawn.
        if (selectionList.contains(entitiesItem)) {
            entitiesItem.selected = false
            notifyDataSetChanged()
        }
    }

    /**
     * Removing the assistant from the inner copy as well as clearing its entity keeps the two in
     * step; an assistant that is not in the copy leaves everything unchanged.
     */
    fun removeSelect(assistantsListItem: AssistantsListItem) {
        if (assistantsArrayListInside.contains(assistantsListItem)) {

                assistantsArrayListInside.remove(assistantsListItem)
                for (entitesItem in selectionList) {
                    if (assistantsListItem.id == entitesItem.id) {
                        entitesItem.selected = false
                        break
                    }

                }
                notifyDataSetChanged()


        }
    }
}
