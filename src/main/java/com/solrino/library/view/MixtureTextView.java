package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;


/**
 * 图文混排的文字控件（房间简介）
 */
public class MixtureTextView extends androidx.appcompat.widget.AppCompatTextView {

    public MixtureTextView(Context context) {
        this(context, null);
    }

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
