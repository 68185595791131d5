/*
 * Opens a container screen that shows the reply fragment for one comment id passed in the intent.
 */
package com.solrino.group.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.group.R;

public class CommentReplyActivity extends BaseActivity {

    private CommentReplyFragment mCommentReplyFragment;

    public static void startReply(Activity from, long commentId) {
        Intent intent = new Intent(from, CommentReplyActivity.class);
        intent.putExtra("commentId", commentId);
        // Started without a request code, so nothing is returned to the caller.
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        if (getIntent() != null) {
            // A missing extra yields 0, and that 0 is still passed to the fragment.
            long commentId = getIntent().getLongExtra("commentId", 0L);
            mCommentReplyFragment = CommentReplyFragment.newInstance(commentId);
            if (mCommentReplyFragment != null) {
                // Replaces whatever R.id.rl holds and allows state loss, as CommentActivity does.
                getSupportFragmentManager().beginTransaction().replace(R.id.rl, mCommentReplyFragment).commitAllowingStateLoss();
            }
        }
    }
}
