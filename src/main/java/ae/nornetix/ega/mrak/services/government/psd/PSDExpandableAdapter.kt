/*
 * Feeds an ExpandableListView with two levels: group rows come from titleList, and each group's
 * child rows come from dataList under that group's psdname. Group rows show the item's drawable
 * and name, and the name turns dark blue while the group is expanded. Child rows hide the image
 * and show only the child's name. Child counts and child lookups use the same key, so a group
 * whose name has no entry, or maps to null, shows no children. IDs are plain positions, and
 * hasStableIds reports false.
 */
package ae.nornetix.ega.mrak.services.government.psd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.services.PSDItemModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

class PSDExpandableAdapter(
        private val context : FragmentActivity?,
        private val titleList: ArrayList<PSDItemModel>,
        private val dataList : HashMap<String, ArrayList<PSDItemModel>?> ,
        var psdType : String
) : BaseExpandableListAdapter(){

    override fun getGroup(listPosition: Int): PSDItemModel {
        return titleList[listPosition]
    }

    override fun getGroupView(listPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val listTitle = getGroup(listPosition)

        // A fresh group row is always inflated; convertView is not reused here
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mconvertView = inflater.inflate(R.layout.psd_list_item, null)!!

        val title = mconvertView.findViewById<ImageView>(R.id.services_item_image_id)
        val text = mconvertView.findViewById<CustomTextView>(R.id.services_item_text_id)
        title.setImageDrawable(listTitle.psdimage)

        text!!.text = listTitle.psdname

        // The colour tracks expansion state. For example, after group 0 is tapped open, the next
        // getGroupView call for position 0 passes isExpanded=true and gets dark_blue.
        if(isExpanded){
            text.setTextColor(ContextCompat.getColor(context!!,R.color.dark_blue))
        }else{
            text.setTextColor(ContextCompat.getColor(context!!,R.color.content_black))
        }

        // Only the final group hides its divider. With 4 groups, only position 3 equals
        // groupCount-1. Every row is freshly inflated, so earlier rows keep the layout's own
        // divider visibility and need no reset.
        if(groupCount-1 == listPosition){
            mconvertView.findViewById<View>(R.id.divider_id).visibility= View.INVISIBLE
        }

        return mconvertView
    }

    override fun getChildrenCount(listPosition: Int): Int {

        // Two groups with the same psdname share one child list and report the same count.
        if( dataList[titleList[listPosition].psdname] != null){
            return dataList[titleList[listPosition].psdname]!!.size
        }else{
            return 0;
        }
    }

    override fun getChild(listPosition: Int, expandedListPosition: Int): PSDItemModel? {

        // Returns null when the group's name has no list. An index past the list's end throws from
        // the ArrayList.
        return dataList[titleList[listPosition].psdname]?.get(expandedListPosition)
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    /**
     * Child IDs repeat across groups, so child 0 of every group has ID 0. This holds together only
     * because hasStableIds returns false.
     */
    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return titleList.size
    }

    override fun getGroupType(groupPosition: Int): Int {
        return super.getGroupType(groupPosition)
    }
    /**
     * Returning true lets the list deliver child clicks for every child row.
     */
    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true

    }
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        val expandedListText = getChild(listPosition, expandedListPosition)
        var mconvertView: View? = convertView
        // Unlike group rows, child rows reuse convertView and inflate service_list_item only when
        // none is given.
        if (mconvertView == null) {
            val infalInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mconvertView = infalInflater.inflate(R.layout.service_list_item, null)
        }
        val title = mconvertView!!.findViewById<ImageView>(R.id.services_item_image_id)
                // The image is hidden on every bind, so a reused row never keeps an icon.
                title!!.visibility= View.INVISIBLE
        val text = mconvertView.findViewById<CustomTextView>(R.id.services_item_text_id)!!
            text.text = expandedListText?.psdname


        return mconvertView
    }
}
