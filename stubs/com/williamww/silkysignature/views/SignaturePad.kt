// Stand-in for com.williamww.silkysignature.views.SignaturePad (a signature view library no registry
// serves): a view that records the finger strokes and hands them back as a bitmap.
package com.williamww.silkysignature.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The attrs reach only View: this stub reads no pen settings from the layout XML, unlike the
 * library, whose SignaturePad takes its pen colour and its minimum and maximum pen widths from
 * them.
 */
class SignaturePad @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnSignedListener {
        fun onStartSigning()
        fun onSigned()
        fun onClear()
    }

    private var onSignedListener: OnSignedListener? = null
    /**
     * Every stroke is drawn at this one fixed width, unlike the library, which varies the line
     * width between its minimum and maximum as the finger moves faster or slower.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 3f * resources.displayMetrics.density
    }
    // Finished strokes; read by getTransparentSignatureBitmap, which callers run off the main thread
    private val lock = Any()
    private var strokes: Bitmap? = null
    private val path = Path()
    private var lastX = 0f
    private var lastY = 0f
    private var moved = false

    fun setOnSignedListener(listener: OnSignedListener?) {
        onSignedListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) return
        synchronized(lock) {
            val resized = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            strokes?.let { Canvas(resized).drawBitmap(it, 0f, 0f, null) }
            strokes = resized
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            strokes?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        }
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                path.reset()
                path.moveTo(x, y)
                lastX = x
                lastY = y
                moved = false
                onSignedListener?.onStartSigning()
            }
            MotionEvent.ACTION_MOVE -> {
                for (i in 0 until event.historySize) {
                    addPoint(event.getHistoricalX(i), event.getHistoricalY(i))
                }
                addPoint(x, y)
            }
            MotionEvent.ACTION_UP -> {
                addPoint(x, y)
                synchronized(lock) {
                    strokes?.let { bitmap ->
                        val canvas = Canvas(bitmap)
                        if (moved) canvas.drawPath(path, paint) else canvas.drawPoint(x, y, paint)
                    }
                }
                path.reset()
                onSignedListener?.onSigned()
            }
            MotionEvent.ACTION_CANCEL -> path.reset()
            else -> return false
        }
        invalidate()
        return true
    }

    private fun addPoint(x: Float, y: Float) {
        if (x == lastX && y == lastY) return
        path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f)
        lastX = x
        lastY = y
        moved = true
    }

    fun clear() {
        synchronized(lock) {
            strokes?.eraseColor(Color.TRANSPARENT)
        }
        path.reset()
        invalidate()
        onSignedListener?.onClear()
    }

    /** The strokes on a transparent background, cut to the strokes' bounds when [trimBlankSpace] is set. */
    fun getTransparentSignatureBitmap(trimBlankSpace: Boolean): Bitmap {
        synchronized(lock) {
            val source = strokes ?: return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            if (!trimBlankSpace) return source.copy(Bitmap.Config.ARGB_8888, false)
            val w = source.width
            val h = source.height
            val pixels = IntArray(w * h)
            source.getPixels(pixels, 0, w, 0, 0, w, h)
            var left = w
            var top = h
            var right = -1
            var bottom = -1
            for (py in 0 until h) {
                for (px in 0 until w) {
                    if (Color.alpha(pixels[py * w + px]) != 0) {
                        if (px < left) left = px
                        if (px > right) right = px
                        if (py < top) top = py
                        if (py > bottom) bottom = py
                    }
                }
            }
            if (right < 0) return source.copy(Bitmap.Config.ARGB_8888, false)
            return Bitmap.createBitmap(source, left, top, right - left + 1, bottom - top + 1)
        }
    }
}
