/*
 * Shows a language picker bottom sheet with Arabic and English rows, highlights the current choice
 * and reports taps through the two constructor callbacks. onViewCreated applies the per-language
 * fonts, wires both rows, then highlights the row that matches LanguageUtil.isArabic(). A tap
 * re-highlights its row, runs its callback and cancels the sheet. Each of the two change methods
 * sets all four views, so whichever ran last decides the highlight.
 */
package ae.nornetix.ega.mrak.bottomsheets

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LanguageBottomSheets(
    val onArabicClicked: () -> Unit,
    val onEnglishClicked: () -> Unit
) : BottomSheetDialogFragment() {

    /**
     * Public no-argument constructor, needed when the fragment system recreates the sheet. A sheet
     * built this way runs empty callbacks.
     */
    constructor() : this({}, {})

    companion object {
        // Exposes TAG to Java callers as a static field instead of through the companion object.
        @JvmField
        val TAG: String = LanguageBottomSheets::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.language_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFont()
        requireView().findViewById<LinearLayoutCompat>(R.id.btnArabic).setOnClickListener {
            changeViewToArbic()
            onArabicClicked()
            dialog!!.cancel()
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.btnEnglish).setOnClickListener {
            changeViewToEnglish()
            onEnglishClicked()
            dialog!!.cancel()
        }
        if(LanguageUtil.isArabic()){
            changeViewToArbic()
        } else {
            changeViewToEnglish()
        }
    }

    /**
     * The unselected check icon becomes INVISIBLE rather than GONE, so it keeps its space and the
     * row layout does not shift when the selection changes.
     */
    private fun changeViewToArbic() {
        (requireView().findViewById<AppCompatImageView>(R.id.ivArabic)).visibility = View.VISIBLE
        (requireView().findViewById<CustomTextView>(R.id.tvArabic)).setTextColor(ContextCompat.getColor(requireContext(), R.color.clear_blue))
        (requireView().findViewById<AppCompatImageView>(R.id.ivEnglish)).visibility = View.INVISIBLE
        (requireView().findViewById<CustomTextView>(R.id.tvEnglish)).setTextColor(ContextCompat.getColor(requireContext(), R.color.content_black))
    }

    private fun changeViewToEnglish() {
        (requireView().findViewById<AppCompatImageView>(R.id.ivEnglish)).visibility = View.VISIBLE
        (requireView().findViewById<CustomTextView>(R.id.tvEnglish)).setTextColor(ContextCompat.getColor(requireContext(), R.color.clear_blue))
        (requireView().findViewById<AppCompatImageView>(R.id.ivArabic)).visibility = View.INVISIBLE
        (requireView().findViewById<CustomTextView>(R.id.tvArabic)).setTextColor(ContextCompat.getColor(requireContext(), R.color.content_black))
    }

    /**
     * Each label gets the font for its own script, loaded from assets on every call. Both names
     * therefore render in their own script's font whatever the app language.
     */
    private fun setFont() {
        val font = Typeface.createFromAsset(requireContext().assets, "fonts/the_sans_plain.otf")
        val tvArabic = requireView().findViewById<CustomTextView>(R.id.tvArabic)
        tvArabic.typeface = font
        val eFont = Typeface.createFromAsset(requireContext().assets, "fonts/roboto_regular.ttf")
        val tvEnglish = requireView().findViewById<CustomTextView>(R.id.tvEnglish)
        tvEnglish.typeface = eFont
    }

}
