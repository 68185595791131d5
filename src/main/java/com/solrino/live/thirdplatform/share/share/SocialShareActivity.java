/*
 * Shows a bottom sheet of share and moderation buttons, configured by a ShareStyle and a ShareInfo
 * read from the launching intent. Every action is handed to the ShareToolManager singleton. The
 * sheet also forwards onActivityResult and onRestart to that singleton so it can finish the work
 * that follows an outside share. It registers with EventBus for its whole lifetime and closes
 * itself when a ResultStatus of type 0, 1 or 2 arrives. Every close path goes through the
 * overridden finish, which plays the exit animation.
 */
package com.solrino.live.thirdplatform.share.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataPullBlackBean;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.share.ShareStyle;
import com.solrino.base.view.ShareButton;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.R;
import com.solrino.live.app.share.ShareToolManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialShareActivity extends FragmentActivity {

    private static final String TAG = "SocialShareActivity";
    private ShareButton wechatButton;
    private ShareButton wechatTimelineButton;
    private ShareButton weiboButton;
    private ShareButton qqButton;
    private ShareButton qqZoneButton;
    private ShareButton qrcodeButton;
    private ShareButton phoneButton;
    private ShareButton pullBlackButton;
    private ShareButton reportButton;
    private View reportLayout;
    private TextView titleView;
    private ShareButton linkButton;
    private ShareButton longPicButton;
    /**
     * Null when the intent has no extras or lacks "display_btnoptions". The layout's default
     * visibility then stays in place, and every platform channel falls back to 1.
     */
    private ShareStyle displayOptions;
    /**
     * Null when missing from the extras. Most handlers check for null, but the qrcode and phone
     * handlers pass it to ShareToolManager as it is.
     */
    private ShareInfo shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_share);
        // Anchors the window to the bottom edge at full width and content height, so the buttons
        // appear as a sheet over the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            displayOptions = (ShareStyle) bundle.getSerializable("display_btnoptions");
            shareInfo = (ShareInfo) bundle.getSerializable("social_share_info");
        }
        // The views must be looked up first, because both bindClickListeners and updateVisibility
        // dereference the button fields and would throw on null.
        initViews();
        bindClickListeners();
        updateVisibility();
        // Registers only after the views are ready, since an incoming result can call finish;
        // onDestroy unregisters to match.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_share_activity_title);
        wechatButton = (ShareButton) findViewById(R.id.social_share_sb_wechat);
        wechatTimelineButton = (ShareButton) findViewById(R.id.social_share_sb_wechat_timeline);
        weiboButton = (ShareButton) findViewById(R.id.social_share_sb_weibo);
        qqButton = (ShareButton) findViewById(R.id.social_share_sb_qq);
        qrcodeButton = (ShareButton) findViewById(R.id.social_share_sb_qrcode);
        qqZoneButton = (ShareButton) findViewById(R.id.social_share_sb_qq_zone);
        reportButton = (ShareButton) findViewById(R.id.share_report);
        reportLayout = findViewById(R.id.report_layout);
        linkButton = (ShareButton) findViewById(R.id.share_link);
        phoneButton = (ShareButton) findViewById(R.id.social_share_sb_phone);
        longPicButton = (ShareButton) findViewById(R.id.share_long_pic);
        pullBlackButton = (ShareButton) findViewById(R.id.share_pull_black);
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so cancelling also plays the exit animation.
                finish();
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no shareInfo the tap does nothing, and the sheet stays open.
                if (shareInfo != null) {
                    // The platform is written into shareInfo before share() runs: weibo 1, WeChat
                    // 2, timeline 3, QQ 4, QZone 5. Without display options the channel defaults
                    // to 1, which means web.
                    shareInfo.setShareType(2);
                    int channelTwo = displayOptions != null ? displayOptions.getChannelTwo() : 1;
                    share(channelTwo);
                }
            }
        });
        wechatTimelineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) {
                    shareInfo.setShareType(3);
                    int channelThree = displayOptions != null ? displayOptions.getChannelThree() : 1;
                    share(channelThree);
                }
            }
        });
        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) {
                    shareInfo.setShareType(1);
                    int channelOne = displayOptions != null ? displayOptions.getChannelOne() : 1;
                    share(channelOne);
                }
            }
        });
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) {
                    shareInfo.setShareType(4);
                    int channelFour = displayOptions != null ? displayOptions.getChannelFour() : 1;
                    share(channelFour);
                }
            }
        });
        qqZoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) {
                    shareInfo.setShareType(5);
                    int channelFive = displayOptions != null ? displayOptions.getChannelFive() : 1;
                    share(channelFive);
                }
            }
        });
        // Unlike the other buttons there is no null check here, and the sheet stays open after the
        // call.
        qrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareToolManager.getInstance().shareQrCode(SocialShareActivity.this, shareInfo);
            }
        });
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareToolManager.getInstance().saveToPhone(SocialShareActivity.this, shareInfo);
            }
        });
        // Report closes the sheet right after handing off the report bean. Link does the same, but
        // long picture and pull-black leave it open.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) {
                    ShareToolManager.getInstance().jumpToReport(SocialShareActivity.this, shareInfo.getReportBean());
                    finish();
                }
            }
        });
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) {
                    ShareToolManager.getInstance().shareShortLink(shareInfo);
                    finish();
                }
            }
        });
        longPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) {
                    ShareToolManager.getInstance().shareLongImage(SocialShareActivity.this, shareInfo);
                }
            }
        });
        pullBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null) {
                    ShareToolManager.getInstance().addToBlacklist(SocialShareActivity.this, shareInfo);
                }
            }
        });
    }

    /**
     * Called only from the five platform listeners after their shareInfo null check, so every
     * branch receives a non-null shareInfo with its share type already set.
     */
    private void share(int channel) {
        // Channel codes, as the share dialog reads them: 1 web, 2 image, 3 text, 4 video, 5 WeChat
        // friends. Any other value falls back to web, the same as 1.
        switch (channel) {
            case 2:
                ShareToolManager.getInstance().shareImage(SocialShareActivity.this, shareInfo);
                break;
            case 3:
                ShareToolManager.getInstance().shareText(SocialShareActivity.this, shareInfo);
                break;
            case 4:
                ShareToolManager.getInstance().shareVideo(SocialShareActivity.this, shareInfo);
                break;
            case 5:
                ShareToolManager.getInstance().shareToWechatFriends(SocialShareActivity.this, shareInfo);
                break;
            case 1:
            default:
                ShareToolManager.getInstance().shareWeb(SocialShareActivity.this, shareInfo);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish for every close path, including event-triggered ones. The 0
        // gives the activity being revealed no enter animation, while this one leaves with
        // es_snack_out.
        this.overridePendingTransition(0, R.anim.es_snack_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to ShareToolManager together with this activity; the activity
        // itself does not look at requestCode.
        ShareToolManager.getInstance().handleActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart fires when the activity returns after being stopped, for example after another
        // app was in front. It passes the activity to finishOnWechatResult so the manager can act
        // on that return.
        ShareToolManager.getInstance().finishOnWechatResult(SocialShareActivity.this);
    }

    /**
     * Does nothing when displayOptions is null. Otherwise each platform button is shown only when
     * its paired ShareStyle getter returns 0, and any nonzero value hides it. For example,
     * weiboButton follows getDisplayStyle, qqButton follows getRowCount, and longPicButton follows
     * getIconSize. Report and pull-black use their own checks, and the title is replaced only by
     * non-blank text.
     */
    private void updateVisibility() {
        if (displayOptions != null) {
            weiboButton.setVisibility(displayOptions.getDisplayStyle() == 0 ? View.VISIBLE : View.GONE);
            wechatButton.setVisibility(displayOptions.getIconStyle() == 0 ? View.VISIBLE : View.GONE);
            wechatTimelineButton.setVisibility(displayOptions.getColumnCount() == 0 ? View.VISIBLE : View.GONE);
            qqButton.setVisibility(displayOptions.getRowCount() == 0 ? View.VISIBLE : View.GONE);
            qqZoneButton.setVisibility(displayOptions.getGravity() == 0 ? View.VISIBLE : View.GONE);
            qrcodeButton.setVisibility(displayOptions.getTextColor() == 0 ? View.VISIBLE : View.GONE);
            phoneButton.setVisibility(displayOptions.getPadding() == 0 ? View.VISIBLE : View.GONE);
            linkButton.setVisibility(displayOptions.getSpacing() == 0 ? View.VISIBLE : View.GONE);
            longPicButton.setVisibility(displayOptions.getIconSize() == 0 ? View.VISIBLE : View.GONE);
            reportButton.setVisibility(canShowReport() ? View.VISIBLE : View.GONE);
            pullBlackButton.setVisibility(canShowPullBlack() ? View.VISIBLE : View.GONE);
            if (!StringUtils.isBlank(displayOptions.getTitleText())) {
                titleView.setText(displayOptions.getTitleText());
            }
            if (reportLayout != null) {
                // Hides reportLayout only when the long-picture, link and phone buttons are all
                // hidden and neither report nor pull-black may show. For example, getIconSize 1,
                // getSpacing 1 and getPadding 0 keep the phone button, so the layout stays
                // visible.
                if (displayOptions.getIconSize() != 0 && displayOptions.getSpacing() != 0 && displayOptions.getPadding() != 0 && !canShowReport() && !canShowPullBlack()) {
                    reportLayout.setVisibility(View.GONE);
                } else {
                    reportLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns false when displayOptions or shareInfo is null, when getAnimationType is nonzero, or
     * when there is no report bean. Otherwise the bean's own shouldShowReport decides.
     */
    private boolean canShowReport() {
        if (displayOptions != null && displayOptions.getAnimationType() == 0 && shareInfo != null) {
            DataReportBean bean = shareInfo.getReportBean();
            if (bean != null) {
                return bean.shouldShowReport();
            }
        }
        return false;
    }

    /**
     * Same pattern as canShowReport, but gated on getOrientation being 0 and deferring to the
     * pull-black bean.
     */
    private boolean canShowPullBlack() {
        if (displayOptions != null && displayOptions.getOrientation() == 0 && shareInfo != null) {
            DataPullBlackBean bean = shareInfo.getPullBlackBean();
            if (bean != null) {
                return bean.shouldShowPullBlack();
            }
        }
        return false;
    }

    /**
     * Delivered on the main thread so that finish runs on the UI thread. Types 0, 1 and 2 close
     * the sheet, and any other type is ignored and leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus result) {
        switch (result.getType()) {
            case 0:
            case 1:
            case 2:
                finish();
                break;
        }
    }
}
