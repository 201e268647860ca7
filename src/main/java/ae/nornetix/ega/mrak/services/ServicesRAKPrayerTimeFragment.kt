/*
 * Shows one day's prayer times for a fixed pair of coordinates, marks the upcoming prayer and
 * counts down to it once per second. onActivityCreated starts the request. The LiveData result
 * goes to handlePrayerProcess, which fills six rows by their position in the list. It then calls
 * showNextPrayerDetails, which highlights the row whose name matches and starts the countdown. Two
 * fields are shared across the lifecycle: myCountDownTimer and upcomingPrayer. onStop cancels the
 * timer, and onStart rebuilds it from upcomingPrayer so the counter is recomputed from the current
 * time.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.home.HomeViewModel
import ae.nornetix.ega.mrak.network.responses.prayerandweather.Prayer
import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerApiResponse
import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerDetail
import ae.nornetix.ega.mrak.utils.DateAndTimeUtilKT

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale
import java.util.concurrent.TimeUnit

class ServicesRAKPrayerTimeFragment : BaseFragment() {
    /**
     * At most one timer runs at a time, because nextPrayerTimeDifferenceCounter cancels the old
     * one before it stores a new one.
     */
    private var myCountDownTimer: CountDownTimer? = null
    /**
     * Stays null until a response yields an upcoming prayer, so an onStart before any data arrives
     * does not start a countdown.
     */
    private var upcomingPrayer: Prayer? = null
    private val prayerViewModel: HomeViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base fragment's view is returned, and the prayer layout is attached under
        // contentContainer with attachToRoot true, so no separate root needs returning.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.fragment_rakprayertime, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The request runs here, after the view exists, because the call below uses requireView()
        // and viewLifecycleOwner.
        callPrayerAndWeatherApi()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.txt_services_rak_prayer_times)
    }

    override fun onStart() {
        super.onStart()
        val prayer = upcomingPrayer
        // Both checks are needed: view is null once the view is destroyed, and prayer is null
        // before the first successful response.
        if (view != null && prayer != null) {
            nextPrayerTimeDifferenceCounter(prayer)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling on stop keeps onTick from calling requireView() after the view is gone; onStart
        // starts the countdown again from the current time.
        if (myCountDownTimer != null) {
            myCountDownTimer?.cancel()
        }
    }

    private fun callPrayerAndWeatherApi() {
        requireView().findViewById<FrameLayout?>(R.id.loadingLayout)?.visibility = View.VISIBLE
        // The coordinates are fixed strings. The observer is tied to viewLifecycleOwner, so it
        // stops receiving results once the view is destroyed and never touches a missing view.
        prayerViewModel.callPrayerAndWeatherApi(context, "25.8003689",
            "55.9469966")
            .observe(viewLifecycleOwner, Observer<PrayerApiResponse?> { prayerApiResponse: PrayerApiResponse? ->
                requireView().findViewById<FrameLayout?>(R.id.loadingLayout)?.visibility = View.GONE
                // A null response, result or prayerDetail all end in the error branch of
                // handlePrayerProcess, and the loading layout is hidden first either way.
                val prayerDetail = prayerApiResponse?.result?.prayerDetail
                handlePrayerProcess(prayerDetail)
            })
    }

    /**
     * On success it makes the content visible, sets every label and resets all six clock icons to
     * the unselected image. Only then does showNextPrayerDetails switch one row to the selected
     * image.
     */
    private fun handlePrayerProcess(prayerDetail: PrayerDetail?) {
        if (prayerDetail != null) {
            requireView().findViewById<ScrollView?>(R.id.swContent)?.visibility = View.VISIBLE
            requireView().findViewById<CustomTextView?>(R.id.tvRakPrayerToday)?.text = prayerDetail.date
            requireView().findViewById<CustomTextView>(R.id.tv_time_till_athan).text =
                getString(R.string.time_till_athan)
            requireView().findViewById<CustomTextView>(R.id.tvFajrLabel).text = getString(R.string.fajr)
            requireView().findViewById<CustomTextView>(R.id.tvShorouqLabel).text = getString(R.string.sunrise)
            requireView().findViewById<CustomTextView>(R.id.tvDhuhrLabel).text = getString(R.string.dhuhr)
            requireView().findViewById<CustomTextView>(R.id.tvAsrLabel).text = getString(R.string.asr)
            requireView().findViewById<CustomTextView>(R.id.tvMaghribLabel).text = getString(R.string.maghrib)
            requireView().findViewById<CustomTextView>(R.id.tvIshaLabel).text = getString(R.string.isha)
            requireView().findViewById<ImageView>(R.id.ivFajrClock).setImageResource(R.drawable.prayer_clock)
            requireView().findViewById<ImageView>(R.id.ivSunriseClock).setImageResource(R.drawable.prayer_clock)
            requireView().findViewById<ImageView>(R.id.ivDhuhrClock).setImageResource(R.drawable.prayer_clock)
            requireView().findViewById<ImageView>(R.id.ivAsrClock).setImageResource(R.drawable.prayer_clock)
            requireView().findViewById<ImageView>(R.id.ivMaghribClock).setImageResource(R.drawable.prayer_clock)
            requireView().findViewById<ImageView>(R.id.ivIshaClock).setImageResource(R.drawable.prayer_clock)
            // Rows are filled by index: 0 Fajr, 1 sunrise, 2 Dhuhr, 3 Asr, 4 Maghrib, 5 Isha. A
            // list of four entries fills only Fajr through Asr and leaves the Maghrib and Isha
            // times as they were, and entries past index 5 are ignored.
            if (prayerDetail.prayerList.size >= 1) {
                requireView().findViewById<CustomTextView>(R.id.tvFajrTime).text = DateAndTimeUtilKT.changeFormat(prayerDetail.prayerList[0].prayertime, "hh:mm a", "hh:mm a")
            }
            if (prayerDetail.prayerList.size >= 2) {
                requireView().findViewById<CustomTextView>(R.id.tvShorouq).text = DateAndTimeUtilKT.changeFormat(prayerDetail.prayerList[1].prayertime, "hh:mm a", "hh:mm a")
            }
            if (prayerDetail.prayerList.size >= 3) {
                requireView().findViewById<CustomTextView>(R.id.tvDhuhrTime).text = DateAndTimeUtilKT.changeFormat(prayerDetail.prayerList[2].prayertime, "hh:mm a", "hh:mm a")
            }
            if (prayerDetail.prayerList.size >= 4) {
                requireView().findViewById<CustomTextView>(R.id.tvAsrTime).text = DateAndTimeUtilKT.changeFormat(prayerDetail.prayerList[3].prayertime, "hh:mm a", "hh:mm a")
            }
            if (prayerDetail.prayerList.size >= 5) {
                requireView().findViewById<CustomTextView>(R.id.tvMaghribTime).text = DateAndTimeUtilKT.changeFormat(prayerDetail.prayerList[4].prayertime, "hh:mm a", "hh:mm a")
            }
            if (prayerDetail.prayerList.size >= 6) {
                requireView().findViewById<CustomTextView>(R.id.tvIshaTime).text = DateAndTimeUtilKT.changeFormat(prayerDetail.prayerList[5].prayertime, "hh:mm a", "hh:mm a")
            }
            showNextPrayerDetails(prayerDetail)
        } else {
            // Only the error layout is shown in this branch; swContent keeps whatever visibility
            // it already had.
            requireView().findViewById<LinearLayoutCompat?>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
        }
    }

    private fun showNextPrayerDetails(prayerDetail: PrayerDetail?) {
        // When no upcoming prayer is found, no row is highlighted and no countdown starts.
        val prayer = prayerDetail?.findUpcomingPrayer()
        if (prayer != null) {
            requireView().findViewById<CustomTextView>(R.id.tvNextPrayerName).setText(prayer.prayername)
            val prayerName = prayer.prayername
            // The row is chosen by comparing the prayer name from the response with the localized
            // string resources. If the name matches none of them, no row is highlighted, but the
            // countdown below still starts because it sits outside this if-chain.
            if (prayerName == mContext.getString(R.string.fajr)) {
                requireView().findViewById<LinearLayout>(R.id.llFajr).isSelected = true
                requireView().findViewById<ImageView>(R.id.ivFajrClock).setImageResource(R.drawable.prayer_clock_selected)
                requireView().findViewById<LinearLayout>(R.id.llFajr).background = activity?.getDrawable(R.drawable.shape_bg_prayer_selected)
                requireView().findViewById<CustomTextView>(R.id.tvFajrLabel).setTextColor(ContextCompat.getColor(mContext, R.color.white))
                requireView().findViewById<CustomTextView>(R.id.tvFajrTime).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else if (prayerName == mContext.getString(R.string.sunrise)) {
                // The sunrise row uses the tvShorouq label and time views, the same ones filled
                // from index 1 above.
                requireView().findViewById<LinearLayout>(R.id.llSunrise).isSelected = true
                requireView().findViewById<ImageView>(R.id.ivSunriseClock).setImageResource(R.drawable.prayer_clock_selected)
                requireView().findViewById<LinearLayout>(R.id.llSunrise).background = activity?.getDrawable(R.drawable.shape_bg_prayer_selected)
                requireView().findViewById<CustomTextView>(R.id.tvShorouqLabel).setTextColor(ContextCompat.getColor(mContext, R.color.white))
                requireView().findViewById<CustomTextView>(R.id.tvShorouq).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else if (prayerName == mContext.getString(R.string.dhuhr)) {
                requireView().findViewById<LinearLayout>(R.id.llDhuhr).isSelected = true
                requireView().findViewById<ImageView>(R.id.ivDhuhrClock).setImageResource(R.drawable.prayer_clock_selected)
                requireView().findViewById<LinearLayout>(R.id.llDhuhr).background = activity?.getDrawable(R.drawable.shape_bg_prayer_selected)
                requireView().findViewById<CustomTextView>(R.id.tvDhuhrLabel).setTextColor(ContextCompat.getColor(mContext, R.color.white))
                requireView().findViewById<CustomTextView>(R.id.tvDhuhrTime).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else if (prayerName == mContext.getString(R.string.asr)) {
                requireView().findViewById<LinearLayout>(R.id.llAsr).isSelected = true
                requireView().findViewById<ImageView>(R.id.ivAsrClock).setImageResource(R.drawable.prayer_clock_selected)
                requireView().findViewById<LinearLayout>(R.id.llAsr).background = activity?.getDrawable(R.drawable.shape_bg_prayer_selected)
                requireView().findViewById<CustomTextView>(R.id.tvAsrLabel).setTextColor(ContextCompat.getColor(mContext, R.color.white))
                requireView().findViewById<CustomTextView>(R.id.tvAsrTime).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else if (prayerName == mContext.getString(R.string.maghrib)) {
                requireView().findViewById<LinearLayout>(R.id.llMaghrib).isSelected = true
                requireView().findViewById<ImageView>(R.id.ivMaghribClock).setImageResource(R.drawable.prayer_clock_selected)
                requireView().findViewById<LinearLayout>(R.id.llMaghrib).background = activity?.getDrawable(R.drawable.shape_bg_prayer_selected)
                requireView().findViewById<CustomTextView>(R.id.tvMaghribLabel).setTextColor(ContextCompat.getColor(mContext, R.color.white))
                requireView().findViewById<CustomTextView>(R.id.tvMaghribTime).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else if (prayerName == mContext.getString(R.string.isha)) {
                requireView().findViewById<LinearLayout>(R.id.llIsha).isSelected = true
                requireView().findViewById<ImageView>(R.id.ivIshaClock).setImageResource(R.drawable.prayer_clock_selected)
                requireView().findViewById<LinearLayout>(R.id.llIsha).background = activity?.getDrawable(R.drawable.shape_bg_prayer_selected)
                requireView().findViewById<CustomTextView>(R.id.tvIshaLabel).setTextColor(ContextCompat.getColor(mContext, R.color.white))
                requireView().findViewById<CustomTextView>(R.id.tvIshaTime).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            }
            nextPrayerTimeDifferenceCounter(prayer)
        }
    }

    private fun nextPrayerTimeDifferenceCounter(prayer: Prayer?) {
        // Both callers pass a non-null prayer (onStart checks first, showNextPrayerDetails tests
        // for null), so milliSeconds is non-null by the time it reaches the timer's non-null
        // assertion.
        val milliSeconds = prayer?.differenceWithCurrentTime(context)
        // Any running timer is cancelled and a new one is built from the current difference, so
        // each call counts down to the given prayer from now.
        upcomingPrayer = prayer
        myCountDownTimer?.cancel()
        myCountDownTimer = NextPrayerCountDownTimer(milliSeconds, 1000)
        myCountDownTimer?.start()
    }

    /**
     * The class is inner so onTick and onFinish can reach requireView(). The constructor asserts
     * that millisInFuture is non-null.
     */
    private inner class NextPrayerCountDownTimer(millisInFuture: Long?, countDownInterval: Long) : CountDownTimer(millisInFuture!!, countDownInterval) {
        override fun onTick(milliseconds: Long) {
            // Hours are not wrapped, minutes are taken modulo 60, and seconds are what remains
            // after the whole minutes. For example, 5,025,000 ms gives 1 hour, 83 % 60 = 23
            // minutes and 5025 − 83·60 = 45 seconds, which prints as "01:23:45". A 25-hour gap
            // would print "25:…". The English locale keeps the digits ASCII whatever the device
            // language.
            val timerText = String.format(Locale("en"), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milliseconds), TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60, TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)))
            requireView().findViewById<CustomTextView?>(R.id.tvNextPrayerTimeCounter)?.text = timerText
        }

        override fun onFinish() {
            // The counter stays at zero until a new timer is built by onStart or by another
            // response; the next prayer is not looked up here.
            requireView().findViewById<CustomTextView?>(R.id.tvNextPrayerTimeCounter)?.text = "00:00:00"
        }

    }

    companion object {
        /**
         * Holds the simple class name, ServicesRAKPrayerTimeFragment, for use as a tag string.
         */
        val TAG: String = ServicesRAKPrayerTimeFragment::class.java.simpleName
    }
}
