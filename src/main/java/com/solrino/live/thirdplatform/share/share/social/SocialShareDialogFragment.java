/*
 * A bottom dialog lets the user share a profile to social platforms, either in a traditional style
 * or as a people-card image, and also offers report and block actions. The static show method adds
 * the dialog under a fixed tag and passes the profile content, user, card image path and
 * requesting page in its arguments. onCreateView binds views, reads the arguments, picks the
 * starting style and then calls refreshShareContent, which builds shareInfo and shareConfig and
 * decides whether the report and block controls are visible. Each platform button calls
 * refreshShareContent again before sharing, so the share uses the style selected at tap time. It
 * then sends the share through shareToPlatform with the channel number read from shareConfig.
 */
package com.solrino.live.thirdplatform.share.share.social;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataPullBlackBean;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.share.ShareStyle;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.ShareButton;
import com.solrino.live.R;
import com.solrino.live.app.share.ShareToolManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;

public class SocialShareDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "SocialShareDialogFragment";
    private static final int MODE_TRADITIONAL = 0;
    private static final int MODE_PEOPLE_CARD = 1;
    private static final int MODE_DEFAULT = MODE_PEOPLE_CARD;
    private LinearLayout traditionalLayout;
    private FrameLayout peopleCardLayout;
    private AvatarImageView avatarView;
    private TextView nicknameView;
    private ImageView peopleCardImage;

    private ShareButton wechatButton;
    private ShareButton wechatTimelineButton;
    private ShareButton weiboButton;
    private ShareButton qqButton;
    private ShareButton qqZoneButton;
    private ShareButton reportButton;
    private View reportLayout;
    private ShareButton linkButton;
    private ShareButton phoneButton;
    private ShareButton qrCodeButton;
    private ShareButton longPicButton;
    private ShareButton pullBlackButton;
    private TextView cancelButton;
    /**
     * Selected share style. bindArguments sets it from the user's virtual-model flag, taps on the
     * two style layouts in onClick change it, and refreshShareContent reads it to decide what to
     * build.
     */
    private int shareMode;
    /**
     * Rebuilt on every refreshShareContent call. If shareContent is null it keeps its earlier
     * value, so before the first build every share, report and block tap does nothing.
     */
    private ShareInfo shareInfo;
    private DataPersonShareContent shareContent;
    private String imagePath;
    private DataLogin userInfo;
    /**
     * Rebuilt together with shareInfo. Its channel getters choose the ShareToolManager method that
     * shareToPlatform calls, and its animation type and orientation gate whether report and block
     * are shown.
     */
    private ShareStyle shareConfig;
    private String requestPage;

    /**
     * Any earlier dialog under the same tag is removed in the same transaction that adds the new
     * one, so this path leaves only one attached. commitAllowingStateLoss lets the call run after
     * the activity's state is saved, but the transaction is then lost if the activity is
     * recreated.
     */
    public static void show(FragmentActivity activity, DataPersonShareContent mDataPersonShareContent,
            DataLogin userInfo, String imagePath, String requestPage) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("SocialShareDialogFragment");
        if (null != prev) {
            transaction.remove(prev);
        }
        SocialShareDialogFragment fragment = new SocialShareDialogFragment();

        // The values go into the arguments bundle so bindArguments can read them back, including
        // after the framework recreates the fragment.
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        args.putSerializable("dataPersonShareContent", mDataPersonShareContent);
        args.putSerializable("userInfo", userInfo);
        args.putString("requestPage", requestPage);
        fragment.setArguments(args);
        transaction.add(fragment, "SocialShareDialogFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect before the dialog is created, so it is called here rather
        // than in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_personal_center_me_share, container, false);
        // The order matters. Views must exist before bindArguments fills them, and shareMode must
        // come from the arguments before updateStyleBackground and refreshShareContent read it.
        bindViews(contentView);
        bindArguments();
        updateStyleBackground();
        setClickListeners();
        refreshShareContent();
        return contentView;
    }

    /**
     * Marks the traditional layout as selected when the dialog starts in traditional mode. In
     * people-card mode the backgrounds are left as the layout inflated them.
     */
    private void updateStyleBackground() {
        if (shareMode != MODE_PEOPLE_CARD) {
            traditionalLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_select);
            peopleCardLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_normal);
        }
    }

    /**
     * Reads the arguments back into fields. The nickname and avatar are filled only when a user is
     * present, and the card image only when the image path is non-empty.
     */
    private void bindArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            shareContent = (DataPersonShareContent) bundle.getSerializable("dataPersonShareContent");
            imagePath = bundle.getString("imagePath");
            userInfo = (DataLogin) bundle.getSerializable("userInfo");
            requestPage = bundle.getString("requestPage");

            // Starts in people-card mode only when the user's character response exists and says
            // to show the virtual model. For example, a user whose character response is null
            // starts in MODE_TRADITIONAL.
            shareMode = userInfo.getUserCharacterResp() != null && userInfo.getUserCharacterResp().isShowVirtualModel() ? MODE_PEOPLE_CARD : MODE_TRADITIONAL;
        }
        if (userInfo != null) {
            nicknameView.setText(userInfo.getNickname());
            avatarView.setData(userInfo);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoaderUtils.loadWithoutFade(imagePath, peopleCardImage);
        }
    }

    private void bindViews(View contentView) {
        traditionalLayout = contentView.findViewById(R.id.ll_share_traditional);
        avatarView = contentView.findViewById(R.id.iv_avatar);
        nicknameView = contentView.findViewById(R.id.tv_nickname);
        peopleCardLayout = contentView.findViewById(R.id.fl_people_setting_card);
        peopleCardImage = contentView.findViewById(R.id.iv_people_setting_card);
        wechatButton = contentView.findViewById(R.id.social_share_sb_wechat);
        wechatTimelineButton = contentView.findViewById(R.id.social_share_sb_wechat_timeline);
        weiboButton = contentView.findViewById(R.id.social_share_sb_weibo);
        qqButton = contentView.findViewById(R.id.social_share_sb_qq);
        qrCodeButton = contentView.findViewById(R.id.social_share_sb_qrcode);
        qqZoneButton = contentView.findViewById(R.id.social_share_sb_qq_zone);
        reportButton = contentView.findViewById(R.id.share_report);
        reportLayout = contentView.findViewById(R.id.report_layout);
        linkButton = contentView.findViewById(R.id.share_link);
        phoneButton = contentView.findViewById(R.id.social_share_sb_phone);
        longPicButton = contentView.findViewById(R.id.share_long_pic);
        cancelButton = contentView.findViewById(R.id.tv_share_cancel);
        pullBlackButton = contentView.findViewById(R.id.share_pull_black);
    }

    /**
     * The two style layouts and cancel go to this fragment's onClick. Each platform button has its
     * own listener that rebuilds the share data, sets a share type and reads the channel getter
     * with the matching number.
     */
    private void setClickListeners() {
        traditionalLayout.setOnClickListener(this);
        peopleCardLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (shareInfo != null) {
                    // The share type and channel getter are paired by number: this button uses 2
                    // with getChannelTwo, and the others use 3, 1, 4 and 5 with the getters of the
                    // same number. When no config exists, each falls back to channel 1, which
                    // shareToPlatform sends as a web share.
                    shareInfo.setShareType(2);
                    int channelTwo = 1;
                    if (shareConfig != null) {
                        channelTwo = shareConfig.getChannelTwo();
                    }
                    shareToPlatform(channelTwo);
                    // The dialog is dismissed only after a share was actually sent. If shareInfo
                    // is still null, the tap leaves the dialog open.
                    dismissAllowingStateLoss();
                }
            }
        });
        wechatTimelineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (shareInfo != null) {
                    shareInfo.setShareType(3);
                    int channelThree = 1;
                    if (shareConfig != null) {
                        channelThree = shareConfig.getChannelThree();
                    }
                    shareToPlatform(channelThree);
                    dismissAllowingStateLoss();
                }
            }
        });
        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (shareInfo != null) {
                    shareInfo.setShareType(1);
                    int channelOne = 1;
                    if (shareConfig != null) {
                        channelOne = shareConfig.getChannelOne();
                    }
                    shareToPlatform(channelOne);
                    dismissAllowingStateLoss();
                }
            }
        });
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (shareInfo != null) {
                    shareInfo.setShareType(4);
                    int channelFour = 1;
                    if (shareConfig != null) {
                        channelFour = shareConfig.getChannelFour();
                    }
                    shareToPlatform(channelFour);
                    dismissAllowingStateLoss();
                }
            }
        });
        qqZoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (shareInfo != null) {
                    shareInfo.setShareType(5);
                    int channelFive = 1;
                    if (shareConfig != null) {
                        channelFive = shareConfig.getChannelFive();
                    }
                    shareToPlatform(channelFive);
                    dismissAllowingStateLoss();
                }
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (shareInfo != null) {
                    // The report action takes the report bean that refreshShareContent just
                    // attached to shareInfo.
                    ShareToolManager.getInstance().jumpToReport(getActivity(), shareInfo.getReportBean());
                    dismissAllowingStateLoss();
                }
            }
        });
        pullBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (shareInfo != null) {
                    // Unlike the share and report actions, blocking hands off to ShareToolManager
                    // and leaves the dialog open.
                    ShareToolManager.getInstance().addToBlacklist(getActivity(), shareInfo);
                }
            }
        });
    }

    /**
     * Switching style only updates shareMode and the two backgrounds. The share data is rebuilt
     * when a platform, report or block button is next tapped, and a tap on the style already
     * selected changes nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_traditional:
                if (shareMode != MODE_TRADITIONAL) {
                    shareMode = MODE_TRADITIONAL;
                    traditionalLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_select);
                    peopleCardLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_normal);
                }
                break;
            case R.id.fl_people_setting_card:
                if (shareMode != MODE_PEOPLE_CARD) {
                    shareMode = MODE_PEOPLE_CARD;
                    traditionalLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_normal);
                    peopleCardLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_select);
                }
                break;
            case R.id.tv_share_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds shareInfo from shareMode. Traditional mode fills the builder from both the Weibo
     * template and the other template of shareContent. People-card mode shares the card image path
     * together with the Weibo copywriting. Both modes attach the same report bean and block bean,
     * built from the profile owner's uid, the signed-in uid and the profile_visit source.
     */
    private void refreshShareContent() {
        if (shareMode == MODE_TRADITIONAL) {
            if (null != shareContent) {
                DataShareContent wbShare = shareContent.getWeiboTemplate();
                DataShareContent otherShare = shareContent.getOtherTemplate();
                shareInfo = ShareInfo.ShareInfoBuilder
                        .create(0, "", requestPage, userInfo.getUid())
                        .setAppName(otherShare.getTitle())
                        .setLogModule(wbShare.getTitle())
                        .setTitle(otherShare.getCopywriter())
                        .setThumbnail(wbShare.getCopywriter())
                        .setShareDescWxTime(otherShare.getThumbImgPicUrl())
                        .setLogSubModule(wbShare.getThumbImgPicUrl())
                        .setShareDescQq(otherShare.getUrl())
                        .setShareDescQZone(wbShare.getUrl())
                        .setReportBean(19L, userInfo.getUid(), userInfo.getUid(), 0L)
                        .setPullBlackBean(null, userInfo.getUid(), LoginInfoManager.getInstance().getUid(), userInfo.getNickname(), requestPage, "profile_visit")
                        .build();
            }
        } else {
            if (null != shareContent) {
                shareInfo = ShareInfo.ShareInfoBuilder
                        .create(0, "", requestPage, userInfo.getUid())
                        .setUrlQq(imagePath)
                        .setReportBean(19L, userInfo.getUid(), userInfo.getUid(), 0L)
                        .setPullBlackBean(null, userInfo.getUid(), LoginInfoManager.getInstance().getUid(), userInfo.getNickname(), requestPage, "profile_visit")
                        .setThumbnail(shareContent.getWeiboCopywrite())
                        .build();
            }
        }
        // Both configs set animation type and orientation to 0, which canShowReport and
        // canShowPullBlack require. Only the people-card config also sets a default channel of 2.
        if (shareMode == MODE_TRADITIONAL) {
            shareConfig = ShareStyle.ShareStyleBuilder.create()
                    .setAnimationType(0).setOrientation(0).build();
        } else {
            shareConfig = ShareStyle.ShareStyleBuilder.create()
                    .setAnimationType(0).setOrientation(0)
                    .setDefaultChannel(2).build();
        }

        // Visibility is recomputed on every refresh, because shareInfo and shareConfig may have
        // changed with the mode.
        reportButton.setVisibility(canShowReport() ? View.VISIBLE : View.GONE);
        pullBlackButton.setVisibility(canShowPullBlack() ? View.VISIBLE : View.GONE);

        if (reportLayout != null) {
            // The report row is shown when any of icon size, spacing or padding is 0, or when
            // either action is shown. It is hidden only when all three are non-zero and neither
            // action applies.
            if (shareConfig.getIconSize() == 0 || shareConfig.getSpacing() == 0 || shareConfig.getPadding() == 0 || canShowReport() || canShowPullBlack()) {
                reportLayout.setVisibility(View.VISIBLE);
            } else {
                reportLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when config and shareInfo both exist, the animation type is 0, and the
     * report bean exists and says to show. Any failed check returns false.
     */
    private boolean canShowReport() {
        if (shareConfig == null || shareConfig.getAnimationType() != 0 || shareInfo == null) {
            return false;
        }
        DataReportBean reportBean = shareInfo.getReportBean();
        if (reportBean == null) {
            return false;
        }
        return reportBean.shouldShowReport();
    }

    /**
     * Mirrors canShowReport, except that the gate is orientation 0 and the answer comes from the
     * block bean.
     */
    private boolean canShowPullBlack() {
        if (shareConfig == null || shareConfig.getOrientation() != 0 || shareInfo == null) {
            return false;
        }
        DataPullBlackBean pullBlackBean = shareInfo.getPullBlackBean();
        if (pullBlackBean == null) {
            return false;
        }
        return pullBlackBean.shouldShowPullBlack();
    }

    /**
     * Window settings are applied here, after the dialog has been created. If getDialog returns
     * null, the method returns early and leaves the window as it is.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the dialog to the bottom of the screen at full width and content height.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.5f);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0f);
        }

    }

    /**
     * Channel 1 sends a web share, 2 an image, 3 text and 4 video. Any other value, such as 0,
     * falls back to a web share.
     */
    private void shareToPlatform(int channel) {
        switch (channel) {
            case 1:
                ShareToolManager.getInstance().shareWeb(getActivity(), shareInfo);
                break;
            case 2:
                ShareToolManager.getInstance().shareImage(getActivity(), shareInfo);
                break;
            case 3:
                ShareToolManager.getInstance().shareText(getActivity(), shareInfo);
                break;
            case 4:
                ShareToolManager.getInstance().shareVideo(getActivity(), shareInfo);
                break;
            default:
                ShareToolManager.getInstance().shareWeb(getActivity(), shareInfo);
                break;
        }
    }

}
