/*
 * Binds activity search results into item_ded_license_status rows showing the Arabic name, English
 * name and activity code. Clicking a row opens SearchActivityDetailsBaseFragment for that row's
 * activityId through FragmentUtil. The list is read by position in getItemCount and
 * onBindViewHolder, so changes to it need a matching adapter notification.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.ded.SearchActivityContent
import ae.nornetix.ega.mrak.utils.FragmentUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import kotlinx.android.synthetic.main.item_ded_license_status.view.*

class SearchActivityListAdapter(
    val context: Context,
    val searchActivityList: ArrayList<SearchActivityContent>
) : RecyclerView.Adapter<SearchActivityListAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ded_license_status, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return searchActivityList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(searchActivityList[position])
        // Set on each bind, so a recycled row's listener uses the position it was bound to last.
        holder.itemView.setOnClickListener {
            // The cast below requires this adapter to be built with a HomeActivity context; a
            // missing activityId is passed on as an empty string.
            context.let { contxt ->
                FragmentUtil.replaceFragment(
                    contxt as HomeActivity,
                    SearchActivityDetailsBaseFragment.newInstance(searchActivityList[position].activityId ?: ""),
                    true,
                    tag = SearchActivityDetailsBaseFragment.TAG
                )

            }
        }
    }

    // Inner so bind can read the adapter's context; the views are looked up once per inflated row.
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var arabicName: CustomTextView?
        val englishName: CustomTextView?
        val tvActivityCode: CustomTextView?
        val llActivityCode: LinearLayoutCompat?
        var arabicNameTitle: CustomTextView?
        var englishNameTitle: CustomTextView?


        init {
            arabicName = itemView.tvARName
            englishName = itemView.tvENName
            tvActivityCode = itemView.findViewById(R.id.tvActivityCode)
            llActivityCode = itemView.findViewById(R.id.llActivityCode)
            arabicNameTitle = itemView.findViewById(R.id.tvActivityNameAr)
            englishNameTitle = itemView.findViewById(R.id.tvActivityNameEn)
        }

        fun bind(item: SearchActivityContent?) {
            // Set visible on every bind so each row shows its code section; a null item leaves the
            // name and code texts null.
            llActivityCode?.visibility = View.VISIBLE
            arabicNameTitle?.text = context.getString(R.string.Arabic_Name)
            englishNameTitle?.text = context.getString(R.string.English_Name)
            arabicName?.text = item?.nameAR
            englishName?.text = item?.nameEN
            tvActivityCode?.text=item?.activityCode
        }
    }

    companion object {
        val TAG: String = SearchActivityListAdapter::class.java.getSimpleName()
    }
}
