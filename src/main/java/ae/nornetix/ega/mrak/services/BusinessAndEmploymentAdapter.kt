/*
 * Lists business or employment entries as rows with an icon and a localized name, and reports a
 * tap on a row through onClickItem. Each row is bound from itemList by position. The icon comes
 * from getDrawable, which maps the item's icon string to a drawable resource; an unknown or
 * missing name gives 0, and bind then leaves the image empty.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.busandemp.Item
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class BusinessAndEmploymentAdapter(
    val mContext: Context,
    private val itemList: ArrayList<Item>,
    var onClickItem: (Item) -> Unit
) : RecyclerView.Adapter<BusinessAndEmploymentAdapter.MyHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyHolder {
        val view = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.be_list_item, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.bind(itemList[position])
        // The listener is set on every bind, so a reused row drops the listener from its previous
        // item.
        holder.itemView.setOnClickListener(View.OnClickListener { onClickItem(itemList[position]) })
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivLogo: AppCompatImageView = itemView.findViewById(R.id.iv_logo)
        private val tvTitle: CustomTextView = itemView.findViewById(R.id.tv_title)

        fun bind(item: Item) {
            // A null icon becomes an empty string, which matches no case in getDrawable and so
            // gives 0.
            val iconRes = getDrawable(item.icon ?: "")
            ivLogo.setImageDrawable(if (iconRes != 0) ContextCompat.getDrawable(mContext, iconRes) else null)
            if (LanguageUtil.isArabic()) {
                tvTitle.text = item.nameAr
            } else {
                tvTitle.text = item.nameEn
            }
        }
    }

    /**
     * Only the eight names listed have a drawable; any other string, such as
     * "ic_search_employment", returns 0, which bind treats as no image.
     */
    private fun getDrawable(iconName: String): Int {
        return when (iconName) {
            "ic_licensing_and_renewals" -> R.drawable.ic_licensing_and_renewals
            "ic_rak_jobs" -> R.drawable.ic_rak_jobs
            "ic_leasing_services" -> R.drawable.ic_leasing_services
            "ic_mazeed_services" -> R.drawable.ic_mazeed_services
            "ic_government_services_be" -> R.drawable.ic_government_services_be
            "ic_new_company_set_up" -> R.drawable.ic_new_company_set_up
            "ic_company_set_up_steps" -> R.drawable.ic_company_set_up_steps
            "ic_min" -> R.drawable.ic_min
            else -> 0
        }
    }
}
