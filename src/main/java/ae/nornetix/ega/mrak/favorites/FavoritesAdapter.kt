/*
 * Binds each favourite ServiceObject to a row with its name and its department name, picking the
 * Arabic or English department name per row. Rows are inflated in onCreateViewHolder and filled in
 * bind, which also routes taps to onItemClicked.
 */
package ae.nornetix.ega.mrak.favorites

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * favoritesList is read on every count and bind, so a caller that changes or replaces it must
 * notify the adapter itself.
 */
class FavoritesAdapter(
    var context: Context,
    var favoritesList: ArrayList<ServiceObject>,
    val onItemClicked: (View?, ServiceObject) -> Unit
) : RecyclerView.Adapter<FavoritesAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_favorite, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return favoritesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(favoritesList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ServiceObject) {
            itemView.findViewById<CustomTextView>(R.id.tvFavoriteName).text = item.name
            itemView.findViewById<CustomTextView>(R.id.tvFavoriteDepartment).text =
                if (LanguageUtil.isArabic()) item.depNameAr else item.depNameEn
            // The listener is set again on every bind, so a recycled row reports the item it shows
            // now, not an earlier one.
            itemView.setOnClickListener { onItemClicked.invoke(itemView, item) }
        }
    }
}
