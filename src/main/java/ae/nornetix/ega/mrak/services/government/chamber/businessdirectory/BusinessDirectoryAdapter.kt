/*
 * Lists directory entries in rows showing each company's Arabic and English names. Tapping a row
 * opens BusinessDirectoryDetailFragment for that company's code. The row layout and its bind flow
 * follow the usual RecyclerView order: inflate, then bind the item at each position.
 */
package ae.nornetix.ega.mrak.services.government.chamber.businessdirectory

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.Item
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

class BusinessDirectoryAdapter(
    val context: Context,
    val BDList: ArrayList<Item>,
    val onItemClicked: (Item) -> Unit
) :
    RecyclerView.Adapter<BusinessDirectoryAdapter.MyHolder>() {

    companion object {
        val TAG: String = BusinessDirectoryAdapter::class.java.simpleName
    }

    private var count: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ded_license_status, parent, false)
        )


    }

    override fun getItemCount(): Int {
        return BDList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(BDList[position])
        // A new listener is attached on each bind. It reads the entry at the position captured at
        // bind time. The context must be an AppCompatActivity, or the cast throws when the row is
        // tapped.
        holder.itemView.setOnClickListener {

            FragmentUtil.replaceFragment(
                context as AppCompatActivity,
                BusinessDirectoryDetailFragment.newInstance(BDList[position].company_code),
                true, tag = BusinessDirectoryDetailFragment.TAG
            )

        }


    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var arabicName: CustomTextView? = null
        val englishName: CustomTextView

        init {

            arabicName = itemView.findViewById(R.id.tvARName)
            englishName = itemView.findViewById(R.id.tvENName)

        }

        /**
         * Unlike the activity list, this bind passes the names through unfiltered, including
         * nulls.
         */
        fun bind(item: Item?) {
            arabicName?.text = item?.company_name
            englishName?.text = item?.company_name_e

        }

    }
}
