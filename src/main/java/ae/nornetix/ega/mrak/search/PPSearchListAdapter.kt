/*
 * Shows a list of sections, each row holding a heading in English or Arabic and a nested list of
 * its services built with SearchChildListAdapter. The rows shown come from one field, which filter
 * replaces wholesale before redrawing. The onItemClicked callback is handed unchanged to each
 * nested adapter, which is where service clicks are wired.
 */
package ae.nornetix.ega.mrak.search

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.searchList.Section
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PPSearchListAdapter(
    sectionsList: List<Section>,
    val onItemClicked: (View?, ServiceObject) -> Unit
) : RecyclerView.Adapter<PPSearchListAdapter.MyHolder>() {

    /**
     * Starts as the constructor list and is swapped only by filter; getItemCount and
     * onBindViewHolder both read it, so row count and bound data come from the same list.
     */
    private var sectionsListFiltered = sectionsList


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.search_parent_item,
            parent, false
        )
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return sectionsListFiltered.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.bind(sectionsListFiltered[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Section) {
            with(itemView) {


                // Sections without services are hidden
                if (item.servicesList.isNullOrEmpty().not()) {


                    findViewById<CustomTextView>(R.id.tvDepa).visibility = View.VISIBLE

                    if (LanguageUtil.isEnglish()) {
                        findViewById<CustomTextView>(R.id.tvDepa).text = item.sectionNameEn
                    } else {
                        findViewById<CustomTextView>(R.id.tvDepa).text =
                            item.sectionNameAr
                    }


                    // A new child adapter is set on each bind, so a recycled row does not keep the
                    // services of the section it showed before.
                    findViewById<RecyclerView>(R.id.rvChild).adapter =
                        SearchChildListAdapter(item.servicesList ?: ArrayList(), onItemClicked)

                } else {
                    findViewById<CustomTextView>(R.id.tvDepa).visibility = View.GONE
                    // Clearing the adapter stops a recycled row from still listing another
                    // section's services.
                    findViewById<RecyclerView>(R.id.rvChild).adapter = null
                }
            }
        }

    }


    fun filter(
        sectionsList: List<Section>
    ) {


        sectionsListFiltered = sectionsList
        // Every row is redrawn, since no difference against the old list is computed.
        notifyDataSetChanged()
    }

    companion object {
        val TAG: String = PPSearchListAdapter::class.java.simpleName
    }
}
