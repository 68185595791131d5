/*
 * Packs a video's comment context into a Bundle and opens the group comment screen over the given
 * activity, using video-detail slide animations. The Bundle carries the comment source type, the
 * business type, the serialized video info, the local black-scene data and whether the comment
 * icon was clicked.
 */
package com.solrino.live.comment;

import android.app.Activity;
import android.os.Bundle;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.R;
import com.solrino.live.network.entity.data.DataLogin;

public class CommentLauncher {

    public static void openVideoComment(Activity activity, TimelineItemResp videoInfo, DataHomeVideoContent content, DataLogin userInfo, int commentFromType, int fromType, DataLocalBlackScene localBlackScene, String inputContent, boolean isCommentIconClick) {
        Bundle localBundle = new Bundle();
        localBundle.putInt("FROM_TYPE_KEY", commentFromType);
        localBundle.putInt("BIZE_TYPE_KEY", content.getBizType());
        localBundle.putSerializable("VIDEO_INFO_KEY", videoInfo);
        localBundle.putSerializable("dataLocalBlackScene", localBlackScene);
        localBundle.putBoolean("isCommentIconClick",isCommentIconClick);
        // The video resource id and business type are each passed twice. The title comes from the
        // video-detail string resource.
        com.solrino.group.comment.CommentActivity.startWithAnim(activity, 3, userInfo.getUid(), videoInfo.getVideoResId(), content.getBizType(), videoInfo.getVideoResId(), content.getBizType(), 1, activity.getString(R.string.tv_video_detail_title), fromType, localBundle, true, R.anim.anim_comment_activity_in_at_video_detail, R.anim.anim_comment_activity_out_at_video_detail);
    }

}
