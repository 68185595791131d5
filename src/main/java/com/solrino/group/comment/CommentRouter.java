/*
 * Maps a page-type code to the fragment that shows it, and builds the argument bundle those
 * fragments read. createFragment switches on the TYPE_ constants and hands the same bundle to the
 * chosen fragment. buildArgs produces that bundle's base keys for the launchers in
 * CommentActivity.
 */
package com.solrino.group.comment;

import android.os.Bundle;

import com.solrino.group.detail.card.AudioDetailFragment;
import com.solrino.group.detail.card.NovelDetailFragment;
import com.solrino.group.detail.card.OnlineChatFragment;
import com.solrino.group.detail.card.RoomDetailFragment;
import com.solrino.group.detail.image.ImageDetailFragment;
import com.solrino.group.timeline.VideoDetailFragment;

public class CommentRouter {
    /**
     * Codes run from 1 to 12 with 6 unused, so a 6, or -1 from a missing extra, yields no
     * fragment.
     */
    public static final int TYPE_DYNAMIC = 1;
    public static final int TYPE_SINGLE = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_NOVEL = 5;
    public static final int TYPE_RADIO = 7;
    public static final int TYPE_ARTICLE = 8;
    public static final int TYPE_GROUP_FEED = 9;
    public static final int TYPE_ACTIVITY = 10;
    public static final int TYPE_LABEL = 11;
    public static final int TYPE_TOPIC = 12;


    // Returns null for an unknown type
    public static BaseCommentFragment createFragment(int type, Bundle args) {
        BaseCommentFragment fragment = null;
        switch (type) {
            case TYPE_SINGLE:
                fragment = CommentFragment.newInstance(args);
                break;
            case TYPE_NOVEL:
                fragment = RoomDetailFragment.newInstance(args);
                break;
            case TYPE_DYNAMIC:
                // args must be non-null here because it is read directly. A missing rootType falls
                // back to 23.
                int rootType = args.getInt("rootType", 23);
                fragment = NovelDetailFragment.newInstance(args, rootType);
                break;
            // These three codes share one fragment class, and it receives only the bundle.
            case TYPE_LIVE:
            case TYPE_RADIO:
            case TYPE_ARTICLE:
                fragment = VideoDetailFragment.newInstance(args);
                break;
            case TYPE_GROUP_FEED:
                fragment = AudioDetailFragment.newInstance(args);
            break;
            case TYPE_ACTIVITY:
                fragment = ImageDetailFragment.newInstance(args);
                break;
            case TYPE_LABEL:
                fragment = OnlineChatFragment.newInstance(args);
                break;
            case TYPE_TOPIC:
                // Topic pages reuse this fragment with a fixed second argument of 8 instead of the
                // bundle's rootType.
                fragment = NovelDetailFragment.newInstance(args, 8);
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * Keys are fixed by parameter position, whatever the caller names its variables: the first
     * value goes to authorUid, the second to rootId, the fourth to parentId and the sixth to type.
     */
    public static Bundle buildArgs(long authorId, long groupId, int groupType, long itemId, int parentType, int type, String showName) {

        Bundle params = new Bundle();
        params.putLong("authorUid", authorId);
        params.putLong("rootId", groupId);
        params.putInt("rootType", groupType);
        params.putLong("parentId", itemId);
        params.putInt("parentType", parentType);
        params.putInt("type", type);
        params.putString("title", showName);
        return params;
    }
}
