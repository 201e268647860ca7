/*
 * Shows one input for a trade name in the language opposite to the app's, prefilled with a rough
 * letter-by-letter transliteration of the name held in the shared TradeNameAvailabilityViewModel.
 * When that LiveData emits, the name is transliterated and written into the visible field. That
 * write, like any typing, fires afterTextChanged, which runs updateUI. updateUI toggles the clear
 * icon and passes the trimmed text to onCallBack, so the host sees every change. Only one field is
 * visible at a time, chosen by LanguageUtil.isArabic().
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.BaseNestedFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.utils.KeyBoardUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * onCallBack receives the trimmed field text after each change; it is a var, so a host can replace
 * it after construction.
 */
class TradeNameTranslateFragment(var onCallBack: (String) -> Unit) : BaseNestedFragment(), TextWatcher {
    /**
     * The no-argument constructor lets the framework recreate the fragment; an instance built this
     * way reports to a no-op callback until onCallBack is reassigned.
     */
    constructor() : this({})

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments that request it
     * share the same instance.
     */
    val tradeNewAvailabilityViewModel: TradeNameAvailabilityViewModel by sharedViewModel()
    /**
     * Holds the untransliterated source text last received from tradeNameSt.
     */
    var tradeName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_trade_name_translate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        KeyBoardUtil.showForceKeyboard(mContext)

        // Both fields share this watcher, so updateUI cannot tell which field changed; it only
        // sees the new text.
        requireView().findViewById<CustomEditText>(R.id.edq2ar)?.addTextChangedListener(this)
        requireView().findViewById<CustomEditText>(R.id.edq2en)?.addTextChangedListener(this)

        // The AllCaps filter stores letters typed or set into the English field in upper case.
        requireView().findViewById<CustomEditText>(R.id.edq2en)?.filters = arrayOf(
            android.text.InputFilter.AllCaps()
        )
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; each emission
        // overwrites whatever the user typed in the visible field.
        tradeNewAvailabilityViewModel.tradeNameSt.observe(viewLifecycleOwner, Observer {
            tradeName = it

            if (LanguageUtil.isArabic()) {
                // In the Arabic UI the source name is Arabic, so its English transliteration fills
                // the English field; the else branch does the reverse.
                var mNewAddressLabel = transARtoEN(tradeName)
                mNewAddressLabel.toUpperCase()
                requireView().findViewById<CustomEditText>(R.id.edq2en).setText(mNewAddressLabel)

            } else {
                var mNewAddressLabel = transENtoAR(tradeName)
                requireView().findViewById<CustomEditText>(R.id.edq2ar).setText(mNewAddressLabel)
            }
        })

        // INVISIBLE rather than GONE keeps the hidden field's space in the layout.
        if (LanguageUtil.isArabic()) {
            requireView().findViewById<CustomTextView>(R.id.tvq2)
                .setText(getString(R.string.Trade_Name_en_q2))

            requireView().findViewById<CustomEditText>(R.id.edq2ar).visibility = View.INVISIBLE

            requireView().findViewById<CustomEditText>(R.id.edq2en).visibility = View.VISIBLE

            requireView().findViewById<CustomEditText>(R.id.edq2en).requestFocus()

        } else {
            requireView().findViewById<CustomTextView>(R.id.tvq2)
                .setText(getString(R.string.Trade_Name_ar_q2))

            requireView().findViewById<CustomEditText>(R.id.edq2ar).visibility = View.VISIBLE

            requireView().findViewById<CustomEditText>(R.id.edq2en).visibility = View.INVISIBLE
            requireView().findViewById<CustomEditText>(R.id.edq2ar).requestFocus()
        }
        // Restores the clear icon and notifies the callback for text already present when the view
        // is created; if both fields hold text, onCallBack runs twice and receives the English
        // text last.
        if (requireView().findViewById<CustomEditText>(R.id.edq2ar)?.text.toString().trim().length > 0) {
            updateUI(requireView().findViewById<CustomEditText>(R.id.edq2ar)?.text.toString())
        }
        if (requireView().findViewById<CustomEditText>(R.id.edq2en)?.text.toString().trim().length > 0) {
            updateUI(requireView().findViewById<CustomEditText>(R.id.edq2en)?.text.toString())
        }

        // Clearing both fields fires afterTextChanged for each, which hides the icon and passes an
        // empty string to onCallBack twice.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            requireView().findViewById<CustomEditText>(R.id.edq2ar).setText("")
            requireView().findViewById<CustomEditText>(R.id.edq2en).setText("")

        }
    }

    // Letter-by-letter transliteration; characters without a mapping are dropped.
    private fun transENtoAR(tradeName: String): String {

        var retAR = ""
        for (i in 0 until tradeName.length) {
            when (tradeName[i].toString()) {
                "A", "a" -> retAR = "$retAR\u0627"
                "B", "b" -> retAR = "$retAR\u0628"
                "C", "c" -> retAR = "$retAR\u0643"
                "D", "d" -> retAR = "$retAR\u062F"
                "E", "e" -> retAR = "$retAR\u064A"
                "F", "f" -> retAR = "$retAR\u0641"
                "G", "g" -> retAR = "$retAR\u062C"
                "H", "h" -> retAR = "$retAR\u0647"
                "I", "i" -> retAR = "$retAR\u064A"
                "J", "j" -> retAR = "$retAR\u062C"
                "K", "k" -> retAR = "$retAR\u0643"
                "L", "l" -> retAR = "$retAR\u0644"
                "M", "m" -> retAR = "$retAR\u0645"
                "N", "n" -> retAR = "$retAR\u0646"
                "O", "o" -> retAR = "$retAR\u0648"
                "P", "p" -> retAR = "$retAR\u0628"
                "Q", "q" -> retAR = "$retAR\u0642"
                "R", "r" -> retAR = "$retAR\u0631"
                "S", "s" -> retAR = "$retAR\u0633"
                "T", "t" -> retAR = "$retAR\u062A"
                "U", "u" -> retAR = "$retAR\u0648"
                "V", "v" -> retAR = "$retAR\u0641"
                "W", "w" -> retAR = "$retAR\u0648"
                "X", "x" -> retAR = "$retAR\u0632"
                "Y", "y" -> retAR = "$retAR\u064A"
                "Z", "z" -> retAR = "$retAR\u0632"
                " " -> retAR = "$retAR "

            }
        }
        return retAR
    }


    // Letter-by-letter transliteration; characters without a mapping are dropped.
    private fun transARtoEN(tradeName: String): String {

        // Output is upper case. TH, KH, SH, DH and GH each emit two letters, so a three-character
        // input can yield six letters. Five characters map to A, and unlisted characters such as
        // diacritics or digits are dropped.
        var retEN = ""
        for (i in 0 until tradeName.length) {
            when (tradeName[i].toString()) {

                "\u0621", "\u0622", "\u0623", "\u0627", "\u0639" -> retEN = "${retEN}A"
                "\u0628" -> retEN = "${retEN}B"
                "\u062A" -> retEN = "${retEN}T"
                "\u062B" -> retEN = "${retEN}TH"
                "\u062C" -> retEN = "${retEN}J"
                "\u062D", "\u0629", "\u0647" -> retEN = "${retEN}H"
                "\u062E" -> retEN = "${retEN}KH"
                "\u062F", "\u0636" -> retEN = "${retEN}D"
                "\u0630", "\u0632" -> retEN = "${retEN}Z"
                "\u0631" -> retEN = "${retEN}R"
                "\u0633", "\u0635" -> retEN = "${retEN}S"
                "\u0634" -> retEN = "${retEN}SH"
                "\u0637" -> retEN = "${retEN}T"
                "\u0638" -> retEN = "${retEN}DH"
                "\u063A" -> retEN = "${retEN}GH"
                "\u0641" -> retEN = "${retEN}F"
                "\u0642" -> retEN = "${retEN}Q"
                "\u0643" -> retEN = "${retEN}K"
                "\u0644" -> retEN = "${retEN}L"
                "\u0645" -> retEN = "${retEN}M"
                "\u0646" -> retEN = "${retEN}N"
                "\u0648" -> retEN = "${retEN}O"
                "\u0649", "\u064A" -> retEN = "${retEN}Y"
                "\u0625" -> retEN = "${retEN}E"
                " " -> retEN = "$retEN "

            }
        }
        return retEN
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * This fires for programmatic setText as well as typing, so transliterated text also reaches
     * onCallBack.
     */
    override fun afterTextChanged(s: Editable?) {
        updateUI(s.toString())
    }

    /**
     * Whitespace-only text counts as empty. The clear icon is hidden, and onCallBack still
     * receives the empty trimmed string.
     */
    private fun updateUI(value: String) {
        if (value.trim().isEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.VISIBLE
        }

        onCallBack(value.trim())
    }
}
