package com.solrino.comment;

import android.content.Context;
import android.view.View;

import com.solrino.base.R;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Rate limiter that prevents:
 * 1. Same content being published within 10 minutes
 * 2. Too frequent comments (any content)
 */
public class CommentRateLimiter {

    /**
     * Time window to prevent duplicate content (10 minutes).
     */
    private static final long SAME_CONTENT_LIMIT_MS = 600000L;

    /**
     * Minimum time between any consecutive comments (2 seconds).
     */
    private static final long CONTINUOUS_LIMIT_MS = 2000L;

    /**
     * Keys are exact comment text; entries are never removed, so the map grows with each distinct
     * text.
     */
    private HashMap<String, Long> lastContentTimes = new LinkedHashMap<>(5);
    private long lastCommentTime = 0;

    private static CommentRateLimiter sInstance;

    private CommentRateLimiter() {
    }

    /**
     * Lazily created single instance shared across callers; synchronized only guards creation, not
     * isBlocked.
     */
    public static synchronized CommentRateLimiter getInstance() {
        if (sInstance == null) {
            sInstance = new CommentRateLimiter();
        }
        return sInstance;
    }

    /**
     * Check if publishing is allowed. Call this before sending a comment.
     *
     * @param context  context for showing the limit dialog
     * @param content  the comment content to publish
     * @return true if blocked (rate limited), false if allowed to publish
     */
    public boolean isBlocked(Context context, String content) {
        // Check continuous comment limit (2 seconds between any two comments).
        if (Math.abs(System.currentTimeMillis() - lastCommentTime) < CONTINUOUS_LIMIT_MS) {
            showLimitToast(context, R.string.comment_continuous_limit);
            return true;
        }
        Long lastTime = lastContentTimes.get(content);
        if (lastTime == null) {
            // First use of this text is allowed and starts both the same-text and the any-comment
            // windows.
            lastContentTimes.put(content, System.currentTimeMillis());
            lastCommentTime = System.currentTimeMillis();
            return false;
        } else if (Math.abs(System.currentTimeMillis() - lastTime) < SAME_CONTENT_LIMIT_MS) {
            // Same content published within 10 minutes
            showLimitToast(context, R.string.comment_same_limit);
            return true;
        }

        // Repeats after 10 minutes are allowed and restart both windows.
        lastContentTimes.put(content, System.currentTimeMillis());
        lastCommentTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Shows a dialog with the given limit message.
     *
     * @param context    activity context
     * @param messageRes string resource for the message
     */
    public static void showLimitToast(Context context, int messageRes) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.hideTitle().hideCancelButton().setConfirmText(R.string.i_know)
                .setMessage(messageRes)
                .setMessagePadding(0,
                        DensityUtils.dip2px(context, 40.0f),
                        0,
                        DensityUtils.dip2px(context, 14.0f))
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // The dialog is only closed on confirm.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
