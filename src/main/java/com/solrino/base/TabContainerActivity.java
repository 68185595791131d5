/*
 * Builds a tab screen: onCreateExecute inflates a fixed layout, finds its views, then turns the
 * subclass's tab titles into radio buttons above a non-swiping pager of the subclass's fragments.
 * Each button's id is its index, so a checked change selects the pager page with the same number
 * and then calls onTabChanged. The presenter, view and photo-upload callbacks that the parent
 * class requires are given empty defaults.
 */
package com.solrino.base;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.adapter.TabFragmentAdapter;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.view.NoScrollViewPager;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.view.TitleBar;

import java.util.ArrayList;

/**
 * tab容器类
 */

public abstract class TabContainerActivity extends BasePhotoMVPActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    protected TitleBar            titleBar;
    protected View                tabRoot; // tab层
    protected View                tabMask; // 遮罩层
    protected ImageView           invisibleModeIcon; // 隐身模式icon
    protected View                invisibleModeContainer; // 隐身模式container
    protected NoScrollViewPager   viewPager;
    protected RadioGroup          tabRadioGroup;
    protected RelativeLayout      contentLayout;
    protected String[]            tabTitles;
    protected ArrayList<BaseFragment> fragments;
    protected int                     currentTab = 0;
    private   FrameLayout             bottomContainer;
    private   FragmentPagerAdapter pagerAdapter;
    /**
     * Default text size for the tab buttons, returned by getTextSize, which subclasses can
     * override; setTextSize treats the value as sp.
     */
    private float textSize = 13;

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // initViews must run before initTabs, which uses the radio group, bottom container and
        // pager found there.
        setContentView(R.layout.activity_tab_container);
        initViews();
        initTabs();
    }

    private void initViews() {
        tabRoot = findViewById(R.id.tab_root);
        tabMask = findViewById(R.id.tab_mask);
        titleBar = (TitleBar) findViewById(R.id.tb_bar);
        // Called after titleBar, tabRoot and tabMask are found but before the pager and radio
        // group, so a subclass's initRootView can only rely on those three fields.
        initRootView();
        viewPager = (NoScrollViewPager) findViewById(R.id.tb_viewPager);
        tabRadioGroup = (RadioGroup) findViewById(R.id.tb_rg);
        tabRadioGroup.setOnCheckedChangeListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.tab_rl_content);
        bottomContainer = findViewById(R.id.fl_bottom_container);

        invisibleModeContainer = findViewById(R.id.container_invisible_mode);
        invisibleModeIcon = findViewById(R.id.iv_invisible_mode);
        invisibleModeIcon.setOnClickListener(this);
    }

    private void initTabs() {
        tabTitles = getTabTitles();
        fragments = createFragments();
        // With no titles or no fragments nothing is built: no buttons, no adapter, and the bottom
        // view is not added.
        if (tabTitles == null || tabTitles.length == 0 || fragments == null || fragments.size() == 0) {
            return;
        }

        // getBottomView is called twice, so a subclass should return the same view each time.
        if (getBottomView() != null) {
            bottomContainer.addView(getBottomView());
        }

        // Must be a valid index into the titles; otherwise no button starts checked.
        currentTab = getDefaultTab();
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);

        // Titles and fragments are matched by index, so the two must line up; the loop runs over
        // the titles only.
        for (int i = 0; i < tabTitles.length; i++) {
            RadioButton radioBtn = new RadioButton(this);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ScreenUtils.dip2px(this, 12), 0, 0, 0);
            radioBtn.setLayoutParams(layoutParams);
            radioBtn.setPadding(ScreenUtils.dip2px(this, 14), ScreenUtils.dip2px(this, 5), ScreenUtils.dip2px(this, 14), ScreenUtils.dip2px(this, 5));
            // The id equals the index, which onCheckedChanged passes straight to setCurrentItem.
            radioBtn.setId(i);
            radioBtn.setText(tabTitles[i]);
            radioBtn.setTextSize(getTextSize());
            radioBtn.setGravity(Gravity.CENTER);
            // A transparent button drawable hides the radio circle, so only the background and
            // text show.
            radioBtn.setButtonDrawable(android.R.color.transparent);
            radioBtn.setGravity(Gravity.CENTER);
            radioBtn.setBackgroundResource(R.drawable.radiobtn_bg_gray);
            radioBtn.setTextColor(getResources().getColorStateList(R.color.new_tag_list_text_select));
            if (i == currentTab) {
                radioBtn.setChecked(true);
            }

            tabRadioGroup.addView(radioBtn);
        }

        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager opens on the default tab.
        viewPager.setCurrentItem(currentTab);
    }

    protected float getTextSize() {
        return textSize;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.iv_invisible_mode == vId) {
            // Passes the opposite of the icon's selected state. This class never changes that
            // state, so a subclass must update the icon or every click passes the same value.
            onInvisibleModeChanged(!invisibleModeIcon.isSelected());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The pager moves before currentTab is updated and onTabChanged runs, so the hook sees the
        // new page.
        viewPager.setCurrentItem(checkedId);
        currentTab = checkedId;

        onTabChanged(checkedId);
    }

    @Override
    protected Presenter createPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected BaseView getUI() {
        return null;
    }
    @Override
    public int getImageUploadType() {
        return 0;
    }

    @Override
    public void imageCallBack(Uri newIconUri) {
    }

    @Override
    public void imageUploadOSSCallBack(int type, String fileName, String path, String CONTENT_IMG_URL) {
    }

    /**
     * Hook run after each tab switch with the new index; empty here.
     */
    protected void onTabChanged(int tabPosition) {

    }

    protected void onInvisibleModeChanged(boolean friendOpen) {
    }

    protected View getBottomView() {
        return null;
    }

    protected abstract void initRootView();

    protected abstract int getDefaultTab();

    protected abstract String[] getTabTitles();

    protected abstract ArrayList<BaseFragment> createFragments();

}
