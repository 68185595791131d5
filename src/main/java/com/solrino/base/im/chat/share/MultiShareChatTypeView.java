/*
 * Chat message view for a shared item: it shows the session copy text, picks a ShareCardRenderer
 * by item type, inflates that card into its content container and binds the shared model. setData
 * drives the whole sequence: choose the card, set the fallback picture, inflateInto, size the root
 * from the card, wire the tag label, look up the first tag, then bindData. Tapping the tag label
 * opens a tag page built from tagSchemaUrl. Tapping the view opens the item's schema URL unless
 * the item is marked deleted. The current card is kept so onDetachedFromWindow can release it.
 */
package com.solrino.base.im.chat.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.ShareTimelineTypeItemResp;
import com.solrino.base.bean.unitydata.VideoModel;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.PageRouter;

public class MultiShareChatTypeView extends LinearLayout {
    private final String logTag = "MultiShareChatTypeView";
    /**
     * The tag id is appended directly, so id 42 makes the URL end in tag_id=42.
     */
    private final String tagSchemaUrl = "uxinlive://tagintegrate?tag_id=";
    private FrameLayout contentContainer;
    private TextView messageView;
    private ShareCardRenderer shareCard;
    private TextView groupNameView;
    private LinearLayout rootLayout;
    /**
     * First tag of the bound model. The tag label's click listener reads it at click time, so it
     * reflects the latest setData.
     */
    private DataTag dataTag;

    public MultiShareChatTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors take an AttributeSet and inflate the layout into this view with
        // attachToRoot true.
        initViews(context);
    }

    public MultiShareChatTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_multichat_type_view, this, true);
        rootLayout = findViewById(R.id.ll_root);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        contentContainer = (FrameLayout) view.findViewById(R.id.fl_share_content);
    }

    public void setData(DataChatMsgContent data) {
        if (data != null && data.getDynamicContentResp() != null) {
            final ShareTimelineTypeItemResp shareItem = data.getDynamicContentResp();
            final DynamicModel dynamicModel = shareItem.getShareDynamicModel();
            setVisibility(VISIBLE);
            messageView.setText(shareItem.getSessionCopywriting());

            //item_type为0时用biz_type代替
            if (shareItem.getItemType() == 0) {
                // This writes back into the response object, so later reads of getItemType on the
                // same item see the biz type.
                shareItem.setItemType(shareItem.getBizType());
            }
            int itemType = shareItem.getItemType();

            // Clearing the previous card first means an unknown type leaves no card and an empty
            // container. In that case the root size and tag label from an earlier bind are not
            // reset.
            shareCard = null;
            contentContainer.removeAllViews();
            // 12 selects the video card, 1 a live or pre-live card, and 38 the image card. Any
            // other value draws no card.
            if (12 == itemType) {
                shareCard = new VideoShareCard();
            } else if (1 == itemType) {
                if (shareItem.getRoomResp().getStatus() == 1) {   //预告直播
                    shareCard = new PreLiveShareCard();
                } else {
                    shareCard = new LiveShareCard();
                }

                // The fallback is stored before inflateInto, and only the live cards use it.
                // Missing user info leaves it unset.
                if (data.getUserInfo() != null) {
                    shareCard.setFallbackPic(data.getUserInfo().getHeadPortraitUrl());
                }
            } else if (38 == itemType) {
                shareCard = new ImageShareCard();
            }

            if (shareCard != null) {
                contentContainer.removeAllViews();
                shareCard.inflateInto(contentContainer);
                // getWidth reads the Context set by inflateInto, so this must follow it. The
                // height is WRAP_CONTENT for every card shown here.
                rootLayout.setLayoutParams(new LayoutParams(shareCard.getWidth(), shareCard.getHeight()));

                // The tag label is looked up in the card's inflated layout, so each card layout
                // must contain tv_group.
                groupNameView = (TextView) contentContainer.findViewById(R.id.tv_group);
                groupNameView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tag skip
                        if (dataTag != null) {
                            PageRouter.open(getContext(), tagSchemaUrl + dataTag.getId());
                        } else {
                            AppLog.logLiveCommon(logTag, "tag skip fail: dataTag is null");
                        }
                    }
                });

                // A DataTag is passed where setGroupInfo expects a DataGroup, so DataTag is a
                // DataGroup subtype. groupNameView must already be set above.
                dataTag = shareCard.getFirstTag(dynamicModel);
                setGroupInfo(dataTag);
                shareCard.bindData(dynamicModel);
            }

            // The item click is registered even when no card matched.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToShareItem(shareItem, dynamicModel);
                }
            });
        } else {
            AppLog.logLiveCommon(logTag, "---setData is null---");
            setVisibility(GONE);
        }
    }

    private void jumpToShareItem(final ShareTimelineTypeItemResp shareResp, final DynamicModel dynamicModel) {
        if (shareResp != null) {
            // Deleted image posts and deleted videos show a toast and stop. Every other model type
            // goes straight to the schema URL.
            if (dynamicModel instanceof DataImgTxtResp) {
                if (((DataImgTxtResp) dynamicModel).getStatus() == -1) {   //已删除
                    Toast.makeText(getContext(), R.string.chat_msg_has_delete, Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (dynamicModel instanceof VideoModel) {
                if (((VideoModel) dynamicModel).getVideoResp().getVideoStatus() == 19) {   //已删除
                    Toast.makeText(getContext(), R.string.chat_msg_has_delete, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            PageRouter.open(getContext(), shareResp.getSchemaUrl());
        } else {
            AppLog.logLiveCommon(logTag, "shareCardItem skip fail: shareResp is null");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shareCard != null) {
            shareCard.release();
        }
    }

    /**
     * Hides the label for a null tag or an empty name, and otherwise brings it above the cover and
     * tints it. The label's background must be a GradientDrawable or the cast throws.
     */
    private void setGroupInfo(DataGroup info) {
        if (info == null) {
            groupNameView.setVisibility(View.GONE);
            return;
        }
        String groupName = info.getName();

        if (TextUtils.isEmpty(groupName)) {
            groupNameView.setVisibility(View.GONE);
            return;
        }

        groupNameView.bringToFront();
        groupNameView.setText(groupName);
        int colorFrontSecondary = getSecondaryColor(info);
        GradientDrawable background = (GradientDrawable) groupNameView.getBackground();
        background.setColor(getSecondaryColor(info));
    }

    /**
     * Parses the assist colour's description with Color.parseColor, so #FF8800 is used as is. An
     * unparsable value such as abc throws, gets logged and falls through to the default.
     */
    private int getSecondaryColor(DataGroup info) {
        if (info != null && info.getAssistColor() != null) {
            String classificationDesc = info.getAssistColor().getClassificationDesc();
            if (!TextUtils.isEmpty(classificationDesc)) {
                try {
                    return Color.parseColor(classificationDesc);
                } catch (Exception e) {
                    AppLog.logLiveCommon(MultiShareChatTypeView.class.getSimpleName(), "MultiChatTypeView getSecondaryColor " + e.getMessage());
                }
            }
        }
        return Color.parseColor("#DEE6FF");//默认色值
    }
}
