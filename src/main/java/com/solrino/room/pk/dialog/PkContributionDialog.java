/*
 * Bottom sheet with two tabs, one for each PK side, whose content area hosts a gift rank list for
 * the selected anchor. show packs the PK id, both anchor ids and the starting tab into the
 * arguments and keeps the support listener in a field. The layout is built in code, and
 * onViewCreated then selects the starting tab. Each tab click builds a fresh list fragment for
 * that side and replaces the previous one in the child container, handing it both listeners.
 */
package com.solrino.room.pk.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.solrino.room.R;
import com.solrino.room.pkresult.GiftRankFragment;
import com.solrino.room.view.BottomSheetLiveDialog;

/**
 * PK贡献榜弹窗：本方/对方两个页签，各为一个PkRankListFragment.
 */
public class PkContributionDialog extends BottomSheetLiveDialog {

    private static final String KEY_PK_ID = "pk_id";
    private static final String KEY_THIS_UID = "this_uid";
    private static final String KEY_OTHER_UID = "other_uid";
    private static final String KEY_TAB = "tab";

    /**
     * Held only in fields, not in the arguments, so after the system recreates the dialog both
     * listeners are null and the lists receive none.
     */
    private PkRankListFragment.OnSupportListener supportListener;
    private GiftRankFragment.OnUserClickListener userClickListener;
    /**
     * Generated at view creation so the child fragment transaction can target the content
     * FrameLayout.
     */
    private int containerId;
    private TextView thisTab;
    private TextView otherTab;

    /**
     * @param tabIndex 0 本方，1 对方
     */
    public static PkContributionDialog show(FragmentManager fragmentManager, String tag, long pkId, long thisUid,
                                            long otherUid, int tabIndex, PkRankListFragment.OnSupportListener listener) {
        PkContributionDialog dialog = new PkContributionDialog();
        Bundle args = new Bundle();
        args.putLong(KEY_PK_ID, pkId);
        args.putLong(KEY_THIS_UID, thisUid);
        args.putLong(KEY_OTHER_UID, otherUid);
        args.putInt(KEY_TAB, tabIndex);
        dialog.setArguments(args);
        dialog.supportListener = listener;
        dialog.show(fragmentManager, tag);
        return dialog;
    }

    public void setListener(GiftRankFragment.OnUserClickListener listener) {
        this.userClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(inflater.getContext());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // The index passed here is what each tab's click selects: 0 for this side, 1 for the
        // other.
        thisTab = createTab(inflater, R.string.pk_contribution_this, 0);
        otherTab = createTab(inflater, R.string.pk_contribution_other, 1);
        // Width 0 with weight 1 splits the row evenly between the two tabs.
        tabs.addView(thisTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tabs.addView(otherTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(tabs);
        FrameLayout content = new FrameLayout(inflater.getContext());
        containerId = View.generateViewId();
        content.setId(containerId);
        // Content height is 60% of the screen height, e.g. 2000 px gives 1200 px.
        int height = (int) (inflater.getContext().getResources().getDisplayMetrics().heightPixels * 0.6f);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return root;
    }

    private TextView createTab(LayoutInflater inflater, int textRes, final int index) {
        TextView tab = new TextView(inflater.getContext());
        tab.setText(textRes);
        tab.setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 3 this is 36 px.
        int pad = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad, pad, pad);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        return tab;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the first tab is requested, but selectTab then returns without doing
        // anything.
        selectTab(args == null ? 0 : args.getInt(KEY_TAB));
    }

    private void selectTab(int index) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Any index other than 0 loads the other side; e.g. 2 loads the other anchor while neither
        // tab shows as selected.
        long anchorId = index == 0 ? args.getLong(KEY_THIS_UID) : args.getLong(KEY_OTHER_UID);
        thisTab.setSelected(index == 0);
        otherTab.setSelected(index == 1);
        PkRankListFragment fragment = new PkRankListFragment(args.getLong(KEY_PK_ID), anchorId);
        // Listeners are read at selection time, so one set after a tab is selected reaches only
        // fragments created by later selections.
        fragment.setListener(userClickListener);
        fragment.setOnSupportListener(supportListener);
        // replace drops the previous tab's fragment, so switching tabs reloads the list from its
        // first page; commitAllowingStateLoss lets the switch run even after state was saved.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
