/*
 * Draws a clockwise 240° track starting at 150°, lower left, and ending at 30°, lower right. Over
 * it a blue arc is filled in proportion to creditValue. The number and its unit are written near
 * the centre. Only setCreditValue changes the value, and each call redraws the view.
 */
package com.ly.wifi.kyushu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A speed dial: a 240° arc filled in proportion to the speed (KB/s, full at 10 MB/s), with the
 * speed written in the middle.
 */
class SpeedDashboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var creditValue = 0
        private set
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 24f
        color = Color.parseColor("#DDE5F5")
    }
    private val valuePaint = Paint(trackPaint).apply { color = Color.parseColor("#2F6FE4") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#222222")
        textAlign = Paint.Align.CENTER
        textSize = 48f
    }
    private val oval = RectF()

    fun setCreditValue(value: Int) {
        // Negative values become 0. There is no upper clamp, so the label can show more than the
        // dial's maximum.
        creditValue = value.coerceAtLeast(0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A 300×200 view gives a diameter of 200 − 48 = 152, centred in the view.
        val size = min(width, height) - trackPaint.strokeWidth * 2
        if (size <= 0) return
        oval.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        canvas.drawArc(oval, 150f, 240f, false, trackPaint)
        // 5120 fills 240 × 5120 / 10240 = 120°; anything above 10240 fills the whole 240°.
        canvas.drawArc(oval, 150f, 240f * min(creditValue, MAX_VALUE) / MAX_VALUE, false, valuePaint)
        // Lowering the baseline by a third of the text size puts the text roughly at the vertical
        // centre.
        canvas.drawText("$creditValue KB/s", width / 2f, height / 2f + textPaint.textSize / 3, textPaint)
    }

    companion object {
        const val MAX_VALUE = 10240
    }
}
