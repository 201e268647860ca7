/*
 * Collects an appointment date from a date picker and submits it, with the signed-in user's name
 * and mobile, through SchedulingViewModel, then shows a success panel or an error panel. The
 * picker callback writes the display text into tvDate and the request form into dateSt. The
 * TextWatcher then enables the submit button once tvDate holds a usable value, and the click
 * handler observes the LiveData returned for that request. The options menu also reads and toggles
 * a favorite entry under the code "DED011" for users who are neither guests nor TARRISH-signed-in.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.network.responses.ded.DEDSchedulingResponse
import ae.nornetix.ega.mrak.utils.DialogUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SchedulingFragment : BaseFragment(), TextWatcher {

    companion object {
        val TAG: String = SchedulingFragment::class.java.simpleName
    }

    /**
     * Resolved lazily through Koin on first use and scoped to this fragment, while the favorites
     * view model is shared with the host activity.
     */
    private val schedulingViewModel: SchedulingViewModel by lazy {
        getViewModel<SchedulingViewModel>()
    }

    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    /**
     * The date in request form, built from the picker's year, month and day joined by hyphens with
     * no zero padding, so month 5 and day 9 end in "-5-9"; it is written only when a permitted
     * weekday is chosen.
     */
    var dateSt = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The screen layout is attached inside the base class's contentContainer, and the base
        // root view is returned, so toolbar and content share one hierarchy.
        inflater.inflate(R.layout.scheduling_fragment, contentContainer, true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers this fragment as the watcher, so every change to tvDate re-runs
        // enableSearchBtn, including the picker clearing it.
        requireView().findViewById<CustomTextView>(R.id.tvDate)?.addTextChangedListener(this)

        requireView().findViewById<ConstraintLayout>(R.id.llDatePicker)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dataPickerProcess()
                }
            })

        requireView().findViewById<SubmitButton>(R.id.btnScheduling)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                requireView().findViewById<SubmitButton>(R.id.btnScheduling)?.showLoading()

                // Each click requests a fresh LiveData and observes it with viewLifecycleOwner, so
                // observation stops when the view is destroyed; a missing user sends empty strings
                // for name and mobile.
                schedulingViewModel.getSchedulingApi(user?.name ?: "", user?.mobile ?: "", dateSt)
                    ?.observe(viewLifecycleOwner, object : Observer<DEDSchedulingResponse?> {
                        override fun onChanged(response: DEDSchedulingResponse?) {
                            requireView().findViewById<SubmitButton>(R.id.btnScheduling)
                                ?.hideLoading()

                            // A non-null response reveals the success panel and enables Done; null
                            // counts as failure, and then the whole base content is hidden so only
                            // the error panel shows.
                            if (response != null) {
                                requireView().findViewById<LinearLayoutCompat>(R.id.llSuccessView)
                                    ?.visibility =
                                    View.VISIBLE

                                requireView().findViewById<SubmitButton>(R.id.btnDone)
                                    ?.enableButton(true)
                            } else {
                                requireView().findViewById<ConstraintLayout>(R.id.baseContent)
                                    .visibility = View.GONE

                                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)
                                    .visibility = View.VISIBLE
                            }
                        }
                    })
            }
        })

        requireView().findViewById<SubmitButton>(R.id.btnDone)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Done leaves this screen by popping the activity's back stack.
                    activity?.supportFragmentManager?.popBackStack()
                }
            })
    }

    /**
     * Opens the picker preset to today's year, month and day, then checks the weekday of the
     * chosen day before accepting it.
     */
    private fun dataPickerProcess() {

        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH)
        val day = now.get(Calendar.DAY_OF_MONTH)

        DialogUtil.schedulingDatePicker(mContext, year, month, day) { year, month, day ->

            val dateD = SimpleDateFormat("EEEE").format(Date(year, month - 1, day - 1))

            // Fridays and Saturdays cannot be scheduled
            if (dateD == getString(R.string.friday) || dateD == getString(R.string.saturday)) {
                // Clearing tvDate fires the watcher, which disables the submit button while the
                // error message is shown.
                requireView().findViewById<CustomTextView>(R.id.tvDate).text = ""
                requireView().findViewById<CustomTextView>(R.id.tvErrorMsg).visibility =
                    View.VISIBLE
            } else {

                requireView().findViewById<CustomTextView>(R.id.tvErrorMsg).visibility =
                    View.INVISIBLE

                // The same three numbers give the slash-separated display text here and the
                // hyphenated dateSt below.
                requireView().findViewById<CustomTextView>(R.id.tvDate).text =
                    "$year/$month/$day"

                dateSt = "$year-$month-$day"

                // The date text is switched to content_black only once an accepted date is shown.
                requireView().findViewById<CustomTextView>(R.id.tvDate).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.content_black
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        toolbarProcess(R.string.scheduling)

        // Hides the activity's tab bar each time this screen resumes.
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val menuItem = menu.findItem(R.id.action_favorites)

        if (user != null && !user!!.isGuestSignedIn() && !user!!.isTARRISHSignedIn()) {

            menuItem.isVisible = true

            // Sets the menu item's state from whether "DED011" is among the user's favorites; a
            // missing userId is passed as an empty string.
            FavoriteHelper.isFavorite(
                this,
                favoritesViewModel,
                user?.userId ?: "",
                "DED011",
                menuItem
            )
        } else {
            menuItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                FavoriteHelper.callToggleFavoriteApi(
                    this,
                    favoritesViewModel,
                    user?.userId ?: "",
                    "DED011",
                    item
                )

                // Returning true consumes the favorite tap; any other item falls through to the
                // base handler.
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun toolbarProcess(titleResId: Int) {
        super.toolbarProcess(titleResId)

        // This is set after the base call, so the close icon replaces any navigation icon the base
        // setup left.
        homeToolbar.navigationIcon = mContext.getDrawable(R.drawable.ic_close)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        enableSearchBtn()
    }

    override fun afterTextChanged(s: Editable) {

    }

    private fun enableSearchBtn() {
        // The submit button is enabled only when tvDate is neither empty nor equal to the
        // is_required text; otherwise it is disabled.
        if (requireView().findViewById<CustomTextView>(R.id.tvDate).text.toString() != ""
            && requireView().findViewById<CustomTextView>(R.id.tvDate).text.toString() != resources.getText(
                R.string.is_required
            )
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnScheduling).enableButton(true)
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnScheduling).enableButton(false)
        }
    }
}
