/*
 * Lists entities as rows showing a two-character badge, a department and a name in Arabic or
 * English, highlighting the selected rows. Selection state lives only in each item's mutable
 * selected flag. Every bind reports a row's flag back through the two callbacks. A tap clears
 * every flag, sets the tapped one and redraws the whole list, so the callbacks fire again for each
 * visible row.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees.EntitiesItem
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * The list is kept by reference and its items are changed in place, so the caller sees the same
 * selected flags the adapter writes.
 */
class TarrishOutOfOfficeRvAdapter(
    var context: Context,
    var selectionList: ArrayList<EntitiesItem>,
    val onItemClicked: (EntitiesItem) -> Unit,
    val onItemRemoveClicked: (EntitiesItem) -> Unit
) :
    RecyclerView.Adapter<TarrishOutOfOfficeRvAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : ViewHolder(itemView) {
        var tvGovName: CustomTextView = itemView.findViewById(R.id.tvGovName)
        var tvGov: CustomTextView = itemView.findViewById(R.id.tvGov)
        var tvName: CustomTextView = itemView.findViewById(R.id.tvName)
        var ivSelected: AppCompatImageView = itemView.findViewById(R.id.ivSelection)

        /**
         * Runs on every bind, not only on taps, so onItemClicked or onItemRemoveClicked is invoked
         * each time a row is shown or the list is refreshed.
         */
        fun bind(entitiesItem: EntitiesItem) {

            // Shows up to the first two characters of the trimmed English name; a shorter
            // trimmed name is shown whole.
            tvGovName.text = entitiesItem.enDisplayName?.trim()?.take(2)

            // Only the department and name follow the language; the badge above always uses the
            // English name.
            if (LanguageUtil.isArabic()) {
                tvGov.text = entitiesItem?.arMainDeptDisplayName
                tvName.text = entitiesItem.arDisplayName
            } else {
                tvGov.text = entitiesItem?.enMainDeptDisplayName
                tvName.text = entitiesItem.enDisplayName
            }
            // Selected rows show the check icon with both texts in clear_blue. Other rows hide the
            // icon but keep its space, using content_black for the name and blue_grey for the
            // department.
            if (entitiesItem.selected) {
                ivSelected.visibility = View.VISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                tvGov.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                onItemClicked.invoke(entitiesItem)
            } else {
                ivSelected.visibility = View.INVISIBLE
                tvName.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                tvGov.setTextColor(ContextCompat.getColor(context, R.color.blue_grey))
                onItemRemoveClicked.invoke(entitiesItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tarrish_out_of_office, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return selectionList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val entitiesItem = selectionList[position]
        holder.bind(entitiesItem)
        // The listener is set again on every bind, and it captures this bind's position, which
        // indexes into selectionList.
        holder.itemView.setOnClickListener {
            // Clear any existing selection before toggling the clicked item
            for ((index, _) in selectionList.withIndex()) {
                if (selectionList[index].selected) {
                    holder.ivSelected.visibility = View.INVISIBLE
                    selectionList[index].selected = false
                    holder.tvName.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.content_black
                        )
                    )
                    holder.tvGov.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.blue_grey
                        )
                    )
                }
            }
            // This branch selects the tapped item and reports it through onItemClicked.
            if (!selectionList[position].selected) {
                holder.ivSelected.visibility = View.VISIBLE
                selectionList[position].selected = true
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                holder.tvGov.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                onItemClicked.invoke(selectionList[position])
            } else {
                holder.ivSelected.visibility = View.INVISIBLE
                selectionList[position].selected = false
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                holder.tvGov.setTextColor(ContextCompat.getColor(context, R.color.blue_grey))
                onItemRemoveClicked.invoke(selectionList[position])
            }
            // Rebinds every row, so each row's look and callback match its flag. The loop above
            // only restyled this holder's views, not the rows whose flags it cleared.
            notifyDataSetChanged()
        }
    }


}
