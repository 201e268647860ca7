/*
 * Shows a list of follow-up case requests in a RecyclerView, one row per FollowupRequest, and
 * reports row taps back to the caller. The adapter holds the caller's ArrayList and reads it by
 * position for both binding and clicks. updateList replaces that list's contents in place and
 * redraws every row. Each MyHolder fills four text views from one item and turns its requestStatus
 * code into a localized label with a matching color and background.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.FollowupRequest
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson

/**
 * Generic over subtypes of FollowupRequest so the click callback hands back the caller's own type;
 * context is kept for colors and drawables, and onItemClicked receives the tapped row view
 * together with its item.
 */
class CaseRequestAdapter<T : FollowupRequest>(
        val context: Context, val myCasesList: ArrayList<T>,
        val onItemClicked: (View, T) -> Unit) : RecyclerView.Adapter<CaseRequestAdapter<T>.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // row still gets layout params from the parent.
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_case_request, parent, false))
    }

    override fun getItemCount(): Int {

        return myCasesList.size
    }

    /**
     * Binding and the click listener both read myCasesList at the same position, so the list must
     * not change between binding and a tap without a refresh.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.bind(myCasesList[position])
        holder.itemView.setOnClickListener {
            onItemClicked(holder.itemView, myCasesList[position])
        }
    }

    /**
     * Since myCasesList is the same object the caller passed in, the caller's list changes too;
     * casesList must be a different list, because clearing first would leave it empty before
     * addAll runs.
     */
    fun updateList(casesList: List<T>) {
        myCasesList.clear()
        myCasesList.addAll(casesList)
        // A full refresh with no per-item diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Declared inner so bind can reach the adapter's context when resolving colors and drawables.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The four views are found once per holder and reused each time the holder is bound to
         * another item.
         */
        private val myCaseDate: AppCompatTextView = itemView.findViewById(R.id.tvCaseDate)
        private val myCaseName: AppCompatTextView = itemView.findViewById(R.id.tvCaseName)
        private val myCaseId: AppCompatTextView = itemView.findViewById(R.id.tvCaseId)
        private val myCaseState: AppCompatTextView = itemView.findViewById(R.id.tvCaseState)


        fun bind(
                item: T
        ) {
            // Serializes the whole item to JSON with a new Gson instance on every bind and logs it
            // under TAG.
            Log.d(TAG, "bind: " + Gson().toJson(item))
            myCaseDate.text = item.caseDateAndType
            myCaseName.text = item.serviceTypeDescription
            myCaseId.text = item.requestID
            // Each code from "1" to "10" sets a label in the current language, a text color and a
            // matching background shape. For example, "3" shows "Rejected" in red and "9" shows
            // "Acceptance decision" in green.
            when (item.requestStatus) {
                "1" -> {
                    // LanguageUtil.isArabic is checked on every bind, so a language switch shows
                    // up once rows are rebound.
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "جديد"
                    } else {
                        myCaseState.text = "New"
                    }
                    // Codes "1", "2", "5", "7" and "8" use the orange color with the orange
                    // background shape.
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
                "2" -> {
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "مرسل للتدقيق"
                    } else {
                        myCaseState.text = "Sent For checking"
                    }
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)

                }
                "3" -> {
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "مرفوض"
                    } else {
                        myCaseState.text = "Rejected"
                    }
                    // Codes "3", "4", "6" and "10" use the red pair of color and background.
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)

                }
                "4" -> {
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "منتظر التعديل"
                    } else {
                        myCaseState.text = "Waiting for modification"
                    }
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)

                }
                "5" -> {
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "مرسل للتدقيق بعد التعديل"
                    } else {
                        myCaseState.text = "Sent for checking after the modification"
                    }
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
                "6" -> {
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "منتظر الدفع بعد التدقيق"
                    } else {
                        myCaseState.text = "Waiting for payment after checking"
                    }
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)

                }
                "7" -> {
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "منتظر صدور القرار"
                    } else {
                        myCaseState.text = "Waiting for decision"
                    }
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
                "8" -> {
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "في انتظار معلومات اضافية"
                    } else {
                        myCaseState.text = "Waiting additional info"
                    }
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
                "9" -> {
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "قرار القبول"
                    } else {
                        myCaseState.text = "Acceptance decision"
                    }
                    // "9" is the only code that uses the green pair.
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.green))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_green)
                }
                "10" -> {
                    if (LanguageUtil.isArabic()) {
                        myCaseState.text = "قرار الرفض"
                    } else {
                        myCaseState.text = "Rejection decision"
                    }
                    myCaseState.setTextColor(ContextCompat.getColor(context, R.color.red))
                    myCaseState.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }
            }
        }
    }

    companion object {

        /**
         * Taken from the class's simple name and used as the log tag in bind.
         */
        val TAG: String = CaseRequestAdapter::class.java.simpleName
    }
}
