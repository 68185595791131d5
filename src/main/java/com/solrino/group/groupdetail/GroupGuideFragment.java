/*
 * Shows an overlay that guides the user through a publish step and an optional chat step, each
 * drawn next to an anchor view the host supplies through setAnchorViews. Fragment arguments decide
 * whether the user is a leader, which changes icon offsets, and whether the chat step exists.
 * After the first layout pass, global-layout listeners place each more icon over its anchor and
 * its guide icon above it. Tapping the publish guide hides it and then shows the chat guide, or,
 * with no chat step, posts a GroupHolder event. Creating the view stores a per-user preference
 * marking the guide as shown.
 */
package com.solrino.group.groupdetail;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.AppManager;
import com.solrino.base.BaseFragment;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.group.R;
import com.solrino.group.state.GroupHolder;

public class GroupGuideFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreateView: the leader flag and whether a chat step follows the
     * publish step.
     */
    public static final String LEADER_GUIDE_SHOW_KEY = "KEY_LEADER_GUIDE_SHOW";
    public static final String CHAT_GUIDE_SHOW_KEY = "KEY_CHAT_GUIDE_SHOW";

    /**
     * Inflated once and reused across onCreateView calls.
     */
    private View rootView;
    private RelativeLayout chatGuideLayout;
    private RelativeLayout publishGuideLayout;
    private ImageView publishMoreIcon;
    private ImageView publishIcon;
    private ImageView chatMoreIcon;
    private ImageView chatIcon;
    /**
     * Set by setAnchorViews. The layout listeners read these anchors, so they must be set before
     * the first layout pass.
     */
    private View publishAnchorView;
    private View chatAnchorView;

    private boolean isLeader;
    private boolean isChatGuide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.group_layout_group_guide_fragment, container, false);
        }
        // The cached view is removed from the container before it is returned again, so it is not
        // still a child there.
        if (container != null) {
            container.removeView(rootView);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            isLeader = bundle.getBoolean(LEADER_GUIDE_SHOW_KEY);
            isChatGuide = bundle.getBoolean(CHAT_GUIDE_SHOW_KEY);
        }

        // Arguments are read first because listenLayoutChanges, called from bindViews, registers
        // the chat listener only when isChatGuide is already set.
        bindViews();
        bindListeners();

        // The guide is recorded as shown for the current uid as soon as its view is created, not
        // when the user finishes it.
        PrefsHelper.putValue(AppManager.getInstance().getContext(), "is_show_group_guide" + ServiceLocator.getInstance().getAccountService().getUid(), true);
        return rootView;
    }

    private void bindViews() {
        chatGuideLayout = rootView.findViewById(R.id.rl_guide_float_chat);
        publishGuideLayout = rootView.findViewById(R.id.rl_guide_float_publish);

        publishMoreIcon = rootView.findViewById(R.id.iv_guide_float_publish_more);
        chatMoreIcon = rootView.findViewById(R.id.iv_guide_float_chat_more);
        publishIcon = rootView.findViewById(R.id.iv_guide_float_publish);
        chatIcon = rootView.findViewById(R.id.iv_guide_float_chat);

        listenLayoutChanges();
    }

    /**
     * Positioning waits for the first global layout so icon sizes are known. On API 16 and later
     * each listener removes itself after one run; on older versions it stays and repositions on
     * every layout. The chat guide is positioned here but not made visible, which onClick does.
     */
    private void listenLayoutChanges() {

        publishMoreIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                positionPublishGuide(publishAnchorView, publishMoreIcon.getWidth(), publishMoreIcon.getHeight());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    publishMoreIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        if (isChatGuide) {
            chatMoreIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    positionChatGuide(chatAnchorView, chatMoreIcon.getWidth(), chatMoreIcon.getHeight());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        chatMoreIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    private void bindListeners() {
        publishGuideLayout.setOnClickListener(this);
        chatGuideLayout.setOnClickListener(this);
    }

    /**
     * A publish tap makes the publish guide invisible, then either shows the chat guide or, with
     * no chat step, hides it and posts a GroupHolder event. A chat tap only hides the chat guide
     * and posts nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_guide_float_publish) {
            if (publishGuideLayout.getVisibility() == View.VISIBLE) {
                publishGuideLayout.setVisibility(View.INVISIBLE);
            }
            if (isChatGuide) {
                chatGuideLayout.setVisibility(View.VISIBLE);
            } else {
                chatGuideLayout.setVisibility(View.GONE);
                EventBusHelper.post(new GroupHolder());
            }
        } else if (id == R.id.rl_guide_float_chat) {
            if (chatGuideLayout.getVisibility() == View.VISIBLE) {
                chatGuideLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setAnchorViews(View anchor1, View anchor2) {
        publishAnchorView = anchor1;
        chatAnchorView = anchor2;
    }

    /**
     * For a leader the publish icon's left margin becomes 35dp; otherwise it keeps its layout
     * value. This is the step that makes the publish guide visible.
     */
    private void positionPublishGuide(View anchor, int moreIconWidth, int moreIconHeight) {
        alignGuide(anchor, moreIconWidth, moreIconHeight, publishMoreIcon, publishIcon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publishIcon.getLayoutParams();
        if (isLeader) {
            layoutParams.leftMargin = com.solrino.gsylibrarysource.utils.ScreenUtils.dip2px(getContext(), 35);
        }
        publishIcon.setLayoutParams(layoutParams);
        publishGuideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The chat icon's left margin is 50dp for a leader and 75dp otherwise.
     */
    private void positionChatGuide(View anchor, int moreIconWidth, int moreIconHeight) {
        alignGuide(anchor, moreIconWidth, moreIconHeight, chatMoreIcon, chatIcon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatIcon.getLayoutParams();
        if (isLeader) {
            layoutParams.leftMargin = com.solrino.gsylibrarysource.utils.ScreenUtils.dip2px(getContext(), 50);
        } else {
            layoutParams.leftMargin = com.solrino.gsylibrarysource.utils.ScreenUtils.dip2px(getContext(), 75);
        }
        chatIcon.setLayoutParams(layoutParams);
    }

    /**
     * Centers the more icon horizontally on the anchor with leftMargin = left - (iconWidth/2 -
     * anchorWidth/2). For example, anchor left 100, width 40 and icon width 60 give 100 - (30 -
     * 20) = 90, so both centers sit at 120. The top margin is the anchor top minus the status bar
     * height minus half the height difference, e.g. 500 - 60 - |30 - 20| = 430 for heights 60 and
     * 40. The guide icon gets that top minus its own height, so it ends just above the more icon.
     */
    private void alignGuide(View anchor, int moreIconWidth, int moreIconHeight, ImageView imageView, ImageView imageIcon) {
        Rect anchorLocation = getLocationRect(anchor);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.leftMargin = anchorLocation.left - (moreIconWidth / 2 - (anchorLocation.right - anchorLocation.left) / 2);
        layoutParams.topMargin = anchorLocation.top - com.solrino.gsylibrarysource.utils.ScreenUtils.getStatusBarHeight(getContext()) - Math.abs(moreIconHeight / 2 - anchor.getHeight() / 2);
        imageView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams imageIconParams = (RelativeLayout.LayoutParams) imageIcon.getLayoutParams();
        imageIconParams.topMargin = anchorLocation.top - com.solrino.gsylibrarysource.utils.ScreenUtils.getStatusBarHeight(getContext()) - Math.abs((moreIconHeight / 2 - anchor.getHeight() / 2)) - imageIcon.getHeight();
        imageIcon.setLayoutParams(imageIconParams);
    }

    /**
     * Anchor bounds in window coordinates from getLocationInWindow, with right and bottom derived
     * from the view's current width and height.
     */
    private Rect getLocationRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        Rect rect = new Rect();
        int width = view.getWidth();
        int height = view.getHeight();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = location[0] + width;
        rect.bottom = location[1] + height;

        return rect;
    }
}
