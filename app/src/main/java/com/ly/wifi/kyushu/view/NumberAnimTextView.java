package com.ly.wifi.kyushu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;

/**
 * A TextView that counts from one number to another over the duration, showing as many decimals
 * as the target number has.
 */
public class NumberAnimTextView extends AppCompatTextView {
    private long duration = 1000;
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Counts from "from" to "to"; text that is not a number is shown as it is. */
    public void setRange(String from, String to) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal start;
        final BigDecimal end;
        try {
            start = new BigDecimal(from);
            end = new BigDecimal(to);
        } catch (NumberFormatException e) {
            setText(to);
            return;
        }
        final int scale = Math.max(end.scale(), 0);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            BigDecimal fraction = new BigDecimal(Float.toString(animation.getAnimatedFraction()));
            BigDecimal value = start.add(end.subtract(start).multiply(fraction));
            setText(value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
        });
        animator.start();
    }

    /** The same as setRange. */
    public void animateNumber(String from, String to) {
        setRange(from, to);
    }
}
