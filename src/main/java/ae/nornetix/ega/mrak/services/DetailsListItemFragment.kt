/*
 * Shows one service category as a scrollable list, with an optional footer of category links and a
 * search box once the list is long enough. Two constructor values drive it: the category data
 * feeds the toolbar title and the ServicesListItemAdapter in onViewCreated, and the category type
 * picks which footer addFooterToList fills in. onCreateOptionsMenu later reads the same category
 * data to decide whether to show the search item, then passes each query to the adapter's filter.
 * Link taps start ACTION_VIEW intents, and Facebook pages go through openFace.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.services.ServicesData
import ae.nornetix.ega.mrak.network.responses.services.ServicesModel
import ae.nornetix.ega.mrak.services.adapter.ServicesListItemAdapter
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Both values live only in these fields and not in the arguments Bundle, so nothing here restores
 * them after the system rebuilds the fragment.
 */
class DetailsListItemFragment(
    private var categoriesData: ServicesData<ServicesModel>?,
    private var categoryType:String,
) : BaseFragment() {

    /**
     * The framework re-creates fragments through a no-argument constructor. That path gives null
     * data and an empty type, so onViewCreated shows no footer and only the toast.
     */
    constructor() : this(null, "")

    companion object {
        val TAG: String = DetailsListItemFragment::class.java.simpleName
    }



    /**
     * Created in onViewCreated only when category data is present and stays null otherwise, which
     * is why the search callbacks reach it through safe calls.
     */
    var servicesListItemAdapter: ServicesListItemAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment builds the outer view. This screen's layout is then inflated into
        // contentContainer with attachToRoot true, so the returned base view already holds the
        // list and footer.
        val baseView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_services_details, contentContainer, true)
        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty type, as from the no-argument constructor, leaves the footer in its layout
        // state and skips all link setup.
        if(categoryType.isNotEmpty()){
            requireView().findViewById<View>(R.id.layoutFooterCategory).visibility = View.VISIBLE
            // Runs after the container is made visible. The branch chosen inside may hide it
            // again.
            addFooterToList(categoryType)
        }

        if (categoriesData != null) {
            // The title language follows LanguageUtil.isArabic(): the Arabic name when true, the
            // English name otherwise.
            val toolBarTitle = if (LanguageUtil.isArabic()) {
                categoriesData!!.nameAr
            } else {
                categoriesData!!.nameEn
            }
            toolbarProcess(
                toolBarTitle
            )
            // The RecyclerView needs its layout manager, and the adapter set below, before it can
            // display any rows.
            requireView().findViewById<RecyclerView>(R.id.rvServices).layoutManager =
                LinearLayoutManager(activity)
            // A null services list becomes an empty ArrayList, so the adapter always receives a
            // list. onPhoneNumberClicked is passed as the item click callback.
            servicesListItemAdapter = ServicesListItemAdapter(
                categoriesData?.servicesDataList ?: ArrayList(),
                itemclicklistener = ::onPhoneNumberClicked, activity
            )
            requireView().findViewById<RecyclerView>(R.id.rvServices).adapter =
                servicesListItemAdapter
            // Tells RecyclerView that adapter content changes do not change its own size, so it
            // can skip a full relayout when filtered results arrive.
            requireView().findViewById<RecyclerView>(R.id.rvServices).setHasFixedSize(true)
        } else {
            // Without data no adapter is created, the list stays empty, and this short toast is
            // the only feedback.
            Toast.makeText(context, "This site can’t be reached", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Each branch sets the footer logo, the website label with its click target, and one listener
     * per social icon. A type that matches none of the three branches leaves the footer visible
     * with whatever the layout defines.
     */
    private fun addFooterToList(categoryType: String) {
        when(categoryType)
        {
            "HOUSING" -> {
               // This branch reads its website and social links from string resources. The other
               // branches write their links inline.
               requireView().findViewById<AppCompatImageView>(R.id.ivLogoFooterCategory).setImageResource(R.drawable.ras_al_khaimah_profile_english_02)
                requireView().findViewById<CustomTextView>(R.id.tvWebsiteFooterCategory).text =getString(R.string.visit_site)
                requireView().findViewById<CustomTextView>(R.id.tvWebsiteFooterCategory).setOnClickListener {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(resources.getString(R.string.Attractions_Website))
                        )
                        startActivity(intent)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivLinkedInFooterCategory).setOnClickListener {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(resources.getString(R.string.Attractions_LinkedIn))
                    )
                    startActivity(intent)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivTwitterFooterCategory).setOnClickListener {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(resources.getString(R.string.Attractions_Twitter))
                    )
                    startActivity(intent)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivYouTubeFooterCategory).setOnClickListener {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(resources.getString(R.string.Attractions_YouTube))
                    )
                    startActivity(intent)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivInstaFooterCategory).setOnClickListener {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(resources.getString(R.string.Attractions_Instagram))
                    )
                    startActivity(intent)
                }
                // Facebook links go through openFace, which tries the app scheme before falling
                // back to the plain page.
                requireView().findViewById<AppCompatImageView>(R.id.ivFaceBookFooterCategory).setOnClickListener {
                    val facebook_url = resources.getString(R.string.Attractions_Facebook)
                   openFace(facebook_url)
                }
            }
            "EDUCATION"-> {
                // Sets the footer container back to GONE right after onViewCreated made it
                // visible. The child setup below still runs on the hidden views.
                requireView().findViewById<View>(R.id.layoutFooterCategory).visibility =View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.ivLogoFooterCategory).setImageResource(R.drawable.logo_footer_education)
                requireView().findViewById<CustomTextView>(R.id.tvWebsiteFooterCategory).text = "www.moe.gov.ae"
                requireView().findViewById<CustomTextView>(R.id.tvWebsiteFooterCategory).setOnClickListener {
                    val browserIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse("http://www.moe.gov.ae")
                    )
                    startActivity(browserIntent)
                }
                // This type has no LinkedIn link, so the icon is hidden instead of being left
                // without a listener.
                requireView().findViewById<AppCompatImageView>(R.id.ivLinkedInFooterCategory).visibility =View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.ivTwitterFooterCategory).setOnClickListener {
                    val twitter_url =
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://twitter.com/MOEducationUAE"
                            )
                        )
                    startActivity(twitter_url)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivYouTubeFooterCategory).setOnClickListener {
                    val youtube_url = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://www.youtube.com/user/moeaevideos"
                        )
                    )
                    startActivity(youtube_url)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivInstaFooterCategory).setOnClickListener {
                    val instagram_url = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://www.instagram.com/moe_uaestudents/"
                        )
                    )
                    startActivity(instagram_url)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivFaceBookFooterCategory).setOnClickListener {
                    val facebook_url = "https://www.facebook.com/148279038525608"
                    openFace(facebook_url)
                }
            }
            "HEALTH" ->{
                requireView().findViewById<AppCompatImageView>(R.id.ivLogoFooterCategory).setImageResource(R.drawable.logo_footer_health)
                // The label shows the bare host name, while the click opens that host with an http
                // scheme.
                requireView().findViewById<CustomTextView>(R.id.tvWebsiteFooterCategory).text = "www.mohap.gov.ae"
                requireView().findViewById<CustomTextView>(R.id.tvWebsiteFooterCategory).setOnClickListener {
                    val browserIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse("http://www.mohap.gov.ae")
                    )
                    startActivity(browserIntent)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivLinkedInFooterCategory).setOnClickListener {
                    val link_url =
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://www.linkedin.com/in/mohap-uae-وزارة-الصحة-ووقاية-المجتمع-الإماراتية-416613147/"
                            )
                        )
                    startActivity(link_url)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivTwitterFooterCategory).setOnClickListener {
                    val twitter_url =
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://twitter.com/mohapuae"
                            )
                        )
                    startActivity(twitter_url)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivYouTubeFooterCategory).setOnClickListener {
                    val youtube_url = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://www.youtube.com/user/TheMOHUAE"
                        )
                    )
                    startActivity(youtube_url)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivInstaFooterCategory).setOnClickListener {
                    val instagram_url = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://www.instagram.com/mohapuae/"
                        )
                    )
                    startActivity(instagram_url)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivFaceBookFooterCategory).setOnClickListener {
                    val facebook_url = "https://www.facebook.com/182938911756892"
                    openFace(facebook_url)
                }
            }
        }
    }

    private fun openFace(facebookUrl: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("fb://facewebmodal/f?href=$facebookUrl")
                )
            ) //Tries to open the page in the Facebook app
        } catch (e: java.lang.Exception) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl))
            ) //catches and opens a url to the desired page
        }
    }

    /**
     * Reads menu.findItem(R.id.action_search), so it relies on a menu with that item having been
     * inflated by the base class or host. It only changes that item's visibility and listener.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem = menu.findItem(R.id.action_search)
        // The check runs in a posted block, which defers it until the list view has been laid out.
        requireView().findViewById<RecyclerView>(R.id.rvServices)?.post {
            // The size comes from the original category list, not from the adapter's current
            // filtered contents, so filtering never hides the search item.
            val listSize: Int
            if (categoriesData!=null){
                listSize =categoriesData?.servicesDataList?.size ?: 0

            }
            else{
                listSize = 0
            }

            // Search appears only when the list has at least seven entries. For example, a size of
            // 7 gives 6 > 5 and shows it, while a size of 6 gives 5 and skips it. The item's
            // visibility is never set to false here, so it keeps its menu default in that case.
            if (listSize - 1 > 5) {
                searchItem.isVisible = true

                // The listener is attached only in the visible case, so shorter lists never
                // filter.
                val searchView = searchItem.actionView as SearchView
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        // On submit the view is iconified and the action view collapsed, but the
                        // filter still runs with the submitted text, so the list stays narrowed
                        // after the box closes.
                        if (!searchView.isIconified) {
                            searchView.isIconified = true
                        }
                        servicesListItemAdapter?.filter?.filter(query)
                        searchItem.collapseActionView()
                        // Returning false leaves the SearchView's default submit handling in place
                        // as well.
                        return false
                    }

                    override fun onQueryTextChange(query: String?): Boolean {
                        // Filters on every keystroke. Clearing the text passes an empty or null
                        // query to the same adapter filter.
                        servicesListItemAdapter?.filter?.filter(query)
                        return false
                    }
                })
            }
        }
    }

    private fun onPhoneNumberClicked(item: ServicesModel) {
    }

}
