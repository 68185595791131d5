/*
 * Shows a topic page: a header with intro text and a join button, above two tabbed
 * ProductionFragment lists in a pager that cannot be swiped. onCreateExecute reads the topic id
 * and title from the launch bundle, finds the views, builds the pager and asks the presenter to
 * load the topic details, which come back through showTopicDetail. Tapping a tab moves the pager
 * and tells the header pager which fragment scrolls, while onPageSelected recolors the tab titles
 * and records the current index. Tapping the tab already selected refreshes that list instead of
 * switching.
 */
package com.solrino.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTopicDetail;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.UxinViewPager;
import com.solrino.library.view.headerviewpager.HeaderViewPager;
import com.solrino.library.view.viewpagerindindicator.UnderlinePageIndicator;
import com.solrino.video.material.dubbing.MaterialListActivity;

import java.util.List;

/**
 * 话题详情首页页面
 */

public class TopicDetailActivity extends BaseMVPActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, TopicDetailView {
    public static final String TAG = "Android_TopicDetailActivity";
    private static final String TOPIC_ID_KEY = "topic_id";
    private static final String TOPIC_TITLE_KEY = "topic_title";

    private TitleBar titleBar;
    private TextView introText;
    private Button joinButton;
    private View tabLayout;

    //子tab信息
    private TextView tabTitle1;
    private TextView tabTitle2;
    private UnderlinePageIndicator tabIndicator;

    private UxinViewPager viewPager;
    private HeaderViewPager headerPager;

    //viewpager子页面adapter
    private ProductionPagerAdapter pagerAdapter;

    //viewpager子页面集合
    private List<ProductionFragment> fragmentList;
    private int selectedColor;
    private int unselectedColor;
    //当前选中tab
    private int currentPage = 0;

    private long topicId;
    private String topicTitle;

    private int currentIndex = 0;

    @Override
    protected Presenter createPresenter() {
        // Goes through newPresenter, which a subclass may override to supply another presenter.
        return newPresenter();
    }

    /**
     * Packs the id and title into a bundle that onCreateExecute reads back from mBundle. When
     * newTask is true, setFlags replaces any other flags with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, long topicId, String topicText, boolean newTask) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(TOPIC_ID_KEY, topicId);
        bundle.putString(TOPIC_TITLE_KEY, topicText);
        intent.putExtras(bundle);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // A missing id reads as 0 and a missing title as null; showTopicDetail later fills in a
        // missing title from the loaded details.
        topicId = mBundle.getLong(TOPIC_ID_KEY);
        topicTitle = mBundle.getString(TOPIC_TITLE_KEY);
        setContentView(R.layout.video_activity_topic_detail);
        // Views must be found before setupContent and bindListeners use them.
        findViews();
        setupContent();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackEvent(this, "show_themeinfo");
    }

    private void bindListeners() {
        joinButton.setOnClickListener(this);
        tabTitle1.setOnClickListener(this);
        tabTitle2.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TopicDetailPresenter) getPresenter()).shareTopic();
                EventTracker.trackEvent(TopicDetailActivity.this, "click_sharetheme_themeinfo");
            }
        });
    }

    private void setupContent() {
        if (!TextUtils.isEmpty(topicTitle)) {
            titleBar.setTiteTextView(topicTitle);
        }
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.video_selector_share_user_profile, 0);
        // getFragments gives the list that switchTab, setupContent and onActivityResult index by
        // tab.
        pagerAdapter = new ProductionPagerAdapter(getSupportFragmentManager(), topicId);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is turned off, so pages change only through the tab titles.
        viewPager.setEnableScroll(false);
        fragmentList = pagerAdapter.getFragments();
        tabIndicator.setViewPager(viewPager);
        selectedColor = getResources().getColor(R.color.color_FB5D51);
        unselectedColor = getResources().getColor(R.color.color_2B2727);
        viewPager.setCurrentItem(0);
        // The header pager must know which child scrolls; it starts with the first tab's fragment.
        headerPager.setCurrentScrollableContainer(fragmentList.get(0));
        // Only tab 1 is colored here; onPageSelected sets both colors on later page changes.
        tabTitle1.setTextColor(selectedColor);
        ((TopicDetailPresenter) getPresenter()).loadTopicDetail(topicId);
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_topic_detail_title_bar);
        headerPager = (HeaderViewPager) findViewById(R.id.hvp_topic_header_view_pager);
        introText = (TextView) findViewById(R.id.tv_topic_detail_des);
        joinButton = (Button) findViewById(R.id.bt_topic_detail_join);
        tabLayout = findViewById(R.id.rl_topic_detail_child_title);

        tabTitle1 = tabLayout.findViewById(R.id.tv_column_title1);
        tabTitle2 = tabLayout.findViewById(R.id.tv_column_title2);
        tabIndicator = tabLayout.findViewById(R.id.upi_view_pager_indicator);
        viewPager = (UxinViewPager) findViewById(R.id.vp_topic_detail_viewpager);
    }

    protected TopicDetailPresenter newPresenter() {
        return new TopicDetailPresenter();
    }

    @Override
    public void onClick(View v) {
        // Join opens the material list for this topic, and the tab titles switch tabs; only taps
        // on tab 2 are tracked.
        int viewId = v.getId();
        if (viewId == R.id.bt_topic_detail_join) {
            // 跳转至素材列表页面
            MaterialListActivity.start(this, topicId);
            EventTracker.trackEvent(this, "click_iwant_themeinfo");
        } else if (viewId == R.id.tv_column_title1) {
            // 点击tab1
            switchTab(0);
        } else if (viewId == R.id.tv_column_title2) {
            // 点击tab2
            switchTab(1);
            EventTracker.trackEvent(this, "click_newest_themeinfo");
        }
    }

    /**
     * currentIndex is updated by onPageSelected, while currentPage is set here and read by
     * onActivityResult. For example, tapping tab 1 while it is already showing calls autoRefresh
     * on fragment 0 and leaves the pager where it is.
     */
    private void switchTab(int index) {
        // 重复点击当前tab时刷新
        if (currentIndex == index) {
            if (null != fragmentList) {
                fragmentList.get(currentIndex).autoRefresh();
            }
            return;
        }
        viewPager.setCurrentItem(index);
        headerPager.setCurrentScrollableContainer(fragmentList.get(index));
        currentPage = index;
    }

    @Override
    public void showTopicDetail(DataTopicDetail topicDetail) {
        if (null != topicDetail) {
            introText.setText(topicDetail.getIntroduce());
            // A title passed at launch wins; the loaded title is used only when none was given.
            if (TextUtils.isEmpty(topicTitle)) {
                topicTitle = topicDetail.getTitle();
                titleBar.setTiteTextView(topicTitle);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 counts as the second tab.
        if (position == 0) {
            tabTitle1.setTextColor(selectedColor);
            tabTitle2.setTextColor(unselectedColor);
        } else {
            tabTitle1.setTextColor(unselectedColor);
            tabTitle2.setTextColor(selectedColor);
        }
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 80 goes to the fragment of the tab last chosen through switchTab.
        if (requestCode == 80) {
            if (currentPage == 0) {
                fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
            } else {
                fragmentList.get(1).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
