/*
 * Hosts the decor tabs, all and mine, in a ViewPager linked to a scaling tab layout. start opens
 * the screen on a given tab, which is selected once setup finishes. The back button and the system
 * back both check the mine tab's MedalDecorFragment for unsaved edits through its save-button
 * state. If there are edits, they switch to that tab and ask whether to save: confirming calls
 * saveMedalDecor(true) and cancelling finishes the activity.
 */
package com.solrino.person.decor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabScrollScaleListener;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.person.R;

public class DecorPageActivity extends BaseActivity {
    /**
     * Pager positions of the two tabs.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_MINE = 1;

    private KilaTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;
    private DecorPagerAdapter tabAdapter;

    private CommonDialog saveDialog;
    /**
     * Initial tab read from the intent.
     */
    private int pagePosition;

    private static final String EXTRA_PAGE_POSITION = "BUNDLE_PAGE_POSITION";

    public static void start(Context ctx, int position) {
        Intent intent = new Intent(ctx, DecorPageActivity.class);
        intent.putExtra(EXTRA_PAGE_POSITION, position);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_decor);

        // Must run before initViews, because the posted selectTab there uses pagePosition.
        readPagePosition();
        initViews();
    }

    private void readPagePosition() {
        pagePosition = getIntent().getIntExtra(EXTRA_PAGE_POSITION, TAB_ALL);
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        backButton.setOnClickListener(backClickListener);

        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(false);

        String[] tabTitle = getResources().getStringArray(R.array.person_avatar_decor_tabs);
        tabAdapter = new DecorPagerAdapter(getSupportFragmentManager(), tabTitle);

        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // 适配自定义Tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_avatar_decor_scale_text);
            }
        }
        tabLayout.initTabViews();

        TabScrollScaleListener scrollScaleListener = new TabScrollScaleListener(tabLayout, viewPager);
        scrollScaleListener.setScaleFactor(0.2f);
        viewPager.setPageTransformer(false, scrollScaleListener);
        // Posted so the tab switch happens after the current setup pass, without animation.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                selectTab(pagePosition, false);
            }
        });
    }

    /**
     * 返回Tab Frament是否有未保存数据
     *
     * @return 判断佩戴页面是否有保存数据
     */
    private boolean hasUnsavedChanges() {
        // False when there is no adapter or when the mine tab does not hold a MedalDecorFragment;
        // in either case, back leaves the screen directly.
        if (null != tabAdapter) {
            BaseFragment fragment = tabAdapter.getFragment(TAB_MINE);
            if (fragment instanceof MedalDecorFragment) {
                return ((MedalDecorFragment) fragment).isSaveButtonEnabled();
            }
        }
        return false;
    }

    /**
     * Forwards isNeedNotify unchanged to the mine tab's save.
     */
    public void applyEditSave(boolean isNeedNotify) {
        if (null != tabAdapter) {
            BaseFragment fragment = tabAdapter.getFragment(TAB_MINE);
            if (fragment instanceof MedalDecorFragment) {
                ((MedalDecorFragment) fragment).saveMedalDecor(isNeedNotify);
            }
        }
    }

    /**
     * 选择Tab
     *
     * @param selectItem 选中Item
     */
    private void selectTab(int selectItem, boolean animation) {
        if (null != viewPager) {
            // Nothing happens if the tab is already current. Any value other than TAB_ALL opens
            // TAB_MINE; for example, position 5 selects TAB_MINE.
            if (viewPager.getCurrentItem() == selectItem) {
                return;
            }
            if (selectItem == TAB_ALL) {
                viewPager.setCurrentItem(TAB_ALL, animation);
            } else {
                viewPager.setCurrentItem(TAB_MINE, animation);
            }
        }

    }

    private void showSaveDialog() {
        if (isDestoryed()) {
            return;
        }

        // Built once and then reused, with both listeners attached again on each show. Confirm
        // saves without finishing, while cancel finishes the activity.
        if (null == saveDialog) {
            saveDialog = new CommonDialog(this)
                    .hideTitle()
                    .setContent(R.string.person_decor_whether_save_data)
                    .setContentGravity(0)
                    .setCancelText(getString(R.string.common_cancel))
                    .setConfirmText(getString(R.string.common_confirm));
        }
        saveDialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                applyEditSave(true);
            }
        })
                .setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        finish();
                    }
                })
                .show();
    }

    private OnSingleClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Same logic as onBackPressed, so both exits ask before unsaved edits are lost.
            if (v.getId() == R.id.iv_back) {
                if (hasUnsavedChanges()) {
                    selectTab(TAB_MINE, true);
                    showSaveDialog();
                } else {
                    finish();
                }

            }
        }
    };

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            selectTab(TAB_MINE, true);
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissSaveDialog();
    }

    /**
     * Dismisses and releases the save dialog, then also drops the back-button listener reference.
     */
    private void dismissSaveDialog() {
        if (null != saveDialog) {
            if (saveDialog.isShowing()) {
                saveDialog.dismiss();
            }
            saveDialog = null;
        }
        if (null != backClickListener) {
            backClickListener = null;
        }
    }
}
