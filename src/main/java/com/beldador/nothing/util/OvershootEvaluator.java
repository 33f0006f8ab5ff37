/*
 * Animates Float values along an ease-out-back curve that passes the end value and then settles on
 * it. setProgress sets the time scale that interpolate uses. It must be nonzero before evaluate
 * runs, because easeOutBack divides by it; with the default 0, every result is NaN.
 */
package com.beldador.nothing.util;

import android.animation.TypeEvaluator;

public class OvershootEvaluator implements TypeEvaluator {
    private final float OVERSHOOT = 1.70158f;

    float progress = 0;

    public OvershootEvaluator() {
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Float objects; other types throw ClassCastException on these casts.
        return interpolate(fraction, (Float)startValue, (Float)endValue);
    }

    public void setProgress (float progress) {
        this.progress = progress;
    }

    public Float interpolate (float fraction, Float begin, Float end) {
        float change = end - begin;
        float timeMax = progress;
        // time / timeMax equals fraction, so any nonzero progress gives the same curve.
        float time = timeMax * fraction;
        return easeOutBack(time, begin, change, timeMax);
    }

    public Float easeOutBack (float time, float begin, float change, float progressMax) {
        // Fraction 0 gives t = -1 and returns begin; fraction 1 gives t = 0 and returns end. At
        // fraction 0.5, t = -0.5 and the factor is 1.0877, so 0 to 100 yields about 108.77.
        float t = time / progressMax - 1;
        return change * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + begin;
    }
}
