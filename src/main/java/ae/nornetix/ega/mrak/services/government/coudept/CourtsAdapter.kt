/*
 * Shows court service sections as an expandable list, with one header row per SectionGroup and one
 * child row per ServiceObject. Expanding a section collapses the one opened before it, and each
 * header is coloured from SectionGroup.isExpanded, which the expand and collapse callbacks keep up
 * to date. Child rows are drawn from the ServiceObject flags visible and isSelected. Tapping one
 * of the two main service rows changes those flags and redraws the list; tapping any other row
 * passes the view and service to onServiceClicked.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.searchList.SectionGroup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class CourtsAdapter(
    val context: Context,
    sectionList: List<ExpandableGroup<*>>,
    val onServiceClicked: (View, ServiceObject) -> Unit
) : ExpandableRecyclerViewAdapter<CourtsAdapter.SectionViewHolder, CourtsAdapter.ServiceViewHolder>(sectionList),
    GroupExpandCollapseListener {

    companion object {
        val TAG = CourtsAdapter::class.java.simpleName
    }

    /**
     * The section that is open now, kept so that opening another can close it; set back to null
     * when that section collapses.
     */
    private var expandedGroup: ExpandableGroup<*>? = null

    init {
        // Registering the adapter as its own listener means onGroupExpanded and onGroupCollapsed
        // run on every toggle, including toggles made from onGroupExpanded itself.
        setOnGroupExpandCollapseListener(this)
    }

    override fun onCreateGroupViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): SectionViewHolder {
        val view: View =
            LayoutInflater.from(parent?.context).inflate(R.layout.item_section, parent, false)
        return SectionViewHolder(view)
    }

    override fun onCreateChildViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): ServiceViewHolder {
        val view: View =
            LayoutInflater.from(parent?.context).inflate(R.layout.item_service, parent, false)
        return ServiceViewHolder(view)
    }

    override fun onBindGroupViewHolder(
        holder: SectionViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?
    ) {
        // The cast assumes every group is a SectionGroup; any other ExpandableGroup would throw
        // ClassCastException here.
        holder?.bind(group as SectionGroup)
    }

    override fun onBindChildViewHolder(
        holder: ServiceViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ) {
        // This is an unchecked cast: the group's items are taken to be ServiceObject, and a wrong
        // element type would only fail when an element is read.
        val service = group?.items as List<ServiceObject>
        holder?.bind(service[childIndex])

        // The two main service rows toggle the sub-service rows instead of opening a service
        holder?.itemView?.setOnClickListener {
            // The main rows use fixed indexes: "Community Services" clears index 0 and hides
            // indexes 1 and 2, and "Judicial Services" selects index 0 and shows them. A group
            // with fewer than three items throws IndexOutOfBoundsException when either name is
            // tapped. The listener is set again on every bind, so it uses the list and index of
            // the latest bind.
            when (service[childIndex].service_name_en) {
                "Community Services" -> {
                    service[0].isSelected = false
                    service[1].visible = false
                    service[2].visible = false
                    // The full refresh rebinds every row, so ServiceViewHolder.bind applies the
                    // new heights and backgrounds.
                    this.notifyDataSetChanged()
                }
                "Judicial Services" -> {
                    service[0].isSelected = true
                    service[1].visible = true
                    service[2].visible = true
                    this.notifyDataSetChanged()
                }
                else -> {
                    onServiceClicked.invoke(it, service[childIndex])
                }
            }
        }
    }


    /**
     * Maps an icon name to a drawable resource id; a name not in the list gives 0, which is not a
     * valid resource id.
     */
    private fun getDrawable(iconName: String): Int {

        return when (iconName) {

            "ic_execution_services" -> R.drawable.ic_execution_services
            "ic_petitions_services" -> R.drawable.ic_petitions_services
            "ic_lawyers_services" -> R.drawable.ic_lawyers_services
            "ic_financial_services" -> R.drawable.ic_financial_services
            "ic_photocopy_services" -> R.drawable.ic_photocopy_services

            "ic_appeals_services" -> R.drawable.ic_appeals_services
            "ic_enquiry_services" -> R.drawable.ic_enquiry_services
            "ic_general_services" -> R.drawable.ic_general_services
            "ic_amnesty_services" -> R.drawable.ic_amnesty_services
            "ic_judicial_services" -> {
                return R.drawable.ic_judicial_services
            }
            "ic_business_services" -> R.drawable.ic_business_services
            "ic_judges_services" -> R.drawable.ic_judges_services
            "ic_deposits_services" -> R.drawable.ic_deposits_services
            "ic_individuals_services" -> R.drawable.ic_individuals_services
            
            else -> 0
        }


    }

    /**
     * Opens or closes the given group; the adapter's toggleGroup takes the group's flat position.
     */
    fun toggleGroup(group: ExpandableGroup<*>): Boolean {
        // The library's toggleGroup takes a flat position that counts the visible child rows of
        // earlier groups. For example, if group 0 is expanded with 3 children, group 1 sits at
        // flat position 4.
        val groupIndex = expandableList.groups.indexOf(group)
        return toggleGroup(expandableList.getFlattenedGroupIndex(ExpandableListPosition.obtain(ExpandableListPosition.GROUP, groupIndex, -1, -1)))
    }

    override fun onGroupCollapsed(group: ExpandableGroup<*>?) {
        (group as SectionGroup).isExpanded = false
        // Clearing the field matters because toggleGroup flips state: if it still pointed at a
        // closed group, the next expansion would reopen that group instead of closing it.
        if (group == expandedGroup) {
            this.expandedGroup = null
        }
        this.notifyDataSetChanged()
    }

    override fun onGroupExpanded(group: ExpandableGroup<*>?) {
        (group as SectionGroup).isExpanded = true
        // The lambda reads expandedGroup, so the new group must be assigned only after this step;
        // otherwise the section just opened would be toggled shut. Collapsing the old group calls
        // onGroupCollapsed, which clears the field first.
        expandedGroup?.let {
            toggleGroup(it)
        }
        expandedGroup = group
        this.notifyDataSetChanged()
    }

    inner class SectionViewHolder(itemView: View) : GroupViewHolder(itemView) {

        private val clRoot = itemView.findViewById<ConstraintLayout>(R.id.clRoot)
        private val ivIcon = itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
        private val tvSectionName = itemView.findViewById<CustomTextView>(R.id.tvSectionName)

        fun bind(sectionGroup: SectionGroup) {

            ivIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    getDrawable(sectionGroup.iconName.toString())
                )
            )

            tvSectionName.text = sectionGroup.sectionName

            // The colours follow isExpanded, which the callbacks set just before they call
            // notifyDataSetChanged.
            if (sectionGroup.isExpanded) {
                clRoot.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.section_selection
                    )
                )

                tvSectionName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.brown
                    )
                )

            } else {
                clRoot.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.section_un_selection
                    )
                )

                tvSectionName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.content_black
                    )
                )

            }

        }
    }

    inner class ServiceViewHolder(itemView: View) : ChildViewHolder(itemView) {

        private val llRoot = itemView.findViewById<LinearLayoutCompat>(R.id.llRoot)
        private val tvServiceName = itemView.findViewById<CustomTextView>(R.id.tvServiceName)


        fun bind(service: ServiceObject) {
            // The two main service names get 15 sp text and every other row gets 14 sp; the names
            // checked must match those in the click handler.
            if (isMainService(service.service_name_en?:"")) {
                tvServiceName.textSize = 15f
            } else {
                tvServiceName.textSize = 14f
            }

            if (service.visible) {
                hideShowItemView(itemView,true)
                // Text is set only on rows that are shown; hidden rows have zero height.
                tvServiceName.text = service.name
            }else{
                hideShowItemView(itemView,false)
            }

            if (service.isSelected) {
                llRoot.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.section_selection
                    )
                )
            } else {
                llRoot.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.section_un_selection
                    )
                )
            }
        }

        private fun hideShowItemView(itemView: View, show: Boolean) {
            // The row is hidden by giving it zero height rather than by changing its visibility,
            // so it keeps its flat position in the list. The layout params exist because the view
            // was inflated with a parent.
            itemView.layoutParams.height = if (show) LinearLayout.LayoutParams.WRAP_CONTENT else 0
        }

        private fun isMainService(serviceName: String): Boolean {
            return when (serviceName) {
                "Judicial Services" -> true
                "Community Services" -> true
                else -> false
            }

        }

    }
}
