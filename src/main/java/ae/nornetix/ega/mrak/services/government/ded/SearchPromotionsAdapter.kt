/*
 * Shows a list of promotions in a RecyclerView. Each row is inflated from item_promotions and
 * filled by MyHolder.bind, and a tap on the row sends that row's PromotionsContent to
 * onItemClicked. The adapter reads the caller's ArrayList directly, so the caller must notify the
 * adapter after it changes that list.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.ded.PromotionsContent
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class SearchPromotionsAdapter
(
    private val context: Context,
    private val myPromotions: ArrayList<PromotionsContent>,
    private val onItemClicked: (PromotionsContent) -> Unit,
    ) : RecyclerView.Adapter<SearchPromotionsAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_promotions, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return myPromotions.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(myPromotions[position])
        // Each rebind of a recycled row replaces the old listener, so a tap reports the item bound
        // to that row most recently.
        holder.itemView.setOnClickListener {
            onItemClicked(myPromotions[position])
        }

    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val promotionTitle: AppCompatTextView = itemView.findViewById(R.id.tvPromotionTitle)
        private val discount: AppCompatTextView = itemView.findViewById(R.id.tvDiscount)
        private val discountDescription: AppCompatTextView = itemView.findViewById(R.id.tvDisDescription)
        private val dateFrom: AppCompatTextView = itemView.findViewById(R.id.tvDateFrom)
        private val dateTo: AppCompatTextView = itemView.findViewById(R.id.tvDateTo)


        /**
         * Chooses Arabic or English wording from LanguageUtil.isEnglish(). For example,
         * discountPercentage 20 and discountTypeEn Retail give the title "discount Retail" and the
         * text "20 %  discount".
         */
        fun bind(item: PromotionsContent) {
            if (LanguageUtil.isEnglish()) {
                promotionTitle.text = "discount ${item.discountTypeEn}"
                discount.text = "${item.discountPercentage} %  discount"

            } else {
                promotionTitle.text = "خصم ${item.discountTypeAr}"
                discount.text = "${item.discountPercentage} %  خصم "
            }
            // discountName is shown the same way in both languages.
            discountDescription.text = item.discountName
            // Each date is wrapped in a string template, so a null startDate or endDate reaches
            // the converter as the text "null".
            dateFrom.text = DateAndTimeUtilKT.convertDateTimeToDate("${item.startDate}")
            dateTo.text = DateAndTimeUtilKT.convertDateTimeToDate("${item.endDate}")
        }
    }

}
