/*
 * Shows a service's ID-card details as swipeable pages, one page per entry in the service's list,
 * each holding an expandable list of items. The outer fragment sets the toolbar title in the
 * current language, builds the pager and gives each tab a custom title view. Each page flattens
 * its model into a group list (header, one group per item, footer) and a name-to-description map;
 * the expandable adapter reads both by reference, so they must be filled before it is created. The
 * companion's `lastExpand` lets only one group stay open at a time.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.services.IssueIDCardModel
import ae.nornetix.ega.mrak.network.responses.services.ServicesData
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import java.util.ArrayList
import java.util.HashMap

/**
 * The data comes in through the constructor, so an instance re-created by the system has null
 * data: an empty title and no pages.
 */
class ServiceVisaIdCardFragment(var IDCardData : ServicesData<IssueIDCardModel>? = null) : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parentView = super.onCreateView(inflater, container, savedInstanceState)
        // The tab layout is inflated into the base fragment's content container, and the base view
        // is returned so that the base fragment's own views are kept.
        inflater.inflate(R.layout.fragment_visaidcard_tab, contentContainer, true)
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolBarTxt = if(LanguageUtil.isArabic()){
             IDCardData?.nameAr ?: ""
        }else{
            IDCardData?.nameEn ?: ""
        }
        toolbarProcess(toolBarTxt)
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        requireView().findViewById<ViewPager>(R.id.vpVisaIdCard).adapter =
            VisaIdCardFragmentAdapter(childFragmentManager, IDCardData?.servicesDataList)
        // Tabs are built from the adapter here, one per page, and must exist before
        // `addcustomtabTitle` replaces their views.
        requireView().findViewById<TabLayout>(R.id.tlVisaIdCard).setupWithViewPager(requireView().findViewById(R.id.vpVisaIdCard))
        val viewPagerCount : Int = IDCardData?.servicesDataList?.size ?: 0
        // With one service entry the pager has one page, so the tab strip is hidden; with none,
        // both the pager and the hidden tabs are empty.
        if(viewPagerCount < 2)
            requireView().findViewById<TabLayout>(R.id.tlVisaIdCard).visibility = View.GONE
        addcustomtabTitle()
    }

    private fun addcustomtabTitle() {
        // The tab count equals the adapter's count, so every position passed to `getTabView` is a
        // valid index into the service list.
        val count = requireView().findViewById<TabLayout>(R.id.tlVisaIdCard).tabCount
        for(i in 0 until count)
            requireView().findViewById<TabLayout>(R.id.tlVisaIdCard).getTabAt(i)?.customView = getTabView(i)
    }

    private fun getTabView(position: Int): View {
        val inflater = LayoutInflater.from(context)
        val customView = inflater.inflate(R.layout.custom_tab_visaanddocuments, null)
        val tabTitle = customView.findViewById<AppCompatTextView>(R.id.tvVisaDocTabTitle)
        tabTitle.text = if(LanguageUtil.isArabic()){
            IDCardData?.servicesDataList?.get(position)?.nameAr
        }else{
            IDCardData?.servicesDataList?.get(position)?.nameEn
        }
        return customView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Adapter class for issue id card pager viewer
     */
    class VisaIdCardFragmentAdapter(fm: FragmentManager, var IDCardData : ArrayList<IssueIDCardModel>?) : FragmentPagerAdapter(fm, 0) {
        override fun getItem(position: Int): Fragment {
            // `getCount` returns 0 for a null list, so the pager only asks for items when the list
            // is non-null.
            return VisaIdCardFragment(IDCardData!!.get(position))
        }

        override fun getCount(): Int {
            return IDCardData?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // No text title is given because each tab gets a custom view with its own title.
            return null
        }
    }

    /**
     * class with fragment with expandable list
     */
    class VisaIdCardFragment(var issueIDCard : IssueIDCardModel? = null) : BaseFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val parentView = super.onCreateView(inflater, container, savedInstanceState)
            inflater.inflate(R.layout.fragment_visaidcard_expand, contentContainer, true)
            return parentView
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Pages hide the base fragment's toolbar; the title comes from the outer fragment
            // instead.
            homeToolbar.hideToolbar()
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // The lists must be filled before the adapter is built, because the adapter keeps
            // these same list objects and reads them directly.
            loadIssueIdCardInfo()
            val expandedListAdapter = IssueIDCardItemsExpandableAdapter(activity, titleList, dataList)
            requireView().findViewById<ExpandableListView>(R.id.elvIssueIdCard).setAdapter(expandedListAdapter)
            onclickTitle(expandedListAdapter)
        }

        /**
         * Fills the list with the description header, one entry per item and the footer,
         * and maps each item name to its description
         */
        private val titleList = ArrayList<IssueIDCardItemModel>()
        private val dataList = HashMap<String, String>()
        /**
         * The fragment object outlives its view inside the pager, so this can run again on the
         * same lists; the empty check stops the entries from being added twice.
         */
        private fun loadIssueIdCardInfo() {
            // A page re-created by the system has no model and shows an empty list.
            val issueIDCard = issueIDCard ?: return
            if(titleList.size == 0){
                // Position 0 is the header. Its name holds the whole description, so it normally
                // has no entry in `dataList` and so no child.
                titleList.add(IssueIDCardItemModel("",if(LanguageUtil.isArabic())issueIDCard.desc_ar else issueIDCard.desc_en))
                issueIDCard.items.forEach {
                    val key = if(LanguageUtil.isArabic()) it.nameAr else it.nameEn
                    val item = if(LanguageUtil.isArabic()) it.descAr else it.descEn
                    titleList.add(IssueIDCardItemModel(it.icon,key))
                    // If two items share a localized name, the later description replaces the
                    // earlier one, and both groups expand to the same text.
                    dataList[key] = item
                }
                // This sentinel name is how the adapter recognizes the last group and draws the
                // footer.
                titleList.add(IssueIDCardItemModel("","FOOTER"))
            }
        }

        /**
         * Method to handle group click and collapsing other groups
         */
        private fun onclickTitle(expandedListAdapter: IssueIDCardItemsExpandableAdapter) {
            requireView().findViewById<ExpandableListView>(R.id.elvIssueIdCard).setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
                override fun onGroupClick(parent: ExpandableListView, v: View?, groupPosition: Int, id: Long): Boolean {
                    // Redrawing refreshes the plus/close icons. Returning false lets the list go
                    // on with its own expand or collapse.
                    expandedListAdapter.notifyDataSetChanged()
                    // The expand listener is set again on every click, replacing the previous one.
                    parent.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
                        override fun onGroupExpand(groupPosition: Int) {
                            // For example, if group 2 is open and group 4 expands, group 2 is
                            // collapsed and `lastExpand` becomes 4. The value is shared by all
                            // pages, so an index set on one page is what gets collapsed on
                            // another.
                            if (lastExpand != groupPosition) {
                                parent.collapseGroup(lastExpand)
                            }
                            lastExpand = groupPosition
                        }
                    })
                    return false
                }
            })
        }
    }

    /**
     * list entry with a base64 icon and the item name used as key
     */
    data class IssueIDCardItemModel(var base64Str : String, var itemName: String)

    companion object {
        /**
         * position of the last expanded group, shared by all pages
         */
        var lastExpand = -1
    }

    /**
     * Adapter for expandable list view for inner fragment view
     */
    class IssueIDCardItemsExpandableAdapter(private val context: FragmentActivity?, private val titleList: ArrayList<IssueIDCardItemModel>, private val dataList: HashMap<String, String>) : BaseExpandableListAdapter() {
        override fun getGroup(listPosition: Int): IssueIDCardItemModel {
            return titleList[listPosition]
        }

        override fun getGroupView(listPosition: Int, isExpanded: Boolean, view: View?, parent: ViewGroup): View {
            val convertView: View
            // The layout inflater requires a non-null activity; with a null context the cast
            // fails.
            val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The first group always uses the header layout. The header text is hidden when the
            // description is null or empty.
            if(listPosition == 0){
                convertView = layoutInflater.inflate(R.layout.fragment_visaidcard_header, null)
                val headerText = convertView.findViewById<CustomTextView>(R.id.tvVisaCardHeaderText)
                headerText.text = titleList[listPosition].itemName
                if(titleList[listPosition].itemName.isNullOrEmpty())
                    headerText.visibility = View.GONE
            }else if(titleList[listPosition].itemName == "FOOTER"){
                convertView = layoutInflater.inflate(R.layout.fragment_visaidcard_footer, null)

                /**
                 * footer social links and website listeners
                 */
                convertView.findViewById<ImageView>(R.id.twitterVisaCardFooter).setOnClickListener {
                    val twitterIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/#!/icauae"))
                    context!!.startActivity(twitterIntent)
                }

                convertView.findViewById<ImageView>(R.id.youTubeVisaCardFooter).setOnClickListener {
                    val youTubeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/c/IdentityandCitizenshipUAE_ICAUAE"))
                    context!!.startActivity(youTubeIntent)
                }
                convertView.findViewById<ImageView>(R.id.instaVisaCardFooter).setOnClickListener {
                    val instaIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/icauae/"))
                    context!!.startActivity(instaIntent)
                }
                convertView.findViewById<ImageView>(R.id.faceBookVisaCardFooter).setOnClickListener {
                    val faceBookIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ICAUAE/"))
                    context!!.startActivity(faceBookIntent)
                }
                convertView.findViewById<ImageView>(R.id.linkedVisaCardFooter).setOnClickListener {
                    val likedInIntent = Intent(Intent.ACTION_VIEW, Uri.parse(""))
                    context!!.startActivity(likedInIntent)
                }
                convertView.findViewById<LinearLayout>(R.id.llVisaCardFooterUrl).setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ica.gov.ae/"))
                    context!!.startActivity(intent)
                }
            }else{
                // A new view is inflated on every call, and the recycled view parameter is
                // ignored. So the layout's default icon shows unless the group is expanded.
                convertView = layoutInflater.inflate(R.layout.fragment_visaidcard_group, null)
                val imageView = convertView.findViewById<ImageView>(R.id.ivIssueVisaCard)
                val textView = convertView.findViewById<CustomTextView>(R.id.tvIssueVisaCard)
                val seperaterLineVisaDoc = convertView.findViewById<View>(R.id.seperaterLineVisaDoc)
                if(isExpanded)
                    convertView.findViewById<ImageView>(R.id.ivIssueVisaCardPlus).setImageResource(R.drawable.ic_close_extendable)
                // The icon is decoded from the item's base64 string by `ImageUtil`.
                imageView.setImageBitmap(ImageUtil.base64ToBitmap(titleList[listPosition].base64Str))
                textView.text = titleList[listPosition].itemName
                // The last real item hides its separator line. With three items the size is 5
                // (header, three items, footer), so position 3 matches.
                if(titleList.size-2 == listPosition)
                    seperaterLineVisaDoc.visibility = View.GONE
            }
            return convertView
        }

        override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
            // The child text is found by the group's displayed name, so it follows whatever
            // `loadIssueIdCardInfo` stored under that name.
            val expandedListText = dataList[titleList[listPosition].itemName]
            val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val convertView = layoutInflater.inflate(R.layout.fragment_visaidcard_child, null)
            val webView = convertView.findViewById<WebView>(R.id.wvVisaIdCard)
            if(LanguageUtil.isArabic()){
                // The description is placed into the HTML body unescaped, so it renders as markup.
                // Only the asset font differs between Arabic and other languages.
                webView.loadDataWithBaseURL(null, "<html><head>"
                        + "<style>@font-face {font-family: 'regular';src: url(file:///android_asset/fonts/the_sans_plain.otf);}body {font-family: 'regular';font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }</style></head><body>"
                        + expandedListText
                        + "</body></html>", "text/html", "utf-8", null)
            }else{
                webView.loadDataWithBaseURL(null, "<html><head>"
                        + "<style>@font-face {font-family: 'regular';src: url(file:///android_asset/fonts/roboto_regular.ttf);}body {font-family: 'regular';font-size: 17px; color: #7d8698; line-height: 23px; margin-start: 16px; margin-top: 16px; padding: 0; }</style></head><body>"
                        + expandedListText
                        + "</body></html>", "text/html", "utf-8", null)
            }
            return convertView
        }

        override fun getChildrenCount(listPosition: Int): Int {
            // Item groups have one child. The header and footer normally have none, because their
            // names are not keys in the map.
            return if(dataList[titleList[listPosition].itemName] != null) 1 else 0
        }

        override fun getChild(listPosition: Int, expandedListPosition: Int): String? {
            return dataList[titleList[listPosition].itemName]
        }

        override fun getGroupCount(): Int {
            return titleList.size
        }


        override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
            // Ids are just positions, so they are not stable when the list changes; `hasStableIds`
            // reports this.
            return expandedListPosition.toLong()
        }

        override fun getGroupId(listPosition: Int): Long {
            return listPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }
    }
}
