/*
 * Builds a horizontal author row from custom_avatar_view: avatar, name, a secondary text line, a
 * follow button, a "come from" label with a group tag, and a live-room cover. setData fills the
 * row from a user, setDownText from a timeline item, and setFollow or setAutoPlayFollow drive the
 * follow button. Several fields are read at bind time rather than when they are set:
 * showGroupFrom, showDynamicTime, bindAnchorId and followedVisible. Set them before calling
 * setData, setDownText or setAutoPlayFollow, or the bind will use the old values.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.tag.SingleTagView;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

public class AvatarLayout extends LinearLayout {
    public AvatarImageView avatarView;
    public UserNameView nameView;
    public TextView downText;
    public AttentionButton attentionButton;
    /**
     * Stored by setFollowedVisiblity and updateFollowState and read through isFollowed() in
     * setAutoPlayFollow, where it decides whether an already-followed author still shows the
     * follow button.
     */
    private boolean followedVisible;
    public TextView comeFromText;
    public SingleTagView groupTag;
    private ImageView roomStatusIcon;
    private View coverLayout;

    /**
     * Defaults to false, so setData and setDownText hide comeFromText and groupTag unless
     * setIsShowGroupFrom(true) was called first.
     */
    private boolean showGroupFrom;
    /**
     * Defaults to true: setData then shows downText and puts the vertical-line drawable before
     * comeFromText; false hides downText and removes that drawable.
     */
    private boolean showDynamicTime = true;
    /**
     * Passed to nameView.setData, so it must be set before setData for the name to use it.
     */
    private long bindAnchorId;

    public long getBindAnchorId() {
        return bindAnchorId;
    }

    public void setBindAnchorId(long bindAnchorId) {
        this.bindAnchorId = bindAnchorId;
    }

    public AvatarLayout(Context context) {
        this(context, null);
    }

    public AvatarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout's children direct children of this
        // LinearLayout, which is why the findViewById calls below work on this.
        LayoutInflater.from(context).inflate(R.layout.custom_avatar_view, this, true);
        setOrientation(HORIZONTAL);
        avatarView = (AvatarImageView) findViewById(R.id.iv_avatar);
        nameView = (UserNameView) findViewById(R.id.name_view);
        downText = (TextView) findViewById(R.id.down_tv);
        attentionButton = (AttentionButton) findViewById(R.id.attention_tv);
        comeFromText = (TextView) findViewById(R.id.tv_come_from_content);
        groupTag = (SingleTagView) findViewById(R.id.tv_group_name);
        roomStatusIcon = (ImageView) findViewById(R.id.iv_room_status);
        coverLayout = findViewById(R.id.fl_cover);
        // Starts in the light style; setDrakStyle switches the name and secondary text later.
        setLightStyle();
    }

    public boolean isFollowed() {
        return followedVisible;
    }

    public void setFollowedVisiblity(boolean isFollowed) {
        this.followedVisible = isFollowed;
    }

    /**
     * 设置详情界是不显示属于圈子的样式(默认不显示)
     *
     * @param isShow true显示, false不显示
     */
    public void setIsShowGroupFrom(boolean isShow) {
        this.showGroupFrom = isShow;
    }

    public void setIsShowDynamicTime(boolean isShow) {
        this.showDynamicTime = isShow;
    }

    /**
     * A null user hides the whole row, and nothing in this class sets the row back to VISIBLE, so
     * a later call with a real user does not show it again.
     */
    public void setData(DataLogin userInfo) {
        if (userInfo != null) {
            nameView.setData(userInfo, bindAnchorId);
            avatarView.setData(userInfo);
            if (!showGroupFrom) {
                comeFromText.setVisibility(View.GONE);
                groupTag.setVisibility(View.GONE);
            }
            String newIntroduction = userInfo.getIntroduction();
            String vipInfo = userInfo.getVipInfo();
            // downText prefers vipInfo, then the introduction, then the video_no_introduction
            // string; for example vipInfo "" and introduction "hi" shows "hi".
            if (showDynamicTime) {
                Drawable left =
                        comeFromText.getResources().getDrawable(R.drawable.icon_line_vertical);
                comeFromText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                // 8 dp is converted to pixels here, for example 24 px on a density-3 screen.
                comeFromText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 8.0F));
                downText.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(vipInfo)) {
                    downText.setText(vipInfo);
                } else {
                    downText.setText(TextUtils.isEmpty(newIntroduction)
                            ? getContext().getString(R.string.video_no_introduction)
                            : newIntroduction);
                }
            } else {
                downText.setVisibility(GONE);
                comeFromText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            DataLiveRoomInfo roomResp = userInfo.getRoomResp();
            // Only room status 4 shows the cover and starts the frame animation. The cast relies
            // on living_status_anim inflating to an AnimationDrawable; any other status hides the
            // cover.
            if (roomResp != null && roomResp.getStatus() == 4) {
                coverLayout.setVisibility(View.VISIBLE);
                roomStatusIcon.setBackgroundResource(R.drawable.living_status_anim);
                AnimationDrawable animationDrawable =
                        (AnimationDrawable) roomStatusIcon.getBackground();
                animationDrawable.start();
            } else {
                coverLayout.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the one-argument form, a null user is ignored here and does not hide the row.
     * updateIdentification runs after setData so it works on already bound views.
     */
    public void setData(DataLogin userInfo, boolean isUpdateIdentification) {
        if (userInfo != null) {
            setData(userInfo);
            if (isUpdateIdentification) {
                nameView.updateIdentification(userInfo);
            }
        }
    }

    /**
     * @param page 用于传递统计参数
     */
    public void setDownText(TimelineItemResp timelineItemResp, String page, String pageSource) {
        // timelineItemResp must be non-null. When it has no dynamic model, none of the views
        // change.
        DynamicModel dynamicModel = timelineItemResp.getDynamicModel();
        if (dynamicModel != null) {
            // A recommended item (isRecommend 1) shows the topping icon with 5 raw pixels of
            // padding and always clears the text. Other items show the dynamic date, or empty text
            // when there is no date.
            if (dynamicModel.getIsRecommend() == 1) {
                Drawable left = downText.getResources().getDrawable(R.drawable.icon_topping);
                downText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                downText.setCompoundDrawablePadding(5);
            } else {
                downText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            String date = dynamicModel.getDynamicDate();

            if (!TextUtils.isEmpty(date) && dynamicModel.getIsRecommend() != 1) {
                downText.setText(date);
            } else {
                downText.setText("");
            }
            // Returning here skips tag binding entirely when group info is hidden.
            if (!showGroupFrom) {
                comeFromText.setVisibility(View.GONE);
                groupTag.setVisibility(View.GONE);
                return;
            }
            // Novel items get a label built from the novel or chapter data; other items get the
            // group tag, with page forwarded for the click event.
            if (timelineItemResp.isItemTypeNovel()) {
                setLabelTag(timelineItemResp);
            } else {
                setGroupTag(dynamicModel, page);
            }
        }
    }

    /**
     * The novel detail takes priority; the chapter data is used only when it is null.
     */
    private void setLabelTag(TimelineItemResp timelineItemResp) {
        DataNovelDetailWithUserInfo novelResp = timelineItemResp.getNovelResp();
        if (novelResp != null) {
            groupTag.setLabelInfo(novelResp);
        } else {
            groupTag.setLabelInfo(timelineItemResp.getChapterResp());
        }
    }

    private void setGroupTag(final DynamicModel dynamicModel, final String page) {
        List<DataTag> tagList = dynamicModel.getTagList();

        // Uses the first tag unless it is a customer-type tag and a second exists. For example,
        // [custom A, B] picks B, while [custom A] still picks A.
        if (tagList != null && tagList.size() > 0) {
            DataTag tag = tagList.get(0);
            if (tag != null && tag.isCustomerType() && 1 < tagList.size()) {
                tag = tagList.get(1);
            }
            // A null chosen tag leaves groupTag and comeFromText as they were.
            if (tag != null) {
                if (!TextUtils.isEmpty(tag.getName())) {
                    groupTag.setVisibility(View.VISIBLE);
                    groupTag.setGroupInfo(tag);
                    final DataTag finalTag = tag;
                    // Each bind replaces the listener. A click opens the group page for the tag id
                    // and commits a click_dynamic_grouptag event with the group id and the given
                    // page.
                    groupTag.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceLocator.getInstance()
                                    .getGroupModuleService()
                                    .openGroupPage(getContext(), finalTag.getId());
                            HashMap<String, String> map = new HashMap<>();
                            map.put("group", String.valueOf(finalTag.getId()));
                            AnalyticsTracker.getInstance()
                                    .newEvent(
                                            "default",
                                            "click_dynamic_grouptag")
                                    .setType("1")
                                    .setExtras(map)
                                    .setCurrentPage(page)
                                    .commit();
                        }
                    });
                } else {
                    comeFromText.setVisibility(View.GONE);
                    groupTag.setVisibility(View.GONE);
                }
            }
        } else {
            comeFromText.setVisibility(View.GONE);
            groupTag.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides downText instead of showing a blank line.
     */
    public void setDownText(CharSequence str) {
        if (!TextUtils.isEmpty(str)) {
            downText.setVisibility(VISIBLE);
            downText.setText(str);
        } else {
            downText.setVisibility(GONE);
        }
    }

    /**
     * The button is hidden when the item's author is the signed-in uid. Otherwise it shows the
     * item's follow state and is bound to the author's uid and callback. A null author leaves the
     * button untouched.
     */
    public void setFollow(
            TimelineItemResp timelineItemResp, AttentionButton.FollowCallback followCallback) {
        long currentUid = ServiceLocator.getInstance().getAccountService().getCurrentUid();
        DataLogin userInfo = timelineItemResp.getUserRespFromChild();
        if (userInfo != null) {
            if (currentUid == userInfo.getUid()) {
                attentionButton.setVisibility(View.GONE);
            } else {
                attentionButton.setVisibility(VISIBLE);
                attentionButton.setFollowed(timelineItemResp.getIsFollowed());
                attentionButton.bindFollow(userInfo.getUid(), followCallback);
            }
        }
    }

    /**
     * The button is hidden for the user's own posts and on the DYNAMIC, MINE and USER_INFO pages.
     * Otherwise an unfollowed author always shows it, and a followed author shows it only when
     * followedVisible is true. For example, a followed author with followedVisible false gets GONE
     * but is still bound as followed.
     */
    public void setAutoPlayFollow(
            DynamicModel dynamicModel,
            DynamicPageType dynamicPageType,
            AttentionButton.FollowCallback followCallback) {
        long currentUid = ServiceLocator.getInstance().getAccountService().getCurrentUid();
        DataLogin userInfo = dynamicModel.getUserResp();
        if (userInfo != null) {
            if (currentUid == userInfo.getUid()
                    || dynamicPageType == DynamicPageType.DYNAMIC
                    || dynamicPageType == DynamicPageType.MINE
                    || dynamicPageType == DynamicPageType.USER_INFO) {
                attentionButton.setVisibility(View.GONE);
            } else {
                boolean isFollowed = dynamicModel.getIsFollowed() == 1;
                if (isFollowed) {
                    if (isFollowed()) {
                        attentionButton.setVisibility(VISIBLE);
                    } else {
                        attentionButton.setVisibility(GONE);
                    }
                } else {
                    attentionButton.setVisibility(VISIBLE);
                }
                attentionButton.setFollowed(isFollowed);
                attentionButton.bindFollow(userInfo.getUid(), followCallback);
            }
        }
    }

    /**
     * Updates only the button's state; followedVisible is not touched.
     */
    public void setFollowed(boolean followed) {
        attentionButton.setFollowed(followed);
    }

    public void setLightStyle() {
        nameView.setLightStyle();
    }

    /**
     * Besides the name style, this recolours downText; setLightStyle does not restore that colour.
     */
    public void setDrakStyle() {
        nameView.setDarkStyle();
        downText.setTextColor(getContext().getResources().getColor(R.color.black_989A9B));
    }

    /**
     * Each view is null-checked before it is hidden.
     */
    public void hideGroupInfo() {
        if (comeFromText != null) {
            comeFromText.setVisibility(GONE);
        }
        if (groupTag != null) {
            groupTag.setVisibility(GONE);
        }
    }

    /**
     * Only stores the flag; the button changes on the next setAutoPlayFollow call.
     */
    public void updateFollowState(boolean isFollowed) {
        setFollowedVisiblity(isFollowed);
    }

    /**
     * Lays the row out again once its data, style and follow button have been set.
     */
    public void refresh() {
        requestLayout();
        invalidate();
    }
}
