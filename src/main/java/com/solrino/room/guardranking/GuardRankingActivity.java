/*
 * Full-screen host for the guard ranking. It reads launch extras, optionally trims the id list,
 * styles the title bar by ranking tag, and adds a single GuardRankingFragment built from those
 * values. The two static starters build the intents it parses, and only the rest-mode starter sets
 * the current room uid and the rest flag, which otherwise default to 0 and false. The presenter is
 * an empty BasePresenter, so all list loading happens in the fragment.
 */
package com.solrino.room.guardranking;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.room.R;

public class GuardRankingActivity extends BaseMVPActivity<Presenter> {
    public static final String TAG = "Android_GuardRankingActivity";

    public static final String KEY_RANKING_TAG = "guard_ranking_tag";
    public static final String KEY_ID_LIST = "id_list";
    public static final String KEY_IS_ANCHOR = "is_anchor";
    public static final String KEY_CURRENT_NAME = "current_name";
    public static final String KEY_CURR_ROOM_UID = "curr_room_uid";
    public static final String KEY_TAB_INDEX = "guard_ranking_tabindex";

    public static final String KEY_REST_MODE = "guard_ranking_rest_mode";
    public static final String KEY_TITLE_HEIGHT = "guard_ranking_title_height";

    public static final int TYPE_AUDIENCE = 1;
    public static final int TYPE_ANCHOR = 2;
    public static final int TYPE_DEFAULT = 0;

    /**
     * Copied from the intent in onCreateExecute; setupTitleBar and the branch after bindViews read
     * rankingTag, so intent parsing must come first.
     */
    private int rankingTag;
    private long[] idList;
    private boolean isAnchor;
    private int tabIndex = 0;
    private long currRoomUid;

    private boolean restMode;

    protected View tabMask;
    protected ViewGroup tabRoot;
    protected TitleBar titleBar;

    /**
     * Leaves KEY_CURR_ROOM_UID and KEY_REST_MODE unset, so the activity reads 0 and false for
     * them.
     */
    public static void startGuardRanking(Context context, int rankingTag, long[] idList, int tabIndex, boolean isAnchor) {
        Intent intent = new Intent(context, GuardRankingActivity.class);
        intent.putExtra(KEY_RANKING_TAG, rankingTag);
        intent.putExtra(KEY_ID_LIST, idList);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        intent.putExtra(KEY_IS_ANCHOR, isAnchor);
        context.startActivity(intent);
    }

    public static void startGuardRankingWithRestMode(Context context, int rankingTag, long[] idList, int tabIndex, boolean isAnchor, long currRoomUid, boolean restMode) {
        Intent intent = new Intent(context, GuardRankingActivity.class);
        intent.putExtra(KEY_RANKING_TAG, rankingTag);
        intent.putExtra(KEY_ID_LIST, idList);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        intent.putExtra(KEY_IS_ANCHOR, isAnchor);
        intent.putExtra(KEY_CURR_ROOM_UID, currRoomUid);
        intent.putExtra(KEY_REST_MODE, restMode);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Without an intent, every field keeps its default, which selects TYPE_DEFAULT styling and
        // leaves idList null.
        if (null != getIntent()) {
            rankingTag = getIntent().getIntExtra(KEY_RANKING_TAG, TYPE_DEFAULT);
            idList = getIntent().getLongArrayExtra(KEY_ID_LIST);
            isAnchor = getIntent().getBooleanExtra(KEY_IS_ANCHOR, false);
            currRoomUid = getIntent().getLongExtra(KEY_CURR_ROOM_UID, 0L);
            tabIndex = getIntent().getIntExtra(KEY_TAB_INDEX, 0);
            restMode = getIntent().getBooleanExtra(KEY_REST_MODE, false);
            // Needs idList with at least three entries, otherwise the indexing throws; for example
            // {7, 8, 9} becomes {8, 9}, and any entries past index 2 are dropped too.
            if (restMode) {
                // Keep only the entries at index 1 and 2
                long[] lists = new long[2];
                lists[0] = idList[1];
                lists[1] = idList[2];
                idList = lists;
            }
        }
        setContentView(R.layout.activity_tablayout_container);


        bindViews();
        // Both branches hide the tab mask; the tag only chooses between the white background and
        // the R.color.color_6000000 one.
        if (rankingTag == TYPE_DEFAULT) {
            tabMask.setVisibility(View.GONE);
            tabRoot.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            tabMask.setVisibility(View.GONE);
            tabRoot.setBackgroundColor(getResources().getColor(R.color.color_6000000));
        }
        // Passes every parsed value plus an empty string and the title bar's current height; the
        // fragment receives no other state from this activity.
        GuardRankingFragment fragment = GuardRankingFragment.newInstance(rankingTag, idList, tabIndex, isAnchor, currRoomUid, "", restMode, titleBar.getHeight());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.tb_bar);
        tabMask = findViewById(R.id.tab_mask);
        tabRoot = findViewById(R.id.tab_root);
        setupTitleBar();
    }

    /**
     * The default tag gets the dark title and action text. Any other tag gets white text and a
     * white back arrow, whose bounds must be set explicitly because setCompoundDrawables does not
     * size the drawable.
     */
    private void setupTitleBar() {
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setLayoutBackgroundResource(R.color.transparent);
        titleBar.setTiteTextView(getString(R.string.title_fans_rank));
        titleBar.setRightTextView(getResources().getString(R.string.guard_ranking_right_title));
        if (rankingTag == TYPE_DEFAULT) {
            // rightView and backView are used directly, so the TitleBar must expose them
            // as fields.
            titleBar.rightView.setTextColor(getResources().getColor(R.color.color_27292B));
            titleBar.setTitleColor(R.color.color_27292B);
        } else {
            titleBar.rightView.setTextColor(getResources().getColor(R.color.white));
            titleBar.setTitleColor(R.color.white);

            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_return_left_white);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            titleBar.backView.setCompoundDrawables(drawable1, null, null, null);
        }
        // The right-side action opens the fan ranking rules page through PageRouter.
        titleBar.setRightOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PageRouter.openUrl(GuardRankingActivity.this, "https://www.app.example/rule/fansrule");
            }
        });
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        return "live_room_guard_rank";
    }


}
