/*
 * Shows a two-column grid of attractions fetched through AttractionsViewModel, filtered by a
 * location picked from a tab strip and a type picked from a dialog that the toolbar filter item
 * opens. Both filters are kept as English values in location and type, each starting at "all". In
 * Arabic the visible label is turned into that English value through attractionMap, which
 * initNames fills before tabLayoutProcess attaches the tab listener. Every tab selection or type
 * pick calls getAttractions with both current values, and its observer refills the attractionsList
 * that the adapter reads. onViewCreated also wires the website and social links to external
 * viewers.
 */
package ae.nornetix.ega.mrak.attractions

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.AttractionsTabLayout
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.MarginItemDecoration
import ae.nornetix.ega.mrak.network.responses.attractions.AttractionsData
import ae.nornetix.ega.mrak.services.government.ppd.individualservices.ServiceInfoViewModel
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AttractionsFragment : BaseFragment() {

    companion object {
        val TAG = AttractionsFragment::class.java.simpleName
        const val OBJECT = "attractions_object"
    }

    /**
     * Stays null until onCreateOptionsMenu runs, so icon and visibility changes made before then
     * are skipped by the safe calls.
     */
    private var attractionItem: MenuItem? = null
    /**
     * Scoped to the activity and shared with other screens, which is why onDestroy resets its
     * selectedItem.
     */
    private val serviceInfoViewModel: ServiceInfoViewModel by sharedViewModel()
    private val attractionsViewModel: AttractionsViewModel by viewModel()
    /**
     * Id of the type last picked in the dialog, with -1 meaning none; it is passed back to the
     * dialog each time it opens.
     */
    var selectedItem = -1
    /**
     * Given to the adapter when it is created and afterwards only changed in place with clear and
     * addAll, each followed by notifyDataSetChanged.
     */
    private var attractionsList = ArrayList<AttractionsData>()
    private lateinit var attractionsAdapter: AttractionsAdapter
    /**
     * English filter values sent to the view model, where "all" means no filter; they hold the
     * last choice, so a new tab keeps the current type and a new type keeps the current location.
     */
    var location = "all"
    var type = "all"
    /**
     * Index of the last selected tab, which onResume selects again.
     */
    private var selectedFragmentPosition = 0
    var attractionMap: HashMap<String, String>? = null
    var attractionTypeList: AttractionsTypeListFragment? = null

    /**
     * The base fragment builds the outer view, and this screen's layout is inflated into its
     * contentContainer with attachToRoot true.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_attractions, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before tabLayoutProcess so that Arabic tab labels can be looked up as soon as a
        // tab is selected.
        initNames()
        tabLayoutProcess()
        // Each link opens a URL string resource with ACTION_VIEW, and a view missing from the
        // layout is skipped by the safe call.
        requireView().findViewById<RelativeLayout>(R.id.llWebSite)
            ?.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, resources.getString(R.string.Attractions_Website).toUri()
                    )
                )
            }
        requireView().findViewById<AppCompatImageView>(R.id.linkedInAttractions)
            ?.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, resources.getString(R.string.Attractions_LinkedIn).toUri()
                    )
                )
            }
        requireView().findViewById<AppCompatImageView>(R.id.twitterAttractions)
            ?.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, resources.getString(R.string.Attractions_Twitter).toUri()
                    )
                )
            }
        requireView().findViewById<AppCompatImageView>(R.id.youTubeAttractions)
            ?.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, resources.getString(R.string.Attractions_YouTube).toUri()
                    )
                )
            }
        requireView().findViewById<AppCompatImageView>(R.id.instaAttractions)
            ?.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, resources.getString(R.string.Attractions_Instagram).toUri()
                    )
                )
            }
        requireView().findViewById<AppCompatImageView>(R.id.faceBookAttractions)
            ?.setOnClickListener {
                // Facebook goes through openFace, which tries the app's link format first.
                openFace()
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarProcess(R.string.attractions)
        // The adapter is set up here, after the view exists, and the first fetch with the "all"
        // defaults happens only while the list is still empty, so a fragment that already holds
        // items keeps them.
        prepareAdapter()
        if (attractionsList.isEmpty())
            getAttractions(type, location)
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        // Selecting a different tab fires onTabSelected and so starts a fetch, while selecting the
        // same tab only reaches the empty onTabReselected.
        requireView().findViewById<AttractionsTabLayout>(R.id.tlAttractions)
            .getTabAt(selectedFragmentPosition)?.select()
    }


    override fun onDestroy() {
        super.onDestroy()
        serviceInfoViewModel.selectedItem.value = null
    }

    /** Tool bar menu functions */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        attractionItem = menu.findItem(R.id.attractions_filter)
        // The filter item stays hidden until the list holds data from a non-empty response.
        attractionItem?.isVisible = attractionsList.isNotEmpty()
        attractionItem?.setOnMenuItemClickListener {
            // Example: choosing the All_Types entry sets type to "all", and in English choosing
            // "Eating Out" sets type to "Eating Out"; the Arabic label mapped to "Eating Out"
            // gives the same value.
            attractionTypeList = AttractionsTypeListFragment({
                selectedItem = it.id.toInt()
                type = if (it.name == resources.getString(R.string.All_Types))
                    "all"
                else {
                    // Arabic names are mapped to their English values
                    if (LanguageUtil.isArabic())
                        attractionMap?.get(it.name).toString()
                    else
                        it.name
                }
                // Refetches with the new type and the location that is currently kept.
                getAttractions(type, location)
            }, selectedItem)

            attractionTypeList?.show(
                requireActivity().supportFragmentManager,
                AttractionsTypeListFragment.TAG
            )
            // Returning true marks the click as handled.
            return@setOnMenuItemClickListener true
        }
    }


    /**
     * The listener reads the tab's label text: child 0 of the tab layout is the tab strip, child
     * pos is the tab view, and R.id.text is its label.
     */
    private fun tabLayoutProcess() {
        requireView().findViewById<AttractionsTabLayout>(R.id.tlAttractions)?.apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val pos = tab?.position
                    // A null tab is stored as position 0.
                    selectedFragmentPosition = pos ?: 0

                    if ((requireView().findViewById<AttractionsTabLayout>(R.id.tlAttractions)
                            .getChildAt(0) as ViewGroup).getChildAt(pos!!)
                            .findViewById<CustomTextView>(R.id.text).text
                        == getString(R.string.All_Locations)
                    ) {
                        location = "all"
                    } else {
                        if (LanguageUtil.isArabic()) {
                            // Example: in Arabic, the label mapped to "Desert" sets location to
                            // "Desert".
                            location = attractionMap?.get(
                                (requireView().findViewById<AttractionsTabLayout>(R.id.tlAttractions)
                                    .getChildAt(0) as ViewGroup).getChildAt(pos)
                                    .findViewById<CustomTextView>(R.id.text).text.toString()
                            ).toString()
                        } else
                            location = (requireView().findViewById<AttractionsTabLayout>(R.id.tlAttractions)
                                .getChildAt(0) as ViewGroup).getChildAt(pos)
                                .findViewById<CustomTextView>(R.id.text).text.toString()
                    }
                    // Refetches with the new location and the type that is currently kept.
                    getAttractions(type, location)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    /**
     * Wraps the web URL in the facewebmodal link so that a Facebook app can open it; if
     * startActivity throws, for example when nothing handles that scheme, the plain web URL is
     * opened instead.
     */
    private fun openFace() {
        val facebookUrl =resources.getString(R.string.Attractions_Facebook)
        try {
            val facebookApp = Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=${facebookUrl}"))
            startActivity(facebookApp)
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, facebookUrl.toUri()))
        }
    }

    /**
     * Builds a new map on each call; the keys are the Arabic labels for types and locations and
     * the values are the English filter values sent to the server.
     */
    private fun initNames() {
        attractionMap = hashMapOf<String, String>()
        attractionMap?.set("تاريخي", "Historical")
        attractionMap?.set("شاطئ", "Coastal / Marinas")
        attractionMap?.set("ثقافة", "Cultural")
        attractionMap?.set("مأكولات ومشروبات", "Eating Out")
        attractionMap?.set("تعليمي", "Educational")
        attractionMap?.set("عائلي", "Family Friendly")
        attractionMap?.set("متاحف صالات عامة", "Museum / Public Hall")
        attractionMap?.set("طبيعة / حياة برية", "Nature / Wildlife")
        attractionMap?.set("حدائق", "Parks / Garden")
        attractionMap?.set("الشاطئ", "Beach")
        attractionMap?.set("المدينة", "City")
        attractionMap?.set("الصحراء", "Desert")
        attractionMap?.set("الجبل", "Mountains")
    }


    private fun prepareAdapter() {
        requireView().findViewById<RecyclerView>(R.id.rvAttractions).layoutManager =
            GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.rvAttractions)
            ?.addItemDecoration(
                MarginItemDecoration(
                    resources.getDimension(R.dimen._6dp).toInt()
                )
            )

        // The item click callback passed here does nothing.
        attractionsAdapter = AttractionsAdapter(mContext, attractionsList, {})

        requireView().findViewById<RecyclerView>(R.id.rvAttractions)
            ?.adapter = attractionsAdapter

    }

    /**
     * Get attractions list
     * */
    fun getAttractions(type: String?, location: String?) {
        if (type != "all")
            attractionItem?.setIcon(R.drawable.ic_filter_selected_android)
        else
            attractionItem?.setIcon(R.drawable.ic_filter_android)

        // The loader is shown and the empty state hidden before each request; the observer hides
        // the loader again when a response arrives.
        requireView().findViewById<ProgressBar>(R.id.pbLoaderAttractions).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.no_attractions).visibility = View.GONE
        // The result is observed with viewLifecycleOwner, so updates stop once the fragment's view
        // is destroyed.
        attractionsViewModel.getAttractionsList(
            type, location
        ).observe(viewLifecycleOwner, Observer { response ->
            requireView().findViewById<ProgressBar>(R.id.pbLoaderAttractions).visibility = View.GONE
            // A null response or null data is treated as an error. An empty list shows the empty
            // state and clears the previous items from the adapter.
            response?.data?.let {
                if (it.isNotEmpty()) {
                    // The filter becomes available only after some data has arrived.
                    attractionItem?.isVisible = true
                    attractionsList.run {
                        clear()
                        addAll(it)
                    }
                    attractionsAdapter.notifyDataSetChanged()
                } else {
                    attractionsList.clear()
                    attractionsAdapter.notifyDataSetChanged()
                    requireView().findViewById<LinearLayout>(R.id.no_attractions).visibility = View.VISIBLE
                }
            } ?: run {
                // The loader is already hidden at this point, and the list keeps its previous
                // items.
                somethingWentWrong()
            }
        })
    }
}
