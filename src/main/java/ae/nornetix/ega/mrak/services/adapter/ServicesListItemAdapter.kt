/*
 * Shows a searchable list of service entries in a RecyclerView, each row with a title, an image or
 * initials, and optional phone, web or email actions. The adapter holds the full list and the list
 * currently shown. The filter from getFilter builds a new shown list on a background thread, and
 * publishResults swaps it in. onBindViewHolder passes each entry to ViewHolder.bind, which fills
 * the title, then the phone row, then the image, then the link row. Titles and search use the
 * Arabic name when the default locale language is "ar" and the English name otherwise.
 */
package ae.nornetix.ega.mrak.services.adapter

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.network.responses.services.ServicesModel
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.IntentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Locale

/**
 * Takes the full entry list, a click callback and the activity used for inflating, starting
 * intents and showing toasts; the activity may be null.
 */
class ServicesListItemAdapter(schoolList: ArrayList<ServicesModel>, private val itemclicklistener: (ServicesModel) -> Unit, var context: FragmentActivity?) :
    RecyclerView.Adapter<ServicesListItemAdapter.ViewHolder>(), Filterable {
    private var schoolList = ArrayList<ServicesModel>()
    /**
     * Rows currently shown. It starts as the same list object as schoolList and is replaced by
     * publishResults.
     */
    var selectionList = ArrayList<ServicesModel>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.fragment_detailslistitem, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return selectionList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Hides the divider under the last shown row only.
        if (itemCount - 1 == position) {
            holder.dividerline.visibility = View.INVISIBLE
        }
        holder.bind(selectionList[position], itemclicklistener, context)
    }

    init {
        this.schoolList = schoolList
        // Both fields refer to one list object, so until the first filter result the shown rows
        // are the full list itself.
        this.selectionList = this.schoolList
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Matching is a case-insensitive substring test, so the query "road" keeps "Road
             * Services". An empty query returns the full list object rather than a copy.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val search = charSequence.toString()
                val filtered = if (search.isEmpty()) {
                    schoolList
                } else {
                    val searchlist: ArrayList<ServicesModel> = arrayListOf()
                    for (row in schoolList) {
                        // The name field to search is chosen per row from the default locale,
                        // while lowercasing uses the locale built from LanguageUtil.getLanguage().
                        // The chosen name must be non-null or the !! throws.
                        if (Locale.getDefault().language == "ar") {
                            if (row.nameAr!!.toLowerCase(Locale(LanguageUtil.getLanguage())).contains(search.toLowerCase(Locale(LanguageUtil.getLanguage())))) {
                                searchlist.add(row)
                            }
                        } else {
                            if (row.nameEn!!.toLowerCase(Locale(LanguageUtil.getLanguage())).contains(search.toLowerCase(Locale(LanguageUtil.getLanguage())))) {
                                searchlist.add(row)
                            }
                        }


                    }
                    searchlist
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Expects the ArrayList that performFiltering stored in values.
                selectionList = filterResults!!.values as ArrayList<ServicesModel>
                notifyDataSetChanged()
                // A toast tells the user when the query matched no rows; the list is still updated
                // to empty.
                if (selectionList.size < 1) Toast.makeText(
                    context,
                    context?.getString(R.string.no_records_found),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Each position reports its own view type, so RecyclerView only reuses a holder for rows at
     * that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Inner class, so the context used in its click handlers is the adapter's field.
     */
    inner class ViewHolder(var detailsItemView: View) : RecyclerView.ViewHolder(detailsItemView) {
        var dividerline: View = detailsItemView.findViewById(R.id.details_divider_id)
        private var imageView: ImageView = detailsItemView.findViewById(R.id.iv_details_Image_id)
        private val imageTextView: TextView = detailsItemView.findViewById(R.id.iv_details_imageText_id)
        private val urlLink: LinearLayout = detailsItemView.findViewById(R.id.ll_url_link_id)
        private val urlLinkText: TextView = detailsItemView.findViewById(R.id.tv_url_link_id)
        private var tvTitleText: CustomTextView = detailsItemView.findViewById(R.id.tv_Title_id)
        private var llPhoneCall: LinearLayout = detailsItemView.findViewById(R.id.ll_phone_call_id)
        private var tvPhoneText: CustomTextView = detailsItemView.findViewById(R.id.tv_Phone_id)

        /**
         * The order matters: setPhoneText clears the row and phone click listeners first, and
         * setEmailAndUrl may then set a row listener again. Reversing them would wipe that row
         * listener.
         */
        fun bind(item: ServicesModel, itemclicklistener: (ServicesModel) -> Unit, context: FragmentActivity?) {
            var titleName = if (Locale.getDefault().language == "ar") item.nameAr else item.nameEn
            tvTitleText.text = titleName
            setPhoneText(item, titleName)
            setImageTextIcon(item)
            setEmailAndUrl(item, titleName)
        }

        /**
         * URL takes precedence over email. The link row is hidden only when both are absent.
         */
        private fun setEmailAndUrl(item: ServicesModel, titleName: String?) {
            if (isNotNull(item.url)) {
                urlLink.visibility = View.VISIBLE
                urlLinkText.text = item.urlText
                urlLink.setOnClickListener {
                    // Requires the adapter's context to be an AppCompatActivity, or the cast
                    // throws when tapped.
                    IntentUtil.openWebsite(context as AppCompatActivity, item.url)
                }
            } else if (isNotNull(item.email)) {
                urlLink.visibility = View.VISIBLE
                urlLinkText.text = item.email
                urlLink.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The email value is parsed as given, so any URI scheme must already be part
                    // of it.
                    intent.data = Uri.parse(item.email)
                    try {
                        context?.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "This site can’t be reached", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // When there is no URL and no email, the link row is hidden and tapping anywhere on
                // the row opens the dialer with the phone value.
                urlLink.visibility = View.GONE
                // Replaces the null row listener that setPhoneText set just before.
                detailsItemView.setOnClickListener {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:${item.phone}")
                    context?.startActivity(intent)
                }
            }
        }

        private fun setImageTextIcon(item: ServicesModel) {
            // The "http" prefix also covers "https", so those images are loaded from the network
            // by Picasso.
            if (isNotNull(item.image) && item.image.startsWith("http")) {
                imageView.visibility = View.VISIBLE
                imageTextView.visibility = View.GONE
                Picasso.with(detailsItemView.context).load(item.image).into(imageView)
            } else if (isNotNull(item.image)) {
                imageView.visibility = View.VISIBLE
                imageTextView.visibility = View.GONE
                // Any other non-empty value is treated as encoded image data and decoded by
                // ImageUtil.base64ToBitmap.
                imageView.setImageBitmap(ImageUtil.base64ToBitmap(item.image))
            } else {
                // No image: show initials of the English name instead
                imageView.visibility = View.GONE
                imageTextView.visibility = View.VISIBLE
                // Initials come from the first letters of the first two words, so "Road Services"
                // becomes "RS". A single word uses its first two letters, so "Traffic" becomes
                // "TR". Empty words from repeated spaces are dropped.
                val split = item.nameEn!!.trim().split(" ").filter { it.isNotEmpty() }
                if (split.size > 1) {
                    imageTextView.text = (split[0][0].toString() + split[1][0].toString()).toUpperCase()
                } else {
                    imageTextView.text = split[0].substring(0, 2).toUpperCase()
                }

            }
        }

        /**
         * Starts by hiding the phone row and removing both listeners, so a reused holder does not
         * keep actions from an earlier entry.
         */
        private fun setPhoneText(item: ServicesModel, titleName: String?) {
            llPhoneCall.visibility = View.GONE
            llPhoneCall.setOnClickListener(null)
            detailsItemView.setOnClickListener(null)
            // Whole-row taps follow the priority phone, then URL, then email. For example, an
            // entry with no phone but a URL gets both a row tap and a link tap that open the
            // website, while an entry with a phone gets only the phone button.
            if (isNotNull(item.phone)) {
                llPhoneCall.visibility = View.VISIBLE
                tvPhoneText.text = item.phone
                llPhoneCall.setOnClickListener {
                    callPhone(item.phone)
                }
            } else if (isNotNull(item.url)) {
                detailsItemView.setOnClickListener {
                    IntentUtil.openWebsite(context as AppCompatActivity, item.url)
                }
            } else if (isNotNull(item.email)) {
                detailsItemView.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(item.email)
                    try {
                        context?.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "This site can’t be reached", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        /**
         * ACTION_DIAL opens the dialer with the number filled in and does not place the call
         * itself.
         */
        fun callPhone(phoneNumber: String?) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + phoneNumber)
            context?.startActivity(intent)
        }

        /**
         * Returns true only for a non-null, non-empty string, so "" counts as absent everywhere it
         * is used.
         */
        private fun isNotNull(jsonkey: String?): Boolean {
            return !jsonkey.isNullOrEmpty()
        }

        private fun replaceFragments(fragment: Fragment, context: FragmentActivity?) {
            // Casts the given activity to HomeActivity, so it only works when that is the host,
            // and passes the named animation and HomeFragment.TAG to FragmentUtil.
            FragmentUtil.replaceFragment(context as HomeActivity, fragment, true, "slide_left_right", HomeFragment.TAG)
        }
    }
}
