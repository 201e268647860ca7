/*
 * Builds and shows the app's modal dialogs. Most helpers create an AlertDialogFragment from a
 * title, a body, an optional negative label and a positive label, show it through the activity's
 * supportFragmentManager under AlertDialogFragment.TAG, and then attach a listener that passes
 * button clicks to caller lambdas or handles them in place. A few helpers use SOP1DialogFragment
 * or AppNotificationDialogFragment instead, build a plain Dialog from a logout layout, or open the
 * framework DatePickerDialog. Every fragment-based helper casts the Context to AppCompatActivity,
 * so any other Context throws ClassCastException. The date helpers take and return months as 1–12
 * and convert them to and from the picker's 0-based months.
 */
package ae.nornetix.ega.mrak.utils

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.helpers.AlertDialogFragment
import ae.nornetix.ega.mrak.helpers.AppNotificationDialogFragment
import ae.nornetix.ega.mrak.helpers.SOP1DialogFragment
import ae.nornetix.ega.mrak.network.responses.appconfig.Btn

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.DatePicker

import androidx.appcompat.app.AppCompatActivity

/**
 * Holds no state: each call builds a new dialog, so calling a helper twice adds two fragments
 * under the same tag.
 */
object DialogUtil {
    /**
     * No title and a single OK label, passed in the fourth slot, which the two-button overload
     * below fills with its yes label. Only the positive click reaches onConfirm, and onConfirm
     * does nothing by default.
     */
    fun showAlertDialog(context: Context,
                        bodyMessage: String,
                        onConfirm: () -> Unit = {}
    ) {
        val alertDialog = AlertDialogFragment.newInstance(
            null,
            bodyMessage,
            null,
            context.getString(R.string.ok))
        // The listener is attached after show(). Clicks are handled later on the main thread, so
        // no click can arrive before the listener is set.
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                onConfirm()
            }

            // No negative label is passed here, and no caller callback is wired to cancel.
            override fun onCancelClick() {
            }
        })
    }
    /**
     * Gives the single button the exit label. What actually happens on that click is up to
     * onConfirm.
     */
    fun showRootedDialog(context: Context,title: String, bodyMessage: String, onConfirm: () -> Unit = {}) {
        val alertDialog = AlertDialogFragment.newInstance(title,bodyMessage,null,context.getString(R.string.exit))
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                onConfirm()
            }

            override fun onCancelClick() {
            }
        })
    }
    /**
     * Same as showAlertDialog, except the button carries the Done label.
     */
    fun showDoneDialog(context: Context, bodyMessage: String, onConfirm: () -> Unit = {}) {
        val alertDialog = AlertDialogFragment.newInstance(null,bodyMessage,null,context.getString(
            R.string.Done))
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                onConfirm()
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * Shows both Cancel and OK labels, but only OK is forwarded. A cancel click runs no caller
     * code.
     */
    fun showConfirmationDialog(
        context: Context,
        bodyMessage: String,
        onConfirm: () -> Unit = {}
    ) {
        val alertDialog = AlertDialogFragment.newInstance(
            null,
            bodyMessage,
            context.getString(R.string.cancel),
            context.getString(R.string.ok))
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                onConfirm()
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * The caller supplies all four texts, and both clicks are forwarded. The labels match
     * newInstance's order of title, body, negative, positive.
     */
    fun showConfirmationDialog(
        context: Context,
        title: String,
        description: String,
        noButtonText: String, yesButtonText: String,
        onCancel: () -> Unit = {}, onConfirm: () -> Unit = {}
    ) {
        val alertDialog = AlertDialogFragment.newInstance(title,description, noButtonText, yesButtonText)

        // Inside apply, this is the fragment, so show and setOnAlertDialogListener act on the new
        // dialog.
        alertDialog.apply {
            (context as AppCompatActivity).supportFragmentManager.apply {
                // The inner apply makes this the FragmentManager. The call therefore resolves to
                // the fragment's show(manager, tag).
                show(this,
                    AlertDialogFragment.TAG
                )
            }
            setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
                override fun onCancelClick() {
                    onCancel()
                }

                override fun onConfirmClick() {
                    onConfirm()
                }
            })
        }
    }

    /**
     * Returns the dialog without showing it, so the caller must call show() and later dismiss().
     */
    fun getLogoutDialog(context: Context): Dialog {
        val customDialog = Dialog(context)
        // Back presses and outside touches will not close it, so it stays up until code dismisses
        // it.
        customDialog.setCancelable(false)
        // Inflating with a null parent means the layout root's own layout params are not applied.
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_loader_logout, null)
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        customDialog.setContentView(view)
        return customDialog
    }

    /**
     * Both handlers are empty, so no caller code runs from either button.
     */
    fun showNoRecordFoundDialog(context: Context) {
        val alertDialog = AlertDialogFragment.newInstance(
            null,
            context.getString(R.string.no_records_found),
            null,
            context.getString(R.string.ok))
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * Fixed acknowledge title and a message saying no time slot is available, with OK only.
     */
    fun showNoTimeSlotAvailableDialog(context: Context) {
        val alertDialog = AlertDialogFragment.newInstance(
            context.getString(R.string.acknowledge_head),
            context.getString(R.string.no_timeslot_available),
            null,
            context.getString(R.string.ok)
        )
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * Same structure as the time-slot dialog, showing the chat business-hours message.
     */
    fun showChatHourDialog(context: Context) {
        val alertDialog = AlertDialogFragment.newInstance(
            context.getString(R.string.acknowledge_head),
            context.getString(R.string.chat_business_hour),
            null,
            context.getString(R.string.ok)
        )
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * Close pops the activity's fragment back stack, leaving the current screen, while Cancel only
     * dismisses the dialog. A call with just a context resolves to this overload, because Kotlin
     * prefers the candidate that needs no default arguments.
     */
    fun showDataLossDialog(context: Context) {
        val alertDialog = AlertDialogFragment.newInstance(
            context.getString(R.string.head_message),
            context.getString(R.string.body_message),
            context.getString(R.string.cancel),
            context.getString(R.string.close)
        )
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                // context is smart-cast to AppCompatActivity by the as-cast above, which is why
                // supportFragmentManager resolves here.
                context.supportFragmentManager.popBackStack()
            }

            override fun onCancelClick() {
                alertDialog.dismiss()
            }
        })
    }
    /**
     * Same texts as above, but Close runs the caller's onClose instead of popping the back stack.
     * Cancel dismisses the dialog.
     */
    fun showDataLossDialog(context: Context, onCancel: () -> Unit = {}, onClose: () -> Unit = {}) {
        val alertDialog = AlertDialogFragment.newInstance(
            context.getString(R.string.head_message),
            context.getString(R.string.body_message),
            context.getString(R.string.cancel),
            context.getString(R.string.close)
        )
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                onClose()
            }

            override fun onCancelClick() {
                alertDialog.dismiss()
            }
        })
    }

    /**
     * Converts the 1-based month to the picker's 0-based month: monthOfYear 3 opens on index 2
     * (March). The picked index is converted back, so index 11 reaches onDateSelected as 12.
     */
    fun schedulingDatePicker(context: Context, year: Int, monthOfYear: Int, dayOfMonth: Int, onDateSelected: (year: Int, monthOfYear: Int, dayOfMonth: Int) -> Unit) {
        val datePickerDialog = DatePickerDialog(
            context,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: android.widget.DatePicker?, selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
                    // Adds 1 to undo the 0-based month before handing the date to the caller.
                    onDateSelected(selectedYear, selectedMonth + 1, selectedDay)
                }
            },
            year,
            monthOfYear - 1,
            dayOfMonth
        )
        val datePicker: DatePicker = datePickerDialog.datePicker
        // Past dates cannot be picked
        datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }
    /**
     * Uses the same month conversion as schedulingDatePicker but sets no minimum, so any past date
     * can be chosen.
     */
    fun datePicker(context: Context, year: Int, monthOfYear: Int, dayOfMonth: Int, onDateSelected: (year: Int, monthOfYear: Int, dayOfMonth: Int) -> Unit) {
        val datePickerDialog = DatePickerDialog(
            context,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: android.widget.DatePicker?, selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
                    onDateSelected(selectedYear, selectedMonth + 1, selectedDay)
                }
            },
            year,
            monthOfYear - 1,
            dayOfMonth
        )
        datePickerDialog.show()
    }

    /**
     * Single button with the upgrade label. The upgrade action itself is left to onUpgrade.
     */
    fun appUpgradeDialog(context: Context, title: String, message:String, onUpgrade: () -> Unit) {
        val alertDialog = AlertDialogFragment.newInstance(title,message,null,context.getString(R.string.upgrade))
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                onUpgrade()
            }

            override fun onCancelClick() {
            }
        })
    }
    
    /**
     * Passes an empty title and turns on the mobile-update option. No listener is attached here,
     * so any button handling stays inside SOP1DialogFragment.
     */
    fun showSOP1UnverifiedDialog(context: Context) {
        val alertDialog = SOP1DialogFragment.newInstance(title = "",
            description = context.getString(R.string.sop1_unverified),
            isMobileUpdateVisible = true)
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, SOP1DialogFragment.TAG)
    }

    fun showSOP1NoServiceAccessDialog(context: Context, departmentName: String, serviceName: String) {
        // Fills the format placeholders in order, department first and service second, using the
        // default locale.
        val description = String.format(context.getString(R.string.sop1_unverified_service_access), departmentName, serviceName)
        // Titled with the authorization-error text and leaves other newInstance options at their
        // defaults.
        val alertDialog = SOP1DialogFragment.newInstance(title = context.getString(R.string.authorization_error), description = description)
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, SOP1DialogFragment.TAG)
    }

    fun showNoServiceAccessDialog(context: Context, departmentName: String) {

        // The format string takes a single argument, the department name.
        val description = String.format(context.getString(R.string.sop3_service_access), departmentName)
        val alertDialog = AlertDialogFragment.newInstance(
            null,
            description,
            null,
            context.getString(R.string.ok))

        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                // Dismisses the dialog explicitly on OK.
                alertDialog.dismiss()
            }

            override fun onCancelClick() {
            }
        })
    }

    /**
     * The caller's button list goes straight to the fragment, which decides what each button does.
     * No listener is set here.
     */
    fun appNotifyDialog(context: Context, title: String, message:String, btnList: ArrayList<Btn>) {
        val alertDialog = AppNotificationDialogFragment.newInstance(title,message,btnList)
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AppNotificationDialogFragment.TAG)
    }

    /**
     * Puts the message in the title slot and leaves the body null, so the text appears as a
     * heading with an OK label.
     */
    fun showEPaymentNotSupportedDialog(context: Context) {
        val alertDialog = AlertDialogFragment.newInstance(
            context.getString(R.string.epayment_not_supported),
            null,
            null,
            context.getString(R.string.ok))
        alertDialog.show((context as AppCompatActivity).supportFragmentManager, AlertDialogFragment.TAG)
        alertDialog.setOnAlertDialogListener(object : AlertDialogFragment.OnAlertDialogListener {
            override fun onConfirmClick() {
                // OK closes the dialog explicitly.
                alertDialog.dismiss()
            }

            override fun onCancelClick() {
            }
        })
    }

}
