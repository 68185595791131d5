package com.solrino.person.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataPassword;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.person.page.contract.PersonShareContract;
import com.solrino.person.page.contract.PersonalView;
import com.solrino.person.page.presenter.PersonalPresenter;
import com.solrino.person.widget.HomeTitleBarPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile page built from widgets: the subclass fixes the page owner (initUserId) and fills
 * {@link #widgets} (initItems); each user-info load is handed to every widget. Widgets whose
 * layout params are RelativeLayout params are laid over the page (background, gradient), the
 * others are stacked one below the other. The title bar from createAdapter sits above the list
 * and fades in as the page scrolls.
 */
public abstract class BaseFeedFragment extends BaseMvpFragment<PersonalPresenter>
        implements PersonalView, PersonShareContract.ShareView {

    protected long userId;

    protected final List<BaseWidget> widgets = new ArrayList<>();

    protected FeedAdapter adapter;

    protected FeedListView recyclerView;

    private HomeTitleBarPresenter titleBar;

    protected abstract void initUserId();

    /**
     * true: the subclass loads the user info itself once the page is shown.
     */
    protected abstract boolean useLazyLoad();

    protected abstract void initItems();

    /**
     * The title bar shown above the list; null for none.
     */
    protected HomeTitleBarPresenter createAdapter() {
        return null;
    }

    @Override
    protected PersonalPresenter createPresenter() {
        return new PersonalPresenter(true);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initUserId();
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);
        recyclerView = new FeedListView(context);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        widgets.clear();
        initItems();
        adapter = new FeedAdapter(widgets);
        recyclerView.setAdapter(adapter);
        if (getContext() instanceof BaseActivity) {
            titleBar = createAdapter();
        }
        if (titleBar != null) {
            View bar = titleBar.getContentView();
            if (bar != null) {
                root.addView(bar, titleBar.getLayoutParams());
            }
            titleBar.fadeOutHeader();
        }
        if (!useLazyLoad() && getPresenter() != null) {
            getPresenter().loadUserInfo(userId);
        }
        return root;
    }

    @Override
    public void showUserInfo(DataHomeUser homeUser) {
        if (adapter != null) {
            adapter.setData(homeUser);
        }
        if (titleBar != null) {
            titleBar.setData(homeUser);
        }
    }

    @Override
    public void showPassword(DataPassword passwordData) {
        onPasswordLoaded(passwordData);
    }

    /**
     * The password info of the page owner; pages that offer the password setting override it.
     */
    public void onPasswordLoaded(DataPassword dataPassword) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.pause();
        }
    }

    /**
     * Hands the page data to the widgets.
     */
    public static class FeedAdapter {

        private final List<BaseWidget> widgets;

        FeedAdapter(List<BaseWidget> widgets) {
            this.widgets = widgets;
        }

        @SuppressWarnings("unchecked")
        void setData(DataHomeUser homeUser) {
            for (BaseWidget widget : widgets) {
                widget.setData(homeUser);
            }
        }

        List<BaseWidget> getWidgets() {
            return widgets;
        }

        /**
         * Tells every widget that it is no longer shown (stops what the widgets play).
         */
        public void pause() {
            for (BaseWidget widget : widgets) {
                widget.onHide();
            }
        }
    }

    /**
     * Scrolling list of the widget views.
     */
    public class FeedListView extends ScrollView {

        private final RelativeLayout content;

        private FeedAdapter feedAdapter;

        public FeedListView(Context context) {
            super(context);
            setFillViewport(true);
            content = new RelativeLayout(context);
            addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setAdapter(FeedAdapter feedAdapter) {
            this.feedAdapter = feedAdapter;
            content.removeAllViews();
            int lastId = View.NO_ID;
            for (BaseWidget widget : feedAdapter.getWidgets()) {
                View view = widget.getContentView();
                if (view == null) {
                    continue;
                }
                ViewGroup.LayoutParams lp = widget.getLayoutParams();
                if (lp instanceof RelativeLayout.LayoutParams) {
                    content.addView(view, lp);
                    continue;
                }
                RelativeLayout.LayoutParams stacked = new RelativeLayout.LayoutParams(
                        lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                        lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
                if (lastId != View.NO_ID) {
                    stacked.addRule(RelativeLayout.BELOW, lastId);
                }
                if (view.getId() == View.NO_ID) {
                    view.setId(View.generateViewId());
                }
                lastId = view.getId();
                content.addView(view, stacked);
            }
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (titleBar != null) {
                View bar = titleBar.getContentView();
                int range = bar != null && bar.getHeight() > 0 ? bar.getHeight() * 3 : 1;
                titleBar.onSlide(Math.min(1f, t / (float) range));
            }
        }

        /**
         * Stops a running fling and pauses the widgets.
         */
        public void pause() {
            smoothScrollBy(0, 0);
            if (feedAdapter != null) {
                feedAdapter.pause();
            }
        }

        /**
         * The fragment shown at the top of the tab area. This list hosts widgets only, no tab
         * fragments, so there is none.
         */
        public BaseFragment getTopFragment() {
            return null;
        }
    }
}
