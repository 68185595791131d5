/*
 * Shows one user's fan or follow list, built in code: a title chosen by the list type, an
 * empty-state text and a RecyclerView. Data moves through FansPresenter. onCreateExecute asks for
 * the first page, and scrolling near the last row asks for the next one. The presenter pushes
 * results back through the FansView methods, which replace the shown list and clear the loading
 * flag. The canLoadMore and loading flags together make sure only one request is in flight at a
 * time and stop paging once the presenter says no more pages exist.
 */
package com.solrino.person.sub.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.page.UserOtherProfileActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fan or follow list of a user (0 my follows, 1 my fans, 2/3 the same for another user). Rows open
 * the user's profile; scrolling to the end loads the next page while the presenter allows it.
 */
public class MyFansListActivity extends BaseMVPActivity<FansPresenter> implements FansView {

    public static final String PAGE_NAME = "Android_MyFansListActivity";

    private static final String EXTRA_FANS_TYPE = "fans_type";
    private static final String EXTRA_UID = "uid";

    private int fansType;
    private long uid;
    /**
     * Set only through setRefreshing, whose argument means more pages can be loaded. It starts
     * false, so paging only begins once the presenter allows it.
     */
    private boolean canLoadMore;
    /**
     * True while a request is in flight. It is cleared by onLoadFinished or setRefreshing, and it
     * blocks further load-more calls.
     */
    private boolean loading;
    /**
     * The rows the adapter shows; setFansList replaces its whole content.
     */
    private final List<DataFansBean> items = new ArrayList<>();
    private FansAdapter adapter;
    private TextView emptyView;

    public static void start(Context context, int fansType, long uid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyFansListActivity.class);
        intent.putExtra(EXTRA_FANS_TYPE, fansType);
        intent.putExtra(EXTRA_UID, uid);
        // Starting an activity from a context that is not an activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected FansPresenter createPresenter() {
        return new FansPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // A missing type falls back to 0.
        fansType = getIntent().getIntExtra(EXTRA_FANS_TYPE, 0);
        // The signed-in account's uid is used only when the intent carries no uid, since start
        // always puts one.
        uid = getIntent().getLongExtra(EXTRA_UID,
                ServiceLocator.getInstance().getAccountService().getUid());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        title.setText(getTitleRes());
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 44)));
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.person_fans_list_empty);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 120)));
        RecyclerView list = new RecyclerView(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        adapter = new FansAdapter();
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (canLoadMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    // Setting the flag before the call stops further scroll events from sending a
                    // second request for the same page.
                    loading = true;
                    getPresenter().loadMoreFans(fansType, uid);
                }
            }
        });
        // Height 0 with weight 1 gives the list all the height left below the title and the empty
        // text.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Marks the first load as in flight, so scrolling cannot start a load-more before it
        // returns.
        loading = true;
        getPresenter().loadFans(fansType, uid);
    }

    /**
     * Any type other than 0, 1 or 2 falls through to the other user's fans title.
     */
    private int getTitleRes() {
        switch (fansType) {
            case 0:
                return R.string.person_my_follow_title;
            case 1:
                return R.string.person_my_fans_title;
            case 2:
                return R.string.person_his_follow_title;
            default:
                return R.string.person_his_fans_title;
        }
    }

    @Override
    public int getFansType() {
        return fansType;
    }

    @Override
    public void setFansList(List<DataFansBean> fansList) {
        items.clear();
        if (fansList != null) {
            items.addAll(fansList);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFinished() {
        loading = false;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The flag means more pages can be loaded and feeds the scroll check. It also ends the
        // current load.
        canLoadMore = refreshing;
        loading = false;
    }

    @Override
    public String getCurrentPageId() {
        // Types 1 and 3 are fan lists; every other type counts as a follow list.
        return fansType == 1 || fansType == 3 ? "fans_list" : "follow_list";
    }

    private class FansAdapter extends RecyclerView.Adapter<FansHolder> {

        @NonNull
        @Override
        public FansHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtils.dip2px(context, 12);
            row.setPadding(padding, 0, padding, 0);
            // Each row is a fixed 65 dp high. FansHolder adds the avatar and name views to it.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(context, 65)));
            return new FansHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull FansHolder holder, int position) {
            final DataLogin user = items.get(position).getUser();
            // A row without user data gets an empty name and no click action.
            if (user == null) {
                holder.nameView.setText("");
                holder.itemView.setOnClickListener(null);
                return;
            }
            holder.nameView.setText(user.getNickname());
            ImageLoader.displayAvatar(user.getHeadPortraitUrl(), holder.avatarView, R.drawable.pic_me_avatar);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user object is captured for this row, so a click opens the profile of
                    // the user bound last.
                    UserOtherProfileActivity.start(v.getContext(), user.getUid());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class FansHolder extends RecyclerView.ViewHolder {

        final ImageView avatarView;
        final TextView nameView;

        /**
         * Adds a 44 dp avatar and a weighted name label to the row, so every row created has both.
         */
        FansHolder(LinearLayout row) {
            super(row);
            Context context = row.getContext();
            avatarView = new ImageView(context);
            int size = DensityUtils.dip2px(context, 44);
            row.addView(avatarView, new LinearLayout.LayoutParams(size, size));
            nameView = new TextView(context);
            nameView.setTextSize(15);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = DensityUtils.dip2px(context, 12);
            row.addView(nameView, lp);
        }
    }
}
