// Stand-in for the PSPDFKit SDK's annotation base type (a PDF renderer SDK no registry serves).
// Coordinates are PDF page points: origin at the bottom left, y upward, so a box's top is above
// its bottom.
package com.pspdfkit.annotations

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

abstract class Annotation(val pageIndex: Int) {

    abstract val boundingBox: RectF

    /** Draws the annotation; [pageToView] maps page points to the canvas. */
    abstract fun draw(canvas: Canvas, pageToView: Matrix)

    /** Moves the annotation by the given page points. */
    abstract fun moveBy(dx: Float, dy: Float)

    /** Sets the box's right and bottom edges, keeping its left and top. */
    open fun resizeTo(right: Float, bottom: Float) {}

    /** A copy on [pageIndex], moved so its box's left-top corner is at the given page point. */
    abstract fun copyTo(pageIndex: Int, left: Float, top: Float): Annotation

    fun contains(x: Float, y: Float): Boolean {
        val box = boundingBox
        return x >= minOf(box.left, box.right) && x <= maxOf(box.left, box.right) &&
            y >= minOf(box.top, box.bottom) && y <= maxOf(box.top, box.bottom)
    }
}
