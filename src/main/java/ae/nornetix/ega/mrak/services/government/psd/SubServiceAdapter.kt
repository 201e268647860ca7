/*
 * Shows each sub-service as a row whose text colour and tick icon reflect a working selection kept
 * in each item's isSelected flag. The constructor seeds that flag from isApplied and counts the
 * result. Each row click flips the flag, adjusts selectedItemCount and reports through
 * isAnySelected whether anything is still selected. The adapter writes to the SubService objects
 * in the list it was given, so whoever owns that list sees the changed flags.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.psd.SubService
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class SubServiceAdapter(
    val context: Context,
    private val subServiceList: ArrayList<SubService>,
    val isAnySelected: (Boolean) -> Unit
) :
    RecyclerView.Adapter<SubServiceAdapter.MyHolder>() {

    /**
     * Starts at the number of applied items and then follows clicks, so it matches the number of
     * selected items.
     */
    var selectedItemCount: Int = 0

    init {
        // Selection starts from the last applied state
        subServiceList.forEach { it.isSelected = it.isApplied }
        // Seeds the counter only after the copy above. For example, three items with two applied
        // start at 2, so unticking both brings it to 0 and reports false.
        selectedItemCount = subServiceList.count { it.isSelected }
    }

    companion object {
        val TAG = SubServiceAdapter::class.java.simpleName
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvSubService = itemView.findViewById<CustomTextView>(R.id.tvSubService)
        val ivSelection = itemView.findViewById<AppCompatImageView>(R.id.ivSelection)

        fun bind(subService: SubService) {
            tvSubService.text = subService.subServiceName
            // The highlight follows isSelected, which starts from the last applied state.
            if(subService.isSelected){
                tvSubService.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                ivSelection.visibility = View.VISIBLE
                // Reports true while binding, so a preselected row can enable the owner's action
                // before any click. An unselected row reports nothing here.
                isAnySelected.invoke(true)
            }else{
                ivSelection.visibility = View.GONE
            }
            itemView.setOnClickListener {
                subService.isSelected = !subService.isSelected
                if(subService.isSelected){
                    selectedItemCount++
                    tvSubService.setTextColor(ContextCompat.getColor(context, R.color.clear_blue))
                    ivSelection.visibility = View.VISIBLE
                }else{
                    selectedItemCount--
                    tvSubService.setTextColor(ContextCompat.getColor(context, R.color.content_black))
                    ivSelection.visibility = View.GONE
                }
                // Reports from the running count after every click, not from this row alone.
                // Unticking one of two selected rows therefore still reports true.
                isAnySelected.invoke(selectedItemCount > 0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sub_service, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = subServiceList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(subServiceList[position])
    }
}
