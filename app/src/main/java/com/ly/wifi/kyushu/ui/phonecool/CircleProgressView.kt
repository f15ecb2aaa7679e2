/*
 * Progress is kept as a float from 0 to 100 and changed only through setProgress. That method
 * either sets the value and redraws at once, or animates from the current value over one second,
 * redrawing on each update. onDraw fits a square ring into the view's smaller side and draws a
 * faint full circle. Over it a white arc grows with the progress.
 */
package com.ly.wifi.kyushu.ui.phonecool

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A ring filled clockwise from the top in proportion to the progress (0 to 100), moving there
 * smoothly when asked to animate.
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var progress = 0f
        private set
    private var animator: ValueAnimator? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 20f
        color = Color.parseColor("#33FFFFFF")
    }
    private val progressPaint = Paint(trackPaint).apply {
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    fun setProgress(value: Float, animate: Boolean) {
        // Cancelling first lets a new animation start from the value now shown, e.g. 40 halfway
        // from 0 to 80, not from the old target.
        animator?.cancel()
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        val target = value.coerceIn(0f, 100f)
        if (!animate) {
            progress = target
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = 1000
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For a 300×200 view the diameter is 200 − 40 = 160, giving the oval (70, 20, 230, 180).
        val size = min(width, height) - trackPaint.strokeWidth * 2
        if (size <= 0) return
        oval.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // The arc starts at −90°, the top, and a positive sweep runs clockwise, so progress 25
        // sweeps 90°.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, progressPaint)
    }
}
