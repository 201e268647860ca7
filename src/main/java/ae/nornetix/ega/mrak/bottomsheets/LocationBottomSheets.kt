/*
 * Shows one DataItem's name, logo and phone in a rounded bottom sheet and forwards direction,
 * close and phone taps to callbacks given in the constructor. The name language follows
 * LanguageUtil.isArabic. The logo is chosen in this order: the base64 image, then the image URL
 * loaded through Picasso, then a text badge made from the first two characters of the name. Only
 * the close button cancels the dialog; the other taps leave the sheet open.
 */
package ae.nornetix.ega.mrak.bottomsheets

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.rakfinder.DataItem
import ae.nornetix.ega.mrak.utils.ImageUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.squareup.picasso.Picasso

class LocationBottomSheets(
    var item: DataItem,
    val onDirectionClick: () -> Unit,
    val onClose: () -> Unit,
    val onPhoneClick: (phone: String) -> Unit
) : RoundedBottomSheetDialogFragment() {

    /**
     * A no-argument constructor that builds the sheet with a default-constructed DataItem and
     * no-op callbacks, so any tap on a sheet made this way does nothing.
     */
    constructor() : this(DataItem(), {}, {}, {})

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.location_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only invokes the callback; unlike close, it does not cancel the dialog.
        view.findViewById<LinearLayoutCompat>(R.id.btnDirection).setOnClickListener {
            onDirectionClick.invoke()
        }

        view.findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onClose.invoke()
            dialog?.cancel()
        }

        // The number is read from tvTele's text at tap time, which is filled from item.phone at
        // the end of onViewCreated; the text and the phone icon send the same string.
        view.findViewById<CustomTextView>(R.id.tvTele).setOnClickListener {
            onPhoneClick.invoke(view.findViewById<CustomTextView>(R.id.tvTele).text.toString())
        }

        view.findViewById<AppCompatImageView>(R.id.ivPhoneIcon).setOnClickListener {
            onPhoneClick.invoke(view.findViewById<CustomTextView>(R.id.tvTele).text.toString())
        }

        // Within each language branch, a non-empty base64 image wins over imageUrl, and the text
        // badge is used only when both are null or empty; the unused logo view is hidden.
        if (LanguageUtil.isArabic()) {
            view.findViewById<CustomTextView>(R.id.tvName)?.setText(item.nameAr)
            if (!item.image.isNullOrEmpty()) {
                view.findViewById<AppCompatImageView>(R.id.ivLogo)
                    ?.setImageBitmap(ImageUtil.base64ToBitmap(item.image))
                view.findViewById<CustomTextView>(R.id.tvLogo)?.visibility = View.GONE
            } else if (!item.imageUrl.isNullOrEmpty()) {
                view.findViewById<CustomTextView>(R.id.tvLogo)?.visibility = View.GONE
                // context!! requires the fragment to be attached; Picasso loads the URL
                // asynchronously into ivLogo.
                Picasso.with(context!!).load(item.imageUrl)
                    .into(view.findViewById<AppCompatImageView>(R.id.ivLogo))
            } else {
                // Takes the first two characters of the name, for example "Abc" becomes "Ab", as a
                // placeholder in place of the hidden image.
                view.findViewById<CustomTextView>(R.id.tvLogo)?.setText(item.nameAr?.subSequence(0, 2))
                view.findViewById<AppCompatImageView>(R.id.ivLogo)?.visibility = View.GONE
            }
        } else {
            // Mirrors the Arabic branch, but uses nameEn for both the title and the badge.
            view.findViewById<CustomTextView>(R.id.tvName)?.setText(item.nameEn)
            if (!item.image.isNullOrEmpty()) {
                view.findViewById<AppCompatImageView>(R.id.ivLogo)
                    ?.setImageBitmap(ImageUtil.base64ToBitmap(item.image))
                view.findViewById<CustomTextView>(R.id.tvLogo)?.visibility = View.GONE
            } else if (!item.imageUrl.isNullOrEmpty()) {
                view.findViewById<CustomTextView>(R.id.tvLogo)?.visibility = View.GONE
                Picasso.with(context!!).load(item.imageUrl)
                    .into(view.findViewById<AppCompatImageView>(R.id.ivLogo))
            } else {
                view.findViewById<CustomTextView>(R.id.tvLogo)?.setText(item.nameEn?.subSequence(0, 2))
                view.findViewById<AppCompatImageView>(R.id.ivLogo)?.visibility = View.GONE
            }
        }

        // Set last; the phone click handlers read this text only when tapped, so the order
        // relative to them does not matter.
        view.findViewById<CustomTextView>(R.id.tvTele)?.setText(item.phone)
    }

    companion object {
        val TAG = LocationBottomSheets::class.java.simpleName
    }

}
