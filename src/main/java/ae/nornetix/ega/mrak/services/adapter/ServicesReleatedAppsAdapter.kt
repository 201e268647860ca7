/*
 * Shows related-app records as RecyclerView rows, each with a title in the device language, an
 * icon decoded from Base64 or a text placeholder, and an optional store link. onCreateViewHolder
 * inflates the row layout with the adapter's context. onBindViewHolder hides the divider on the
 * last row and passes the record to ViewHolder.bind. bind sets the image, placeholder and link
 * visibility in both of its branches, so a recycled row does not keep the previous item's state.
 * The same context is also used to start the link intent.
 */
package ae.nornetix.ega.mrak.services.adapter

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.services.RelatedAppsModel
import ae.nornetix.ega.mrak.utils.ImageUtil

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

class ServicesReleatedAppsAdapter(private var context:Context,private var appsList: ArrayList<RelatedAppsModel>) : RecyclerView.Adapter<ServicesReleatedAppsAdapter.ViewHolder>() {
    inner class ViewHolder(var appItemView: View) : RecyclerView.ViewHolder(appItemView) {
        /**
         * Looked up once per holder and kept as a field so onBindViewHolder can reach the divider
         * directly.
         */
        var dividerline = appItemView.findViewById<View>(R.id.related_apps_divider_id)
        fun bind(appItem: RelatedAppsModel) {
            // The Arabic name is used only when the default locale's language code is "ar"; any
            // other language gets the English name.
            appItemView.findViewById<CustomTextView>(R.id.tv_related_apps_Title_id).text=if(Locale.getDefault().language=="ar") appItem.nameAr else appItem.nameEn
            // isNotNull treats null and an empty string alike, so an empty Base64 value falls
            // through to the text placeholder.
            if(isNotNull(appItem.imageBase64)){
                appItemView.findViewById<ImageView>(R.id.iv_related_apps_Image_id).visibility=View.VISIBLE
                appItemView.findViewById<CustomTextView>(R.id.iv_related_apps_imageText_id).visibility=View.GONE
                appItemView.findViewById<ImageView>(R.id.iv_related_apps_Image_id).setImageBitmap(ImageUtil.base64ToBitmap(appItem.imageBase64))
            }else{
                appItemView.findViewById<CustomTextView>(R.id.iv_related_apps_imageText_id).visibility=View.VISIBLE
                appItemView.findViewById<ImageView>(R.id.iv_related_apps_Image_id).visibility=View.GONE
                // Splitting on a single space; empty words from repeated or trailing spaces are
                // dropped.
                val text=appItem.nameEn.split(" ").filter { it.isNotEmpty() }
                // The placeholder always comes from the English name, whatever the locale; for
                // example "Road Transport Authority" gives "RT".
                if(text.size>1){
                    // Initials of the first two words
                    appItemView.findViewById<CustomTextView>(R.id.iv_related_apps_imageText_id).text="${text[0][0]}${text[1][0]}".toUpperCase(Locale.getDefault())
                }else{
                    // A one-word name gives its first two characters as written, without
                    // upper-casing; for example "Maps" gives "Ma".
                    appItemView.findViewById<CustomTextView>(R.id.iv_related_apps_imageText_id).text="${text[0].substring(0,2)}"
                }


            }


            // The click listener is only set when a link exists and is cleared otherwise.
            if(isNotNull(appItem.androidLink)){
                appItemView.findViewById<LinearLayout>(R.id.ll_related_apps_link_id).visibility=View.VISIBLE
                appItemView.findViewById<CustomTextView>(R.id.tv_related_apps_link_id).text=context.getString(R.string.txt_open_in_app_store)
                // The listener captures this bind's appItem, and rebinding the holder replaces it
                // with a new listener.
                appItemView.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(p0: View?) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        // ACTION_VIEW with the parsed link lets the system pick whichever app
                        // handles that URI.
                        intent.data = Uri.parse(appItem.androidLink)
                        context.startActivity(intent)
                    }

                })
            }else{
                appItemView.findViewById<LinearLayout>(R.id.ll_related_apps_link_id).visibility=View.GONE
                appItemView.setOnClickListener(null)
            }


        }
        /**
         * Returns true only for a non-null, non-empty string.
         */
        private fun isNotNull(jsonkey: String?): Boolean {
            return jsonkey?.isNotEmpty() ?: false
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_relatedapps, parent, false))
    }

    override fun getItemCount(): Int {
        return appsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // itemCount - 1 is the last index: with 3 items, position 2 gets the divider. INVISIBLE
        // keeps the divider's space, so row heights stay equal.
        if(itemCount -1 == position) (holder.dividerline).visibility=View.INVISIBLE
        holder.bind(appsList.get(position))
    }



}
