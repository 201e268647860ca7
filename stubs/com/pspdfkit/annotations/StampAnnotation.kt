// Stand-in for the PSPDFKit SDK's image stamp annotation (a PDF renderer SDK no registry serves).
package com.pspdfkit.annotations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

class StampAnnotation(pageIndex: Int, rect: RectF, private val bitmap: Bitmap) : Annotation(pageIndex) {

    override val boundingBox: RectF = RectF(rect)

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override fun draw(canvas: Canvas, pageToView: Matrix) {
        val target = RectF(boundingBox)
        pageToView.mapRect(target)
        target.sort()
        canvas.drawBitmap(bitmap, null, target, paint)
    }

    override fun moveBy(dx: Float, dy: Float) {
        boundingBox.offset(dx, dy)
    }

    override fun resizeTo(right: Float, bottom: Float) {
        boundingBox.right = right
        boundingBox.bottom = bottom
    }

    override fun copyTo(pageIndex: Int, left: Float, top: Float): Annotation {
        val box = RectF(boundingBox)
        box.offset(left - box.left, top - box.top)
        return StampAnnotation(pageIndex, box, bitmap)
    }
}
