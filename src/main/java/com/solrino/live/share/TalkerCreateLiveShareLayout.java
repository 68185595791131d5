/*
 * Go-live share picker view that shows five platform icons, keeps at most one selected, and
 * reports the chosen code through getChooseShareWay. updateView hides the rows of platforms whose
 * apps are missing. It clears a stored choice that points at a hidden platform, then restores the
 * selection from the "CREATE_LIVE_SHARE_WAY" preference or forces weibo on the first start for a
 * weibo login. Clicks toggle a platform through the select helpers and then show or remove its
 * hint bubble through ShareBubbleHelper. The class itself only ever writes 0 to that preference.
 */
package com.solrino.live.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.share.CreateLiveShareLayout;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.R;
import com.solrino.live.thirdplatform.share.share.qq.QqShareChecker;

/**
 * 开播分享布局view
 */

public class TalkerCreateLiveShareLayout extends CreateLiveShareLayout implements View.OnClickListener {

    /**
     * Row containers, so updateView can hide an icon pair such as weixin and moments together.
     */
    private RelativeLayout weixinShareLayout;
    private RelativeLayout momentsShareLayout;
    private RelativeLayout qqShareLayout;
    private RelativeLayout qzoneShareLayout;
    /**
     * The weibo icon has no row field, so updateView never hides it.
     */
    private ImageView weiboShareIcon;
    private ImageView weixinShareIcon;
    private ImageView momentsShareIcon;
    private ImageView qqShareIcon;
    private ImageView qzoneShareIcon;

    private LinearLayout shareBubbleLayout;

    /**
     * 0 means no platform, and 1 to 5 match the ShareBubbleHelper codes.
     */
    private int shareWay;

    public TalkerCreateLiveShareLayout(Context context) {
        this(context, null);
    }

    public TalkerCreateLiveShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkerCreateLiveShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this view, so the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.create_live_share_layout, this, true);
        weixinShareLayout = findViewById(R.id.rl_create_live_weixin_share);
        momentsShareLayout = findViewById(R.id.rl_create_live_pengyouquan_share);
        qqShareLayout = findViewById(R.id.rl_create_live_qq_share);
        qzoneShareLayout = findViewById(R.id.rl_create_live_kongjian_share);
        weiboShareIcon = findViewById(R.id.iv_create_live_weibo_share);
        weixinShareIcon = findViewById(R.id.iv_create_live_weixin_share);
        momentsShareIcon = findViewById(R.id.iv_create_live_pengyouquan_share);
        qqShareIcon = findViewById(R.id.iv_create_live_qq_share);
        qzoneShareIcon = findViewById(R.id.iv_create_live_kongjian_share);

        shareBubbleLayout = findViewById(R.id.ll_share_bubble);

        // All five icons share this listener, and onClick tells them apart by view id.
        weiboShareIcon.setOnClickListener(this);
        weixinShareIcon.setOnClickListener(this);
        momentsShareIcon.setOnClickListener(this);
        qqShareIcon.setOnClickListener(this);
        qzoneShareIcon.setOnClickListener(this);
    }

    @Override
    public int getChooseShareWay() {
        // Holds whatever the last updateView or click set, 0 when nothing is chosen.
        return shareWay;
    }

    @Override
    public void updateView() {
        // Without the weixin app, a stored choice of 2 or 3 is reset to 0 so it cannot be restored
        // onto a hidden icon. For example, a stored 3 becomes 0 and both rows are hidden.
        boolean weixinInstalled = ServiceLocator.getInstance().getShareService().isWeixinInstalled(getContext());
        if (weixinInstalled) {
            weixinShareLayout.setVisibility(VISIBLE);
            momentsShareLayout.setVisibility(VISIBLE);
        } else {
            // The cast expects an Integer stored under this key.
            if (2 == (Integer) PrefsHelper.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0) ||
                    3 == (Integer) PrefsHelper.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0)) {
                PrefsHelper.put(getContext(), "CREATE_LIVE_SHARE_WAY", 0);
            }
            weixinShareLayout.setVisibility(GONE);
            momentsShareLayout.setVisibility(GONE);
        }
        // The same reset applies to the qq codes 4 and 5 when that app is missing.
        boolean qqInstalled = QqShareChecker.isInstalled(getContext());
        if (qqInstalled) {
            qqShareLayout.setVisibility(VISIBLE);
            qzoneShareLayout.setVisibility(VISIBLE);
        } else {
            if (4 == (Integer) PrefsHelper.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0) ||
                    5 == (Integer) PrefsHelper.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0)) {
                PrefsHelper.put(getContext(), "CREATE_LIVE_SHARE_WAY", 0);
            }
            qqShareLayout.setVisibility(GONE);
            qzoneShareLayout.setVisibility(GONE);
        }
        // Read after the resets above, so it sees 0 when one was just cleared. This local shadows
        // the field.
        int shareWay = (Integer) PrefsHelper.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0);
        // The first-start flag counts as true when unset. With a weibo login it forces weibo, and
        // this override is not written back to the preference.
        if ((Boolean) PrefsHelper.get(getContext(), "is_first_start_living", true) && ServiceLocator.getInstance().getAccountService().isWeiboLogin()){
            shareWay = 1;
        }
        switch (shareWay) {
            // The select helpers toggle state, so the icon is deselected first and the helper
            // always selects it, even when updateView runs again.
            case 1:
                this.shareWay = shareWay;
                weiboShareIcon.setSelected(false);
                selectWeiboShare();
                break;
            case 2:
                this.shareWay = shareWay;
                weixinShareIcon.setSelected(false);
                selectWeixinShare();
                break;
            case 3:
                this.shareWay = shareWay;
                momentsShareIcon.setSelected(false);
                selectMomentsShare();
                break;
            case 4:
                this.shareWay = shareWay;
                qqShareIcon.setSelected(false);
                selectQqShare();
                break;
            case 5:
                this.shareWay = shareWay;
                qzoneShareIcon.setSelected(false);
                selectQzoneShare();
                break;
            // Clears every icon directly, because calling a select helper would toggle an icon on.
            case 0:
                this.shareWay = shareWay;
                weiboShareIcon.setSelected(false);
                weixinShareIcon.setSelected(false);
                momentsShareIcon.setSelected(false);
                qqShareIcon.setSelected(false);
                qzoneShareIcon.setSelected(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each helper toggles first, so isSelected afterwards tells whether the tap chose the
        // platform. A choice shows a bubble that hides itself, and an unchoice removes that
        // platform's bubble.
        int id = v.getId();
        if (id == R.id.iv_create_live_weibo_share) {
            selectWeiboShare();
            if (weiboShareIcon.isSelected()) {
                ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, weiboShareIcon, ShareBubbleHelper.SHARE_WEIBO, true);
            } else {
                // The boxed code equals the tag ShareBubbleHelper set in show, which is how the
                // bubble is found.
                ShareBubbleHelper.getInstance().removeBubble(ShareBubbleHelper.SHARE_WEIBO);
            }
        } else if (id == R.id.iv_create_live_weixin_share) {
            selectWeixinShare();
            if (weixinShareIcon.isSelected()) {
                ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, weixinShareIcon, ShareBubbleHelper.SHARE_WEIXIN, true);
            } else {
                ShareBubbleHelper.getInstance().removeBubble(ShareBubbleHelper.SHARE_WEIXIN);
            }
        } else if (id == R.id.iv_create_live_pengyouquan_share) {
            selectMomentsShare();
            if (momentsShareIcon.isSelected()) {
                ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, momentsShareIcon, ShareBubbleHelper.SHARE_MOMENTS, true);
            } else {
                ShareBubbleHelper.getInstance().removeBubble(ShareBubbleHelper.SHARE_MOMENTS);
            }
        } else if (id == R.id.iv_create_live_qq_share) {
            selectQqShare();
            if (qqShareIcon.isSelected()) {
                ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, qqShareIcon, ShareBubbleHelper.SHARE_QQ, true);
            } else {
                ShareBubbleHelper.getInstance().removeBubble(ShareBubbleHelper.SHARE_QQ);
            }
        } else if (id == R.id.iv_create_live_kongjian_share) {
            selectQzoneShare();
            if (qzoneShareIcon.isSelected()) {
                ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, qzoneShareIcon, ShareBubbleHelper.SHARE_QZONE, true);
            } else {
                ShareBubbleHelper.getInstance().removeBubble(ShareBubbleHelper.SHARE_QZONE);
            }
        }
    }

    //选择QQ空间分享
    private void selectQzoneShare() {
        // Tapping the selected icon unselects it and sets shareWay to 0. The other four are always
        // cleared afterwards, e.g. with qq chosen (4), tapping qzone gives shareWay 5 and qq
        // unselected.
        if (qzoneShareIcon.isSelected()) {
            qzoneShareIcon.setSelected(false);
            shareWay = 0;
        } else {
            qzoneShareIcon.setSelected(true);
            shareWay = 5;
        }
        weiboShareIcon.setSelected(false);
        weixinShareIcon.setSelected(false);
        momentsShareIcon.setSelected(false);
        qqShareIcon.setSelected(false);
    }

    //选择QQ分享
    private void selectQqShare() {
        // Same toggle as qzone, with code 4.
        if (qqShareIcon.isSelected()) {
            qqShareIcon.setSelected(false);
            shareWay = 0;
        } else {
            qqShareIcon.setSelected(true);
            shareWay = 4;
        }
        weiboShareIcon.setSelected(false);
        weixinShareIcon.setSelected(false);
        momentsShareIcon.setSelected(false);
        qzoneShareIcon.setSelected(false);
    }

    private void selectMomentsShare() {
        // Same toggle, with code 3.
        if (momentsShareIcon.isSelected()) {
            momentsShareIcon.setSelected(false);
            shareWay = 0;
        } else {
            momentsShareIcon.setSelected(true);
            shareWay = 3;
        }
        weiboShareIcon.setSelected(false);
        weixinShareIcon.setSelected(false);
        qqShareIcon.setSelected(false);
        qzoneShareIcon.setSelected(false);
    }

    private void selectWeixinShare() {
        // Same toggle, with code 2.
        if (weixinShareIcon.isSelected()) {
            weixinShareIcon.setSelected(false);
            shareWay = 0;
        } else {
            weixinShareIcon.setSelected(true);
            shareWay = 2;
        }
        weiboShareIcon.setSelected(false);
        momentsShareIcon.setSelected(false);
        qqShareIcon.setSelected(false);
        qzoneShareIcon.setSelected(false);
    }

    private void selectWeiboShare() {
        // Same toggle, with code 1.
        if (weiboShareIcon.isSelected()) {
            weiboShareIcon.setSelected(false);
            shareWay = 0;
        } else {
            weiboShareIcon.setSelected(true);
            shareWay = 1;
        }
        weixinShareIcon.setSelected(false);
        momentsShareIcon.setSelected(false);
        qqShareIcon.setSelected(false);
        qzoneShareIcon.setSelected(false);
    }
}
