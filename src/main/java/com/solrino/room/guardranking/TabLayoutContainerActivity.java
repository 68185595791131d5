/*
 * Abstract tabbed activity that inflates a shared layout, lets a subclass style the title bar,
 * then builds a ViewPager of subclass fragments linked to a custom tab layout. Subclasses supply
 * titles, fragments and the initial tab through abstract hooks, and may add top and bottom views
 * or change the tab text colour. Empty titles or fragments leave the pager without an adapter.
 * Tabs get a custom text view, a zoom page transformer and the chosen start page, while the
 * invisible-mode icon calls setInvisibleMode, which does nothing here.
 */
package com.solrino.room.guardranking;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.library.view.TitleBar;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TabLayoutContainerActivity extends BasePhotoMVPActivity<Presenter>
        implements View.OnClickListener, KilaTabLayout.OnTabSelectedListener {
    protected TitleBar titleBar;
    protected View tabMask;

    protected ViewGroup tabRoot;
    private KilaTabLayout tabLayout;
    protected ViewPager viewPager;
    private FrameLayout bottomContainer;
    private FrameLayout topContainer;
    private androidx.fragment.app.FragmentStatePagerAdapter pagerAdapter;

    /**
     * Filled by initTabs from the subclass hooks and null until then.
     */
    protected String[] titles;
    protected int initialTab = 0;
    protected ArrayList<BaseFragment> fragments;

    protected View invisibleContainer;
    protected ImageView invisibleModeIcon;

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tablayout_container);
        initViews();
        initTabs();
    }

    @Override
    protected Presenter createPresenter() {
        return new BasePresenter() {
        };
    }

    private void initViews() {
        tabMask = findViewById(R.id.tab_mask);

        tabRoot = findViewById(R.id.tab_root);
        titleBar = findViewById(R.id.tb_bar);
        // Runs before viewPager and tabLayout are looked up, so an override can use titleBar, but
        // viewPager is still null at this point.
        setupTitleBar();
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(true);

        tabLayout.addOnTabSelectedListener(this);

        bottomContainer = findViewById(R.id.fl_bottom_container);
        topContainer = findViewById(R.id.fl_top_container);
        invisibleContainer = findViewById(R.id.container_invisible_mode);
        invisibleModeIcon = findViewById(R.id.iv_invisible_mode);
        invisibleModeIcon.setOnClickListener(this);
    }

    private void initTabs() {
        titles = getTabTitles();
        fragments = getFragments();
        // Returns before any pager setup, so the top and bottom containers keep their layout
        // defaults.
        if (titles == null || titles.length == 0 || fragments == null || fragments.size() == 0) {
            return;
        }
        // getTopView is called twice, so an override should give the same non-null result on both
        // calls for the container to be shown and filled.
        if (getTopView() != null) {
            topContainer.setVisibility(View.VISIBLE);
            topContainer.addView(getTopView());
        } else {
            topContainer.setVisibility(View.GONE);
        }
        if (getBottomView() != null) {
            bottomContainer.addView(getBottomView());
        }
        // Read before the adapter is set, but applied only at the end, after the transformer is
        // installed.
        initialTab = getInitialTabIndex();
        pagerAdapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per page from getPageTitle; the loop below gives each tab the custom
        // layout and colours its text1 with getTabTextColor.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_container_default);
                TextView textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                int defaultColor = getTabTextColor();
                textView.setTextColor(defaultColor);
            }
        }
        tabLayout.refreshTabs();
        // The zoom transformer gets a 0.4 scale factor, and passing false keeps the normal page
        // drawing order.
        TabZoomListener listener = new TabZoomListener(tabLayout, viewPager, fragments);
        listener.setScaleFactor(0.4f);
        viewPager.setPageTransformer(false, listener);
        viewPager.setCurrentItem(initialTab);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_invisible_mode) {
            // Passes the opposite of the icon's selected state; this class never changes the
            // icon's selection itself.
            setInvisibleMode(!invisibleModeIcon.isSelected());
        }
    }

    protected abstract void setupTitleBar();

    protected abstract int getInitialTabIndex();

    protected abstract String[] getTabTitles();

    protected abstract ArrayList<BaseFragment> getFragments();

    protected int getTabTextColor() {
        return Color.BLACK;
    }

    protected View getTopView() {
        return null;
    }


    protected View getBottomView() {
        return null;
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
    public void imageUploadOSSCallBack(int uploadType, String fileId, String fileUrl, String error) {
    }

    @Override
    public void imageCallBack(Uri uri) {
    }


    /**
     * Pages over a fixed fragment list and hands back the fragments it was given rather than
     * creating new ones. Null or empty inputs leave empty lists, so getCount is 0 and getPageTitle
     * returns null.
     */
    public class TabLayoutPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private static final String TAG = "TabLayoutFragmentPagerAdapter";

        private List<BaseFragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();


        public TabLayoutPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, List<BaseFragment> fragments, String[] titles) {
            super(fragmentManager);
            if (fragments != null && !fragments.isEmpty()) {
                this.fragments = fragments;
            }
            if (titles != null && titles.length > 0) {
                // Arrays.asList gives a fixed-size list backed by the titles array.
                this.titles = Arrays.asList(titles);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            return position >= 0 && position < getCount() ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Tags the fragment's root view with its position only when that view already exists;
            // a fragment whose view is not yet created gets no tag.
            Object o = super.instantiateItem(container, position);
            if (o instanceof BaseFragment) {
                View v = ((BaseFragment) o).getView();
                if (v != null) {
                    v.setTag(position);
                }
            }
            return o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            AppLog.logLiveCommon(TAG, "destroyItem position = " + position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // When there are fewer titles than fragments, the extra tabs get a null title.
            return (position >= 0 && position < titles.size()) ? titles.get(position) : null;
        }
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {

    }

    protected void setInvisibleMode(boolean invisible) {

    }


    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }


    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }
}
