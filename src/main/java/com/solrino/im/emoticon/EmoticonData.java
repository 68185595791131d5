package com.solrino.im.emoticon;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the chat's emoji panel: the Unicode face emoji (typed into the text as they are)
 * and a set of text emoticons.
 */
public class EmoticonData {

    /**
     * Code points of the faces block (U+1F600 to U+1F64F).
     */
    private static final int EMOJI_FIRST = 0x1F600;
    private static final int EMOJI_LAST = 0x1F64F;

    private static final String[] EMOTICONS = {
            "(^_^)", "(^o^)/", "(>_<)", "(T_T)", "(*^_^*)", "(-_-)zzz", "(o_O)", "(^_-)",
            "(=^.^=)", "(*_*)", "(>.<)", "(^3^)", "(;_;)", "(^_^;)", "(￣▽￣)", "(＾▽＾)",
            "(•‿•)", "ヽ(•‿•)ノ", "(¬_¬)", "(ಥ_ಥ)", "(づ｡◕‿‿◕｡)づ", "(ง •̀_•́)ง", "(╯°□°)╯", "¯\\_(ツ)_/¯"
    };

    private EmoticonData() {
    }

    public static List<EmoticonItem> getEmojiList() {
        List<EmoticonItem> list = new ArrayList<>();
        for (int code = EMOJI_FIRST; code <= EMOJI_LAST; code++) {
            list.add(new EmojiItem(code, new String(Character.toChars(code))));
        }
        return list;
    }

    public static List<EmoticonItem> getEmoticonList() {
        List<EmoticonItem> list = new ArrayList<>();
        for (String text : EMOTICONS) {
            list.add(new EmoticonTitle(text));
        }
        return list;
    }
}
