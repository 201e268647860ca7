/*
 * Shows license category names as a flat RecyclerView list, with one item_filter_details row per
 * element of items. Each holder looks up its tvFilter text view once. On bind, it sets that view
 * to the English or Arabic name of the category.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ded.PromotionsLicenseCategory
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PromotionsDetailsAdapter(
    val context: Context,
    val items: ArrayList<PromotionsLicenseCategory>,
) :
    RecyclerView.Adapter<PromotionsDetailsAdapter.MyHolder>() {

    companion object {
        @JvmField
        val TAG = PromotionsDetailsAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_filter_details, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // getItemCount returns items.size, so position indexes items directly.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * If the row has no tvFilter view, this is null and bind sets no text.
         */
        var detailText: CustomTextView? = itemView.findViewById(R.id.tvFilter)
        fun bind(item: PromotionsLicenseCategory?) {
            // The language is checked on every bind, so rows bound after a language change show
            // the other name.
            val currentLang = LanguageUtil.isEnglish()
            if (currentLang) {
                detailText?.text = item?.nameEn
            } else {
                detailText?.text = item?.nameAr
            }
        }
    }
}
