/*
 * Shows decision records in a RecyclerView as cards, each with a date, service description,
 * request number, decision maker, applicant and a coloured status badge, and lets the list be
 * narrowed by applicant name. Rows are read from decisionsList by getItemCount and
 * onBindViewHolder, while filteredList is the source the name filter searches. publishResults
 * replaces decisionsList with the filter's result and redraws every row. A tap on a row passes
 * that row's record to onItemClicked.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.coudept.DecisionsResponse
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

/**
 * An empty query shows filteredList itself, so whatever filteredList holds is what the list shows
 * again once the query is cleared.
 */
class FileDecisionAdapter(
    var context: Context,
    private var decisionsList: ArrayList<DecisionsResponse>,
    var filteredList: ArrayList<DecisionsResponse>,
    private val onItemClicked: (DecisionsResponse) -> Unit
) :
    RecyclerView.Adapter<FileDecisionAdapter.MyHolder>(), Filterable {

    companion object {
        val TAG: String = FileDecisionAdapter::class.java.simpleName
    }

    /**
     * Looks up each row's views once per inflated row; being inner, it reaches the adapter's
     * context for strings, colours and drawables.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The ids belong to an announcement layout and do not match what bind puts in them:
         * tvAdType shows the request ID and tvAnnouncementId shows the service description.
         */
        private val tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDateAnnouncement)
        private val announcementsId: AppCompatTextView =
            itemView.findViewById(R.id.tvAnnouncementId)
        private val adTypeTitle: AppCompatTextView = itemView.findViewById(R.id.tvAdTypeTitle)
        private val adType: AppCompatTextView = itemView.findViewById(R.id.tvAdType)
        private val statusTitle: AppCompatTextView = itemView.findViewById(R.id.tvStatusTitle)
        private val status: AppCompatTextView = itemView.findViewById(R.id.tvAdStatus)
        private val toBeAnnouncedTitle: AppCompatTextView =
            itemView.findViewById(R.id.tvTitle)
        private val toBeAnnounced: AppCompatTextView = itemView.findViewById(R.id.tvToBeAnnounced)
        private val tvDecision: AppCompatTextView = itemView.findViewById(R.id.tvDecision)

        fun bind(decision: DecisionsResponse) {

            // The field titles come from string resources, so they follow the app locale, unlike
            // the status labels below.
            adTypeTitle.text = context.getString(R.string.request_no)
            statusTitle.text = context.getString(R.string.decision_maker)
            toBeAnnouncedTitle.text = context.getText(R.string.applicant_type_name)

            // Converts the compact yyyyMMdd decision date into dd/MM/yyyy through
            // DateAndTimeUtilKT, and shows whatever that call returns.
            val date = DateAndTimeUtilKT.changeFormat(decision.decisionDate, "yyyyMMdd", "dd/MM/yyyy")

            tvDate.text = date
            announcementsId.text = decision.serviceTypeDescription
            adType.text = decision.requestID
            status.text = decision.decisionMaker
            toBeAnnounced.text = decision.applicantName + " - " + decision.applicantTypeDesc

            // A recycled holder may still be hidden from an earlier record with no known status,
            // so visibility is reset before the status is matched.
            tvDecision.visibility = View.VISIBLE

            // Codes are matched as exact strings "1" to "10". Orange is used for 1, 2, 5, 7 and 8,
            // red for 3, 4, 6 and 10, and green for 9. Each known code sets the label text, the
            // text colour and a background shape.
            when (decision.requestStatus) {
                // With a null status the label is hidden, as for an unrecognised code.
                null -> {
                    // No status: the label is hidden
                    tvDecision.visibility = View.GONE
                }
                "1" -> {
                    // The label language is checked on every bind through LanguageUtil.isArabic()
                    // rather than through string resources, so both texts must be edited together.
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "جديد"
                    else
                        tvDecision.text = "New"
                    // The text colour and the background shape use the same colour name. If a
                    // status changes colour, both lines must change so the badge stays consistent.
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
                "2" -> {
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "مرسل للتدقيق"
                    else
                        tvDecision.text = "Sent For checking"
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }

                "3" -> {
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "مرفوض"
                    else
                        tvDecision.text = "Rejected"
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.red))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }
                "4" -> {
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "منتظر التعديل"
                    else
                        tvDecision.text = "Waiting for modification"
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.red))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }
                "5" -> {
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "مرسل للتدقيق بعد التعديل"
                    else
                        tvDecision.text = "Sent for checking after the modification"
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
                "6" -> {
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "منتظر الدفع بعد التدقيق"
                    else
                        tvDecision.text = "Waiting for payment after checking"
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.red))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }
                "7" -> {
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "منتظر صدور القرار"
                    else
                        tvDecision.text = "Waiting for decision"
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
                "8" -> {
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "في انتظار معلومات اضافية"
                    else
                        tvDecision.text = "Waiting additional info"
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_orange)
                }
                "9" -> {
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "قرار القبول"
                    else
                        tvDecision.text = "Acceptance decision"
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.green))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_green)
                }
                "10" -> {
                    if (LanguageUtil.isArabic())
                        tvDecision.text = "قرار الرفض"
                    else
                        tvDecision.text = "Rejection decision"
                    tvDecision.setTextColor(ContextCompat.getColor(context, R.color.red))
                    tvDecision.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_bg_status_red)
                }
                else -> {
                    // Any code outside "1" to "10", such as "0" or " 1", hides the badge entirely.
                    tvDecision.visibility = View.GONE
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself. The
        // parent is still passed so the layout params are resolved.
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_announcement, parent, false)
        )
    }

    override fun getFilter(): Filter {
        // Returns the same Filter object on every call; it is created once along with the adapter.
        return filterable
    }

    override fun getItemCount(): Int {
        // Counts the currently shown list, which is the filter result after a search, not the
        // source list.
        return decisionsList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.apply {
            bind(decisionsList[position])
            // A new listener is set on every bind, replacing the one from the row's previous
            // record.
            itemView.setOnClickListener {
                onItemClicked.invoke(decisionsList[position])
            }
        }
    }

    /**
     * Android's Filter runs performFiltering off the main thread and then calls publishResults on
     * the main thread. Only publishResults touches decisionsList and the views.
     */
    private val filterable = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // An empty query skips matching and hands back the source list itself, not a copy.
            val result = if (constraint.toString().isEmpty()) {
                filteredList
            } else {
                // This local val shadows the property, but its own initializer still reads the
                // property filteredList, so the search always runs over the source list.
                val filteredList = filteredList.filter {
                    // The match is a case-insensitive substring test in the default locale. For
                    // example, query "AB" matches the name "xaby". Records with a null
                    // applicantName never match.
                    it.applicantName?.lowercase(Locale.getDefault())
                        ?.contains(constraint.toString().lowercase(Locale.getDefault())) == true
                }
                filteredList as ArrayList<DecisionsResponse>
            }
            // Only values is set on the result; publishResults reads nothing else from it.
            return FilterResults().apply { values = result }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Replaces the displayed list with the filter result. notifyDataSetChanged then
            // rebinds every visible row, since no item-level changes are computed.
            decisionsList = results?.values as ArrayList<DecisionsResponse>
            notifyDataSetChanged()
        }
    }
}
