/*
 * Routes taps on timeline items and on group and label entries to the screens that show them. For
 * a timeline item, launchWithType fills one Bundle with shared extras and then picks the screen by
 * item kind. Most kinds open CommentActivity with a kind-specific numeric mode and title string.
 * Short videos go through openVideoComment, which also builds a DataLocalBlackScene for the page
 * the tap came from, and audio is handed to the media service. The page type and tag type become
 * integer scene codes, either through getFromType or through the branch chain in openVideoComment,
 * and the group-detail pages also read static AppConstants fields. The group and label methods
 * forward to GroupDetailsActivity, GroupPartyDetailActivity or LabelDetailActivity, many of them
 * through launchGroupDetail.
 */
package com.solrino.group.dynamicnav;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ContextLauncher;
import com.solrino.base.user.ServiceLocator;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.group.R;
import com.solrino.group.anim.TransitionCache;
import com.solrino.group.comment.CommentActivity;
import com.solrino.group.groupactivity.GroupPartyDetailActivity;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.labelDetail.LabelDetailActivity;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.live.network.entity.data.DataLogin;

public class DynamicNavigator implements ContextLauncher {
    /**
     * The branches are tested in order, so an item that passes isItemTypeVideo never reaches the
     * numeric itemType checks below it, and an item matching no branch opens nothing. Each branch
     * launches only when its payload object is non-null. The chapter and novel branches also need
     * the author record, while the live-room, image-text and chat branches still launch without it
     * and only leave out "regimentMsg".
     */
    @Override
    public void launchWithType(Activity activity, TimelineItemResp data, long parentId, DynamicPageType pageType, int tagId, int tagType, int position, boolean isCommentIcon) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("timeline_item_resp", data);
        bundle.putBoolean("isCommentIconClick", isCommentIcon);
        // The author uid goes under "idouId" only for idol-published items; every other item
        // stores 0.
        bundle.putLong("idouId", data.getIsIdolPublish() ? data.getAuthorUid() : 0);
        bundle.putLong("sourceSubtype", parentId);
        DynamicModel model = data.getDynamicModel();
        // "groupInfo" is written only when the item carries a dynamic model.
        if (null != model) {
            bundle.putSerializable("groupInfo", model.getGroupResp());
        }
        // The poster from the video response is stored under "regimentMsg" even when it is null,
        // but the comment page opens only when that poster is present.
        if (data.isItemTypeVideo()) {//短视频
            DataLogin login = data.getVideoResp().getUserResp();
            bundle.putSerializable("regimentMsg", login);

            if (null != login) {
                openVideoComment(activity, data, bundle, login.getUid(), position, pageType, tagType, tagId);
            }
        } else if (data.getItemType() == 1) {//直播间
            DataLiveRoomInfo roomResp = data.getRoomResp();
            // extraId falls back to 0 without a room, and FROM_TYPE_KEY comes from getFromType, so
            // a null pageType stores 1.
            bundle.putLong("extraId", (null == roomResp ? 0L : roomResp.getRoomId()));
            bundle.putInt("FROM_TYPE_KEY", getFromType(pageType, tagType));
            if (null != roomResp) {
                if (null != roomResp.getUserResp()) {
                    bundle.putSerializable("regimentMsg", roomResp.getUserResp());
                }
                // Mode 5 with roomResp.getId() as the target, while extraId above holds
                // roomResp.getRoomId(); the author uid comes from the timeline item itself.
                CommentActivity.start(activity, 5, data.getAuthorUid(), roomResp.getId(), data.getItemType(), data.getRealId(), data.getItemType(),
                        1, activity.getString(R.string.star_detail), position, bundle);
            }
        } else if (data.getItemType() == 23) {
            ChaptersBean chaptersBean = data.getChapterResp();
            if (null != chaptersBean) {
                long chapterId = chaptersBean.getChapterId();
                if (null != chaptersBean.getUserResp()) {
                    bundle.putLong("extraId", chapterId);
                    bundle.putSerializable("regimentMsg", chaptersBean.getUserResp());
                    CommentActivity.start(activity, 1, chaptersBean.getUserResp().getUid(),
                            chaptersBean.getChapterId(), data.getItemType(), chapterId,
                            data.getItemType(), 1, activity.getString(R.string.tv_video_detail_title), position, bundle);
                }
            }
        } else if (data.isItemTypeImgtxt()) {
            DataImgTxtResp imgTxtResp = data.getImgTxtResp();
            if (null != imgTxtResp) {
                // The image-text id is used for extraId, the target and the extra id of the
                // launch; the author uid comes from imgTxtResp.getUid(), so a missing user record
                // does not block the launch.
                bundle.putLong("extraId", imgTxtResp.getId());
                if (null != imgTxtResp.getUserResp()) {
                    bundle.putSerializable("regimentMsg", imgTxtResp.getUserResp());
                }
                CommentActivity.start(activity, 10, imgTxtResp.getUid(), imgTxtResp.getId(), data.getItemType(), imgTxtResp.getId(), data.getItemType(),
                        1, activity.getString(R.string.tv_image_detail_title), position, bundle);
            }
        } else if (data.isItemTypeAudio()) {
            // Audio is delegated with the original arguments, so the bundle built above is not
            // passed on.
            ServiceLocator.getInstance().getMediaService().launchAudioComment(activity, data, parentId, pageType, tagId, tagType, position, isCommentIcon);
        } else if (data.isItemTypeChat()) {
            DataChatRoomResp chatRoomResp = data.getChatRoomResp();
            if (null != chatRoomResp) {
                // Chat rooms follow the image-text pattern with mode 11 and reuse the image detail
                // title string.
                bundle.putLong("extraId", chatRoomResp.getId());
                if (null != chatRoomResp.getUserResp()) {
                    bundle.putSerializable("regimentMsg", chatRoomResp.getUserResp());
                }
                CommentActivity.start(activity, 11, chatRoomResp.getUid(), chatRoomResp.getId(), data.getItemType(), chatRoomResp.getId(), data.getItemType(),
                        1, activity.getString(R.string.tv_image_detail_title), position, bundle);
            }
        } else if (data.getItemType() == 8) {
            DataNovelDetailWithUserInfo novelResp = data.getNovelResp();
            if (null != novelResp) {
                long chapterId = novelResp.getNovelId();
                if (null != novelResp.getUserResp()) {
                    bundle.putLong("extraId", chapterId);
                    bundle.putSerializable("regimentMsg", novelResp.getUserResp());
                    CommentActivity.start(activity, 12, novelResp.getUserResp().getUid(),
                            novelResp.getNovelId(), data.getItemType(), chapterId,
                            data.getItemType(), 1, activity.getString(R.string.tv_video_detail_title), position, bundle);
                }
            }
        }
    }

    /**
     * Passes a null page type, tag type 0 and position 0. For a video this leaves openVideoComment
     * at scene code 1 with authorId 0, and for a live room getFromType returns 1.
     */
    @Override
    public void launchWithPosition(Activity activity, TimelineItemResp data, long parentId, int tagId, boolean isCommentIcon) {
        launchWithType(activity, data, parentId, null, tagId, 0, 0, isCommentIcon);
    }

    /**
     * 短视频评论页面
     *
     * @param activity  activity
     * @param data      数据包含短视频数据
     * @param bundle    传递的参数
     * @param regiMentId 作者 uid
     * @param position  position
     * @param pageType  页面类型
     * @param tagType   标签类型
     * @param id        标签 id
     */
    private void openVideoComment(Activity activity, TimelineItemResp data, Bundle bundle, long regiMentId, int position, DynamicPageType pageType, int tagType, int id) {
        // FROM_TYPE_KEY is fixed at 2 here, unlike the live-room branch, which derives it from
        // getFromType; here the page type goes into the scene code of the DataLocalBlackScene
        // instead.
        bundle.putInt("FROM_TYPE_KEY", 2);
        bundle.putInt("BIZE_TYPE_KEY",
                data.getItemType());
        bundle.putSerializable("VIDEO_INFO_KEY", data);
        // fromType 3 is the CommentActivity mode used at the end; requestBizType stays 1 when
        // pageType is null or matches no branch.
        int requestBizType = 1, fromType = 3;

        // authorId is filled only on the MINE and USER_INFO pages and becomes the black-scene
        // associated id; on every other page it stays 0.
        long authorId = 0;
        if (pageType != null) {
            if (pageType == DynamicPageType.DYNAMIC) {
                requestBizType = 5;
            } else if (pageType == DynamicPageType.MINE || pageType == DynamicPageType.USER_INFO) {
                requestBizType = 8;
                if (null != data) {
                    DataLogin login = data.getUserRespFromChild();
                    if (null != login) {
                        // Takes getId() of the child's user record, not the uid that was passed in
                        // as regiMentId.
                        authorId = login.getId();
                    }
                }
            } else if (pageType == DynamicPageType.DYNAMIC_TAG) {
                // Example: a DYNAMIC_TAG page with tagType 0 gives 6, and any other tag type gives
                // 7.
                requestBizType = (tagType == 0 ? 6 : 7);
            } else if (pageType == DynamicPageType.SUBJECT) {
                requestBizType = 29;
            } else if (pageType == DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT) {
                // Both group-detail tabs call getGroupDynamicBizType, so the code follows the
                // global default group tab, not the tab the item came from. getFromType maps these
                // same pages to 30 and 31 instead.
                requestBizType = getGroupDynamicBizType();
            } else if (pageType == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW) {
                requestBizType = getGroupDynamicBizType();
            } else if (pageType == DynamicPageType.ONLINE_LIKE) {
                requestBizType = 33;
            } else if (pageType == DynamicPageType.ONLINE_BROWSER) {
                requestBizType = 32;
            } else if (pageType == DynamicPageType.ONLINE_COMMENT) {
                requestBizType = 34;
            }
        }
        // The scene always starts at page 1, and setTagId receives the tag id that launchWithType
        // passed in.
        DataLocalBlackScene.Builder builder = DataLocalBlackScene.Builder.with().setBlackAssociatedId(authorId).setPageNo(1).setScene(requestBizType).setTagId(id);
        if (isGroupDetailsDynamic(pageType)) {
            // Whatever group activity id the static AppConstants field holds at this moment is
            // copied into the scene.
            builder.setActivityId(AppConstants.currentGroupActivityId);
        }
        bundle.putSerializable("dataLocalBlackScene", builder.build());
        // Resets the list player manager's current player to null with position 0 before the
        // comment screen opens.
        VideoListPlayerManager.getInstance().setCurrentPlayer(null, 0);
        // Launches with the video-detail enter and exit animations; the item's real id is passed
        // both as the target and as the extra id.
        CommentActivity.startWithAnim(activity, fromType, regiMentId, data.getRealId(), data.getItemType(),
                data.getRealId(), data.getItemType(), 1,
                activity.getString(R.string.tv_video_detail_title), position, bundle, true,
                R.anim.anim_comment_activity_in_at_video_detail, R.anim.anim_comment_activity_out_at_video_detail);
    }

    /**
     * Returns 1 for a null or unmatched page type. Otherwise it follows the same table as
     * openVideoComment, except that the hot and new group-detail tabs give fixed values. Example:
     * GROUP_DETAILS_DYNAMIC_NEW gives 31, and ONLINE_BROWSER gives 32.
     */
    private int getFromType(DynamicPageType pageType, int tagType) {
        int requestBizType = 1;
        if (null == pageType) {
            return requestBizType;
        }
        if (pageType == DynamicPageType.DYNAMIC) {
            requestBizType = 5;
        } else if (pageType == DynamicPageType.MINE || pageType == DynamicPageType.USER_INFO) {
            requestBizType = 8;
        } else if (pageType == DynamicPageType.DYNAMIC_TAG) {
            requestBizType = (tagType == 0 ? 6 : 7);
        } else if (pageType == DynamicPageType.SUBJECT) {
            requestBizType = 29;
        } else if (pageType == DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT) {
            requestBizType = 30;
        } else if (pageType == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW) {
            requestBizType = 31;
        } else if (pageType == DynamicPageType.ONLINE_LIKE) {
            requestBizType = 33;
        } else if (pageType == DynamicPageType.ONLINE_BROWSER) {
            requestBizType = 32;
        } else if (pageType == DynamicPageType.ONLINE_COMMENT) {
            requestBizType = 34;
        }
        return requestBizType;
    }

    /**
     * True only for the two group-detail tabs; a null page type gives false.
     */
    private boolean isGroupDetailsDynamic(DynamicPageType pageType) {
        return pageType == DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT || pageType == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW;
    }


    /**
     * Depends on the static default group tab rather than on the caller's page:
     * GROUP_DETAILS_DYNAMIC_NEW gives 39, and any other value, including null, gives 38.
     */
    private int getGroupDynamicBizType() {
        return AppConstants.defaultDynamicGroupType == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW ? 39 : 38;
    }

    @Override
    public void openGroupParty(Context context, long activityId, int type) {
        GroupPartyDetailActivity.launch(context, activityId, type);
    }

    @Override
    public void launchGroupDetail(Context context, int groupId) {
        GroupDetailsActivity.launchDetailById(context, groupId);
    }

    @Override
    public void launchPageWithView(Context context, int groupId, View view) {
        GroupDetailsActivity.launchDetailFromView(context, groupId, view);
    }

    /**
     * Stores the name and avatar in the TransitionCache singleton before opening the detail page
     * from the shared view. An empty name or a null bitmap is simply not written to the cache.
     */
    @Override
    public void launchWithShare(Context context, String groupName, Bitmap avatarBmp, int groupId, View view) {
        if (!TextUtils.isEmpty(groupName)) {
            TransitionCache.getInstance().setGroupName(groupName);
        }
        if (null != avatarBmp) {
            TransitionCache.getInstance().setGroupAvatar(avatarBmp);
        }
        GroupDetailsActivity.launchDetailFromView(context, groupId, view);
    }

    /**
     * Opens the label detail screen with the given id and type 0, not a group page.
     */
    @Override
    public void launchPage(Context context, int groupId) {
        LabelDetailActivity.startWithType(context, groupId, 0);
    }

    @Override
    public void launchPageWithBundle(Context context, int groupId, Bundle extras) {
        GroupDetailsActivity.launchDetailWithArgs(context, groupId, extras);
    }

    @Override
    public void launchById(Context context, long activityId, int type) {
        openGroupParty(context, activityId, type);
    }

    /**
     * Closes the page when it was opened as an activity; there is nothing to close otherwise.
     */
    @Override
    public void closePage(Context context, int groupId) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Only opens the group detail page; no join request is made here.
     */
    @Override
    public void joinGroup(Context context, int groupId) {
        launchGroupDetail(context, groupId);
    }

    @Override
    public void launchGroupPage(Context context, int groupId) {
        launchGroupDetail(context, groupId);
    }

    @Override
    public void openCategoryLabel(Context context, long labelId) {
        // The long label id is cast to int, so only its low 32 bits reach the label screen.
        LabelDetailActivity.start(context, (int) labelId);
    }

    @Override
    public void openDynamicDetail(Context context, TimelineItemResp data, long parentId, DynamicPageType pageType, int tagId, int tagType, int position, boolean isCommentIcon) {
        // Contexts that are not an Activity are ignored without any feedback, since launchWithType
        // takes an Activity.
        if (context instanceof Activity) {
            launchWithType((Activity) context, data, parentId, pageType, tagId, tagType, position, isCommentIcon);
        }
    }

    @Override
    public void openDynamicDetail(Context context, TimelineItemResp data, long parentId, int tagId, boolean isCommentIcon) {
        if (context instanceof Activity) {
            launchWithPosition((Activity) context, data, parentId, tagId, isCommentIcon);
        }
    }

    @Override
    public void openGroup(Context context, int groupId) {
        launchGroupDetail(context, groupId);
    }

    @Override
    public void openGroupDetail(Context context, String groupName, Bitmap avatarBmp, int groupId, View view) {
        // The same as launchWithShare, including its TransitionCache writes.
        launchWithShare(context, groupName, avatarBmp, groupId, view);
    }

    @Override
    public void openGroupDetail(Context context, int groupId) {
        launchGroupDetail(context, groupId);
    }

    @Override
    public void openGroupHomepage(Context context, int groupId) {
        launchGroupDetail(context, groupId);
    }

    @Override
    public void openGroupPage(Context context, int groupId) {
        launchGroupDetail(context, groupId);
    }

    @Override
    public void openLabelDetail(Context context, long labelId) {
        // Like openCategoryLabel, the id is narrowed to int.
        LabelDetailActivity.start(context, (int) labelId);
    }

    @Override
    public void startGroupDetail(Context context, int groupId) {
        launchGroupDetail(context, groupId);
    }
}
