/*
 * Hosts one comment or detail fragment in a plain container and hands comment counts back to the
 * screen that opened it. The static start methods pack ids, types and a caller's extras bundle
 * into the intent and launch for a result. onCreate reads pageType back, asks CommentRouter for
 * the matching fragment and swaps it into R.id.rl. The fragment later calls updateCommentState or
 * setCommentResult, which rewrite the activity result on each call, and it gets the first chance
 * at the back key. A transition chosen at launch reaches onCreate through static fields, not
 * through the intent.
 */
package com.solrino.group.comment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.group.R;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity {
    /**
     * Keys of the result bundle that returnResult builds.
     */
    public static final String KEY_COMMENT_COUNT = "comment_count";
    public static final String KEY_LIKED_COUNT = "liked_count";
    public static final String KEY_IS_LIKED = "isliked";
    public static final String KEY_COMMENT_LIST = "comment_list";

    /**
     * Comes from CommentRouter and is null when pageType has no route, in which case back presses
     * go straight to the default handling.
     */
    private BaseCommentFragment mFragment;
    private int mCommentCount;
    private int mLikedCount;
    private boolean mIsLiked;
    /**
     * Null when the result was set through updateCommentState.
     */
    private ArrayList<DataComment> mCommentList;

    // Custom fragment transition, set by startWithGroupAnim and used on the next onCreate
    private static boolean mNeedOverrideAnim = false;
    /**
     * Animation resource ids passed to setCustomAnimations as enter and exit. They sit in statics
     * because the intent does not carry them.
     */
    private static int mEnterAnim;
    private static int mExitAnim;

    /**
     * Same as startWithGroupAnim with the custom transition turned off.
     */
    public static void startWithGroup(Activity from, DataGroup group, int pageType, long itemId, long groupId,
                                      int groupType, long authorId, int authorType, int parentType, String showName, int reqCode, Bundle extraData) {
        startWithGroupAnim(from, group, pageType, itemId, groupId, groupType, authorId, authorType, parentType, showName, reqCode, extraData, false, 0, 0);
    }

    /**
     * Launches for a result with the group object attached. extraData must be non-null because
     * FROM_TYPE_KEY and pageType are written into it, and those writes also change the caller's
     * own bundle.
     */
    public static void startWithGroupAnim(Activity from, DataGroup group, int pageType, long itemId, long groupId,
                                          int groupType, long authorId, int authorType, int parentType, String showName, int reqCode, Bundle extraData,
                                          boolean needOverrideAnim, int enterAnim, int exitAnim) {
        Intent intent = new Intent(from, CommentActivity.class);
        intent.putExtra("pageType", pageType);
        // buildArgs names its parameters differently and stores them by position, so the order of
        // these seven arguments decides which extra key each value lands under.
        Bundle arg = CommentRouter.buildArgs(itemId, groupId, groupType, authorId, authorType, parentType, showName);
        // Every launch through here tags the source as TYPE_GROUP_FEED (9), whatever pageType is.
        extraData.putInt("FROM_TYPE_KEY", CommentRouter.TYPE_GROUP_FEED);
        extraData.putInt("pageType", pageType);
        arg.putBundle("extraData", extraData);
        arg.putSerializable("groupInfo", group);
        // key_source_page is added only when the caller exposes a page id through UxaPageProvider;
        // otherwise the extra is absent.
        if (from instanceof UxaPageProvider) {
            UxaPageProvider provider = (UxaPageProvider) from;
            arg.putString("key_source_page", provider.getUxaPageId());
        }
        intent.putExtras(arg);
        from.startActivityForResult(intent, reqCode);
        // The statics are set after the launch call returns, but the new activity's onCreate runs
        // later, so it still sees them.
        if (needOverrideAnim) {
            mNeedOverrideAnim = true;
            mEnterAnim = enterAnim;
            mExitAnim = exitAnim;
        }
    }

    /**
     * Same packing as startWithGroupAnim, but with no groupInfo and no transition. extraData must
     * be non-null here too.
     */
    public static void start(Activity from, int pageType, long itemId, long groupId,
                             int groupType, long authorId, int authorType, int parentType, String showName, int reqCode, Bundle extraData) {
        Intent intent = new Intent(from, CommentActivity.class);
        intent.putExtra("pageType", pageType);
        Bundle arg = CommentRouter.buildArgs(itemId, groupId, groupType, authorId, authorType, parentType, showName);
        extraData.putInt("FROM_TYPE_KEY", CommentRouter.TYPE_GROUP_FEED);
        extraData.putInt("pageType", pageType);
        arg.putBundle("extraData", extraData);
        if (from instanceof UxaPageProvider) {
            UxaPageProvider provider = (UxaPageProvider) from;
            arg.putString("key_source_page", provider.getUxaPageId());
        }
        intent.putExtras(arg);
        from.startActivityForResult(intent, reqCode);
    }

    /**
     * Unlike start, extraData goes in untouched, so neither FROM_TYPE_KEY nor pageType is added to
     * it, and a null extraData is stored as it is.
     */
    public static void startWithAnim(Activity from, int pageType, long itemId, long groupId,
                                     int groupType, long authorId, int authorType, int parentType, String showName, int reqCode, Bundle extraData,
                                     boolean needOverrideAnim, int enterAnim, int exitAnim) {
        Intent intent = new Intent(from, CommentActivity.class);
        intent.putExtra("pageType", pageType);
        Bundle arg = CommentRouter.buildArgs(itemId, groupId, groupType, authorId, authorType, parentType, showName);
        arg.putBundle("extraData", extraData);
        if (from instanceof UxaPageProvider) {
            UxaPageProvider provider = (UxaPageProvider) from;
            arg.putString("key_source_page", provider.getUxaPageId());
        }
        intent.putExtras(arg);
        from.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_container);

        Intent intent = getIntent();
        Bundle arguments = intent.getExtras();
        // Defaults to -1 when the extra is missing, and CommentRouter has no route for -1, so no
        // fragment is added. For example, pageType 2 (TYPE_SINGLE) leaves the window and action
        // bar alone, while 9 hides the action bar.
        int from = intent.getIntExtra("pageType", -1);
        if (from != CommentRouter.TYPE_SINGLE) {
            if (Build.VERSION.SDK_INT > 20) {
                // translucent status bar
                getWindow().addFlags(67108864);
            }
            ActionBar actionBar = getActionBar();
            // getActionBar returns null under themes that have no action bar, hence the check.
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        mFragment = CommentRouter.createFragment(from, arguments);
        if (mFragment != null) {
            // The two trailing zeros leave the pop transitions unanimated, so only this replace
            // animates.
            if (mNeedOverrideAnim) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(mEnterAnim, mExitAnim, 0, 0)
                        .replace(R.id.rl, mFragment)
                        .commitAllowingStateLoss();
            } else {
                // commitAllowingStateLoss lets the commit run even after state was saved; the
                // transaction may then be lost on restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.rl, mFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Reports counts without a comment list, so KEY_COMMENT_LIST is stored as null.
     */
    public void updateCommentState(int commentCount, int likeCount, boolean isLiked) {
        setCommentResult(commentCount, likeCount, isLiked, null);
    }

    /**
     * Stores the values and rebuilds the result at once, so the last call before the activity
     * finishes is what the caller receives.
     */
    public void setCommentResult(int commentCount, int likeCount, boolean isLiked, ArrayList<DataComment> commentList) {
        mCommentCount = commentCount;
        mLikedCount = likeCount;
        mIsLiked = isLiked;
        mCommentList = commentList;
        returnResult();
    }

    private void returnResult() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putInt(KEY_COMMENT_COUNT, mCommentCount);
        b.putInt(KEY_LIKED_COUNT, mLikedCount);
        b.putBoolean(KEY_IS_LIKED, mIsLiked);
        b.putSerializable(KEY_COMMENT_LIST, mCommentList);
        intent.putExtras(b);
        // RESULT_OK is set on every call, so counts of zero also come back as a success.
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the back key first. The event is consumed only when the fragment
        // returns true; otherwise it falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mFragment != null && mFragment.onBackKeyPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
