/*
 * A five-step wizard for checking whether a trade name is available. A pager that cannot be swiped
 * holds five child step fragments, and each step reports its input through a callback that stores
 * it in a field and turns the Next button on or off. Next and Back write the current step's value
 * into LiveData on a shared view model and then move the pager. The page listener then sets the
 * progress bar, the Next state, Back visibility and pagePosition. Next on the last step replaces
 * this screen with the result fragment, and closing clears the shared state before popping the
 * back stack.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomViewPager
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.helpers.getLocationOnScreen as locationOnScreen
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ActivityMainNameItem
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ResponseAddNane
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.ResponseContentItem
import ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue.TnrPeriod
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TradeNameAvailabilityFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    /**
     * Obtained through Koin's sharedViewModel, so it belongs to the host activity and keeps its
     * values after this fragment's view is gone, which is why clearAllData resets it on close.
     */
    private val tradeNameAvailabilityViewModel by sharedViewModel<TradeNameAvailabilityViewModel>()

    /**
     * Filled from the trade-values response and passed unchanged to the result fragment, so it
     * stays null if the response has not arrived.
     */
    var period: TnrPeriod? = null

    /**
     * Id of the first language entry when the UI is Arabic and of the second otherwise; set only
     * when the response lists at least two entries.
     */
    var language: String? = null
    /**
     * The text kept for each step; an empty string means nothing is entered yet and keeps Next
     * disabled for that step.
     */
    var nameTrade: String = ""
    var nameTranslateTrade: String = ""
    var businessGroupTrade: String = ""
    var businessActivityTrade: String = ""
    var mainBusinessTrade: String = ""

    /**
     * The selected objects whose ids are handed to the result fragment; each stays null until its
     * step's callback fires.
     */
    var businessGroupTradeObject: ResponseContentItem? = null
    var businessActivityTradeObject: ActivityMainNameItem? = null
    var mainBusinessTradeObject: ResponseAddNane? = null
    lateinit var tradeNameAvailabilityVPAdapter: TradeNameAvailabilityVPAdapter

    /**
     * Mirrors the pager's current page and is set only in onPageSelected; the Next and Back
     * handlers branch on it.
     */
    var pagePosition: Int = 0

    /**
     * Screen y positions of the Next and Back buttons, read once in onViewCreated, with 0 when a
     * view or its location is missing.
     */
    var nextBtnYPosition: Int = 0
    var backBtnYPosition: Int = 0

    private val favoritesViewModel by sharedViewModel<FavoritesViewModel>()

    companion object {
        val TAG: String = TradeNameAvailabilityFragment::class.java.simpleName
        fun newInstance(): TradeNameAvailabilityFragment {
            return TradeNameAvailabilityFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the layout into the base class's contentContainer with attachToRoot true, so
        // the returned view is the base's root that contains this layout.
        inflater.inflate(R.layout.trade_name_availability_fragment, contentContainer, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        nextBtnYPosition = requireView().findViewById<AppCompatImageView>(R.id.fANext)?.locationOnScreen()?.y ?: 0
        backBtnYPosition = requireView().findViewById<AppCompatImageView>(R.id.fABack)?.locationOnScreen()?.y ?: 0

        // Starts the request before the pager is built; the result is handled later in the
        // observer.
        callTradeDate()

        // Sets the starting state of page 0. The page listener is added after the adapter, so
        // onPageSelected does not run for the first page; until the user moves, Next is driven by
        // this and the name callback.
        initFAButtons()

        // The order in which pages are added sets their indexes 0 to 4, which must match the when
        // branches in the Next, Back and onPageSelected handlers.
        tradeNameAvailabilityVPAdapter = TradeNameAvailabilityVPAdapter(childFragmentManager)

        tradeNameAvailabilityVPAdapter.addFragment(TradeNameFragment {
            nameTrade = it
            fABStringPass(nameTrade)
        })

        tradeNameAvailabilityVPAdapter.addFragment(TradeNameTranslateFragment {
            nameTranslateTrade = it
            fABStringPass(nameTranslateTrade)
        })

        tradeNameAvailabilityVPAdapter.addFragment(TradeNameBusinessGroupFragment {
            businessGroupTradeObject = it
            // Picks the localized name. If that name is null, toString gives the text "null",
            // which is not empty and so enables Next.
            businessGroupTrade = if (LanguageUtil.isArabic()) {
                it.nameAr.toString()
            } else {
                it.nameEn.toString()
            }
            fABStringPass(businessGroupTrade)
        })

        tradeNameAvailabilityVPAdapter.addFragment(TradeNameBusinessActivityFragment {
            businessActivityTradeObject = it
            businessActivityTrade = if (LanguageUtil.isArabic()) {
                it.activityMainNameAr.toString()
            } else {
                it.activityMainNameEn.toString()
            }
            fABStringPass(businessActivityTrade)
        })

        // Stores only the object and does not change the button, because page 4 always enables
        // Next.
        tradeNameAvailabilityVPAdapter.addFragment(TradeNameMainBusinessFragment {
            mainBusinessTradeObject = it
        })

        requireView().findViewById<CustomViewPager>(R.id.vpTrade).adapter = tradeNameAvailabilityVPAdapter
        // With paging off, only the Next and Back buttons change pages, so every page change goes
        // through the handlers below.
        requireView().findViewById<CustomViewPager>(R.id.vpTrade).setPagingEnabled(false)
        requireView().findViewById<CustomViewPager>(R.id.vpTrade).addOnPageChangeListener(this)

        // Publishes the current step's value to the view model and then sets currentItem; the page
        // change fires onPageSelected, which recomputes the progress and the button state.
        requireView().findViewById<AppCompatImageView>(R.id.fANext).setOnClickListener {
            when (pagePosition) {
                0 -> {
                    tradeNameAvailabilityViewModel.tradeNameSt.value = nameTrade
                    requireView().findViewById<CustomViewPager>(R.id.vpTrade).currentItem = 1
                }

                1 -> {
                    tradeNameAvailabilityViewModel.tradeNameTransSt.value = nameTranslateTrade
                    requireView().findViewById<CustomViewPager>(R.id.vpTrade).currentItem = 2
                }

                2 -> {
                    tradeNameAvailabilityViewModel.tradeBusinessGroup.value = businessGroupTradeObject
                    requireView().findViewById<CustomViewPager>(R.id.vpTrade).currentItem = 3
                }

                3 -> {
                    tradeNameAvailabilityViewModel.tradeBusinessActivity.value = businessActivityTradeObject
                    requireView().findViewById<CustomViewPager>(R.id.vpTrade).currentItem = 4
                }

                // Ids are taken with safe calls, so any step whose object was never chosen passes
                // null to the result fragment.
                4 -> {
                    tradeNameAvailabilityViewModel.tradeAddName.value = mainBusinessTradeObject
                    // Go To Next Page
                    FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            TradeNameAvailabilityResultFragment.newInstance(
                                    nameTrade,
                                    nameTranslateTrade,
                                    language,
                                    businessGroupTradeObject?.activityGroupId,
                                    businessActivityTradeObject?.activityMainNameId,
                                    mainBusinessTradeObject?.activityAddedNameId,
                                    period
                            ),
                            true,
                            tag = TradeNameAvailabilityResultFragment.TAG
                    )
                }
            }
        }

        // Writes the current step's value back to the view model before moving to the previous
        // page; page 0 has no branch because Back is hidden there.
        requireView().findViewById<AppCompatImageView>(R.id.fABack).setOnClickListener {
            when (pagePosition) {
                1 -> {
                    // Set Back
                    tradeNameAvailabilityViewModel.tradeNameTransSt.value = nameTranslateTrade
                    requireView().findViewById<CustomViewPager>(R.id.vpTrade).currentItem = 0
                }

                2 -> {
                    // Set Back
                    tradeNameAvailabilityViewModel.tradeBusinessGroup.value = businessGroupTradeObject
                    requireView().findViewById<CustomViewPager>(R.id.vpTrade).currentItem = 1
                }

                3 -> {
                    // Set Back
                    tradeNameAvailabilityViewModel.tradeBusinessActivity.value = businessActivityTradeObject
                    requireView().findViewById<CustomViewPager>(R.id.vpTrade).currentItem = 2
                }

                4 -> {
                    // Set Back
                    tradeNameAvailabilityViewModel.tradeAddName.value = mainBusinessTradeObject
                    requireView().findViewById<CustomViewPager>(R.id.vpTrade).currentItem = 3
                }
            }
        }
    }

    private fun callTradeDate() {
        // Example: the content list [ar, en] gives the ar id in an Arabic UI and the en id
        // otherwise. A null response, missing content, or fewer than two entries calls
        // somethingWentWrong. A null result leaves period as it was.
        tradeNameAvailabilityViewModel.callTradeValues().observe(viewLifecycleOwner, Observer { response ->
            if (response != null) {

                // Stored on the shared view model so that other code holding it can read the full
                // response.
                tradeNameAvailabilityViewModel.tradeValuesResponse.value = response

                // Trade Values Process
                response.result?.let { period = it.tnrPeriod }
                if (response.result?.tnrSystemLanguage?.responseContent != null) {
                    response.result?.tnrSystemLanguage?.responseContent?.let {
                        if (it.size >= 2) {

                            language = if (LanguageUtil.isArabic()) {
                                it[0]?.id
                            } else {
                                it[1]?.id
                            }

                        } else {
                            somethingWentWrong()
                        }
                    }
                } else {
                    somethingWentWrong()
                }
            } else {
                somethingWentWrong()
            }
        })
    }

    /**
     * Next starts disabled with the disabled background, and Back is hidden, because no name has
     * been entered on page 0.
     */
    private fun initFAButtons() {
        requireView().findViewById<AppCompatImageView>(R.id.fANext).isEnabled = false
        requireView().findViewById<AppCompatImageView>(R.id.fANext).background = ContextCompat.getDrawable(mContext, R.drawable.bg_floating_disable_next)
        requireView().findViewById<AppCompatImageView>(R.id.fABack).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the toolbar with position 0 on every resume and hides the activity's tab
        // layout for this screen.
        toolbarProcess(R.string.trade_new_availability, 0)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favorites = menu.findItem(R.id.action_favorites)
        user?.let {
            // Favorites are shown only to a signed-in user who is neither a guest nor TARRISH; the
            // same "DED006" code is used by the toggle in onOptionsItemSelected.
            if (!it.isGuestSignedIn() && !it.isTARRISHSignedIn()) {
                favorites.isVisible = true
                FavoriteHelper.isFavorite(this@TradeNameAvailabilityFragment, favoritesViewModel, it.userId.orEmpty(), "DED006", favorites)
            } else {
                favorites.isVisible = false
            }
        } ?: kotlin.run { favorites.isVisible = false }
    }

    /**
     * Handles the favorites item itself and returns true; every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(this@TradeNameAvailabilityFragment, favoritesViewModel, user?.userId.orEmpty(), "DED006", item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun toolbarProcess(title: Int, position: Int) {
        super.toolbarProcess(title, position)
        // Replaces the navigation icon with a close icon and sends it through onBackPressed, so
        // the view model is cleared before the back stack is popped.
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Replaces the step LiveData objects with new instances instead of clearing their values, so
     * observers on the old instances get no later values; only tradeValuesResponse keeps its
     * instance and has its value set to null.
     */
    private fun clearAllData() {
        tradeNameAvailabilityViewModel.tradeBusinessActivityTemp = null
        tradeNameAvailabilityViewModel.tradeBusinessGroupTemp = null
        tradeNameAvailabilityViewModel.tradeAddNameTemp = null
        tradeNameAvailabilityViewModel.tradeAddName = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeBusinessActivity = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeBusinessGroup = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeNameSt = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeNameTransSt = MutableLiveData()
        tradeNameAvailabilityViewModel.tradeValuesResponse.value = null
    }

    /**
     * Not an override: it runs from the toolbar's navigation click, not from the system back key.
     */
    fun onBackPressed() {
        clearAllData()
        activity?.supportFragmentManager?.popBackStack()
    }

    // View Pager On Page Change Listener
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Progress goes 20, 40, 60, 80 and 100 for pages 0 to 4. Pages 0 and 1 register a LiveData
     * observer each time they are selected, so their button state also follows values later
     * written to tradeNameSt and tradeNameTransSt.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {

                tradeNameAvailabilityViewModel.tradeNameSt.observe(viewLifecycleOwner, Observer {
                    nameTrade = it
                    if (nameTrade != "") {
                        pageSelect(20, true, R.drawable.bg_floating_enable_next, position)
                    } else {
                        pageSelect(20, false, R.drawable.bg_floating_disable_next, position)
                    }
                })

                requireView().findViewById<AppCompatImageView>(R.id.fABack).visibility = View.GONE
                pagePosition = position
            }

            1 -> {
                // Sets the state at once from the stored text; the observer registered next then
                // updates it again whenever the LiveData holds or receives a value.
                if (nameTranslateTrade != "") {
                    pageSelect(40, true, R.drawable.bg_floating_enable_next, position)
                } else {
                    pageSelect(40, false, R.drawable.bg_floating_disable_next, position)
                }
                tradeNameAvailabilityViewModel.tradeNameTransSt.observe(viewLifecycleOwner, Observer {
                    nameTranslateTrade = it
                    if (nameTranslateTrade != "") {
                        pageSelect(40, true, R.drawable.bg_floating_enable_next, position)
                    } else {
                        pageSelect(40, false, R.drawable.bg_floating_disable_next, position)
                    }
                })

                requireView().findViewById<AppCompatImageView>(R.id.fABack).visibility = View.VISIBLE
                pagePosition = position
            }

            2 -> {
                // Pages 2 and 3 read only the stored display text, which their step callbacks keep
                // up to date.
                if (businessGroupTrade != "") {
                    pageSelect(60, true, R.drawable.bg_floating_enable_next, position)
                } else {
                    pageSelect(60, false, R.drawable.bg_floating_disable_next, position)
                }

                requireView().findViewById<AppCompatImageView>(R.id.fABack).visibility = View.VISIBLE
                pagePosition = position
            }

            3 -> {
                if (businessActivityTrade != "") {
                    pageSelect(80, true, R.drawable.bg_floating_enable_next, position)
                } else {
                    pageSelect(80, false, R.drawable.bg_floating_disable_next, position)
                }

                requireView().findViewById<AppCompatImageView>(R.id.fABack).visibility = View.VISIBLE
                pagePosition = position
            }

            4 -> {
                // The last step always enables Next, even when no main business object has been
                // chosen.
                pageSelect(100, true, R.drawable.bg_floating_enable_next, position)
                requireView().findViewById<AppCompatImageView>(R.id.fABack).visibility = View.VISIBLE
                pagePosition = position
            }
        }
    }

    /**
     * Groups the per-page updates: progress value, Next enabled state and background, and the
     * toolbar refreshed with this page's position.
     */
    private fun pageSelect(value: Int, valueBoolean: Boolean, drawableValue: Int, position: Int) {
        requireView().findViewById<ProgressBar>(R.id.progress).progress = value
        fABStates(valueBoolean, drawableValue)
        toolbarProcess(R.string.trade_new_availability, position)
    }

    /**
     * Turns the live input of one step into the Next state, enabled only for non-empty text.
     */
    private fun fABStringPass(value: String) {
        if (value != "") {
            fABStates(true, R.drawable.bg_floating_enable_next)
        } else {
            fABStates(false, R.drawable.bg_floating_disable_next)
        }
    }

    /**
     * Changes the enabled flag and the background together, so the button's look always matches
     * whether it responds to taps.
     */
    private fun fABStates(valueBoolean: Boolean, drawableValue: Int) {
        requireView().findViewById<AppCompatImageView>(R.id.fANext).isEnabled = valueBoolean
        requireView().findViewById<AppCompatImageView>(R.id.fANext).background = ContextCompat.getDrawable(mContext, drawableValue)
    }
}
