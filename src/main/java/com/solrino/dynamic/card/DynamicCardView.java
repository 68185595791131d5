/*
 * Shows one feed item as a card. setData copies the item's author, time and group into the header
 * views and hands the counts to the bottom share/like/comment bar, while the type-specific body is
 * supplied separately through setDifferentTypeView. Click handlers are installed in initViews,
 * initContentView and initBottomView, and each reads the data and listener fields only when the
 * click happens, so one card can be rebound to many items. The show flags are read only inside
 * setData, so they must be set before it, and initBottomView depends on the model that setData
 * stores.
 */
package com.solrino.dynamic.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.ClickCallback;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.dynamic.TimelineCardClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.base.R;

/**
 * 动态流的卡片：作者头像、昵称、发布时间、所属群标签，中间是各类型的内容视图
 * （setDifferentTypeView），下面是点赞/评论/分享栏和分隔线。
 */
public class DynamicCardView extends LinearLayout {

    private AvatarImageView avatarView;
    private TextView nicknameText;
    private TextView timeText;
    private TextView groupTagText;
    private TextView groupFromText;
    private FrameLayout typeContainer;
    public ShareLikeCommentView userInfoView;
    private View itemDivider;
    private View differentTypeView;

    /**
     * Read only by setData, so changing them affects the next bind, not the views already shown;
     * only the time defaults to visible.
     */
    private boolean showGroupTag;
    private boolean showGroupFrom;
    private boolean showDynamicTime = true;

    /**
     * Item of the latest setData, passed to every click callback; it is null until then, and
     * callbacks receive null.
     */
    private TimelineItemResp data;
    private DynamicModel dynamicModel;
    private TimelineCardClickListener cardClickListener;
    private ClickCallback buriedPointDelegate;
    private DynamicCardListener commonClickListener;
    private String sourcePage;
    private long sourceSubtype;
    private long sourceId;

    public DynamicCardView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflates the card layout into this view with attach set to true, so the findViewById
        // calls in initViews find its children directly.
        LayoutInflater.from(context).inflate(R.layout.dynamic_card_view, this, true);
        initViews();
    }

    protected void initViews() {
        avatarView = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        timeText = findViewById(R.id.tv_dynamic_time);
        groupTagText = findViewById(R.id.tv_group_tag);
        groupFromText = findViewById(R.id.tv_group_from);
        typeContainer = findViewById(R.id.fl_different_type);
        userInfoView = findViewById(R.id.share_like_comment);
        itemDivider = findViewById(R.id.view_item_divider);

        // A tap on the card itself goes to onItemClick; with no listener set, each of these four
        // taps does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onItemClick(v, data);
                }
            }
        });
        userInfoView.commentIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onCommentClick(v, data);
                }
            }
        });
        userInfoView.likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onLikeClick(v, data);
                }
            }
        });
        userInfoView.shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onShareClick(v, data);
                }
            }
        });
    }

    public void setIsShowGroupTag(boolean showGroupTag) {
        this.showGroupTag = showGroupTag;
    }

    public void setIsShowGroupFrom(boolean showGroupFrom) {
        this.showGroupFrom = showGroupFrom;
    }

    public void setIsShowDynamicTime(boolean showDynamicTime) {
        this.showDynamicTime = showDynamicTime;
    }

    /**
     * Unlike setIsShowDynamicTime, this hides the time view at once and also keeps it hidden on
     * later setData calls.
     */
    public void hideDynamicTime() {
        showDynamicTime = false;
        timeText.setVisibility(GONE);
    }

    /**
     * Removes any previous content view first, so the container holds only the last view given,
     * which getDifferentTypeView returns.
     */
    public void setDifferentTypeView(View view, FrameLayout.LayoutParams params) {
        typeContainer.removeAllViews();
        differentTypeView = view;
        typeContainer.addView(view, params);
    }

    public View getDifferentTypeView() {
        return differentTypeView;
    }

    public void setCardClickListener(TimelineCardClickListener listener) {
        this.cardClickListener = listener;
    }

    public void setBuriedPointDelegate(ClickCallback delegate) {
        this.buriedPointDelegate = delegate;
    }

    /**
     * 头像、昵称和关注按钮的点击交给 listener（打开直播间/主页、更新关注状态）
     */
    public void setCommonClickListener(DynamicCardListener listener) {
        this.commonClickListener = listener;
    }

    /**
     * 关注按钮的点击回调（打点用）
     */
    public void setFollowClickCallback(AttentionButton.OnFollowClickListener callback) {
        userInfoView.followButton.setClickCallback(callback);
    }

    /**
     * 头像进入作者直播间（不在播时打开主页），昵称打开作者主页；在 setData 之后调用
     */
    public void initContentView() {
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonClickListener != null) {
                    commonClickListener.openLiveRoom(v, data, sourceSubtype, sourceId);
                }
            }
        });
        nicknameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonClickListener != null) {
                    commonClickListener.openProfile(v, data);
                }
            }
        });
    }

    /**
     * 底栏的关注按钮绑定到作者，关注变化经 listener 的 updateFollowState 回报；在 setData 之后调用
     */
    public void initBottomView() {
        // Without a model or an author there is no uid to bind, so the button keeps its earlier
        // state.
        if (dynamicModel == null || dynamicModel.getUserResp() == null) {
            return;
        }
        // An isFollowed value of 1 means followed; any other value shows the button as not
        // followed.
        userInfoView.followButton.setFollowed(dynamicModel.getIsFollowed() == 1);
        userInfoView.followButton.bindFollow(dynamicModel.getUserResp().getUid(), new AttentionButton.FollowCallback() {
            @Override
            public void onFollowSuccess(boolean success) {
            }

            @Override
            public void onFollowChanged(boolean followed, boolean fromUserClick) {
                if (commonClickListener != null) {
                    commonClickListener.updateFollowState(followed, true, data);
                }
            }

            @Override
            public String getRequestPage() {
                // The page id stored by setData is handed to the button whenever it asks for the
                // request page.
                return sourcePage;
            }
        });
    }

    public View getItemDivider() {
        return itemDivider;
    }

    /**
     * @param sourcePage 页面id
     * @param pageType   所在的动态页
     * @param sourceTag  来源标签
     * @param sourceId   来源id（如群id）
     * @param traceId    追踪id
     */
    public void setData(TimelineItemResp data, String sourcePage, DynamicPageType pageType, String sourceTag,
                        long sourceId, long traceId) {
        this.data = data;
        this.sourcePage = sourcePage;
        this.sourceSubtype = sourceId;
        this.sourceId = traceId;
        // The divider is made visible on every bind, so a caller that hides it for one item must
        // hide it again after each setData.
        itemDivider.setVisibility(VISIBLE);
        dynamicModel = data != null ? data.getDynamicModel() : null;
        // With null data or no model the method returns here, after the fields and divider are
        // set; the header and bar keep what the previous bind showed.
        if (dynamicModel == null) {
            return;
        }

        DataLogin user = dynamicModel.getUserResp();
        if (user != null) {
            avatarView.setData(user);
            nicknameText.setText(user.getNickname());
        }

        String date = dynamicModel.getDynamicDate();
        timeText.setText(date);
        // The time is shown only if the flag allows it and the date is non-empty; an empty date
        // hides the view even with the flag on.
        timeText.setVisibility(showDynamicTime && !TextUtils.isEmpty(date) ? VISIBLE : GONE);

        DataGroup group = dynamicModel.getGroupResp();
        String groupName = group != null ? group.getName() : null;
        // A group counts only if its name is non-empty; a group with an empty name hides both the
        // tag and the from-group line.
        boolean hasGroup = !TextUtils.isEmpty(groupName);
        groupTagText.setText(groupName);
        groupTagText.setVisibility(showGroupTag && hasGroup ? VISIBLE : GONE);
        // The from-group line is formatted from a string resource with the group name as argument
        // and is cleared when there is no group.
        groupFromText.setText(hasGroup ? getResources().getString(R.string.dynamic_from_group, groupName) : null);
        groupFromText.setVisibility(showGroupFrom && hasGroup ? VISIBLE : GONE);

        setOperationData(dynamicModel);
        setFollowData(dynamicModel, pageType);
    }

    /**
     * 点赞、评论数
     */
    public void setOperationData(DynamicModel model) {
        // Also replaces the stored model, which updateCommentView and initBottomView read
        // afterwards.
        dynamicModel = model;
        userInfoView.setData(model);
    }

    /**
     * 已关注作者时不再显示关注引导
     */
    public void setFollowData(DynamicModel model, DynamicPageType pageType) {
        // Only the followed case acts: the guide is hidden for a value of 1 and otherwise left as
        // it was.
        if (model.getIsFollowed() == 1) {
            userInfoView.hideFollowGuide();
        }
    }

    public void updateCommentView() {
        if (dynamicModel == null) {
            return;
        }
        // Reads the count from the stored model, so that model's count must be updated before
        // calling; 12 shows "12", while 0 or a negative count shows the plain comment label.
        int commentCount = dynamicModel.getCommentCount();
        userInfoView.commentCountView.setText(commentCount > 0 ? String.valueOf(commentCount)
                : getResources().getString(R.string.common_comment));
    }
}
