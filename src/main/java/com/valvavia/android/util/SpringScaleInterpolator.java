package com.valvavia.android.util;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {
    private float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    /**
     * f (t) = 2 ^ (-8 * t) * sin((t - factor / 4) * (2π / factor)) + 1
     *
     * @param input elapsed fraction of the animation
     * @return interpolated value
     */
    @Override
    public float getInterpolation(float input) {
        // Input 0 gives 0 and the value settles toward 1; a factor of 0 divides by zero and yields
        // NaN.
        return (float) (Math.pow(2, -8 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor)) + 1;
    }
}
