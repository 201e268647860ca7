/*
 * Builds the home screen inside the shell view that BaseFragment provides. It sizes tile labels by
 * language, plays a one-time entrance animation, and wires each tile to open its feature, either
 * through FragmentUtil or by starting an activity. Each onResume restyles the status bar and
 * toolbar, updates the government-services badge from saved preferences, and fills the weather
 * tile from WeatherHelper's cache or from WeatherViewModel. It then resumes any pending route. The
 * route and selectedModule fields carry a Digital Queuing request across a trip to LoginActivity,
 * so the queue screen can open on return once the user is signed in.
 */
package ae.nornetix.ega.mrak.home

import ae.nornetix.ega.mrak.BaseActivity
import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.aboutrak.AboutRakFragment
import ae.nornetix.ega.mrak.attractions.AttractionsFragment
import ae.nornetix.ega.mrak.customviews.AppBarStateChangeListener
import ae.nornetix.ega.mrak.customviews.AppBarStateChangeListener.State
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.digitalqueuing.DigitalQueuingFragment
import ae.nornetix.ega.mrak.favorites.FavoritesFragment
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.helpers.Preference
import ae.nornetix.ega.mrak.helpers.WeatherHelper
import ae.nornetix.ega.mrak.history.HistoryFragment
import ae.nornetix.ega.mrak.mycases.MyCasesFragment
import ae.nornetix.ega.mrak.network.responses.prayerandweather.IconFor
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.rakfinder.RAKFinderFragment
import ae.nornetix.ega.mrak.search.SearchFragment
import ae.nornetix.ega.mrak.services.government.GovernmentFragment
import ae.nornetix.ega.mrak.services.payment.PaymentFragment
import ae.nornetix.ega.mrak.signin.LoginActivity
import ae.nornetix.ega.mrak.support.ContactUsFragment
import ae.nornetix.ega.mrak.support.chat.LiveChatActivity
import ae.nornetix.ega.mrak.support.chat.LiveChatUtils
import ae.nornetix.ega.mrak.support.feedback.FeedbackFragment
import ae.nornetix.ega.mrak.support.report.ReportFragment
import ae.nornetix.ega.mrak.utils.AnimatorUtil
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.NetworkUtil
import ae.nornetix.ega.mrak.weather.WeatherFragment
import ae.nornetix.ega.mrak.weather.WeatherViewModel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.android.material.appbar.AppBarLayout

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The host must be a HomeActivity: animateObjects casts the activity to HomeActivity to reach the
 * tab bar, and toolbarProcess casts it to BaseActivity.
 */
class HomeFragment : BaseFragment() {
    companion object {
        val TAG: String = HomeFragment::class.java.simpleName
        /**
         * Values held in route. Only ROUTE_LOGIN makes screenRoutingProcess act, and ROUTE_NONE is
         * the only value under which signInTypeCheckProcess opens the login screen.
         */
        const val ROUTE_NONE = "route_none"
        const val ROUTE_LOGIN = "route_login"
        const val ROUTE_DIGITAL_QUEUING = "route_digital_queuing"
        const val ROUTE_LIVE_CHAT = "route_live_chat"
    }

    /**
     * Set once the entrance animation has run and kept for the life of this instance, so a view
     * recreated on return from the back stack appears without replaying the animation.
     */
    private var isAnimationApplied = false
    /**
     * Bound in onViewCreated before animateObjects and toolbarProcess read it; being lateinit, any
     * earlier access throws.
     */
    private lateinit var homeNewToolbar: Toolbar
    /**
     * Supplied lazily by Koin and scoped to this fragment; it is first touched in getWeather.
     */
    private val weatherViewModel: WeatherViewModel by viewModel()
    /**
     * Records that the login screen was opened for a pending action. openLoginScreen sets
     * ROUTE_LOGIN, and the next onResume reruns the sign-in check through screenRoutingProcess.
     */
    private var route = ROUTE_NONE
    /**
     * Tag of the feature requested before sign-in. Only DigitalQueuingFragment.TAG is acted on,
     * and nothing resets it, so later sign-in checks keep targeting that screen.
     */
    private var selectedModule = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call must come first: it builds the outer view and sets contentContainer, into
        // which the home layout is inflated and attached. The base view, not the home layout, is
        // what gets returned.
        val bodyView: View? = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_home, contentContainer, true)
        return bodyView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up before the calls below, because animateObjects and toolbarProcess both use
        // this toolbar.
        homeNewToolbar = view.findViewById(R.id.toolbar_home)

        changeFontOnLang()

        animateObjects()

        // When LocalStore.showLiveChat is false, the chat and contact-us tiles keep the visibility
        // the layout gives them.
        if (LocalStore.showLiveChat) {
            showLiveChat()
        }
        // Each handler below passes the host activity, a new fragment and its tag to
        // FragmentUtil.replaceFragment; some also pass a named transition string. The lookups use
        // ?., so a view missing from the layout just gets no handler.
        requireView().findViewById<CustomTextView>(R.id.tvSearch)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                SearchFragment(),
                true,
                tag = SearchFragment.TAG
            )
        }

        // getWeather disables this tile while data loads and updateWeatherUI re-enables it, so it
        // responds only once a reading is shown.
        requireView().findViewById<LinearLayoutCompat>(R.id.llWeatherInside)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, WeatherFragment(), true,
                "slide_right_left", WeatherFragment.TAG
            )
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivFeedbackInside)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, FeedbackFragment(), true,
                tag = FeedbackFragment.getTAG()
            )
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llPayments)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, PaymentFragment(), true,
                tag = PaymentFragment.TAG
            )
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llMyCases)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, MyCasesFragment(), true,
                tag = MyCasesFragment.TAG
            )
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivHistory)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, HistoryFragment(), true,
                tag = HistoryFragment.getTAG()
            )
        }

        requireView().findViewById<ConstraintLayout>(R.id.llGovernment)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, GovernmentFragment(),
                true, tag = GovernmentFragment.TAG
            )
        }


        // Digital Queuing requires a signed-in user. The tag is recorded before the check so that,
        // if the login screen opens instead, the check repeated on resume knows which screen to
        // open.
        requireView().findViewById<LinearLayoutCompat>(R.id.llDigitalQueuing)?.setOnClickListener {
            selectedModule = DigitalQueuingFragment.TAG
            signInTypeCheckProcess()
        }

        // When LiveChatUtils.canChat returns false, a chat-hours dialog is shown instead of the
        // chat screen.
        requireView().findViewById<LinearLayoutCompat>(R.id.llLiveChat)?.setOnClickListener {
            if (LiveChatUtils.canChat(mContext)) {
                openLiveChatScreen()
            } else {
                DialogUtil.showChatHourDialog(mContext)
            }
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llContactUs)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, ContactUsFragment(),
                true, tag = ContactUsFragment.TAG
            )
        }

        // The title handed to newInstance is the about_rak string in the current locale.
        requireView().findViewById<LinearLayoutCompat>(R.id.llAboutRAK)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity,
                AboutRakFragment.newInstance(getString(R.string.about_rak)),
                true,
                tag = FeedbackFragment.getTAG()
            )
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llAttractions)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, AttractionsFragment(), true,
                tag = AttractionsFragment.TAG
            )
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivFeedbackInside)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, FeedbackFragment(), true,
                tag = FeedbackFragment.getTAG()
            )
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llRakFinder)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, RAKFinderFragment(), true,
                tag = RAKFinderFragment.TAG
            )
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llReportAnIssue)?.setOnClickListener {
            // Unlike most tiles, this one passes the "slide_up_down" transition name.
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, ReportFragment(),
                true, "slide_up_down", ReportFragment.TAG
            )
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llFavorites)?.setOnClickListener {
            FragmentUtil.replaceFragment(
                activity as AppCompatActivity, FavoritesFragment(),
                true,tag = FavoritesFragment.TAG
            )
        }

    }

    /**
     * Sizes come from dimension resources. getDimension already returns pixels, so COMPLEX_UNIT_PX
     * applies them without scaling them a second time. In Arabic, the payment, cases, history and
     * favourites labels use _12sp and the rest use _15sp; in English these become _15sp and _17sp.
     * If neither isArabic nor isEnglish is true, the layout sizes remain. These lookups lack ?.,
     * so a layout missing any of these views throws.
     */
    private fun changeFontOnLang() {
        if (LanguageUtil.isArabic()) {
            requireView().findViewById<CustomTextView>(R.id.tvPayment)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._12sp))
            requireView().findViewById<CustomTextView>(R.id.tvMyCases)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._12sp))
            requireView().findViewById<CustomTextView>(R.id.tvHistory)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._12sp))
            requireView().findViewById<CustomTextView>(R.id.tvFavorites)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._12sp))
            requireView().findViewById<CustomTextView>(R.id.tvGovernment)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvRakFinder)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvDigitalQueuing)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvLiveChat)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvAttractions)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvAboutRak)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvReport)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
        }
        if (LanguageUtil.isEnglish()) {
            requireView().findViewById<CustomTextView>(R.id.tvPayment)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvMyCases)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvHistory)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvFavorites)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sp))
            requireView().findViewById<CustomTextView>(R.id.tvGovernment)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._17sp))
            requireView().findViewById<CustomTextView>(R.id.tvRakFinder)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._17sp))
            requireView().findViewById<CustomTextView>(R.id.tvDigitalQueuing)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._17sp))
            requireView().findViewById<CustomTextView>(R.id.tvLiveChat)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._17sp))
            requireView().findViewById<CustomTextView>(R.id.tvAttractions)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._17sp))
            requireView().findViewById<CustomTextView>(R.id.tvAboutRak)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._17sp))
            requireView().findViewById<CustomTextView>(R.id.tvReport)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._17sp))
        }
    }

    /**
     * Every element starts displaced and returns to place over 500 ms. The root fades from 0 to 1,
     * and the toolbar and government texts drop from above (-200 and -250 on Y). Tiles rise from
     * below, with bigger offsets further down: payments 300, cases 450, history 600, the rest 850.
     * The host's tab bar rises 600, and the illustration shrinks from double height to normal.
     */
    private fun animateObjects() {
        if (!isAnimationApplied) {
            AnimatorUtil.alphaAnimation(requireView().findViewById<CoordinatorLayout>(R.id.clRoot), 0f, 1f, 500L)
            AnimatorUtil.translateAnimation(
                homeNewToolbar,
                View.TRANSLATION_Y,
                -200f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<CustomTextView>(R.id.tvGovTitle),
                View.TRANSLATION_Y,
                -250f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<CustomTextView>(R.id.tvGovTxt),
                View.TRANSLATION_Y,
                -250f,
                0f,
                500L
            )

            AnimatorUtil.translateAnimation(
                requireView().findViewById<FrameLayout>(R.id.container_fragment_home),
                View.TRANSLATION_Y,
                500f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llPayments),
                View.TRANSLATION_Y,
                300f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llMyCases),
                View.TRANSLATION_Y,
                450f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llHistory),
                View.TRANSLATION_Y,
                600f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llFavorites),
                View.TRANSLATION_Y,
                850f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<ConstraintLayout>(R.id.llGovernment),
                View.TRANSLATION_Y,
                850f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llRakFinder),
                View.TRANSLATION_Y,
                850f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llDigitalQueuing),
                View.TRANSLATION_Y,
                850f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llLiveChat),
                View.TRANSLATION_Y,
                850f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llAttractions),
                View.TRANSLATION_Y,
                850f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llAboutRAK),
                View.TRANSLATION_Y,
                850f,
                0f,
                500L
            )
            AnimatorUtil.translateAnimation(
                requireView().findViewById<LinearLayoutCompat>(R.id.llReportAnIssue),
                View.TRANSLATION_Y,
                850f,
                0f,
                500L
            )

            // The tab bar belongs to the host activity, so this cast fails unless the host is a
            // HomeActivity.
            AnimatorUtil.translateAnimation(
                (activity as HomeActivity).findViewById<LinearLayout>(R.id.tabLayout),
                View.TRANSLATION_Y,
                600f,
                0f,
                500L
            )
            AnimatorUtil.scaleAnimation(
                requireView().findViewById<AppCompatImageView>(R.id.ivIllustration),
                View.SCALE_Y,
                2f,
                1f,
                500L
            )
            // Set after every animation has been started, so later onViewCreated calls on this
            // instance skip the whole block.
            isAnimationApplied = true
        }
    }

    /**
     * The toolbar, status bar and tab bar are set up before route handling, which runs last and
     * may replace this fragment with another screen.
     */
    override fun onResume() {
        super.onResume()
        // The title argument is not read by this override.
        toolbarProcess(0)

        // Shown on every resume; the ?. calls skip this if the host has no tabLayout.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
        isDeptViewed()

        // get weather only if the network is available
        if (NetworkUtil.isNetworkAvailable(mContext))
            // While offline no request is made, and the weather tile keeps whatever state it had.
            getWeather()

        screenRoutingProcess()
    }

    /**
     * The government tile badge comes from two saved flags, both defaulting to false. Both viewed
     * hides the badge, exactly one viewed shows "1", and neither viewed leaves whatever text is
     * already there. If isBoolean returned null, no branch would match and the badge would stay as
     * it is.
     */
    private fun isDeptViewed() {
        val isPPDViewed = Preference.isBoolean(requireContext(), "ppd_dept_viewed", false)
        val isCTViewed = Preference.isBoolean(requireContext(), "ct_dept_viewed", false)

        if (isPPDViewed == true && isCTViewed == true) {
            requireView().findViewById<CustomTextView>(R.id.tvGovSvcCount)?.visibility = View.GONE
        } else if (isPPDViewed == true && isCTViewed == false) {
            requireView().findViewById<CustomTextView>(R.id.tvGovSvcCount)?.text = "1"
        } else if (isPPDViewed == false && isCTViewed == true) {
            requireView().findViewById<CustomTextView>(R.id.tvGovSvcCount)?.text = "1"
        }
    }

    /**
     * On API 23 and above, all system UI flags are cleared, which also drops any light status bar
     * style. The home status bar colour is then applied, the base homeToolbar hidden, and
     * homeNewToolbar made the activity's action bar.
     */
    override fun toolbarProcess(titleResId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.decorView?.systemUiVisibility = 0
        }
        activity?.window?.statusBarColor = ContextCompat.getColor(mContext, R.color.home_status_bar)
        homeToolbar.hideToolbar()
        (activity as BaseActivity).setSupportActionBar(homeNewToolbar)
        // The listener turns collapsed and expanded app bar states into showing or hiding the
        // title via toolbarCaseChange.
        requireView().findViewById<AppBarLayout>(R.id.abHome).addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State
            ) {
                toolbarCaseChange(state)
            }
        })
    }

    /**
     * Collapsed shows the title and expanded hides it; any other state leaves the title unchanged.
     */
    private fun toolbarCaseChange(state: State) {
        when (state) {
            State.COLLAPSED -> fadeIn(requireView().findViewById<CustomTextView>(R.id.tvTitle))
            State.EXPANDED -> fadeOut(requireView().findViewById<CustomTextView>(R.id.tvTitle))
        }
    }

    /**
     * Always restarts from alpha 0 and animates linearly to 1 over 200 ms; visibility becomes
     * VISIBLE only when the animation ends. A null view is ignored.
     */
    private fun fadeIn(view: View?) {
        if (view == null) return
        view.alpha = 0f
        val animator = view.animate()
        animator.interpolator = LinearInterpolator()
        animator.duration = 200L
        animator.alpha(1f)
        animator.start()
        animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Mirror of fadeIn: alpha goes from 1 to 0 over 200 ms, then the view becomes GONE so the
     * title stops taking layout space.
     */
    private fun fadeOut(view: View?) {
        if (view == null) return
        view.alpha = 1f
        val animator = view.animate()
        animator.interpolator = LinearInterpolator()
        animator.duration = 200L
        animator.alpha(0f)
        animator.start()
        animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }
        })
    }

    /**
     * WeatherHelper acts as a cache read through static calls. When it is empty, the tile is
     * disabled, its icon and text are hidden and the loader is shown. WeatherViewModel's data is
     * then observed with this fragment as owner: each non-null emission is cached and drawn, while
     * a null emission is ignored and the loader stays. With a cached reading, the tile is drawn at
     * once with no request.
     */
    private fun getWeather() {
        if (WeatherHelper.getWeather() == null) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llWeatherInside)?.isEnabled = false
            requireView().findViewById<AppCompatImageView>(R.id.ivWeatherInside)?.visibility = View.GONE
            requireView().findViewById<CustomTextView>(R.id.tvWeatherInside)?.text = ""
            requireView().findViewById<CustomTextView>(R.id.tvWeatherInside)?.visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE

            weatherViewModel.getWeatherData().observe(this, Observer {
                it?.let { data ->
                    WeatherHelper.setWeatherData(data)
                    updateWeatherUI()
                }
            })
        } else {
            updateWeatherUI()
        }

    }

    /**
     * Undoes getWeather's loading state and fills in the tile; it does nothing while the cache is
     * empty. A temperature of 24 shows as "24 °", with the drawable chosen for
     * IconFor.HOME_SCREEN.
     */
    private fun updateWeatherUI() {
        val weather = WeatherHelper.getWeather()
        if (weather != null) {
            requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.ivWeatherInside)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView>(R.id.tvWeatherInside)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.llWeatherInside)?.isEnabled = true
            requireView().findViewById<CustomTextView>(R.id.tvWeatherInside)?.text = "${weather.temperature} °"
            requireView().findViewById<AppCompatImageView>(R.id.ivWeatherInside)
                ?.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        weather.getIcon(IconFor.HOME_SCREEN)
                    )
                )
        }
    }

    /**
     * Only ROUTE_LOGIN acts, meaning login was opened for a pending feature, so the sign-in check
     * runs again on return. ROUTE_NONE and ROUTE_DIGITAL_QUEUING do nothing.
     */
    private fun screenRoutingProcess() {
        when (route) {
            ROUTE_LOGIN -> signInTypeCheckProcess()
        }
    }

    /**
     * A missing user, a guest or a TARRISH sign-in counts as not signed in. Trace: a guest taps
     * Digital Queuing with route at ROUTE_NONE, so login opens and route becomes ROUTE_LOGIN. If
     * they return still a guest, this rerun sees ROUTE_LOGIN and resets route to ROUTE_NONE rather
     * than reopening login. If they return fully signed in, the queue screen opens and route
     * becomes ROUTE_DIGITAL_QUEUING.
     */
    private fun signInTypeCheckProcess() {
        val user = getUser()
        if (null == user || user.isGuestSignedIn || user.isTARRISHSignedIn) {
            if (route == ROUTE_NONE) {
                openLoginScreen()
            } else {
                route = ROUTE_NONE
            }
        } else {
            if (selectedModule == DigitalQueuingFragment.TAG) {
                openDigitalQueuingScreen()
                route = ROUTE_DIGITAL_QUEUING
            }
        }
    }

    /**
     * Passes show_guest_login_view as true to LoginActivity. Setting ROUTE_LOGIN after starting it
     * is what makes the next onResume repeat the sign-in check.
     */
    private fun openLoginScreen() {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("show_guest_login_view", true)
        startActivity(intent)
        route = ROUTE_LOGIN
    }

    private fun openDigitalQueuingScreen() {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity, DigitalQueuingFragment(),
            true, tag = DigitalQueuingFragment.TAG
        )
    }

    /**
     * guestLogin is true when there is no user or the user is a guest, and false for any other
     * signed-in user. Chat is initialised with the user's details when a user exists and without
     * them otherwise; LiveChatActivity then starts with the flag under GUEST_KEY.
     */
    private fun openLiveChatScreen() {
        val user = getUser()

        val guestLogin = when (user) {
            null -> {
                callChatInitData()
                true
            }
            else -> {
                if (user.isGuestSignedIn) {
                    callChatInitData(user)
                    true
                } else {
                    callChatInitData(user)
                    false
                }
            }
        }

        val intent = Intent(context, LiveChatActivity::class.java)
        intent.putExtra(LiveChatActivity.GUEST_KEY, guestLogin)
        startActivity(intent)
    }

    /**
     * Both overloads read the chat key from a string resource; this one also hands the user to
     * LiveChatUtils.initChat.
     */
    private fun callChatInitData(user: User) {
        val key = getString(R.string.zendesk_key)
        LiveChatUtils.initChat(key, user)
    }

    /**
     * Used when no user is stored, so only the key is passed.
     */
    private fun callChatInitData() {
        val key = getString(R.string.zendesk_key)
        LiveChatUtils.initChat(key)

    }

    /**
     * After the base handling, retries the weather load when a network is present. With a cached
     * reading, this just redraws the tile.
     */
    override fun internetCheckProcess() {
        super.internetCheckProcess()
        // get weather only if the network is available
        if (NetworkUtil.isNetworkAvailable(mContext))
            getWeather()
    }

    /**
     * Public, and also called from onViewCreated when LocalStore.showLiveChat is set: the chat
     * tile is shown and the contact-us tile is removed from layout.
     */
    fun showLiveChat() {
        requireView().findViewById<LinearLayoutCompat>(R.id.llLiveChat)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llContactUs)?.visibility = View.GONE
    }

}
