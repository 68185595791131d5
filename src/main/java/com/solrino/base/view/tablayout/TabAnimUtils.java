/*
 * Provides shared interpolator instances and plain linear interpolation helpers for the tab layout
 * package; each interpolator is created once when the class loads and is then reused by every
 * caller.
 */
package com.solrino.base.view.tablayout;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

class TabAnimUtils{
  static final Interpolator linearInterpolator = new LinearInterpolator();
  static final Interpolator fastOutSlowInInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
  static final Interpolator linearOutSlowInInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
  static final Interpolator fastOutLinearInInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
  static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

  /**
   * Rounds the interpolated step to the nearest int: lerpInt(10, 20, 0.25f) is 10 + round(2.5f) =
   * 13.
   */
  static int lerpInt(int a, int b, float progress) {
      return a + Math.round(progress * (b - a));
  }

  /**
   * Progress is not clamped, so values outside 0..1 extrapolate: lerpFloat(0, 10, 1.5f) gives 15.
   */
  static float lerpFloat(float a, float b, float progress) {
      return a + progress * (b - a);
  }
}
