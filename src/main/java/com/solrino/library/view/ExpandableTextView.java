/*
 * AppCompat text view with no added behavior; the one-argument constructor forwards a null
 * attribute set to the two-argument one.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;


/**
 * 可展开的文字控件（视频标题）
 */
public class ExpandableTextView extends androidx.appcompat.widget.AppCompatTextView {

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
