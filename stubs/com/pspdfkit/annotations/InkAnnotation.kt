// Stand-in for the PSPDFKit SDK's freehand ink annotation (a PDF renderer SDK no registry serves):
// what the stand-in's pen and highlighter tools draw.
package com.pspdfkit.annotations

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

/**
 * The public PSPDFKit InkAnnotation is built from a page index alone, with its color and line
 * width set afterwards through setters; this stub takes both in its constructor.
 */
class InkAnnotation(pageIndex: Int, val color: Int, val lineWidth: Float) : Annotation(pageIndex) {

    /** Each line is a list of page points. */
    val lines: MutableList<MutableList<PointF>> = ArrayList()

    override val boundingBox: RectF
        get() {
            val points = lines.flatten()
            if (points.isEmpty()) return RectF()
            val half = lineWidth / 2f
            // Page boxes keep top above bottom
            return RectF(
                points.minOf { it.x } - half, points.maxOf { it.y } + half,
                points.maxOf { it.x } + half, points.minOf { it.y } - half
            )
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    override fun draw(canvas: Canvas, pageToView: Matrix) {
        paint.color = color
        paint.strokeWidth = lineWidth
        canvas.save()
        canvas.concat(pageToView)
        for (line in lines) {
            if (line.isEmpty()) continue
            val path = Path()
            path.moveTo(line[0].x, line[0].y)
            if (line.size == 1) path.lineTo(line[0].x + 0.01f, line[0].y)
            for (i in 1 until line.size) path.lineTo(line[i].x, line[i].y)
            canvas.drawPath(path, paint)
        }
        canvas.restore()
    }

    override fun moveBy(dx: Float, dy: Float) {
        lines.forEach { line -> line.forEach { it.offset(dx, dy) } }
    }

    override fun copyTo(pageIndex: Int, left: Float, top: Float): Annotation {
        val box = boundingBox
        val copy = InkAnnotation(pageIndex, color, lineWidth)
        lines.forEach { line -> copy.lines.add(line.mapTo(ArrayList()) { PointF(it.x, it.y) }) }
        copy.moveBy(left - box.left, top - box.top)
        return copy
    }
}
