/*
 * Binds a fixed list of DED cases into RecyclerView rows, one row per case in list order. Each
 * holder fills in the date, name, request number and status, then colours the status from
 * routeFrom: the department and my-cases routes use one colour pair, history uses another, and any
 * other route sets no colour here. A row click passes the row view and its case to onItemClicked.
 * The adapter reads the caller's list directly, so whoever changes that list must notify the
 * adapter.
 */
package ae.nornetix.ega.mrak.mycases.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.mycases.common.DEDCasesBaseFragment
import ae.nornetix.ega.mrak.network.responses.ded.DEDCase
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class DEDCasesAdapter(
    val context: Context,
    val routeFrom: DEDCasesBaseFragment.RouteFrom,
    val myCasesList: List<DEDCase>,
    val onItemClicked: (View, DEDCase) -> Unit
) : RecyclerView.Adapter<DEDCasesAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // The parent is passed only for layout params; attachToRoot is false because the
        // RecyclerView attaches rows itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_cases_ded, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return myCasesList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(myCasesList[position])
    }

    /**
     * The holder is inner so bind can read the adapter's context and routeFrom; the four views are
     * looked up once per holder and reused on every bind.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDate)
        private val tvMyCaseName: AppCompatTextView = itemView.findViewById(R.id.tvMyCaseName)
        private val tvMyCaseId: AppCompatTextView = itemView.findViewById(R.id.tvMyCaseId)
        private val tvStatus: AppCompatTextView = itemView.findViewById(R.id.tvStatus)

        fun bind(dedCase: DEDCase) {

            // The date is rewritten from the pattern with a literal T separator to day/month/year.
            tvDate.text = DateAndTimeUtilKT.changeFormat(dedCase.date, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
            tvMyCaseName.text = dedCase.requestName
            tvMyCaseId.text = dedCase.requestNumber
            tvStatus.text = dedCase.status

            // routeFrom holds one value, so at most one of these two blocks runs.
            if (routeFrom == DEDCasesBaseFragment.RouteFrom.DEPARTMENT || routeFrom == DEDCasesBaseFragment.RouteFrom.MY_CASES) {

                tvStatus.setTextColor(ContextCompat.getColor(context, dedCase.statusTextColorForMyCases))

                tvStatus.background = ContextCompat.getDrawable(context, dedCase.statusBgColorForMyCases)
            }

            if (routeFrom == DEDCasesBaseFragment.RouteFrom.HISTORY) {

                tvStatus.setTextColor(ContextCompat.getColor(context, dedCase.statusTextColorForHistory))

                tvStatus.background = ContextCompat.getDrawable(context, dedCase.statusBgColorForMyHistory)
            }

            // The listener is set again on each bind so a recycled row reports the case it now
            // shows, not an earlier one.
            itemView.setOnClickListener { _ ->
                onItemClicked(itemView, dedCase)
            }
        }
    }

    companion object {
        val TAG: String = DEDCasesAdapter::class.java.simpleName
    }
}
