/*
 * Fills a RecyclerView with attraction cards that show a name in the current language and a
 * rounded image. Tapping a card opens the details fragment for that item through the host
 * activity, so the adapter's context must be a HomeActivity.
 */
package ae.nornetix.ega.mrak.attractions

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.attractions.AttractionsData
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.util.ArrayList

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class AttractionsAdapter(
    val context: Context,
    private val attractionsList : ArrayList<AttractionsData>,
    val onItemClicked: (AttractionsData) -> Unit
    ) : RecyclerView.Adapter<AttractionsAdapter.MyHolder>() {


    companion object{
        val TAG = AttractionsAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // Inflated without attaching, because the RecyclerView attaches each row view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_attractions, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return attractionsList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(attractionsList[position],position)
        holder.itemView.setOnClickListener {
            // The cast throws ClassCastException for any other context; the position used is the
            // one captured when this row was bound.
            FragmentUtil.replaceFragment(context as HomeActivity, AttractionsDetailsFragment.newInstance(attractionsList[position]) , true,"slide_up_down",AttractionsDetailsFragment.TAG)
        }

    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val attractionsImage: AppCompatImageView = itemView.findViewById(R.id.ivAttractions)
        private val attractionsName: CustomTextView = itemView.findViewById(R.id.tvAttractions)

        fun bind(item : AttractionsData?,pos : Int){

            // Picks the English or Arabic name from the current app language; a null item leaves
            // the text null.
            if(LanguageUtil.isEnglish()){
                attractionsName.text = item?.NameEn
            }else {
                attractionsName.text = item?.NameAr
            }
            // Images are scaled to 700x700 and given corners of radius 30 with no margin before
            // display.
            Picasso.with(context).load(item?.Image).resize(700,700).transform(
                RoundedCornersTransformation(
                    30,0)).into(attractionsImage)
        }
    }
}
