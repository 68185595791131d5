/*
 * Declares a tab in XML and reads its text, icon and custom layout id from the TabItem attributes
 * once, in the constructor, into final package-visible fields for KilaTabLayout to read.
 */
package com.solrino.base.view.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import com.solrino.base.R;

/**
 * A tab present in a {@link KilaTabLayout}.
 *
 * @see KilaTabLayout
 */
public final class KilaTabItem extends View{

  final CharSequence text;
  final Drawable icon;
  final int customLayoutId;

  public KilaTabItem(Context context) {
    this(context, null);
  }

  public KilaTabItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The attributes are copied into final fields before the typed array is recycled, so nothing
    // reads the array after this constructor.
    TintTypedArray a =
        TintTypedArray.obtainStyledAttributes(
            context, attrs, R.styleable.TabItem);
    text = a.getText(R.styleable.TabItem_android_text);
    icon = a.getDrawable(R.styleable.TabItem_android_icon);
    // Falls back to 0 when no layout attribute is given.
    customLayoutId = a.getResourceId(R.styleable.TabItem_android_layout, 0);
    a.recycle();
  }
}
