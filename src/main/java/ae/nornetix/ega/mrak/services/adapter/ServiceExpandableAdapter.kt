/*
 * Fills an expandable list of services: titleList gives the groups in order, and dataList maps
 * each group's servicename to its children. Group rows show an icon and a name, but when
 * serviceType is VISA_DOCUMENT, groups 0 and 4 are drawn as plain section titles. Child rows use
 * the item layout with the icon area hidden. Counts and children are looked up by servicename, so
 * two groups with the same name share one child list.
 */
package ae.nornetix.ega.mrak.services.adapter

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.services.ServiceItemModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

class ServiceExpandableAdapter (
    private val context: FragmentActivity?,
    private val titleList: ArrayList<ServiceItemModel>,
    private val dataList: HashMap<String, ArrayList<ServiceItemModel>>,
    var serviceType: String
) : BaseExpandableListAdapter() {

    override fun getGroup(listPosition: Int): ServiceItemModel {
        return titleList[listPosition]
    }


    override fun getGroupView(
        listPosition: Int, isExpanded: Boolean,
        convertView: View?, parent: ViewGroup
    ): View {
        var convertView = convertView
        val listTitle = getGroup(listPosition)

        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Visa document list shows section headers at positions 0 and 4
        if (serviceType == "VISA_DOCUMENT" &&
            (listPosition == 0 || listPosition == 4)){
            // A new view is inflated for every group instead of reusing convertView, so a recycled
            // title view is never given to an item position, and an item view is never given to a
            // title position.
            convertView = inflater.inflate(R.layout.service_list_item_title, null)
        } else{
            convertView = inflater.inflate(R.layout.service_list_item, null)
        }

        if (serviceType == "VISA_DOCUMENT" &&
            (listPosition == 0 || listPosition == 4)) {
            val listTextView: CustomTextView =
                convertView.findViewById(R.id.services_item_title_id) as CustomTextView
            listTextView.text = listTitle.servicename
        } else {
            val listTitleImage =
                convertView?.findViewById(R.id.services_item_layout_id) as ViewGroup
            val listTextView: CustomTextView =
                convertView.findViewById(R.id.services_item_text_id) as CustomTextView

            val listImage: ImageView =
                listTitleImage.findViewById(R.id.services_item_image_id) as ImageView

            // serviceimage must be set for every group that is not a title, because the !! throws
            // on null.
            listImage.setImageResource(listTitle.serviceimage!!)


            listTextView.text = listTitle.servicename



            // Only the last group hides its divider: with 6 groups, groupCount - 1 is 5, so only
            // position 5 does. If the last group is a VISA_DOCUMENT title (5 groups, position 4),
            // this branch is not reached.
            if(groupCount-1 == listPosition){
                val dividerline: View = convertView.findViewById(R.id.divider_id)
                dividerline.visibility = View.INVISIBLE
            }
        }
        return convertView!!
    }


    override fun getChildView(
        listPosition: Int, expandedListPosition: Int,
        isLastChild: Boolean, convertView: View?, parent: ViewGroup
    ): View {

        var convertView = convertView
        val listTitle = getChild(listPosition, expandedListPosition)

        // Unlike group rows, child rows reuse convertView, because every child uses the same
        // layout.
        if (convertView == null) {
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.service_list_item, null)

        }

        val listTitleImage =
            convertView?.findViewById(R.id.services_item_layout_id) as ViewGroup
        // INVISIBLE, unlike GONE, keeps the icon area's space in the row.
        listTitleImage.visibility = View.INVISIBLE

        val expandedListTextView: CustomTextView =
            convertView.findViewById(R.id.services_item_text_id) as CustomTextView

        expandedListTextView.text = listTitle?.servicename

        return convertView
    }

    override fun getGroupCount(): Int {
        return titleList.size
    }

    override fun getChildrenCount(listPosition: Int): Int {
        // Children are found by the group's servicename, and a name missing from dataList gives 0
        // children.
        return dataList[titleList.get(listPosition).servicename]?.size ?: 0
    }

    override fun getChild(listPosition: Int, expandedListPosition: Int): ServiceItemModel? {
        // Returns null when dataList has no entry for the group's name, and an index past the end
        // of the list throws.
        return dataList.get(titleList.get(listPosition).servicename)?.get(expandedListPosition)
    }

    override fun getGroupType(groupPosition: Int): Int {
        return super.getGroupType(groupPosition)
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    /**
     * Ids are plain positions, so they do not stay with an item when the lists change.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }
}
