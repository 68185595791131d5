/*
 * Blocks single typed characters that are line breaks or fall in a fixed table of code points: a
 * static block fills a set with each code point as its own string, and filter drops an insertion
 * whose text equals one entry.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiInputFilter implements InputFilter {
    // 需要过滤掉的换行符及表情字符
    private static Set<String> emojiCodePoints = new HashSet<>();

    static {
        addCodePoint(emojiCodePoints, '\r');
        addCodePoint(emojiCodePoints, '\n');
        // Some ranges overlap, such as 0x1F681–0x1F6C5 with 0x1F680–0x1F6C0, and the set stores a
        // shared code point only once.
        addCodePointRange(emojiCodePoints, 0x1F901, 0x1F9FF);
        addCodePointRange(emojiCodePoints, 0x1F601, 0x1F64F);
        addCodePointRange(emojiCodePoints, 0x2702, 0x27B0);
        addCodePointRange(emojiCodePoints, 0x1F680, 0x1F6C0);
        addCodePoint(emojiCodePoints, 0x24C2);
        addCodePointRange(emojiCodePoints, 0x1F170, 0x1F251);
        addCodePointRange(emojiCodePoints, 0x1F600, 0x1F636);
        addCodePointRange(emojiCodePoints, 0x1F681, 0x1F6C5);
        addCodePointRange(emojiCodePoints, 0x1F30D, 0x1F567);
        addCodePoint(emojiCodePoints, 0x1F004);
        addCodePoint(emojiCodePoints, 0x1F0CF);
        addCodePointRange(emojiCodePoints, 0x1F300, 0x1F30D);
        addCodePointRange(emojiCodePoints, 0x1F5FB, 0x1F5FF);
        addCodePoint(emojiCodePoints, 0xA9);
        addCodePoint(emojiCodePoints, 0xAE);
        addCodePoint(emojiCodePoints, 0x23);
        addCodePoint(emojiCodePoints, 0x203C);
        addCodePoint(emojiCodePoints, 0x2049);
        addCodePoint(emojiCodePoints, 0x20E3);
        addCodePoint(emojiCodePoints, 0x2122);
        addCodePoint(emojiCodePoints, 0x2139);
        addCodePointRange(emojiCodePoints, 0x2194, 0x2199);
        addCodePointRange(emojiCodePoints, 0x21A9, 0x21AA);
        addCodePointRange(emojiCodePoints, 0x231A, 0x231B);
        addCodePointRange(emojiCodePoints, 0x23E9, 0x23EC);
        addCodePoint(emojiCodePoints, 0x23F0);
        addCodePoint(emojiCodePoints, 0x23F3);
        addCodePointRange(emojiCodePoints, 0x25AA, 0x25AB);
        addCodePointRange(emojiCodePoints, 0x25FB, 0x25FE);
        addCodePointRange(emojiCodePoints, 0x2600, 0x26FE);
        addCodePointRange(emojiCodePoints, 0x2934, 0x2935);
        addCodePointRange(emojiCodePoints, 0x2B05, 0x2B07);
        addCodePointRange(emojiCodePoints, 0x2B1B, 0x2B1C);
        addCodePoint(emojiCodePoints, 0x2B50);
        addCodePoint(emojiCodePoints, 0x2B55);
        addCodePoint(emojiCodePoints, 0x3030);
        addCodePoint(emojiCodePoints, 0x303D);
        addCodePoint(emojiCodePoints, 0x3297);
        addCodePoint(emojiCodePoints, 0x3299);
    }

    /**
     * Both bounds are inclusive, so 0x231A to 0x231B adds two entries, while a reversed range adds
     * nothing.
     */
    private static void addCodePointRange(Set<String> set, int firstCodePoint, int lastCodePoint) {
        if (set == null) {
            return;
        }
        if (firstCodePoint > lastCodePoint) {
            return;
        }
        for (int codePoint = firstCodePoint; codePoint <= lastCodePoint; codePoint++) {
            // new String(int[], 0, 1) encodes one code point, giving two chars for 0x1F601 and one
            // char for 0x2702.
            emojiCodePoints.add(new String(new int[] { codePoint }, 0, 1));
        }
    }

    private static void addCodePoint(Set<String> set, int codePoint) {
        if (set == null) {
            return;
        }
        emojiCodePoints.add(new String(new int[] { codePoint }, 0, 1));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole inserted text must equal one entry, so an insertion of several characters is
        // kept unchanged even if it contains listed code points; returning "" removes a matched
        // insertion.
        if (emojiCodePoints.contains(source.toString())) {
            return "";
        }
        return source;
    }

}
