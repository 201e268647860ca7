/*
 * Shows the service names from the ServicesData passed to the constructor, with a search box that
 * narrows the list. onViewCreated sets the toolbar title and the layout manager, and
 * onActivityCreated attaches the adapter. onCreateOptionsMenu posts a check that runs after layout
 * and decides whether to show search. When search is shown, it sends the query text to the
 * adapter's filter. The adapter keeps the full list as its source and shows selectionList, which
 * each filter run replaces before the rows are redrawn.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.services.ServicesData
import ae.nornetix.ega.mrak.network.responses.services.ServicesModel
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class ServiceHousingRealEstatesFragment(var realEstateData: ServicesData<ServicesModel>? = null) :
    BaseFragment() {
    /**
     * This stays null until onActivityCreated, so the search callbacks use safe calls and a query
     * sent before then does nothing.
     */
    private var realEstateadapter: RealEstatesFragmentAdater? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The services layout is attached into BaseFragment's contentContainer, and the base view
        // is returned as the fragment's root.
        inflater.inflate(R.layout.fragment_services, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val langcode = Locale.getDefault()
        // The title follows the device locale: Arabic uses nameAr and every other language uses
        // nameEn. A null realEstateData gives no title.
        val actionbarName: String? = if (langcode.language == "ar")
            realEstateData?.nameAr
        else
            realEstateData?.nameEn
        toolbarProcess(actionbarName)

        val llmanager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvServices)?.layoutManager = llmanager
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val servicedatalist = realEstateData?.servicesDataList
        // The adapter keeps this list as its unfiltered source; a missing list shows no rows.
        realEstateadapter = RealEstatesFragmentAdater(servicedatalist ?: ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rvServices).adapter = realEstateadapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val item: MenuItem = menu.findItem(R.id.action_search)

        val rvData = requireView().findViewById<RecyclerView>(R.id.rvServices)
        // Show search only when the list does not fit on screen
        rvData.post {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvServices)
            val llmlast = recyclerView?.layoutManager as LinearLayoutManager
            // For example, with 10 services and the last visible row at 6, 6 < 9 and search is
            // shown; if all 10 fit, the last visible row is 9 and the check fails. With an empty
            // list the check is -1 < -1, which is false.
            if (llmlast.findLastVisibleItemPosition() < (realEstateData?.servicesDataList?.size ?: 0) - 1) {
                item.isVisible = true
                val serachView = item.actionView as SearchView

                serachView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        // The search view is collapsed on submit. Returning false leaves
                        // SearchView free to run its default submit handling.
                        if (!serachView.isIconified) {
                            serachView.isIconified = true
                        }

                        realEstateadapter?.filter?.filter(query)
                        item.collapseActionView()

                        return false
                    }

                    override fun onQueryTextChange(query: String?): Boolean {
                        // Every keystroke refilters, and clearing the text brings back the full
                        // list.
                        realEstateadapter?.filter?.filter(query)

                        return false
                    }
                })
            }
        }
    }

    inner class RealEstatesFragmentAdater(var realEstateDataList: ArrayList<ServicesModel>) :
        RecyclerView.Adapter<RealEstatesFragmentAdater.ViewHolder>(), Filterable {
        /**
         * selectionList starts as the very same list object as the source. Filtering replaces this
         * reference and never changes the source list.
         */
        var selectionList = ArrayList<ServicesModel>()

        init {
            selectionList = realEstateDataList
        }

        override fun getItemCount(): Int {
            return selectionList.size
        }

        /**
         * Using the position as the view type gives each position its own pool of holders, so a
         * holder built for one row is not reused for another position.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(this@ServiceHousingRealEstatesFragment.context).inflate(
                    R.layout.fragment_realestateitem,
                    parent,
                    false
                )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Only the last row hides its divider; with itemCount 4, that is position 3. This code
            // never sets the divider back to VISIBLE.
            if (itemCount - 1 == position) {
                holder.dividerline.visibility = View.INVISIBLE
            }

            val deptItem = selectionList[position]

            holder.bind(deptItem, context)
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * An empty query returns the full list. Otherwise the match is a case-insensitive
                 * substring test on nameAr when the device language is Arabic, else on nameEn.
                 * Both sides are lowercased with LanguageUtil.getLanguage(). The active name must be
                 * non-null.
                 */
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    // A null query turns into the text "null" and is matched literally, not
                    // treated as empty.
                    val charString = charSequence.toString()
                    val filteredList = if (charString.isEmpty()) {
                        // The source list itself is returned, not a copy, so selectionList and
                        // realEstateDataList become the same object again.
                        realEstateDataList
                    } else {
                        val filterList = ArrayList<ServicesModel>()
                        for (realEstate in realEstateDataList) {
                            val langCode = Locale.getDefault()
                            if (langCode.language == "ar") {
                                if (realEstate.nameAr!!.toLowerCase(Locale(LanguageUtil.getLanguage()))
                                        .contains(
                                            charString.toLowerCase(
                                                Locale(LanguageUtil.getLanguage())
                                            )
                                        )
                                ) {
                                    filterList.add(realEstate)
                                }

                            } else if (realEstate.nameEn!!.toLowerCase(Locale(LanguageUtil.getLanguage()))
                                    .contains(
                                        charString.toLowerCase(
                                            Locale(LanguageUtil.getLanguage())
                                        )
                                    )
                            ) {
                                filterList.add(realEstate)
                            }

                        }
                        filterList
                    }

                    val filterResults = FilterResults()
                    filterResults.values = filteredList
                    return filterResults
                }

                override fun publishResults(
                    charSequence: CharSequence?,
                    filterResults: FilterResults?
                ) {
                    // Filter calls publishResults on the UI thread after performFiltering
                    // finishes, and every row is then redrawn from the new list.
                    selectionList = filterResults!!.values as ArrayList<ServicesModel>
                    notifyDataSetChanged()
                }
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val titleText: TextView = itemView.findViewById(R.id.tv_realEstateTitle_id)
            val dividerline: View = itemView.findViewById(R.id.realstate_divider_id)


            fun bind(realEstateItem: ServicesModel, context: Context?) {
                // Row text picks its language from LanguageUtil.isArabic(), while the toolbar
                // title picks it from Locale.getDefault().
                if (LanguageUtil.isArabic()) {
                    titleText.text = realEstateItem.nameAr
                } else {
                    titleText.text = realEstateItem.nameEn
                }

            }
        }

    }

}
