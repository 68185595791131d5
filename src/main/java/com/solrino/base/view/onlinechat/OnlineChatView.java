/*
 * Renders one chat room card with a tag, a title and a background image. Below these it shows
 * either the member avatar row with a looping comment list or, for private rooms, a set of
 * private-room views with the creator's avatar and name. The constructor wires the child views
 * once, gives the avatar row the screen width less 24dp, and attaches a single comment adapter
 * that later calls only feed with new data. Every setData form ends in the three-argument version.
 * That version sets the tag, loads the background, installs a click listener that opens the room
 * through the service from ServiceLocator, and switches between the two layouts.
 */
package com.solrino.base.view.onlinechat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ClickCallback;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.ScrollSpeedLinearLayoutManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class OnlineChatView extends FrameLayout {
    private static final String LOG_TAG = "OnlineChatView";

    private ImageView backgroundImage;
    private TextView hotText;
    private TextView titleText;
    private OnlineChatImagesView chatImages;
    private RecyclerView commentList;
    private OnlineChatCommentAdapter commentAdapter;

    //私密聊天室时显示的view
    private ImageView privateBackground;
    private ImageView privateIcon;
    private TextView enterText;
    private View creatorLayout;
    private TextView creatorName;
    private AvatarImageView creatorAvatar;
    /**
     * Set only by the boolean setData overload and kept across later calls, so the other overloads
     * reuse whatever value was last given.
     */
    private boolean hideHotTag;

    public OnlineChatView(Context context) {
        this(context, null);
    }

    public OnlineChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public OnlineChatView(Context context, int defStyleRes) {
        this(context, null, 0, defStyleRes);
    }

    public OnlineChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.online_chat_item, this, true);

        privateIcon = (ImageView) findViewById(R.id.iv_private);
        privateBackground = (ImageView) findViewById(R.id.bg_private);
        enterText = (TextView) findViewById(R.id.tv_enter);
        creatorName = (TextView) findViewById(R.id.tv_Creator);
        creatorAvatar = (AvatarImageView) findViewById(R.id.aiv_creator);
        creatorLayout = findViewById(R.id.ll_creator);

        backgroundImage = (ImageView) findViewById(R.id.bg_iv);
        hotText = (TextView) findViewById(R.id.hot_tv);
        titleText = (TextView) findViewById(R.id.title_tv);
        chatImages = (OnlineChatImagesView) findViewById(R.id.chat_cv);
        // Must run before any setData so that OnlineChatImagesView knows how many avatar slots fit
        // in this width.
        chatImages.setSelfWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx
                (context, 24f));

        commentList = (RecyclerView) findViewById(R.id.comment_rev);
        ScrollSpeedLinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        commentList.setLayoutManager(layoutManager);
        // One adapter is kept for the lifetime of the view; setData only replaces its message
        // list.
        commentList.setHasFixedSize(true);
        commentAdapter = new OnlineChatCommentAdapter();
        commentList.setAdapter(commentAdapter);
    }

    public void setData(DataChatRoomResp item, String from, boolean hideTag) {
        // Stored before delegating so the three-argument setData reads the new value.
        hideHotTag = hideTag;
        setData(item, from);
    }

    public void setData(DataChatRoomResp item, String from) {
        setData(item, from, null);
    }


    public void setData(final DataChatRoomResp item, final String from, ClickCallback clickCallback) {
        // Room type 1 gets the exclusive label and has its compound drawable cleared, since an
        // earlier bind of a hot room may have left the hot icon. Other rooms show the tag only
        // when hot.
        if (item.getChatRoomType() == 1) {
            if (hideHotTag) {
                hotText.setVisibility(GONE);
            } else {
                hotText.setVisibility(VISIBLE);
                hotText.setCompoundDrawables(null, null, null, null);
                hotText.setText(getResources().getString(R.string.exclusive));
            }
        } else {
            hotText.setVisibility(item.isHot() ? View.VISIBLE : View.GONE);
            if (item.isHot()) {
                hotText.setText(getResources().getString(R.string.tag_name_14));
                Drawable drawable = getResources().getDrawable(R.drawable.online_chat_hot);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size; without this the icon would have empty bounds and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hotText.setCompoundDrawables(drawable, null, null, null);
            }
        }

        titleText.setText(item.getName());
        // Loaded at screen width by 200dp, with the color resource as the placeholder.
        ImageLoaderUtils.loadFormattedImage(item.getBackgroundPic(), backgroundImage,
                R.color.color_f4f4f4, DensityUtils.getScreenWidth(getContext()),
                DensityUtils.dpToPx(
                        getContext(), 200f), 50, 30);

        // Copied into finals so the listener keeps this bind's room id, source and callback; each
        // setData replaces the previous listener.
        final long roomId = item.getId();
        final ClickCallback callback = clickCallback;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logLiveCommon(LOG_TAG, "jump chat id " + roomId);
                if (null != callback) {
                    // The optional callback runs before navigation starts.
                    callback.onClick();
                }
                ChatRoomNavigator navigator = ServiceLocator.getInstance().getImModuleService();
                navigator.enterChatRoom(getContext(), roomId, true, from, -1);

            }
        });

        // Each branch sets the visibility of every view it toggles, so the card's state does not
        // depend on what an earlier setData showed.
        if (item.isPrivacy()) {
            chatImages.setVisibility(GONE);
            commentList.setVisibility(GONE);
            privateBackground.setVisibility(View.VISIBLE);
            privateIcon.setVisibility(View.VISIBLE);
            enterText.setVisibility(View.VISIBLE);

            creatorLayout.setVisibility(VISIBLE);
            DataLogin user = item.getUserResp();
            // Without a creator, the creator row is hidden again right after being shown.
            if (user != null) {
                creatorAvatar.setData(user, false);
                creatorName.setText(user.getNickname());
            } else {
                creatorLayout.setVisibility(GONE);
            }
        } else {
            chatImages.setVisibility(VISIBLE);
            commentList.setVisibility(VISIBLE);
            privateBackground.setVisibility(GONE);
            privateIcon.setVisibility(GONE);
            enterText.setVisibility(GONE);

            creatorLayout.setVisibility(GONE);
            // Only public rooms feed the avatar row and comment list; a private room leaves their
            // old data in place, just hidden.
            chatImages.setData(item.getUserList(), item.getMemberCount());
            commentAdapter.setData(item.getMsgList());
        }
    }

}
