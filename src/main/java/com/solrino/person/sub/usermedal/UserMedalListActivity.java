/*
 * Shows a three-column grid of a user's medals, with the user's nickname in the title when one is
 * given. start packs the uid and nickname into the Intent. onCreate builds the title, a hidden
 * empty text and the grid in code, then requests the list once. The request callback refills the
 * shared medals list and notifies the adapter. The adapter binds each medal differently depending
 * on whether the user owns it.
 */
package com.solrino.person.sub.usermedal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.bean.data.DataUserMedalList;
import com.solrino.base.bean.response.ResponseUserMedalList;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.PersonApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Medal wall of a user: every medal, owned ones in colour and the others grey, with how each is
 * obtained.
 */
public class UserMedalListActivity extends BaseActivity {

    /**
     * Passed as the first argument of the medal list request in loadMedals.
     */
    public static final String REQUEST_PAGE = "Android_UserMedalListActivity";

    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_NICKNAME = "nickname";

    /**
     * Read by the adapter for its count and its bindings; only the request callback changes it, by
     * clearing and refilling it before notifying the adapter.
     */
    private final List<DataUserMedal> medals = new ArrayList<>();
    private MedalAdapter adapter;
    private TextView emptyView;

    /**
     * A null context is ignored, and no activity is started.
     */
    public static void start(Context context, long uid, String nickName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserMedalListActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A null login starts nothing; otherwise its uid and nickname are passed to start.
     */
    public static void startWithLogin(Context context, DataLogin login) {
        if (login == null) {
            return;
        }
        start(context, login.getUid(), login.getNickname());
    }

    @Override
    public String getCurrentPageId() {
        return "user_medal_list";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        String nickName = getIntent().getStringExtra(EXTRA_NICKNAME);
        // An empty or missing nickname falls back to the title without a name.
        titleView.setText(TextUtils.isEmpty(nickName) ? getString(R.string.person_medal_list_title)
                : getString(R.string.person_medal_list_title_with_name, nickName));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 44)));
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.person_medal_list_empty);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 120)));
        RecyclerView list = new RecyclerView(this);
        // Three medals per row; the holder's own views set each cell's height.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MedalAdapter();
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the grid take whatever height is left below the 44dp title
        // and the empty text.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // If the extra is missing, the uid is 0 and is still requested.
        loadMedals(getIntent().getLongExtra(EXTRA_UID, 0));
    }

    private void loadMedals(long uid) {
        PersonApiClient.getInstance().getUserMedalList(REQUEST_PAGE, uid, new ResponseCallback<ResponseUserMedalList>() {
            @Override
            public void completed(ResponseUserMedalList response) {
                // A reply that arrives after the activity is destroyed, or a null reply, changes
                // nothing, so the empty text keeps its current visibility.
                if (isDestoryed() || response == null) {
                    return;
                }
                DataUserMedalList data = response.getData();
                // Clearing first means a repeated load replaces the list instead of appending to
                // it; a null data or list leaves the grid empty.
                medals.clear();
                if (data != null && data.getUserMedalInfoRespList() != null) {
                    medals.addAll(data.getUserMedalInfoRespList());
                }
                adapter.notifyDataSetChanged();
                // The empty text shows only when the reply held no medals.
                emptyView.setVisibility(medals.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(Throwable throwable) {
                if (isDestoryed()) {
                    return;
                }
                // A failed load keeps whatever medals were already shown, and shows the empty text
                // only if there were none.
                emptyView.setVisibility(medals.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private class MedalAdapter extends RecyclerView.Adapter<MedalHolder> {

        @NonNull
        @Override
        public MedalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MedalHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MedalHolder holder, int position) {
            DataUserMedal medal = medals.get(position);
            holder.nameView.setText(medal.getName());
            // Owned medals show their description; others show how to obtain them.
            holder.descView.setText(medal.isOwner() ? medal.getDesc() : medal.getObtainMethod());
            // An owned medal uses img. An unowned one uses grayImg, but falls back to img when
            // grayImg is empty; that fallback is then only dimmed by the alpha below.
            String icon = medal.isOwner() || TextUtils.isEmpty(medal.getGrayImg())
                    ? medal.getImg() : medal.getGrayImg();
            ImageLoader.getInstance().display(holder.iconView, icon);
            // Unowned medals are drawn at half opacity on top of their grey image.
            holder.iconView.setAlpha(medal.isOwner() ? 1f : 0.5f);
        }

        @Override
        public int getItemCount() {
            return medals.size();
        }
    }

    private static class MedalHolder extends RecyclerView.ViewHolder {

        final ImageView iconView;
        final TextView nameView;
        final TextView descView;

        MedalHolder(Context context) {
            // Each cell is a vertical stack: a 64dp icon, the name, and an 11sp description, with
            // 8dp padding on every side.
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DensityUtils.dip2px(context, 8);
            layout.setPadding(padding, padding, padding, padding);
            iconView = new ImageView(context);
            int size = DensityUtils.dip2px(context, 64);
            layout.addView(iconView, new LinearLayout.LayoutParams(size, size));
            nameView = new TextView(context);
            nameView.setGravity(Gravity.CENTER);
            layout.addView(nameView);
            descView = new TextView(context);
            descView.setGravity(Gravity.CENTER);
            descView.setTextSize(11);
            layout.addView(descView);
        }
    }
}
