/*
 * Builds a horizontal row of user identity badges (level, medals, fans-group guard badge, VIP
 * icon, gender icon, remote badge image, invisible badge, group leader tab) by creating views and
 * appending them in a fixed order. Switches read from XML in the constructor decide which badges
 * the rebuild methods add; setLoginData, setLoginDataSimple and setUserInfo clear the row first
 * when it has children, while several public methods only append. Each add step gives a badge its
 * left margin only when the row already has children, so spacing depends on call order. The
 * mutable guardStyle and the stored honor response and guard views are shared between the guard
 * builders, click handlers and the length helpers. Clicks go to an optional listener, or else fall
 * back to page routing or the guard group service.
 */
package com.solrino.base.view.identify;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.bean.data.UserExtraInfo;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.data.UserIdentificationInfo;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.GuardGradeView;
import com.solrino.base.view.KVipImageView;
import com.solrino.base.view.LevelTextView;
import com.solrino.config.SchemeUrls;
import com.solrino.helper.UserExtraInfoFactory;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 用于显示用户身份标识的控件
 */

public class UserIdentificationInfoLayout extends LinearLayout {
    /**
     * Flags and paddings below are read once in initAttributes; the rebuild methods check them on
     * each call, so changing one through a setter only shows after the next rebuild.
     */
    private boolean showLevel;
    private boolean showVip;
    private boolean showSex;
    private boolean showSuperBadge;
    private boolean showSexBigImg;
    private boolean showInvisibleBadge;
    private boolean showUserMedal;//是否显示勋章
    private boolean showUserMedalDefault;//是否显示勋章默认使用的添加按钮
    /**
     * Exact pixel width and height of the VIP icon's layout params, 18dp each unless the XML sets
     * them.
     */
    private int vipWidth;
    private int vipHeight;
    /**
     * Left margins in pixels per badge type; each add method applies its margin only when the row
     * already has a child, so the first badge sits flush.
     */
    private int levelPaddingLeft;
    private int vipPaddingLeft;
    private int sexPaddingLeft;
    private int superPaddingLeft;//认证标识padding left
    private int guardPaddingLeft;//守护标识padding left
    private int groupPaddingLeft;//群主标识padding left
    /**
     * Checked only by setLoginData, setLoginDataSimple and setGuardGroupFromLogin; setUserInfo
     * decides on isBuyFansGroup instead.
     */
    private boolean showGuardGroup;//是否显示守护团标识，控制开关

    /**
     * Kept for creating the badge views and for dp conversion; it must be set before
     * initAttributes runs.
     */
    private Context context;
    /**
     * Last text-only guard badge built by addGuardGroupView, read by getLengthGuardGroupAtRoom;
     * removeAllViews does not reset it.
     */
    private TextView guardTextView;
    /**
     * Stored only by setLoginData and setLoginDataSimple; guard click handlers read it at click
     * time and do nothing while it is null, so guard badges from setUserInfo or
     * setGuardGroupFromLogin react only if one of those calls stored it earlier.
     */
    private UserHonorResp userHonorResp;

    /**
     * Checked inside the level click handler, so with false the level view still has a listener
     * but ignores taps.
     */
    private boolean canClickLevel;
    /**
     * When true, setLoginData adds the level before the medals; by default the medals come first.
     * setLoginDataSimple always puts medals first.
     */
    private boolean changeLevelMedalOrder;

    /**
     * Fixed sizes converted from dp once in initAttributes: top text padding and medal margin for
     * the badges, extra width added to text guard badges, and the guard badge height that also
     * sizes the grade square.
     */
    private int textTopPadding;
    private int medalMargin;
    private int textExtraWidth;
    private int guardHeight;

    /**
     * Last grade-style guard badge from addGuardGroupView; addGuardGroupWithStyle does not store
     * its views here, so stopGuardGroupAnim and getTvGuardGroupAtRoom see only badges from the
     * setLoginDataSimple and setUserInfo paths.
     */
    private GuardGradeView guardGradeView;

    /**
     * When null, each clickable badge falls back to its built-in navigation instead of a callback.
     */
    private OnUserIdentificationClickListener identificationClickListener;

    /**
     * Created lazily and then reused and overwritten by every guard path; its style id picks the
     * background and text color resources, and getLengthGuardGroupAtRoom reads its name.
     */
    private GuardStyle guardStyle;


    /**
     * Each constructor passes its arguments on to the three-argument one, which reads the XML
     * attributes.
     */
    public UserIdentificationInfoLayout(Context context) {
        this(context, null);
    }

    public UserIdentificationInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null attrs from the one-argument constructor is allowed; every attribute then takes its
     * default from initAttributes.
     */
    public UserIdentificationInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before initAttributes because its dp defaults call DensityUtils with this
        // context.
        this.context = context;
        initAttributes(context.obtainStyledAttributes(attrs,
                R.styleable.UserIdentificationInfoLayout));

    }

    /**
     * Reads each styleable attribute with a default; dimension defaults are given in dp and
     * converted to pixels, then cast down to int.
     */
    private void initAttributes(TypedArray typedArray) {
        showLevel = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_show_level, true);
        showGuardGroup = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_show_guard_group, true);
        showVip = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_show_vip, true);
        showSex = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_show_sex, false);
        showSuperBadge = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_show_super_badge, false);
        showSexBigImg = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_show_sex_big_img, false);
        showInvisibleBadge = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_show_invisible_badge, false);
        showUserMedal = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_show_user_medal, false);
        showUserMedalDefault = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_show_user_medal_default, false);
        vipWidth = (int) (typedArray.getDimension(R.styleable.UserIdentificationInfoLayout_vip_width, DensityUtils.dip2px(context, 18)));
        vipHeight = (int) (typedArray.getDimension(R.styleable.UserIdentificationInfoLayout_vip_height, DensityUtils.dip2px(context, 18)));
        levelPaddingLeft = (int) (typedArray.getDimension(R.styleable.UserIdentificationInfoLayout_level_padding_left, DensityUtils.dip2px(context, 0)));
        vipPaddingLeft = (int) (typedArray.getDimension(R.styleable.UserIdentificationInfoLayout_vip_padding_left, DensityUtils.dip2px(context, 5)));
        sexPaddingLeft = (int) (typedArray.getDimension(R.styleable.UserIdentificationInfoLayout_sex_padding_left, DensityUtils.dip2px(context, 7)));
        superPaddingLeft = (int) (typedArray.getDimension(R.styleable.UserIdentificationInfoLayout_super_padding_left, DensityUtils.dip2px(context, 6)));
        guardPaddingLeft = (int) (typedArray.getDimension(R.styleable.UserIdentificationInfoLayout_guard_padding_left, DensityUtils.dip2px(context, 3)));
        groupPaddingLeft = (int) (typedArray.getDimension(R.styleable.UserIdentificationInfoLayout_group_padding_left, DensityUtils.dip2px(context, 6)));
        canClickLevel = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_can_click_level, true);
        changeLevelMedalOrder = typedArray.getBoolean(R.styleable.UserIdentificationInfoLayout_changeLevelMedalOrder, false);
        // Recycled after the last attribute read; the sizes below come only from dp constants and
        // need no TypedArray.
        typedArray.recycle();

        textTopPadding = DensityUtils.dip2px(context, 3);
        medalMargin = DensityUtils.dip2px(context, 4);
        textExtraWidth = DensityUtils.dip2px(context, 10);
        guardHeight = DensityUtils.dip2px(context, 20);
    }

    /**
     * 设置标识列表
     *
     * @param login
     */
    public void setLoginData(DataLogin login) {
        // A null login leaves the current row as it is.
        if (login != null) {
            // Clearing first makes each call a full rebuild, and it resets the child count that
            // decides which badge gets no left margin.
            if (getChildCount() > 0) {
                removeAllViews();
            }

            if (changeLevelMedalOrder) {
                if (showLevel) {
                    addLevelView(login);
                }

                if (showUserMedal) {
                    addUserMedalViews(login);
                }
            } else {
                if (showUserMedal) {
                    addUserMedalViews(login);
                }

                if (showLevel) {
                    addLevelView(login);
                }
            }

            // A guard badge needs the honor response, the fans group level info and a non-empty
            // item name; name and style id come from the honor response, the level from the level
            // info.
            if (showGuardGroup) {
                userHonorResp = login.getUserHonorResp();
                DataFansGroupLevelInfoResp fansGroupLevelInfoResp = login.getFansGroupLevelInfoResp();
                if (userHonorResp != null && fansGroupLevelInfoResp != null &&
                        !TextUtils.isEmpty(userHonorResp.getItemName())) {
                    if (guardStyle == null) {
                        guardStyle = new GuardStyle();
                    }
                    guardStyle.setStyleId(userHonorResp.getStyleId());
                    guardStyle.setName(userHonorResp.getItemName());

                    // Passing false for isFromRoom always selects the grade-view form, even for a
                    // level of 0 or less.
                    addGuardGroupWithStyle(userHonorResp.getItemName(), guardStyle,
                            fansGroupLevelInfoResp.getLevel(), false);
                }
            }
            // VIP, small gender icon and remote badge image follow the guard badge in this order,
            // each behind its own switch.
            if (showVip) {
                addVipView(login);
            }
            if (showSex) {
                addSmallSexView(login);
            }
            if (showSuperBadge) {
                addSuperBadgeView(login);
            }

        }
    }

    /**
     * 设置标识列表
     *
     * @param login
     */
    public void setLoginDataWithGuardClear(DataLogin login, boolean isClear) {

        // With isClear true the login is ignored: the row is emptied and only the invisible badge,
        // if enabled, is shown.
        if (isClear) {
            if (getChildCount() > 0) {
                removeAllViews();
            }
            if (showInvisibleBadge) {
                addInvisibleBadgeView();
            }
        } else {
            // With a null login setLoginData changes nothing, so the invisible badge is appended
            // to the existing row.
            setLoginData(login);
            if (showInvisibleBadge) {
                addInvisibleBadgeView();
            }
        }

    }

    //和setLoginData 方法的区别：精简了标识类型
    public void setLoginDataSimple(DataLogin login) {
        // Unlike setLoginData, medals always come before the level here, and no gender, remote
        // badge or invisible badge is added.
        if (login != null) {
            if (getChildCount() > 0) {
                removeAllViews();
            }
            if (showUserMedal) {
                addUserMedalViews(login);
            }
            if (showLevel) {
                addLevelView(login);
            }

            if (showGuardGroup) {
                userHonorResp = login.getUserHonorResp();
                DataFansGroupLevelInfoResp fansGroupLevelInfoResp = login.getFansGroupLevelInfoResp();
                if (userHonorResp != null && fansGroupLevelInfoResp != null &&
                        !TextUtils.isEmpty(userHonorResp.getItemName())) {

                    // Upgrade flag 0 and isFromRoom false give a grade view with its shine
                    // stopped, stored in guardGradeView.
                    addGuardGroupView(userHonorResp.getItemName(), userHonorResp.getStyleId(), fansGroupLevelInfoResp.getLevel(), 0, false);
                }

            }
            if (showVip) {
                addVipView(login);
            }

        }
    }


    /**
     * A null info returns at once; a uid of 0 or less also leaves the row untouched.
     */
    public void setUserInfo(final UserIdentificationInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getUid() > 0) {
            if (getChildCount() > 0) {
                removeAllViews();
            }
            if (showLevel) {
                // The chat variant is added for any level value and gets no click listener.
                addLevelViewAtChat(userInfo.getUid(), userInfo.getLevel(), userInfo.isManager());
            }
            if (userInfo.isBuyFansGroup()) {
                // The guard badge is added even when showGuardGroup is false; from a room with
                // level 0 or less it becomes a text badge, otherwise a grade view that shines when
                // the upgrade flag is 1.
                addGuardGroupView(userInfo.getFansGroupName(), userInfo.getStyleId(), userInfo.getFansGroupLevel(), userInfo.getUpGradeInFiveMinute(), userInfo.isFromRoom());
            }
            if (showVip) {
                addVipViewForInfo(userInfo);
            }

        }
    }

    /**
     * Appends without clearing, using the login's guard level; because isFromRoom is true, a level
     * of 0 gives a text badge and a level of 3 gives a grade view.
     */
    public void setGuardGroupFromLogin(DataLogin login) {
        if (showGuardGroup && login != null &&
                login.isBuyFansGroup() && !TextUtils.isEmpty(login.getFansGroupName())) {
            if (guardStyle == null) {
                guardStyle = new GuardStyle();
            }
            guardStyle.setStyleId(login.getStyleId());
            guardStyle.setName(login.getFansGroupName());

            addGuardGroupWithStyle(login.getFansGroupName(), guardStyle,
                    login.getGuardLevel(), true);
        }
    }


    /**
     * Updates the shared guardStyle, then builds either a plain text badge (room context with no
     * level) or a grade view, storing the new view in guardTextView or guardGradeView.
     */
    private void addGuardGroupView(String fansGroupName, int styleId,
                                   int fansGroupLevel, int upGradeInFiveMinute, boolean isFromRoom) {
        if (!TextUtils.isEmpty(fansGroupName)) {
            if (guardStyle == null) {
                guardStyle = new GuardStyle();
            }
            guardStyle.setStyleId(styleId);
            guardStyle.setName(fansGroupName);
            if (isFromRoom && fansGroupLevel <= 0) {
                guardTextView = new TextView(context);
                // The background and text color resources come from guardStyle, so its style id
                // must be set before this line.
                guardTextView.setBackgroundResource(guardStyle.getResId());
                guardTextView.setTextColor(context.getResources().getColor(guardStyle.getTxtColorId()));
                guardTextView.setMaxLines(1);
                guardTextView.setText(fansGroupName);
                guardTextView.setTextSize(8.5f);
                guardTextView.setGravity(Gravity.CENTER);
                guardTextView.setPadding(0, textTopPadding, 0, 0);
                guardTextView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (userHonorResp != null) {
                            if (identificationClickListener != null) {
                                identificationClickListener.onGuardClick(userHonorResp.getUid());
                            } else {
                                SchemeUrls.getGuardianGroupSchemeUrl(userHonorResp.getUid());
                            }
                        }
                    }
                });
                // Added before the layout params are read, because the view gets its default
                // LinearLayout params only from addView; before that getLayoutParams returns null.
                addView(guardTextView);
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) guardTextView.getLayoutParams();
                // Width is estimated as text size times character count plus the extra width; for
                // example, at 17px text size a 4-character name gives 68px plus textExtraWidth.
                ll.width = (int) (guardTextView.getTextSize() * guardTextView.getText().length()) + textExtraWidth;
                ll.height = guardHeight;
                // Checked after addView, so the count includes this badge and the left margin is
                // applied even when it is the first in the row.
                if (getChildCount() > 0) {
                    ll.leftMargin = guardPaddingLeft;
                }
                guardTextView.setLayoutParams(ll);
            } else {
                guardGradeView = new GuardGradeView(context);
                // Not null here, since guardStyle was created above when missing.
                if (guardStyle != null) {
                    guardGradeView.setBackgroundResources(guardStyle.getGradeResId())
                            .setColorRes(guardStyle.getTxtColorId())
                            .setGradeAndName(fansGroupLevel, fansGroupName)
                            .setGradeTextSize(8.5f)
                            .setNameTextSize(8.5f)
                            .setGradeSize(guardHeight, guardHeight)
                            .setGradePadding(0, DensityUtils.dip2px(context, 2), DensityUtils.dip2px(context, 0.5f), 0);
                }
                addView(guardGradeView);
                // Only the height is forced; the width stays as set by the default params from
                // addView.
                ViewGroup.LayoutParams lp = guardGradeView.getLayoutParams();
                lp.height = guardHeight;
                guardGradeView.setLayoutParams(lp);
                // Only the value 1 starts the shine; any other value stops it.
                if (upGradeInFiveMinute == 1) {
                    guardGradeView.startShine();
                } else {
                    guardGradeView.stopShine();
                }

                guardGradeView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (userHonorResp != null) {
                            if (identificationClickListener != null) {
                                identificationClickListener.onGuardClick(userHonorResp.getUid());
                            } else {
                                SchemeUrls.getGuardianGroupSchemeUrl(userHonorResp.getUid());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 等级标识
     *
     * @param login
     */
    private void addLevelView(final DataLogin login) {
        //如果等级为0或者小于0，则不显示
        if (login.getLevel() > 0) {
            // Wrap-content params; the left margin is skipped when this is the first badge.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                ll.leftMargin = levelPaddingLeft;
            }
            ll.gravity = Gravity.CENTER_VERTICAL;
            LevelTextView level = new LevelTextView(context);
            level.setLayoutParams(ll);
            level.setData(login.getUid(), login.getLevel());
            // The login is captured, so the click uses the uid from the login that built this
            // view, not a later one.
            level.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Checked at click time, so setting the flag later also affects views already
                    // built.
                    if (!canClickLevel) {
                        return;
                    }
                    if (identificationClickListener != null) {
                        identificationClickListener.onLevelClick(login.getUid());
                    } else {
                        // Without a listener the tap opens the level center page for this uid.
                        PageRouter.open(getContext(), SchemeUrls.
                                getUserLevelCenterSchemeUrl(login.getUid()));
                    }
                }
            });
            addView(level);
        }
    }

    /**
     * 聊天室中title中等级标识
     *
     * @param
     */
    private void addLevelViewAtChat(long uid, int level, boolean isManager) {
        // Filters on uid instead of level, so levels of 0 or less are still passed on, unlike
        // addLevelView, which skips them.
        if (uid > 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                ll.leftMargin = levelPaddingLeft;
            }
            ll.gravity = Gravity.CENTER_VERTICAL;
            LevelTextView levelTv = new LevelTextView(context);
            levelTv.setLayoutParams(ll);
            levelTv.setDataAtChat(uid, level, isManager);
            addView(levelTv);
        }
    }

    /**
     * 守护团标识，使用传入的样式
     */
    private void addGuardGroupWithStyle(String fansGroupName, GuardStyle style, int fansGroupLevel, boolean isFromRoom) {
        // Same two forms as addGuardGroupView, but it uses the given style, stores neither view in
        // a field, never starts a shine, and routes clicks straight to the guard group service
        // without the listener.
        if (!TextUtils.isEmpty(fansGroupName)) {
            if (isFromRoom && fansGroupLevel <= 0) {
                TextView groupTextView = new TextView(context);
                groupTextView.setBackgroundResource(style.getResId());
                groupTextView.setTextColor(context.getResources().getColor(style.getTxtColorId()));
                groupTextView.setMaxLines(1);
                groupTextView.setText(fansGroupName);
                groupTextView.setTextSize(8.5f);
                groupTextView.setGravity(Gravity.CENTER);
                groupTextView.setPadding(0, textTopPadding, 0, 0);
                groupTextView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (userHonorResp != null) {
                            // With no stored honor response the tap does nothing.
                            ServiceLocator.getInstance().getGuardGroupService()
                                    .showGuardGroupPage(getContext(), userHonorResp.getUid(), false);
                        }
                    }
                });
                addView(groupTextView);
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) groupTextView.getLayoutParams();
                ll.width = (int) (groupTextView.getTextSize() * groupTextView.getText().length()) + textExtraWidth;
                ll.height = guardHeight;
                // Also checked after addView, so this badge itself is counted and the margin
                // always applies.
                if (getChildCount() > 0) {
                    ll.leftMargin = guardPaddingLeft;
                }
                groupTextView.setLayoutParams(ll);
            } else {
                GuardGradeView gradeView = new GuardGradeView(context);
                gradeView.setBackgroundResources(style.getGradeResId())
                        .setColorRes(style.getTxtColorId())
                        .setGradeAndName(fansGroupLevel, fansGroupName)
                        .setGradeTextSize(8.5f)
                        .setNameTextSize(8.5f)
                        .setGradeSize(guardHeight, guardHeight)
                        .setGradePadding(0, DensityUtils.dip2px(context, 2), DensityUtils.dip2px(context, 0.5f), 0);
                addView(gradeView);
                ViewGroup.LayoutParams lp = gradeView.getLayoutParams();
                lp.height = guardHeight;
                gradeView.setLayoutParams(lp);
                gradeView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (userHonorResp != null) {
                            ServiceLocator.getInstance().getGuardGroupService()
                                    .showGuardGroupPage(getContext(), userHonorResp.getUid(), false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 聊天室中等级标识，可选择是否播放动画
     */
    private void addLevelViewAtChatWithAnim(long uid, int level, boolean isManager, boolean playAnim) {
        // Same as addLevelViewAtChat, plus a shimmer that is started when playAnim is true and
        // stopped otherwise.
        if (uid > 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                ll.leftMargin = levelPaddingLeft;
            }
            ll.gravity = Gravity.CENTER_VERTICAL;
            LevelTextView levelTv = new LevelTextView(context);
            levelTv.setLayoutParams(ll);
            levelTv.setDataAtChat(uid, level, isManager);
            if (playAnim) {
                levelTv.startShimmer(2200);
            } else {
                levelTv.stopShimmer();
            }
            addView(levelTv);
        }
    }


    /**
     * VIP标识
     *
     * @param login
     */
    private void addVipView(final DataLogin login) {
        // Shown only for a user type above 0; the icon gets the fixed VIP size instead of wrap
        // content.
        if (login.getNewUserType() > 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(vipWidth, vipHeight);
            if (getChildCount() > 0) {
                ll.leftMargin = vipPaddingLeft;
            }
            ll.gravity = Gravity.CENTER_VERTICAL;
            KVipImageView vip = new KVipImageView(context);
            vip.setLayoutParams(ll);
            // The icon data is built from the login with the live height constant from
            // UserExtraInfo.
            vip.setNobleOrKMemberIcon(UserExtraInfoFactory.fromLogin(login, UserExtraInfo.USER_NOBLE_LIVE_HEIGHT));
            vip.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Without a listener the tap opens the VIP recharge page.
                    if (identificationClickListener != null) {
                        identificationClickListener.onVipClick();
                    } else {
                        PageRouter.open(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
                    }
                }
            });
            addView(vip);
        }
    }


    /**
     * Like addVipView, but driven by the identification info, with the year animation flag passed
     * on and no click listener.
     */
    private void addVipViewForInfo(UserIdentificationInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        int userType = userInfo.getUsertype();

        if (userType > 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(vipWidth, vipHeight);
            if (getChildCount() > 0) {
                ll.leftMargin = vipPaddingLeft;
            }
            ll.gravity = Gravity.CENTER_VERTICAL;
            KVipImageView vip = new KVipImageView(context);
            vip.setLayoutParams(ll);
            vip.setNobleOrKMemberIcon(UserExtraInfoFactory.fromIdentification(userInfo), userInfo.isYearUseAnim());

            addView(vip);
        }
    }


    /**
     * 性别标识
     *
     * @param login
     */
    private void addSexView(DataLogin login) {
        //如果性别不为男，且不为女，则不显示此标识
        //后按照男女显示区分图标
        if (login.getGender() != 0) {
            // Skipped when gender is 0.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                ll.leftMargin = sexPaddingLeft;
            }
            ll.gravity = Gravity.CENTER_VERTICAL;
            ImageView sex = new ImageView(context);
            sex.setLayoutParams(ll);
            // Gender 1 selects the male icon; any other non-zero value, such as 2, selects the
            // female one.
            sex.setImageResource(
                    login.getGender() == 1 ? R.drawable.identify_sex_men : R.drawable.identify_sex_women);
            addView(sex);
        }
    }

    /**
     * 性别标识 小图片
     *
     * @param login
     */
    private void addSmallSexView(DataLogin login) {
        // Same rule as addSexView, with the small icons: gender 0 adds nothing, 1 is male, any
        // other value is female.
        if (login.getGender() != 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                ll.leftMargin = sexPaddingLeft;
            }
            ll.gravity = Gravity.CENTER_VERTICAL;
            ImageView sex = new ImageView(context);
            sex.setLayoutParams(ll);
            sex.setImageResource(
                    login.getGender() == 1 ? R.drawable.identify_sex_men_small : R.drawable.identify_sex_women_small);
            addView(sex);
        }
    }


    /**
     * Added only when the badge URL is non-empty; the image is loaded by ImageLoaderUtils, and the
     * wrap-content view takes its size from the loaded image.
     */
    private void addSuperBadgeView(DataLogin login) {
        String badgeUrl = login.getBadgeUrl();

        if (!TextUtils.isEmpty(badgeUrl)) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                ll.leftMargin = superPaddingLeft;
            }
            ll.gravity = Gravity.CENTER_VERTICAL;
            ImageView icon = new ImageView(context);
            icon.setLayoutParams(ll);
            ImageLoaderUtils.loadImage(badgeUrl, icon);
            addView(icon);
        }
    }

    /**
     * Added with no data check and reuses superPaddingLeft as its margin.
     */
    private void addInvisibleBadgeView() {

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getChildCount() > 0) {
            ll.leftMargin = superPaddingLeft;
        }
        ll.gravity = Gravity.CENTER_VERTICAL;
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.icon_guardian_invisible);
        icon.setLayoutParams(ll);

        addView(icon);
    }

    /**
     * Appends a small gender icon without clearing the row and regardless of showSex.
     */
    public void setSmallSexBadge(DataLogin dataLogin) {
        addSmallSexView(dataLogin);
    }


    /**
     * Returns the name view of the grade badge last stored by addGuardGroupView, or null when none
     * was built.
     */
    public TextView getTvGuardGroupAtRoom() {
        return guardGradeView != null ? guardGradeView.getNameTv() : null;
    }

    /**
     * Estimates the guard badge width as text size times the stored style name length plus 25dp
     * for a grade view or 10dp for a text badge; for example, 17px text and a 4-character name
     * give 68px plus 25dp. Returns 0 when neither view was built.
     */
    public int getLengthGuardGroupAtRoom() {
        int length = 0;
        if (guardGradeView != null) {
            length = (int) (guardGradeView.getNameTv().getTextSize() * guardStyle.getName().length() + DensityUtils.dip2px(context, 25));
        } else if (guardTextView != null) {
            length = (int) (guardTextView.getTextSize() * guardStyle.getName().length() + DensityUtils.dip2px(context, 10));
        }
        return length;

    }

    /**
     * Passing null restores the built-in click navigation.
     */
    public void setOnUserIdentificationClickListener(OnUserIdentificationClickListener listener) {
        identificationClickListener = listener;
    }

    /**
     * Appends a leader tab without clearing; false adds nothing and leaves any earlier tab in
     * place.
     */
    public void addGroupLeaderTab(boolean isLeader) {
        if (isLeader) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                ll.leftMargin = groupPaddingLeft;
            }
            ll.gravity = Gravity.CENTER_VERTICAL;
            ImageView leaderTab = new ImageView(context);
            leaderTab.setLayoutParams(ll);
            leaderTab.setImageResource(R.drawable.icon_group_leader_tab);
            addView(leaderTab);
        }

    }

    /**
     * Takes effect on the next rebuild only.
     */
    public void setShowLevel(boolean isShowLevel) {
        showLevel = isShowLevel;
    }

    /**
     * 勋章
     *
     * @param login
     */
    private void addUserMedalViews(final DataLogin login) {
        // Shows at most three medal images, or else an add button when the list is null or empty
        // and showUserMedalDefault is set.
        List<DataUserMedal> dataUserMedalList = login.getUserMedalInfoResp();

        // One listener is shared by every medal view and the add button, and it captures this
        // login.
        final OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (identificationClickListener != null) {
                    identificationClickListener.onMedalClick(context, login);
                } else {
                    String url = SchemeUrls.getUserMedalListSchemeUrl(login.getUid(), login.getNickname());
                    PageRouter.open(getContext(), url);
                }
            }
        };

        if (dataUserMedalList != null && dataUserMedalList.size() > 0) {
            // Caps at three entries, so a list of 5 considers indexes 0 to 2; null entries or ones
            // without a URL are skipped and not replaced by later ones, so fewer than three may
            // show.
            int count = dataUserMedalList.size() > 3 ? 3 : dataUserMedalList.size();
            for (int i = 0; i < count; i++) {
                final DataUserMedal ith = dataUserMedalList.get(i);
                if (ith != null && !TextUtils.isEmpty(ith.getSmallPicUrl())) {
                    final ImageView view = new ImageView(context);
                    view.setOnClickListener(listener);
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    // Width comes from getSmallPicWeight in dp and height from the small picture
                    // height plus 2dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DensityUtils.dip2px(getContext(), ith.getSmallPicWeight()),
                            DensityUtils.dip2px(getContext(), ith.getSmallPicHeight() + 2));

                    // Only index 0 gets a left margin, so if that entry is skipped the first medal
                    // shown has none; every medal gets a right margin.
                    if (i == 0) {
                        params.leftMargin = medalMargin;
                    }

                    params.rightMargin = medalMargin;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    view.setLayoutParams(params);
                    addView(view);

                    // On a failed load the view is set to GONE so it takes no space, though it
                    // stays a child of the row.
                    ImageLoaderUtils.loadImageWithListener(ith.getSmallPicUrl(),
                            view, new ImageLoadListener() {
                                @Override
                                public boolean onLoadFailed(Exception e) {
                                    view.setVisibility(GONE);
                                    return super.onLoadFailed(e);
                                }
                            });
                }
            }
        } else if (showUserMedalDefault) {
            // Used only when the list is null or empty; a list whose entries are all skipped shows
            // nothing.
            final ImageView view = new ImageView(context);
            view.setImageResource(R.drawable.icon_me_achievement_medal_add);
            view.setPadding(0, 5, medalMargin, 0);
            view.setOnClickListener(listener);
            addView(view);
        }
    }

    /**
     * Read by addUserMedalViews, so it affects the next rebuild.
     */
    public void setShowUserMedalDefault(boolean b) {
        showUserMedalDefault = b;
    }

    /**
     * Only the grade badge stored in guardGradeView is affected; grade badges from
     * addGuardGroupWithStyle are not stored there.
     */
    public void stopGuardGroupAnim() {
        if (guardGradeView != null) {
            guardGradeView.stopShine();
        }
    }

    /**
     * Overwrites the shared style with this id and name, then appends a text guard badge without
     * clearing the row.
     */
    public void setGuardGroupStyle(int style, String guardGroupSTr, final long uid) {
        if (guardStyle == null) {
            guardStyle = new GuardStyle();
        }
        guardStyle.setStyleId(style);
        guardStyle.setName(guardGroupSTr);

        addGuardGroupTextView(uid, guardGroupSTr, guardStyle.getResId(), guardStyle.getTxtColorId());

    }


    /**
     * Builds the same text badge as the room form of the guard builders; the tap opens the guard
     * group page for the captured uid and bypasses the listener.
     */
    private void addGuardGroupTextView(final long uid, String guardGroupStr, int resId, int txtColorId) {
        if (!TextUtils.isEmpty(guardGroupStr)) {
            TextView guardGroupTextView = new TextView(context);
            guardGroupTextView.setBackgroundResource(resId);
            guardGroupTextView.setTextColor(context.getResources().getColor(txtColorId));
            guardGroupTextView.setMaxLines(1);
            guardGroupTextView.setText(guardGroupStr);
            guardGroupTextView.setTextSize(8.5f);
            guardGroupTextView.setGravity(Gravity.CENTER);
            guardGroupTextView.setPadding(0, textTopPadding, 0, 0);
            guardGroupTextView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ServiceLocator.getInstance().getGuardGroupService().showGuardGroupPage(getContext(), uid, false);
                }
            });
            addView(guardGroupTextView);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) guardGroupTextView.getLayoutParams();
            // Width is text size times character count plus textExtraWidth; the margin check below
            // counts this badge, so the margin always applies.
            ll.width = (int) (guardGroupTextView.getTextSize() * guardGroupTextView.getText().length()) + textExtraWidth;
            ll.height = guardHeight;
            if (getChildCount() > 0) {
                ll.leftMargin = guardPaddingLeft;
            }
            guardGroupTextView.setLayoutParams(ll);
        }
    }


    /**
     * Callbacks that replace the default navigation for level, VIP, guard and medal taps;
     * onGuardClick is called only from badges built by addGuardGroupView.
     */
    public interface OnUserIdentificationClickListener {
        public void onLevelClick(long uid);

        public void onVipClick();

        public void onGuardClick(long uid);

        public void onMedalClick(Context context, DataLogin login);
    }

    /**
     * Delegates to addGroupLeaderTab, so false adds nothing and does not hide an existing tab.
     */
    public void setMarkVisible(boolean visible) {
        addGroupLeaderTab(visible);
    }

    /**
     * Same as setLoginData, including its clearing and the null-login case.
     */
    public void bindData(DataLogin login) {
        setLoginData(login);
    }

    /**
     * Another alias of setLoginData with the same effect.
     */
    public void bindUser(DataLogin user) {
        setLoginData(user);
    }

    /**
     * Stops the running animations of the badges.
     */
    public void release() {
        // Only the stored grade badge's shine is stopped; level shimmer and other views are left
        // as they are.
        stopGuardGroupAnim();
    }
}
