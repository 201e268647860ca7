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
        // The sheet container exists once the dialog is shown (DialogFragment.onStart shows it)
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.background = roundedBackground()
        // Material's BottomSheetBehavior gives the sheet its own background on the first layout
        sheet.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                v.removeOnLayoutChangeListener(this)
                v.background = roundedBackground()
            }
        })
    }

    private fun roundedBackground(): GradientDrawable {
        val radius = CORNER_RADIUS_DP * resources.displayMetrics.density
        return GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }

    private companion object {
        const val CORNER_RADIUS_DP = 16f
    }
}
