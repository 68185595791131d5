package com.solrino.im.utils;

/**
 * Text with emoji for a chat bubble. The panel types emoji as Unicode characters, which the text
 * views draw themselves, so the text is shown as it is.
 */
public class EmojiTextUtils {

    private EmojiTextUtils() {
    }

    public static CharSequence parseEmoji(CharSequence text) {
        return text == null ? "" : text;
    }
}
