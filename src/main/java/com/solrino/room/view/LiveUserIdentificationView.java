/*
 * Shows a row of identity badges for a chat user: level, manager icon, noble icon, a fans-group
 * tag in either a plain text form or a graded form, and up to three medals. setHostData,
 * setNormalData and setGoWallData each first hide every badge and then show only the ones that
 * caller type uses, so a rebind never leaves old badges behind. onMeasure sizes this container to
 * its tallest child and to the summed width of the children that fit inside the parent's width.
 * Medal images load asynchronously, and a slot hides itself if its image fails to load.
 */
package com.solrino.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataIMUserMedal;
import com.solrino.base.bean.data.FansGroupInfo;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.view.GuardGradeView;
import com.solrino.base.view.KVipImageView;
import com.solrino.base.view.LevelTextView;
import com.solrino.config.AppConfig;
import com.solrino.helper.UserExtraInfoFactory;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.core.chat.LiveChatBean;

import java.util.List;

/**
 * 封装对象身份标识。 可扩展
 */

public class LiveUserIdentificationView extends FrameLayout {
    private Context context;

    //用户等级。
    private LevelTextView levelView;
    //群管理员。
    private ImageView managerIcon;
    //贵族。
    private KVipImageView kvipIcon;
    //粉丝团。
    private TextView guardText;
    //守护团。
    private GuardGradeView guardGradeView;
    /**
     * Created lazily in showFansGroup and reused; each call overwrites its style id and name.
     */
    private GuardStyle fansGroupStyle;
    /**
     * 10dp of extra width for the plain fans-group tag; the 20dp height below is the size of the
     * grade badge.
     */
    private int guardPaddingPx;
    private int guardHeightPx;

    //勋章。
    private ImageView medalIcon1;
    private ImageView medalIcon2;
    private ImageView medalIcon3;
    /**
     * Lets showMedals address the three medal slots by index, in the order the medals arrive.
     */
    private ImageView[] medalIcons;

    /**
     * The largest medal side in dp before scaling; medalPaddingDp is added to each medal's width.
     */
    private final int maxMedalSize = 18;
    private int medalPaddingDp = 4;

    public LiveUserIdentificationView(Context context) {
        this(context, null);
    }

    public LiveUserIdentificationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LiveUserIdentificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_user_identification_layout, this, true);
        bindViews();

        guardPaddingPx = DensityUtils.dip2px(this.context, 10);
        guardHeightPx = DensityUtils.dip2px(this.context, 20);
    }

    private void bindViews() {
        levelView = (LevelTextView) findViewById(R.id.ltv);
        managerIcon = (ImageView) findViewById(R.id.iv_manager);
        kvipIcon = (KVipImageView) findViewById(R.id.kvip);
        guardText = (TextView) findViewById(R.id.tv_guard);
        guardGradeView = (GuardGradeView) findViewById(R.id.guardView);
        medalIcon1 = (ImageView) findViewById(R.id.medal1);
        medalIcon2 = (ImageView) findViewById(R.id.medal2);
        medalIcon3 = (ImageView) findViewById(R.id.medal3);
        medalIcons = new ImageView[]{medalIcon1, medalIcon2, medalIcon3};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the width and mode the parent offers; the height spec is only passed on to the
        // children.
        int parentLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        int maxHeight = 0;
        int totalWidth = 0;

        // The children are measured again here, after super.onMeasure, so that their widths can be
        // summed.
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            final View child = getChildAt(i);

            //测量子view。
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int childWidth = child.getMeasuredWidth();

            //记录最大高度，作为容器的高。
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());

            //累加宽度，超出父容器宽度时不再计入。
            int nextWidth = totalWidth + childWidth;
            // Example: AT_MOST 300 with children 100, 150 and 80 px wide sums to 100, then 250;
            // 330 would exceed 300, so the loop stops at 250. The third child's height is then not
            // counted either.
            if (nextWidth > parentLayoutWidth) {
                break;
            }
            totalWidth = nextWidth;
        }

        //决定容器（本view）的宽和高。
        int w = -1;
        // EXACTLY takes the parent's width; AT_MOST and UNSPECIFIED take the summed width.
        switch (parentWidthMode) {
            case MeasureSpec.EXACTLY:
                w = parentLayoutWidth;
                break;
            case MeasureSpec.AT_MOST:
                w = totalWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                w = totalWidth;
                break;
            default:
                break;
        }

        //设置容器的几何属性。
        setMeasuredDimension(w, maxHeight);
    }

    /**
     * 设置当前用户为主播。
     */
    public void setHostData(LiveChatBean chatBean) {
        //隐藏所有标记。
        hideAll();

        // Host rows show the level, noble and medal badges only; the manager and fans-group badges
        // stay hidden. A null bean leaves everything hidden.
        if (chatBean == null) {
            return;
        }

        //用户等级。
        if (chatBean.level > 0) {
            showLevel(chatBean);
        }

        //贵族等级。
        if (chatBean.vip > 0) {
            showNoble(chatBean, true);
        }

        //勋章。
        if (chatBean.userMedals != null && chatBean.userMedals.size() > 0) {
            showMedals(chatBean);
        }
    }

    /**
     * Normal rows can show every badge kind. When fansGroupInfo is present, the tag appears only
     * if buyFansGroup is set, and its level is read only when SHOW_FANS_GROUP_LEVEL is on;
     * otherwise the level is 0, which selects the plain tag. When fansGroupInfo is absent, the
     * name alone is shown as a plain tag with style 1. In both paths an empty name shows nothing.
     */
    public void setNormalData(LiveChatBean chatBean) {
        //隐藏所有标记。
        hideAll();

        if (chatBean == null) {
            return;
        }

        //用户等级。
        if (chatBean.level > 0) {
            showLevel(chatBean);
        }

        //群管理员。
        if (chatBean.isManager) {
            managerIcon.setVisibility(VISIBLE);
        }

        //贵族等级。
        if (chatBean.vip > 0) {
            showNoble(chatBean, true);
        }

        //粉丝团。
        if (chatBean.fansGroupInfo != null) {
            FansGroupInfo fansGroupInfo = chatBean.fansGroupInfo;
            int fansGroupLevel = 0;
            if (AppConfig.SHOW_FANS_GROUP_LEVEL) {
                fansGroupLevel = fansGroupInfo.getLevel();
            }
            if (chatBean.buyFansGroup) {
                showFansGroup(chatBean.fansGroupName, fansGroupInfo.getStyleId(), fansGroupLevel, fansGroupInfo.getIsUpgradeInFiveMinute());
            }
        } else {
            showFansGroup(chatBean.fansGroupName, 1, 0, 0);
        }

        //勋章。
        if (chatBean.userMedals != null && chatBean.userMedals.size() > 0) {
            showMedals(chatBean);
        }
    }

    /**
     * Shows only the level and manager badges; the noble, fans-group and medal badges stay hidden.
     */
    public void setGoWallData(LiveChatBean chatBean) {
        //隐藏所有标记。
        hideAll();

        if (chatBean == null) {
            return;
        }

        //用户等级。
        if (chatBean.level > 0) {
            showLevel(chatBean);
        }

        //群管理员。
        if (chatBean.isManager) {
            managerIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides every badge kind, including all three medal slots, so each setter starts from an empty
     * row.
     */
    private void hideAll() {
        levelView.setVisibility(GONE);
        managerIcon.setVisibility(GONE);
        kvipIcon.setVisibility(GONE);
        guardText.setVisibility(GONE);
        guardGradeView.setVisibility(GONE);
        medalIcon1.setVisibility(GONE);
        medalIcon2.setVisibility(GONE);
        medalIcon3.setVisibility(GONE);
    }

    /**
     * Nothing is shown when uid is 0 or less, even if the level is positive. An upgrade value of 1
     * runs a 2200 ms shimmer; any other value stops a shimmer left over from a previous bind.
     */
    private void showLevel(LiveChatBean chatBean) {
        if (chatBean.uid > 0) {
            levelView.setData(chatBean.uid, chatBean.level);
            //升级动画播放。
            if (chatBean.upgrade == 1) {
                levelView.startShimmer(2200);
            } else {
                levelView.stopShimmer();
            }
            levelView.setVisibility(VISIBLE);
        }
    }

    /**
     * Both callers pass true for host.
     */
    private void showNoble(LiveChatBean chatBean, boolean host) {
        if (chatBean.vip > 0) {
            kvipIcon.setNobleOrKMemberIcon(UserExtraInfoFactory.fromIMNoble(chatBean.vip, chatBean.vt, chatBean.noble), host);
            kvipIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * An empty name shows nothing. A level of 0 or less selects the plain text tag; a positive
     * level selects the graded view, with the level in a 20dp square. The graded view shines only
     * when isUpgradeInFiveMinute is 1.
     */
    private void showFansGroup(String fansGroupName, int styleId, int level, int isUpgradeInFiveMinute) {
        if (!TextUtils.isEmpty(fansGroupName)) {
            if (fansGroupStyle == null) {
                fansGroupStyle = new GuardStyle();
            }
            fansGroupStyle.setStyleId(styleId);
            fansGroupStyle.setName(fansGroupName);
            if (level <= 0) {
                guardText.setBackgroundResource(fansGroupStyle.getResId());
                guardText.setTextColor(context.getResources().getColor(fansGroupStyle.getTxtColorId()));
                guardText.setMaxLines(1);
                guardText.setText(fansGroupName);
                guardText.setTextSize(8.5F);
                guardText.setGravity(Gravity.CENTER);
                guardText.setVisibility(VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guardText.getLayoutParams();
                // Example: at a scale of 2, 8.5sp is 17px and the padding is 20px, so a
                // 4-character name gives 68 + 20 = 88px.
                params.width = (int) (guardText.getTextSize() * guardText.getText().length()) + guardPaddingPx;
                guardText.setLayoutParams(params);
            } else {
                if (fansGroupStyle != null) {
                    guardGradeView.setBackgroundResources(fansGroupStyle.getGradeResId())
                            .setColorRes(fansGroupStyle.getTxtColorId())
                            .setGradeAndName(level, fansGroupName)
                            .setGradeTextSize(8.5f)
                            .setNameTextSize(8.5f)
                            .setGradeSize(guardHeightPx, guardHeightPx)
                            .setGradePadding(0, DensityUtils.dip2px(context, 2), DensityUtils.dip2px(context, 0.5F), 0);
                }
                guardGradeView.setVisibility(VISIBLE);
                if (isUpgradeInFiveMinute == 1) {
                    guardGradeView.startShine();
                } else {
                    guardGradeView.stopShine();
                }
            }
        }
    }

    /**
     * Only the first three medals are considered. An entry that is null or has no small image URL
     * leaves its slot hidden, and later medals still use their own index instead of moving
     * forward.
     */
    private void showMedals(LiveChatBean message) {
        List<DataIMUserMedal> medals = message.userMedals;
        if (medals != null && medalIcons != null) {
            int medalSize = Math.min(medals.size(), 3);
            for (int i = 0; i < medalSize; i++) {
                DataIMUserMedal medal = medals.get(i);
                if (medal != null && !TextUtils.isEmpty(medal.getSmallPicUrl())) {
                    int height = medal.getSmallPicHeight();
                    int weight = medal.getSmallPicWeight();

                    // When either side exceeds 18dp, the height becomes 18 and the width from
                    // getSmallPicWeight is scaled by the same ratio. For example, width 40 and
                    // height 20 become 36 by 18. Sizes are treated as dp, and 4dp is added to the
                    // width.
                    if (height > maxMedalSize || weight > maxMedalSize) {
                        weight = (int) (weight * 1.0f / height * maxMedalSize);
                        height = maxMedalSize;
                    }
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) medalIcons[i].getLayoutParams();
                    lp.height = DensityUtils.dip2px(getContext(), height);
                    lp.width = DensityUtils.dip2px(getContext(), weight + medalPaddingDp);
                    medalIcons[i].setLayoutParams(lp);

                    medalIcons[i].setVisibility(VISIBLE);
                    // Copied to a final local so the failure callback hides the slot that this
                    // load belongs to.
                    final int index = i;
                    ImageLoadListener listener = new ImageLoadListener() {
                        @Override
                        public boolean onLoadFailed(Exception e) {
                            //加载失败的时候，直接隐藏对应位置的勋章View。
                            medalIcons[index].setVisibility(GONE);
                            return true;
                        }
                    };
                    ImageOptions options = new ImageOptions();
                    options.setLoadListener(listener);
                    ImageLoader.getInstance().load(medalIcons[i], medal.getSmallPicUrl(), options);
                }
            }
        }
    }
}
