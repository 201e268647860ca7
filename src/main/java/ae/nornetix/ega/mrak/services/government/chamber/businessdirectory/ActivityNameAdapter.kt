/*
 * Shows a list of business activities, binding each ActivityResponse to a row that has two fixed
 * caption labels and the activity's Arabic and English names. The host supplies the list and a
 * click callback. RecyclerView calls onCreateViewHolder to inflate a row, then onBindViewHolder,
 * which hands the item at that position to MyHolder.bind.
 */
package ae.nornetix.ega.mrak.services.government.chamber.businessdirectory

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.ActivityResponse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ActivityNameAdapter(
    val context: Context,
    val BDList: ArrayList<ActivityResponse>,
    val onItemClicked: (ActivityResponse) -> Unit
) :
    RecyclerView.Adapter<ActivityNameAdapter.MyHolder>() {

    companion object {
        val TAG: String = ActivityNameAdapter::class.java.simpleName
    }

    private var count: Int = 0
    /**
     * Inflates with attachToRoot false, which leaves attaching the row to RecyclerView.
     */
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


    }

    /**
     * Looks up all four text views once per holder, so bind can reuse them; every access is
     * null-safe in case a view is absent from the layout.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var activityNameAr: CustomTextView? = null
        val activityNameEn: CustomTextView?

        var arabicName: CustomTextView? = null
        val englishName: CustomTextView?

        init {
            activityNameAr = itemView.findViewById(R.id.tvActivityNameAr)
            activityNameEn = itemView.findViewById(R.id.tvActivityNameEn)


            arabicName = itemView.findViewById(R.id.tvARName)
            englishName =  itemView.findViewById(R.id.tvENName)

        }

        /**
         * The captions are set again on every bind from string resources, so a recycled row always
         * shows the current labels.
         */
        fun bind(item: ActivityResponse?) {
            activityNameAr?.text = context.getString(R.string.activity_name)
            activityNameEn?.text = context.getString(R.string.activity_name_en)

            // A null name, an empty name and the literal text "null" are all treated as missing.
            // Clearing the view to "" stops a recycled row from showing the previous item's name.
            if (!item?.activity_name.isNullOrEmpty() && item?.activity_name != "null") {
                arabicName?.text = item?.activity_name
            } else {
                arabicName?.text = ""
            }

            if (!item?.activity_name_e.isNullOrEmpty() && item?.activity_name_e != "null" ) {
                englishName?.text = item?.activity_name_e
            } else {
                englishName?.text = ""
            }

        }

    }
}
