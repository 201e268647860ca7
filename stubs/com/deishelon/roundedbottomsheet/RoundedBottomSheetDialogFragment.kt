// Stand-in for com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment (a small library no
// registry serves): Material's BottomSheetDialogFragment whose sheet gets rounded top corners.
package com.deishelon.roundedbottomsheet

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        // The sheet container exists once the dialog is shown (DialogFragment.onStart shows it).
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val radius = CORNER_RADIUS_DP * resources.displayMetrics.density
        sheet.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }

    private companion object {
        const val CORNER_RADIUS_DP = 16f
    }
}
