/*
 * Draws spanned text in the paint's link color with the underline turned off, even though it
 * extends the underline span.
 */
package com.solrino.base.view.span;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setColor(tp.linkColor);
		tp.setUnderlineText(false);
	}
}
