package com.solrino.im.chat.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrino.im.emoticon.EmoticonItem;

/**
 * Base of the emoji panels: holds the listener that is told about taps on items and on delete.
 */
public abstract class EmojiIconPanelBase extends LinearLayout {

    protected EmojiIconMenuListener menuListener;

    public EmojiIconPanelBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiIconMenuListener(EmojiIconMenuListener listener) {
        this.menuListener = listener;
    }

    public interface EmojiIconMenuListener {

        void onEmoticonClicked(EmoticonItem item);

        void onDeleteClicked();
    }
}
