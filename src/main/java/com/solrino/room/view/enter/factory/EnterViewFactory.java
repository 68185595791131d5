/*
 * Builds entrance banner views from a gift flag and keeps every view it builds, so that one
 * release call can release them all; the list only grows between releases.
 */
package com.solrino.room.view.enter.factory;

import android.content.Context;

import com.solrino.room.view.enter.BaseEnterView;
import com.solrino.room.view.enter.BiggerGiftEnterView;
import com.solrino.room.view.enter.MiddleGiftEnterView;
import com.solrino.room.view.enter.NormalGachaEnterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按横幅的giftFlag创建进场横幅：1 大礼物横幅，2 中礼物横幅，其余为扭蛋/合成横幅。
 * 记下创建过的横幅，release时一并释放.
 */
public class EnterViewFactory {

    private static final int GIFT_FLAG_BIGGER = 1;
    private static final int GIFT_FLAG_MIDDLE = 2;

    private final List<BaseEnterView> createdViews = new ArrayList<>();

    public BaseEnterView create(Context context, int giftFlag) {
        BaseEnterView view;
        // Any flag other than 1 or 2, including 0 or a negative value, falls through to the
        // NormalGachaEnterView branch.
        if (giftFlag == GIFT_FLAG_BIGGER) {
            view = new BiggerGiftEnterView(context);
        } else if (giftFlag == GIFT_FLAG_MIDDLE) {
            view = new MiddleGiftEnterView(context);
        } else {
            view = new NormalGachaEnterView(context);
        }
        // Tracked so that release can reach it; views built after a release are tracked afresh.
        createdViews.add(view);
        return view;
    }

    public void release() {
        for (BaseEnterView view : createdViews) {
            view.release();
        }
        // Cleared after releasing, so a second release call does not release the same views again.
        createdViews.clear();
    }
}
