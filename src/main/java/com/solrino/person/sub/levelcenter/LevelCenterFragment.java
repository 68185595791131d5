/*
 * Fills a scrollable page, built in code, with a user's level, experience progress and level
 * privileges. onCreateView lays out the views and calls loadLevel at once. loadLevel requests the
 * level centre for the uid from the arguments, or the signed-in account's uid when none is given.
 * Its callback drops the result once the fragment is destroyed or detached, and otherwise passes
 * the level info to showLevel, which draws the progress and rebuilds the privilege list. A failed
 * request shows a toast and leaves the fields empty.
 */
package com.solrino.person.sub.levelcenter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataLevelCenter;
import com.solrino.base.bean.data.DataLevelInfo;
import com.solrino.base.bean.data.DataPrivilegeInfo;
import com.solrino.base.bean.response.ResponseLevelCenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

import java.util.List;

/**
 * 用户等级中心 (hosted by ContainerActivity): the level of the user in the "uid" argument (the
 * signed-in account when missing), the experience towards the next level and the privileges of
 * the levels.
 */
public class LevelCenterFragment extends BaseFragment {

    /**
     * The key of an optional long in the fragment arguments that names the user to show.
     */
    public static final String ARG_UID = "uid";

    private TextView levelView;
    private TextView expView;
    private ProgressBar expProgress;
    private LinearLayout privilegeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dip2px(getContext(), 16);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);

        TextView titleView = new TextView(getContext());
        titleView.setText(R.string.person_level_center_title);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        levelView = new TextView(getContext());
        levelView.setTextSize(28);
        levelView.setGravity(Gravity.CENTER);
        content.addView(levelView);
        // The horizontal bar style is needed for a bar that shows a fraction. The default style is
        // an indeterminate spinner.
        expProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        content.addView(expProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getContext(), 12)));
        expView = new TextView(getContext());
        expView.setGravity(Gravity.CENTER);
        content.addView(expView);
        TextView privilegeTitle = new TextView(getContext());
        privilegeTitle.setText(R.string.person_level_center_privilege);
        privilegeTitle.setTextSize(15);
        privilegeTitle.setPadding(0, padding, 0, padding / 2);
        content.addView(privilegeTitle);
        privilegeLayout = new LinearLayout(getContext());
        privilegeLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(privilegeLayout);

        // The request starts before the view is returned. The callback checks that the fragment is
        // still alive before touching the views.
        loadLevel();
        return scrollView;
    }

    private long getUid() {
        Bundle args = getArguments();
        // containsKey lets an explicit 0 be used as is instead of falling back to the signed-in
        // uid.
        if (args != null && args.containsKey(ARG_UID)) {
            return args.getLong(ARG_UID);
        }
        return ServiceLocator.getInstance().getAccountService().getUid();
    }

    private void loadLevel() {
        ApiRequests.getInstance().getLevelCenter(getUid(), getPageName(), new ResponseCallback<ResponseLevelCenter>() {
            @Override
            public void completed(ResponseLevelCenter response) {
                // After destruction or detachment there is no context for getString or new views,
                // so the result is dropped.
                if (isDestoryed() || getContext() == null || response == null) {
                    return;
                }
                DataLevelCenter data = response.getData();
                // A response without data, or without level info, leaves the page as it was built,
                // with no message.
                if (data != null) {
                    showLevel(data.getLevelInfo());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isDestoryed() || getContext() == null) {
                    return;
                }
                showToast(R.string.person_level_center_failed);
            }
        });
    }

    private void showLevel(DataLevelInfo info) {
        if (info == null) {
            return;
        }
        levelView.setText(getString(R.string.person_level_center_level, info.getLevel()));
        long next = info.getNextLevelExp();
        long exp = info.getExp();
        // The percentage is worked out in long and capped at 100. For example, exp 30 of 120 gives
        // 30 * 100 / 120 = 25, and exp 150 of 120 gives 125, capped to 100.
        if (next > 0) {
            expProgress.setMax(100);
            expProgress.setProgress((int) Math.min(100, exp * 100 / next));
            expView.setText(getString(R.string.person_level_center_exp, exp, next));
        } else {
            expProgress.setMax(100);
            expProgress.setProgress(100);
            expView.setText(String.valueOf(exp));
        }
        // The old rows are cleared first, so drawing again does not duplicate them.
        privilegeLayout.removeAllViews();
        List<DataPrivilegeInfo> privileges = info.getLevelPrivilegeList();
        if (privileges == null) {
            return;
        }
        for (DataPrivilegeInfo privilege : privileges) {
            if (privilege == null) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(getString(R.string.person_level_center_privilege_item, privilege.getLevel(),
                    privilege.getPrivilegeText()));
            item.setPadding(0, DensityUtils.dip2px(getContext(), 6), 0, DensityUtils.dip2px(getContext(), 6));
            // Privileges at or below the user's level are fully opaque, and higher ones are half
            // transparent. For a user at level 5, a level-5 privilege shows at 1 and a level-6 one
            // at 0.5.
            item.setAlpha(privilege.getLevel() <= info.getLevel() ? 1f : 0.5f);
            privilegeLayout.addView(item);
        }
    }
}
