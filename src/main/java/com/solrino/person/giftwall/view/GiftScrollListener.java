package com.solrino.person.giftwall.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Lays the gift wall's tab strip out on an arc: the further a tab is from the centre, the smaller
 * it is and the lower it sits.
 */
public class GiftScrollListener extends RecyclerView.OnScrollListener {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        float center = recyclerView.getWidth() / 2f;
        if (center <= 0) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float fraction = Math.min(1f, Math.abs(childCenter - center) / center);
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationY(fraction * fraction * child.getHeight() * 0.4f);
        }
    }
}
