/*
 * Tab screen hosting two MyGroupFragment lists, joined groups and managed groups, for one user.
 * start() packs the uid, the initial tab and whether the list is the viewer's own into the intent.
 * onCreateExecute reads them back before calling the base setup, and the overrides use them for
 * the title, tab titles, default tab and fragment arguments.
 */
package com.solrino.person.sub.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrino.base.BaseFragment;
import com.solrino.base.TabContainerActivity;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.person.R;

import java.util.ArrayList;

public class MyGroupActivity extends TabContainerActivity {

    private static final String TAG = "Android_MyGroupActivity";

    /**
     * Tab positions. They equal the listType each fragment gets, because createFragments passes
     * the loop index.
     */
    public static final int TAB_JOIN = 0;
    public static final int TAB_MANAGEMENT = 1;

    private static final String KEY_UID = "uid";
    private static final String KEY_TAB_INDEX = "tab_index";
    private static final String KEY_IS_MYSELF = "isMyself";

    private long userId;
    private int tabIndex;
    private boolean isMyself;

    public static void start(Context context, long uid, int tabIndex, boolean isMyself) {
        Intent intent = new Intent(context, MyGroupActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        intent.putExtra(KEY_IS_MYSELF, isMyself);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Missing extras default to uid 0, the first tab and "not myself".
            userId = getIntent().getLongExtra(KEY_UID, 0);
            tabIndex = getIntent().getIntExtra(KEY_TAB_INDEX, 0);
            isMyself = getIntent().getBooleanExtra(KEY_IS_MYSELF, false);
        }
        // The fields above are set before this call, so they are in place for any override the
        // base setup invokes.
        super.onCreateExecute(savedInstanceState);
        //设置上下margin
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtils.dip2px(this, 12f), 0, ScreenUtils.dip2px(this, 20f));
        viewPager.setLayoutParams(layoutParams);
    }

    @Override
    protected void initRootView() {
        if (isMyself) {
            titleBar.setTiteTextView(getString(R.string.my_group));
        } else {
            titleBar.setTiteTextView(getString(R.string.others_group));
        }
        titleBar.setShowLeft(View.VISIBLE);
    }

    @Override
    protected int getDefaultTab() {
        return tabIndex;
    }

    @Override
    protected String[] getTabTitles() {
        if (isMyself) {
            return new String[]{getString(R.string.my_group_join), getString(R.string.my_group_management)};
        } else {
            return new String[]{getString(R.string.others_group_join), getString(R.string.others_group_management)};
        }
    }


    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Index 0 and 1 become the fragment's listType. The order must match getTabTitles, or the
        // titles and lists would be swapped.
        for (int i = 0; i < 2; i++) {
            fragments.add(MyGroupFragment.newInstance(i, userId, isMyself));
        }
        return fragments;
    }

    @Override
    public String getCurrentPageId() {
        // Fixed whether or not the list is the viewer's own.
        return "mygroup_list";
    }


}
