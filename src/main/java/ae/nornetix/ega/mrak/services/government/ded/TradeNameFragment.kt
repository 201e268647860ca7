/*
 * A fragment for entering a trade name that shows either an Arabic or an English field, depending
 * on the app language, and forces capitals in the English one. Both fields share one text watcher,
 * so every edit toggles the clear icon and passes the trimmed text to onCallBack. A shared view
 * model's tradeNameSt value is written into the visible field and then flows through the same
 * watcher. A keyboard listener moves the parent's next and back buttons, so parentFragment must be
 * a TradeNameAvailabilityFragment or the casts throw.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.helpers.KeyboardListener
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * onCallBack defaults to a no-op and receives the trimmed text after each change to either field.
 */
class TradeNameFragment(var onCallBack: (String) -> Unit = {}) : BaseNestedFragment(), TextWatcher {
    // The view model is scoped to the activity, so the parent fragment and its siblings get the
    // same instance; it is first read in onViewCreated, when an activity is attached.
    val tradeNewAvailabilityViewModel by lazy {
        getSharedViewModel<TradeNameAvailabilityViewModel>(from = {
            activity as ViewModelStoreOwner
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trade_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KeyBoardUtil.showForceKeyboard(mContext)
        // Both fields register this fragment as their watcher, so edits to either reach
        // afterTextChanged.
        requireView().findViewById<CustomEditText>(R.id.edq1ar)?.addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.edq1en)?.addTextChangedListener(this)
        // Assigning filters replaces the whole array, leaving AllCaps as the only filter on the
        // English field.
        requireView().findViewById<CustomEditText>(R.id.edq1en)?.filters = arrayOf(InputFilter.AllCaps())

        // The hidden field is INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (LanguageUtil.isArabic()) {
            requireView().findViewById<CustomEditText>(R.id.edq1ar).visibility = View.VISIBLE
            requireView().findViewById<CustomEditText>(R.id.edq1en).visibility = View.INVISIBLE
            requireView().findViewById<CustomEditText>(R.id.edq1ar).requestFocus()
        } else {
            requireView().findViewById<CustomEditText>(R.id.edq1ar).visibility = View.INVISIBLE
            requireView().findViewById<CustomEditText>(R.id.edq1en).visibility = View.VISIBLE
            requireView().findViewById<CustomEditText>(R.id.edq1en).requestFocus()
        }

        // setText fires afterTextChanged, so each observed value also updates the clear icon and
        // calls onCallBack.
        tradeNewAvailabilityViewModel.tradeNameSt.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(s: String?) {
                if (LanguageUtil.isArabic()) {
                    requireView().findViewById<CustomEditText>(R.id.edq1ar).setText(s)
                } else {
                    requireView().findViewById<CustomEditText>(R.id.edq1en).setText(s)
                }

            }

        })

        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing both fields runs the watcher twice, which hides ivClose and reports an
                // empty string.
                requireView().findViewById<CustomEditText>(R.id.edq1ar).setText("")
                requireView().findViewById<CustomEditText>(R.id.edq1en).setText("")
            }
        })

        // Moves the parent's navigation buttons above the keyboard; laid out once right away
        object : KeyboardListener(activity?.window) {
            override fun onKeyboardShown(keyboardHeight: Int) {
                // The listener can still fire after the fragment is detached, and then there is no
                // window to measure.
                if (activity == null) return
                val displayMetrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                val height = displayMetrics.heightPixels
                val width = displayMetrics.widthPixels
                // With a display height of 2000 px and a keyboard height of 800 px, y = 2000 - 800
                // - 300 = 900; the first call with 0 gives 1700.
                val yPosition = height - keyboardHeight - 300
                (parentFragment as TradeNameAvailabilityFragment).requireView().findViewById<AppCompatImageView>(R.id.fANext)?.y = yPosition.toFloat()
                (parentFragment as TradeNameAvailabilityFragment).requireView().findViewById<AppCompatImageView>(R.id.fABack)?.y = yPosition.toFloat()

            }

            // On hide, each button goes back to the screen height minus the offset the parent
            // stored for it, minus the same 300 px.
            override fun onKeyboardHidden() {
                if (activity == null) return
                val displayMetrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                val height = displayMetrics.heightPixels
                val width = displayMetrics.widthPixels
                (parentFragment as TradeNameAvailabilityFragment).requireView().findViewById<AppCompatImageView>(R.id.fANext)?.y = (height - (parentFragment as TradeNameAvailabilityFragment).nextBtnYPosition - 300).toFloat()
                (parentFragment as TradeNameAvailabilityFragment).requireView().findViewById<AppCompatImageView>(R.id.fABack)?.y = (height - (parentFragment as TradeNameAvailabilityFragment).backBtnYPosition - 300).toFloat()
            }
        }.onKeyboardShown(0)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        updateUI(s.toString())
    }

    private fun updateUI(value: String) {
        // Trimming makes a whitespace-only value count as empty, so the clear icon stays hidden.
        if (value.trim().isEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.VISIBLE
        }
        // Surrounding spaces are dropped before the callback, so "  ABC " is reported as "ABC".
        onCallBack("$value".trim())

    }
}
