/*
 * Shows a form where the user types a membership code and picks a date, asks the view model to
 * verify that pair, and opens a details screen when the answer holds a non-empty company profile,
 * or else reveals an error message. Typing in the code field and picking a date both lead to
 * enableVerifyBtn, which enables submit only when both inputs are filled. The date counts as empty
 * while its label still shows the is_required text. The selected year, month and day fields keep
 * the picker's last choice and are zeroed on submit. A favorites menu item for service code
 * "RC002" is shown only to users who are neither guest nor TARRISH signed in.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipverification

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.favorites.FavoritesViewModel
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.FavoriteHelper
import ae.nornetix.ega.mrak.utils.DialogUtil
import ae.nornetix.ega.mrak.utils.FragmentUtil

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_membership_verification.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment registers itself as the TextWatcher of the membership code field, so only
 * onTextChanged reacts to typing.
 */
class MembershipVerificationFragment : BaseFragment(), TextWatcher {

    private var dialogFragment: AlertDialogFragment? = null
    /**
     * Zero in all three of these fields means no date is held yet, and setDateFromCalender then
     * seeds them from today; the month is zero-based as in Calendar.
     */
    var selectedYear = 0
    var selectedMonth = 0
    var selectedDay = 0
    private val membershipVerificationViewModel: MembershipVerificationViewModel by viewModel()
    private val favoritesViewModel: FavoritesViewModel by sharedViewModel()

    companion object {
        val TAG: String = MembershipVerificationFragment::class.java.simpleName
        val MEMBERSHIPRESPONSE = "membership_response"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogFragment = AlertDialogFragment.newInstance(
            resources.getString(R.string.head_message),
            resources.getString(R.string.body_message),
            resources.getString(R.string.cancel),
            resources.getString(R.string.close)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The form is inflated into contentContainer with attachToRoot true, so the view from the
        // base class already holds it.
        inflater.inflate(R.layout.fragment_membership_verification, contentContainer, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomEditText>(R.id.etMembershipCode)?.addTextChangedListener(
            this
        )
        requireView().findViewById<LinearLayoutCompat>(R.id.llMembershipDate)?.setOnClickListener {
            // to set date from calender
            setDateFromCalender()
        }

        // Zeroing the date fields makes the next picker open on today; the shown date text itself
        // is kept and is what gets submitted.
        requireView().findViewById<SubmitButton>(R.id.btnSearchMemberShipVer).setOnClickListener {
            selectedYear = 0
            selectedMonth = 0
            selectedDay = 0
            verifyMembership()
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the code on every resume, including on return from the details screen, fires
        // onTextChanged, so the button is disabled again.
        requireView().findViewById<CustomEditText>(R.id.etMembershipCode).setText("")
        toolbarProcess(R.string.Membership_verification)
        activity?.findViewById<LinearLayout>(R.id.tabLayout)?.visibility = View.GONE
    }

    override fun toolbarProcess(title: Int) {
        super.toolbarProcess(title)
        homeToolbar.backIcon(activity as AppCompatActivity, R.drawable.ic_close)
        homeToolbar.setNavigationOnClickListener {
            // The close icon pops the back stack only when onBackPressed returns false, meaning
            // both inputs are empty; otherwise the data-loss dialog is shown instead.
            if (!onBackPressed()) activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val favoritesItem = menu.findItem(R.id.action_favorites)
        // A null flag counts as false, so any non-null user sees the item unless the guest or
        // TARRISH flag is explicitly true.
        if(getUser()!=null && !(getUser()?.isGuestSignedIn()?:false) && !(getUser()?.isTARRISHSignedIn()?:false)) {
            favoritesItem.isVisible = true
            // A missing user id is passed on as an empty string.
            FavoriteHelper.isFavorite(
                this@MembershipVerificationFragment, favoritesViewModel,
                getUser()?.userId ?: "", "RC002", favoritesItem
            )
        } else {
            favoritesItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_favorites) {
            FavoriteHelper.callToggleFavoriteApi(
                this, favoritesViewModel,
                getUser()?.userId ?: "", "RC002", item
            )
            // Returning true consumes the click so the superclass does not handle the favorites
            // item as well.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showCancelDialog() {
        DialogUtil.showDataLossDialog(getMContext())
    }

    /**
     * True means back was handled by showing the data-loss dialog, so the caller must not pop.
     */
    fun onBackPressed(): Boolean {
        return if (validationCancelDialog()) {
            showCancelDialog()
            true
        } else {
            false
        }
    }

    private fun validationCancelDialog(): Boolean {
        var isValid = true
        // Despite its name, isValid ends false only when the code is empty and the date still
        // shows is_required; any single filled input counts as data to lose.
        if (etMembershipCode.text.toString() == "" && tvMembershipDate.text.toString() == getString(
                R.string.is_required
            )
        ) {
            isValid = false
        }
        return isValid
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableVerifyBtn()
    }

    private fun enableVerifyBtn() {
        // For example, code "123" with the date label still showing is_required keeps the button
        // disabled; once a date is picked the label changes and the button enables.
        if (etMembershipCode.text != null && "${etMembershipCode.text}" != "" && tvMembershipDate.text.toString() != getString(
                R.string.is_required
            )
        ) {
            requireView().findViewById<SubmitButton>(R.id.btnSearchMemberShipVer)
                .enableButton(true)
        } else {
            requireView().findViewById<SubmitButton>(R.id.btnSearchMemberShipVer)
                .enableButton(false)
        }
    }

    private fun verifyMembership() {
        requireView().findViewById<SubmitButton>(R.id.btnSearchMemberShipVer).showLoading()
        // Both values are sent as displayed text, and the date is in the unpadded day-month-year
        // form set by the picker callback.
        val membershipNo = "${etMembershipCode.text}"
        val membershipDate = tvMembershipDate.text.toString()
        membershipVerificationViewModel.callVerifyMembership(membershipNo, membershipDate)
            .observe(this, Observer {
                // Loading is cleared on the first emission, whatever the outcome.
                requireView().findViewById<SubmitButton>(R.id.btnSearchMemberShipVer).hideLoading()
                // A null response, a null result and an empty company_profile all lead to the same
                // error message.
                if (it != null && it.result != null) {
                    if (it.result.company_profile != null && it.result.company_profile.isNotEmpty()) {
                        FragmentUtil.replaceFragment(
                            activity as AppCompatActivity,
                            MembershipVerificationDetailsFragment.newInstance(
                                it
                            ), true, null,
                            MembershipVerificationDetailsFragment.TAG
                        )
                    } else {
                        tvErrorMsgMemberVerVerify.visibility = View.VISIBLE
                    }
                } else {
                    tvErrorMsgMemberVerVerify.visibility = View.VISIBLE
                }
            })
    }

    private fun setDateFromCalender() {

        val myCalendar: Calendar = Calendar.getInstance()
        // Today is used only on the first open or after a submit has zeroed the fields; otherwise
        // the picker reopens on the last choice.
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            selectedYear = myCalendar.get(Calendar.YEAR)
            selectedMonth = myCalendar.get(Calendar.MONTH)
            selectedDay = myCalendar.get(Calendar.DAY_OF_MONTH)
        }

        val datePickerDialog = DatePickerDialog(
            getMContext(),
            DatePickerDialog.OnDateSetListener
            { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                requireView().findViewById<CustomTextView>(R.id.tvMembershipDate)?.text =
                    "$dayOfMonth-${monthOfYear + 1}-$year"
                // Switching to content_black marks the label as a real value rather than the
                // placeholder.
                requireView().findViewById<CustomTextView>(R.id.tvMembershipDate)?.setTextColor(
                    ContextCompat.getColor(
                        getMContext(),
                        R.color.content_black
                    )
                )

                selectedYear = year
                selectedDay = dayOfMonth
                selectedMonth = monthOfYear
                // Changing the date label does not pass through the text watcher, so the button
                // state has to be checked again here.
                enableVerifyBtn()
            },
            selectedYear,
            selectedMonth,
            selectedDay
        )

        datePickerDialog.show()
    }
}
