/*
 * Wraps an int-keyed SparseArray of PicInfoData so it can be passed around as one object.
 */
package com.solrino.talker.music.core.holder;

import android.util.SparseArray;

import com.solrino.talker.music.core.chat.PicInfoData;

public class PicListHolder {

    public PicListHolder(SparseArray<PicInfoData> pics) {
        this.pics = pics;
    }

    public SparseArray<PicInfoData> pics;
}
