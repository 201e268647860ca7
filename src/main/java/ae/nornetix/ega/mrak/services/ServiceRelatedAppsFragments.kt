/*
 * Lists related apps from the ServicesData passed to the constructor, inside the shared services
 * layout. onViewCreated sets up the RecyclerView and gives ServicesReleatedAppsAdapter the data
 * list. onResume sets the toolbar title from the Arabic or English name, chosen by
 * LanguageUtil.isArabic().
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.network.responses.services.RelatedAppsModel
import ae.nornetix.ega.mrak.network.responses.services.ServicesData
import ae.nornetix.ega.mrak.services.adapter.ServicesReleatedAppsAdapter
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ServiceRelatedAppsFragments(var releatedAppsData: ServicesData<RelatedAppsModel>? = null) :
    BaseFragment() {

    companion object {
        /**
         * The tag is the class's simple name.
         */
        val TAG = ServiceRelatedAppsFragments::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_services, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val llm = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvServices)?.layoutManager = llm

        // A missing data list becomes an empty ArrayList, so the screen shows no rows.
        requireView().findViewById<RecyclerView>(R.id.rvServices)?.adapter =
            ServicesReleatedAppsAdapter(
                mContext,
                releatedAppsData?.servicesDataList ?: ArrayList()
            )

    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume, and a null data object or name gives an empty
        // title.
        val toolbarTitle =
            if (LanguageUtil.isArabic()) releatedAppsData?.nameAr ?: "" else releatedAppsData?.nameEn
                ?: ""
        toolbarProcess(toolbarTitle)
    }
}
