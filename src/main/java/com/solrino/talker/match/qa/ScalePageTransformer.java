package com.solrino.talker.match.qa;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.solrino.base.log.AppLog;

/**
 * 类描述：缩放变化的PagerTransformer
 */
public class ScalePageTransformer implements ViewPager2.PageTransformer {

	/**
	 * Smallest scale, used for pages one full width or more away from the centre.
	 */
	private static final float SCALE_MIN = 0.55f;
	private static final float PIVOT_RATIO = 0.5F;

	@Override
	public void transformPage(View page, float position) {
		int pageW = page.getWidth();
		int pageH = page.getHeight();

		page.setPivotX(pageW * PIVOT_RATIO);
		page.setPivotY(pageH * PIVOT_RATIO);

		AppLog.logLiveCommon(ScalePageTransformer.class.getSimpleName(), "position:" + position);

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			page.setScaleX(SCALE_MIN);
			page.setScaleY(SCALE_MIN);
			page.setPivotX(pageW);
		} else if (position <= 1) { // [-1,1]

			if (position < 0) {
				// Shrink the page as it slides towards the left edge

				float scaleFactor = SCALE_MIN + (1 - SCALE_MIN) * (1 + position);
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);
				page.setPivotX(pageW * (-PIVOT_RATIO * position + PIVOT_RATIO));
			} else {
				float scaleFactor = SCALE_MIN + (1 - SCALE_MIN) * (1 - position);
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);
				// Mirror of the left branch: at position 0.5 the scale is 0.775 and the pivot is
				// at a quarter of the width.
				page.setPivotX(pageW * ((1 - position) * PIVOT_RATIO));
			}
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			page.setScaleX(SCALE_MIN);
			page.setScaleY(SCALE_MIN);
			page.setPivotX(0);
		}
	}
}
