/*
 * Gift rank list for one anchor during a PK, with a support button appended under the list. It
 * reuses the superclass's paging list and root layout, adds the button after super builds the
 * view, and forwards button clicks to an optional listener.
 */
package com.solrino.room.pk.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.room.R;
import com.solrino.room.pkresult.GiftRankFragment;

/**
 * PK进行中一方主播的贡献榜，底部带“为TA助力”按钮，点击回调OnSupportListener.
 */
public class PkRankListFragment extends GiftRankFragment {

    public interface OnSupportListener {
        void onSupport();
    }

    private OnSupportListener supportListener;

    /**
     * The no-argument constructor is what the fragment framework uses on recreation; values then
     * come from the arguments bundle that the other constructor filled.
     */
    public PkRankListFragment() {
    }

    public PkRankListFragment(long pkId, long anchorId) {
        super(pkId, anchorId);
    }

    public void setOnSupportListener(OnSupportListener supportListener) {
        this.supportListener = supportListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super must run first because it creates rootLayout, to which the button is then added.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        TextView supportButton = new TextView(inflater.getContext());
        supportButton.setText(R.string.pk_rank_support);
        supportButton.setGravity(Gravity.CENTER);
        int pad = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        supportButton.setPadding(pad, pad, pad, pad);
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (supportListener != null) {
                    supportListener.onSupport();
                }
            }
        });
        // Added after the list, which has weight 1, so the button sits at the bottom and the list
        // takes the remaining height.
        rootLayout.addView(supportButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
