/*
 * Wraps a section's name and services as an ExpandableGroup, so the expandable recycler view lists
 * those services as the group's children.
 */
package ae.nornetix.ega.mrak.network.responses.searchList

import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

class SectionGroup(
    val sectionName: String?,
    val iconName: String?,
    itNews: List<ServiceObject>?
) : ExpandableGroup<ServiceObject>(sectionName, itNews) {

    var sectionColor: Int = 0
    var isExpanded: Boolean = false
}
