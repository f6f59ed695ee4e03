package com.welvera.report.charting.animation;

import android.animation.TimeInterpolator;

/**
 * The pace at which a chart's animation moves.
 */
public class Easing {

	public enum EasingOption {
		/** Slow at the start and the end, fastest in the middle (a quartic curve). */
		EaseInOutQuart
	}

	/** The interpolator of the option. */
	public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
		return new TimeInterpolator() {
			@Override
			public float getInterpolation(float t) {
				// Maps t in 0..1 to 0..1: 0.5·(2t)^4 for the first half, and the same curve
				// mirrored for the second. t = 0.25 gives 0.03125 and t = 0.5 gives 0.5.
				float half = t * 2;
				if (half < 1) {
					return 0.5f * half * half * half * half;
				}
				half -= 2;
				return -0.5f * (half * half * half * half - 2);
			}
		};
	}
}
