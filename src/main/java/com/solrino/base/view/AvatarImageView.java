/*
 * Builds a round avatar from generated child views and draws rings around it. It has a square
 * avatar image, inner and outer ring borders drawn in onDraw, a badge placed on the circle at a
 * configurable angle, an optional centred decoration image, and an optional pendant and cover
 * taken from the XML children. Attributes are read in the constructor, and the child views are
 * created in onFinishInflate, so the setters that touch them need the view to have been inflated.
 * onMeasure and getTotalWidth derive a square big enough for the avatar, rings and badge, plus the
 * pendant height. onLayout places each child inside that square. setData and setVipInfo load the
 * images and choose the badge mode, and a positive nobleWidth switches the badge to a wider, inset
 * layout.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.R;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.UserExtraInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.helper.UserExtraInfoFactory;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.round.RCImageView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

public class AvatarImageView extends ViewGroup {

    private static final String TAG = "AvatarImageView";

    /**
     * Avatar side used when the width is not measured in EXACTLY mode.
     */
    private final int defaultSize = 40 * ScreenSize.ONE_DP;
    private final int defaultLength = 15 * ScreenSize.ONE_DP;
    private final int defaultNobleHeight = 25 * ScreenSize.ONE_DP;
    public static final int defaultAngle = 45;
    private final int vipIconRes = R.drawable.icon_v;
    private int defaultAvatarRes = R.drawable.pic_me_avatar;

    private Context context;

    private ImageView avatarIv;
    private KVipImageView kVipImageView;
    private ImageView chatLeaderIcon;

    protected ImageView decorView;
    /**
     * A positive value means a decoration view is created in onFinishInflate and then measured and
     * laid out as a decorLength square.
     */
    protected int decorLength;
    /**
     * When true, getTotalWidth grows the view to at least decorLength. Otherwise a larger
     * decoration extends past the view's bounds.
     */
    private boolean decorOccupiesSpace;

    /**
     * 外接正方形长度
     */
    private int avatarSize;

    /**
     * k/v的长度
     */
    private int kLength;

    /**
     * 贵族标识的高
     */
    private int nobleHeight;

    /**
     * 贵族标识的宽，不大于0时按k/v的长度布局
     */
    private int nobleWidth;

    /**
     * 外边框画笔
     */
    private Paint borderPaint;
    private int borderWidth;
    private int borderColor;

    /**
     * 内边框画笔
     */
    private Paint innerBorderPaint;
    private int innerBorderWidth;
    private int innerBorderColor;

    /**
     * K/V当前夹角,默认是45度
     */
    private double angle = defaultAngle;

    /**
     * In the noble layout, the badge centre sits this far inside the avatar's edge.
     */
    private final int nobleOffset = 2 * ScreenSize.ONE_DP;

    // K/V是否可以点击
    private boolean vipCanClick;

    //头像布局顶端挂件
    private View pendantView;
    private int pendantHeight;

    //头像上层覆盖
    private View avatarCover;

    private boolean hasAvatarCover = false;

    private boolean hasPendant = false;

    private boolean useRcAvatar = false;

    /**
     * Passed to RCImageView.setRadius only when useRcAvatar is true.
     */
    private int rcAvatarRadius = 360;

    private boolean showKLogo = true;

    //性别边框宽度，传0的时候不显示
    private int sexBorderWidth;

    /**
     * Side length of the chat leader icon, read through getDimensionPixelOffset.
     */
    private int chatLeaderOrGuestTab;

    //总宽度
    private int totalWidth;

    //外层边框宽度备份
    private int borderWidthBackup;
    private int borderColorBackup;

    private boolean hasDecorView() {
        return decorLength > 0;
    }

    public void setDecorLength(int size) {
        decorLength = size;
    }

    private boolean sexBorderVisible = true;

    //VIP点击监听
    private PartClickListener onPartClickListener;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the rings
     * are drawn there.
     */
    public AvatarImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
        setWillNotDraw(false);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView);
        angle = typedArray.getInteger(R.styleable.AvatarImageView_k_angle, defaultAngle);
        kLength = typedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_k_length, defaultLength);
        nobleHeight = typedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_noble_height, defaultNobleHeight);
        borderColorBackup = borderColor = typedArray.getColor(R.styleable.AvatarImageView_border_color, Color.WHITE);
        borderWidthBackup = borderWidth = typedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_border_width, 0);
        innerBorderWidth = typedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_inner_border_width, 0);
        innerBorderColor = typedArray.getColor(R.styleable.AvatarImageView_inner_border_color, Color.WHITE);
        hasAvatarCover = typedArray.getBoolean(R.styleable.AvatarImageView_has_avatar_cover, false);
        hasPendant = typedArray.getBoolean(R.styleable.AvatarImageView_has_pendant, false);
        pendantHeight = typedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_pendant_height, 0);
        defaultAvatarRes = typedArray.getResourceId(R.styleable.AvatarImageView_default_avatar_res, defaultAvatarRes);
        useRcAvatar = typedArray.getBoolean(R.styleable.AvatarImageView_use_rc_avatar, false);
        rcAvatarRadius = typedArray.getInteger(R.styleable.AvatarImageView_use_rc_avatar_radius, 360);
        showKLogo = typedArray.getBoolean(R.styleable.AvatarImageView_show_k_logo, showKLogo);
        sexBorderWidth = typedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_sex_border_width, 0);
        chatLeaderOrGuestTab = typedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_chat_leader_or_guest_tab, defaultLength);
        vipCanClick = typedArray.getBoolean(R.styleable.AvatarImageView_vip_can_click, true);
        decorLength = typedArray.getDimensionPixelOffset(R.styleable.AvatarImageView_decor_length, 0);
        boolean hasDecor = typedArray.getBoolean(R.styleable.AvatarImageView_has_decor, true);
        // has_decor set to false overrides any decor_length, so no decoration view is created.
        if (!hasDecor) {
            decorLength = 0;
        }
        decorOccupiesSpace = typedArray.getBoolean(R.styleable.AvatarImageView_decor_occupy_view_space, false);
        // The TypedArray must be recycled after the last read.
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // XML children are matched only in these exact combinations. With both pendant and cover
        // there must be two children, the pendant first. Any other count leaves the pendant and
        // cover unassigned.
        if (hasPendant && hasAvatarCover && childCount == 2) {
            pendantView = getChildAt(0);
            avatarCover = getChildAt(1);
            // The tag stores the index where the avatar is inserted. With both children the avatar
            // goes in at 1, which pushes the cover to 2, so the cover draws above the avatar.
            avatarCover.setTag(1);
        } else if (hasPendant && !hasAvatarCover && childCount == 1) {
            pendantView = getChildAt(0);
        } else if (hasAvatarCover && !hasPendant && childCount == 1) {
            avatarCover = getChildAt(0);
            avatarCover.setTag(0);
        }
        // 创建头像并显示默认头像
        if (useRcAvatar) {
            avatarIv = new RCImageView(context);
            ((RCImageView) avatarIv).setRadius(rcAvatarRadius);
        } else {
            avatarIv = new ImageView(context);
        }
        avatarIv.setImageResource(defaultAvatarRes);
        avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (hasAvatarCover) {
            addView(avatarIv, (int) avatarCover.getTag());
        } else {
            addView(avatarIv);
        }
        if (hasDecorView()) {
            decorView = new ImageView(context);
            decorView.setScaleType(ImageView.ScaleType.CENTER);
            addView(decorView);
        }
        kVipImageView = new KVipImageView(context);
        kVipImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(kVipImageView);

        chatLeaderIcon = new ImageView(context);
        chatLeaderIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(chatLeaderIcon);
        // The badge is moved to the last child index so it draws above the chat leader icon added
        // just before it.
        kVipImageView.bringToFront();
    }

    public void setChatLeaderOrGuestImagRes(int resid) {
        chatLeaderIcon.setImageResource(resid);
    }

    public void setChatLeaderVisible(boolean visible) {
        if (visible) {
            chatLeaderIcon.setVisibility(View.VISIBLE);
        } else {
            chatLeaderIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // With the EXACTLY width, the avatar takes the smaller of the two given sizes. In any
        // other mode it uses 40dp, whatever the parent offers.
        if (widthMode != MeasureSpec.EXACTLY) {
            //如果父控件没有使用精确模式传递尺寸,使用默认尺寸
            avatarSize = defaultSize;
        } else {
            avatarSize = Math.min(widthSize, heightSize);
        }

        int avatar = getTotalWidth();
        totalWidth = avatar;
        // The height starts equal to the width because the layout is a square. Only the
        // pendantHeight attribute is added below it, not the pendant's measured height.
        int finalHeight = avatar;

        int avatarMeasureSpec = MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY);
        avatarIv.measure(avatarMeasureSpec, avatarMeasureSpec);

        if (hasAvatarCover && avatarCover != null) {
            avatarCover.measure(avatarMeasureSpec, avatarMeasureSpec);
        }

        if (hasDecorView()) {
            int decorMeasureSpec = MeasureSpec.makeMeasureSpec(decorLength, MeasureSpec.EXACTLY);
            decorView.measure(decorMeasureSpec, decorMeasureSpec);
        }

        // The noble mode uses a nobleWidth by nobleHeight box. Otherwise the badge is a kLength
        // square.
        if (nobleWidth > 0 && nobleHeight > 0) {
            int kWidthMesureSpec = MeasureSpec.makeMeasureSpec(nobleWidth, MeasureSpec.EXACTLY);
            int kHeightMesureSpec = MeasureSpec.makeMeasureSpec(nobleHeight, MeasureSpec.EXACTLY);
            kVipImageView.measure(kWidthMesureSpec, kHeightMesureSpec);
        } else {
            int kWidthMesureSpec = MeasureSpec.makeMeasureSpec(kLength, MeasureSpec.EXACTLY);
            kVipImageView.measure(kWidthMesureSpec, kWidthMesureSpec);
        }

        int chatLeadeMesureSpec = MeasureSpec.makeMeasureSpec(chatLeaderOrGuestTab, MeasureSpec.EXACTLY);
        chatLeaderIcon.measure(chatLeadeMesureSpec, chatLeadeMesureSpec);

        //有pendant时高度加上pendant的高度
        if (hasPendant && pendantView != null) {
            measureChild(pendantView, widthMeasureSpec, heightMeasureSpec);
            finalHeight += pendantHeight;
        }

        setMeasuredDimension(totalWidth, finalHeight);
    }

    private int getTotalWidth() {
        //头像加上内外边框的直径
        double total = avatarSize + borderWidth * 2 + innerBorderWidth * 2;

        double cosValue = Math.abs(Math.cos(angle * Math.PI / 180));
        double sinValue = Math.abs(Math.sin(angle * Math.PI / 180));

        // Leaves room for the badge outside the circle at the given angle. At 45 degrees: 0.7071 ×
        // 130 + 45 = 136.92, which beats 130. At 0 degrees the result is 130 + 45 = 175.
        total = Math.max(Math.max(cosValue, sinValue) * total + kLength, total);

        if (decorOccupiesSpace) {
            total = Math.max(total, decorLength);
        }
        //向上取整
        return (int) Math.ceil(total);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is drawn centred on its radius. A radius of avatarSize/2 + innerBorderWidth/2
        // makes the inner ring start exactly at the avatar edge.
        if (innerBorderWidth > 0) {
            if (innerBorderPaint == null) {
                innerBorderPaint = new Paint();
                innerBorderPaint.setStyle(Paint.Style.STROKE);
                innerBorderPaint.setAntiAlias(true);
            }
            innerBorderPaint.setColor(innerBorderColor);
            innerBorderPaint.setStrokeWidth(innerBorderWidth);
            // The centre is shifted down by pendantHeight, matching where onLayout places the
            // avatar.
            canvas.drawCircle(totalWidth / 2, totalWidth / 2 + pendantHeight, avatarSize / 2f + innerBorderWidth / 2f, innerBorderPaint);
        }

        if (borderWidth > 0) {
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setAntiAlias(true);
            }
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // This radius puts the outer ring directly outside the inner ring, with no gap and no
            // overlap.
            canvas.drawCircle(totalWidth / 2, totalWidth / 2 + pendantHeight, avatarSize / 2f + innerBorderWidth + borderWidth / 2f, borderPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 外层正方形宽高一样,半边长

        int finalLength = totalWidth / 2;

        //pendant位置
        if (hasPendant && pendantView != null) {
            int pendantWidth = pendantView.getMeasuredWidth();
            int pendantHeight = pendantView.getMeasuredHeight();
            // The pendant is centred horizontally and sits at the top, in the pendantHeight band
            // above the square.
            int pendantLeft = finalLength - pendantWidth / 2;
            pendantView.layout(pendantLeft, 0, pendantLeft + pendantWidth, pendantHeight);
        }

        // The angle is in degrees. Because y grows downward, a positive sine moves the badge down,
        // so 45 degrees is the lower right of the circle.
        double cosValue = Math.cos(angle * Math.PI / 180);
        double sinValue = Math.sin(angle * Math.PI / 180);

        if (nobleWidth > 0 && nobleHeight > 0) {
            //K/V 的X/Y坐标
            int kRadius = avatarSize / 2 - nobleOffset;
            double kLeft = finalLength + kRadius * cosValue - nobleWidth / 2;
            double kTop = finalLength + kRadius * sinValue - nobleHeight / 2 + pendantHeight;
            kVipImageView.layout((int) kLeft, (int) kTop, (int) (kLeft + nobleWidth), (int) (kTop + nobleHeight));

        } else {
            // The plain badge centre lies on the outer edge of the outer ring. For example, 60 + 2
            // + 3 gives 65. At 45 degrees, with half side 68 and kLength 45, kLeft = 68 + 45.96 −
            // 22 = 91.96, which becomes 91.
            int kRadius = avatarSize / 2 + innerBorderWidth + borderWidth;
            double kLeft = finalLength + kRadius * cosValue - kLength / 2;
            double kTop = finalLength + kRadius * sinValue - kLength / 2 + pendantHeight;
            kVipImageView.layout((int) kLeft, (int) kTop, (int) (kLeft + kLength), (int) (kTop + kLength));
        }

        // 头像居中，并下移pendant的高度
        int avatarLeft = (totalWidth - avatarSize) / 2;
        // The avatar is centred in the square, then moved down by pendantHeight.
        int avatarTop = (totalWidth - avatarSize) / 2 + pendantHeight;
        avatarIv.layout(avatarLeft, avatarTop, avatarLeft + avatarSize, avatarTop + avatarSize);

        int chatLeaderLeft = -2;
        int chatLeaderTop = avatarTop + 2;
        // The right edge is chatLeaderOrGuestTab itself, so the icon is that width plus 2,
        // starting 2 px left of the view.
        chatLeaderIcon.layout(chatLeaderLeft, chatLeaderTop, chatLeaderOrGuestTab, chatLeaderTop + chatLeaderOrGuestTab);


        if (hasAvatarCover && avatarCover != null) {
            avatarCover.layout(avatarLeft, avatarTop, avatarLeft + avatarSize, avatarTop + avatarSize);
        }

        if (hasDecorView()) {
            int decorLeft = (totalWidth - decorLength) / 2;
            // The square makes top equal left before the pendant offset. A decoration wider than
            // totalWidth gets negative coordinates, which is why the parents are told not to clip.
            int decorTop = decorLeft + pendantHeight;
            decorView.layout(decorLeft, decorTop, decorLeft + decorLength, decorTop + decorLength);
        }
    }

    public void setData(final DataLogin login) {
        setData(login, false, null);
    }

    /**
     * 设置用户头像信息
     *
     * @param login     用户
     * @param canClick  是否点击
     */
    public void setData(final DataLogin login, boolean canClick) {
        setData(login, canClick, null);
    }

    /**
     * 设置用户头像信息
     *
     * @param login 用户
     */
    public void setData(final DataLogin login, boolean canClick, HashMap<String, String> hashMap) {
        // A null user resets to the default avatar and hides the badge and the decoration. The
        // existing click listener and ring colour are left as they are.
        if (null == login) {
            avatarIv.setImageResource(defaultAvatarRes);
            kVipImageView.setVisibility(GONE);
            if (null != decorView) {
                decorView.setVisibility(GONE);
            }
        } else {
            // The listener is set only when canClick is true, and a false value does not remove a
            // listener set earlier. Tracking is sent only when a map was passed.
            if (canClick) {
                setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        PageRouter.openUrl(getContext(), SchemeUrls.getUserInfoSchemeUrl(login.getUid()));
                        if (hashMap != null) {
                            trackClick("default", "content_user_click", hashMap);
                        }
                    }
                });
            }
            // Falls back to a URL built from the uid when the user has no head portrait URL.
            String userName = login.getHeadPortraitUrl();
            if (TextUtils.isEmpty(userName)) {
                userName = buildAvatarUrl(login.getUid());
            }

            setUserInfo(userName, login);
            setGenderOrDecor(login.getRandomAvatarDecor(), login.getGender());
        }
    }

    private String buildAvatarUrl(long userId) {
        // A uid of zero or less gives an empty URL, and the loader then shows defaultAvatarRes.
        if (userId <= 0) {
            return "";
        }
        // The timestamp makes each built URL different, for example base + "123.png?t=" followed
        // by the current millis.
        return ServiceLocator.getInstance().getAccountService().getAvatarBaseUrl() + userId + ".png?t=" + System.currentTimeMillis();
    }

    /**
     * 设置头像装饰
     *
     * @param decor  装饰url
     * @param genrer 性别
     */
    public void setGenderOrDecor(String decor, int genrer) {
        // This branch runs only when a decoration view exists. A non-empty decor URL shows it, and
        // an empty one falls back to the gender ring.
        if (hasDecorView()) {
            if (!TextUtils.isEmpty(decor)) {
                Object tag = decorView.getTag(R.id.avatar_url_tag);
                // The URL is kept in a view tag, so the same URL is not loaded again. clearAvatar
                // and reset clear the tag to force the next load.
                if (null != tag && !TextUtils.isEmpty((String) tag)) {
                    String url = (String) tag;
                    if (!TextUtils.equals(url, decor)) {
                        decorView.setTag(R.id.avatar_url_tag, decor);
                        loadAvatar(decor);
                    }
                } else {
                    decorView.setTag(R.id.avatar_url_tag, decor);
                    loadAvatar(decor);
                }
                setClipToPadding(getParent());
                decorView.setVisibility(View.VISIBLE);
                // Gender -1 reaches the default case, which makes the inner ring transparent while
                // a decoration is shown.
                setGenderInnerBorder(-1, sexBorderWidth);
            } else {
                decorView.setVisibility(View.GONE);
                setGenderInnerBorder(genrer, sexBorderWidth);
            }
        } else {
            if (null != decorView) {
                decorView.setVisibility(View.GONE);
            }
            setGenderInnerBorder(genrer, sexBorderWidth);
        }
    }

    protected void loadAvatar(String nobleMedalUrl) {
        ImageLoader.getInstance().loadImage(decorView, nobleMedalUrl, decorLength, decorLength);
    }

    /**
     * 让父布局和祖父布局不裁剪子view，免得装饰view被剪切
     *
     * @param parent 父布局
     */
    private void setClipToPadding(ViewParent parent) {
        // Turns off child clipping and padding clipping on the parent and grandparent, so the
        // decoration or the wide badge can draw past this view's bounds.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(false);

            if (parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                ((ViewGroup) parent.getParent()).setClipChildren(false);
                ((ViewGroup) parent.getParent()).setClipToPadding(false);
            }
        }
    }

    public void setUserInfo(String headUrl, byte isVip, int newUserType, int memberType) {
        // Loads the avatar with defaultAvatarRes as the fallback. The DataLogin overload below
        // requires a non-null user.
        ImageLoaderUtils.loadAvatarSized(headUrl, avatarIv, defaultAvatarRes);
        setVipInfo(isVip, newUserType, memberType, null);
    }

    public void setUserInfo(String headUrl, DataLogin dataLogin) {
        ImageLoaderUtils.loadAvatarSized(headUrl, avatarIv, defaultAvatarRes);
        setVipInfo(dataLogin.getIsVip(), dataLogin.getNewUserType(), dataLogin.getMemberType(), dataLogin.getUserNobleResp());
    }

    public void setVipInfo(DataLogin dataLogin) {
        if (dataLogin != null) {
            setVipInfo(dataLogin.getIsVip(), dataLogin.getNewUserType(), dataLogin.getMemberType(), dataLogin.getUserNobleResp());
        }
    }

    public void setVipInfo(byte isVip, int newUserType, int memberType, DataNoble dataNoble) {
        // With the logo disabled, the badge is hidden whatever the user's data.
        if (!showKLogo) {
            setKVisiable(GONE);
            return;
        }
        // isVip equal to 1 takes precedence over newUserType and shows the fixed V icon in the
        // square badge layout.
        if (isVip == 1) {
            resetNobleWidth();
            kVipImageView.setVisibility(VISIBLE);
            kVipImageView.setBackgroundResource(0);
            kVipImageView.stopAnimation();
            kVipImageView.setImageResource(vipIconRes);
        } else if (newUserType > 0) {
            kVipImageView.setVisibility(VISIBLE);
            kVipImageView.setBackgroundResource(0);
            kVipImageView.setImageResource(0);
            if (showNobleIcon) { // 展示贵族
                // The width is derived from the icon's aspect ratio, capped at 1.6. An 80×40 icon
                // gives a ratio of 2.0, capped to 1.6, so a 75 px height makes a 120 px wide
                // badge. A zero dimension makes the badge square.
                UserExtraInfo userExtraInfo  = UserExtraInfoFactory.createExtraInfo(newUserType, false, memberType, dataNoble, nobleHeight);
                if (userExtraInfo.isNobleUser()) {
                    int nobleLogoWidth = dataNoble.getIconWidth();
                    int nobleLogoHeight = dataNoble.getIconHeight();
                    if (nobleLogoWidth > 0 && nobleLogoHeight > 0) {
                        float scale = (float) nobleLogoWidth / nobleLogoHeight;
                        nobleWidth = (int) ((float) nobleHeight * Math.min(scale, 1.6f));
                    } else {
                        nobleWidth = nobleHeight;
                    }
                    // The noble badge can extend past the view, so the parents stop clipping.
                    setClipToPadding(getParent());
                } else {
                    resetNobleWidth();
                }
                kVipImageView.setNobleOrKMemberIcon(userExtraInfo);
            } else {    // 只展示k
                kVipImageView.setKMemberIcon(memberType);
            }
            // Only this branch sets a badge click listener. A registered PartClickListener
            // replaces the default jump to the noble centre, and vipCanClick false ignores the
            // click.
            kVipImageView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (!vipCanClick) {
                        return;
                    }
                    if (onPartClickListener != null) {
                        onPartClickListener.onPartClick();
                    } else {
                        ServiceLocator.getInstance().getConfigService().jumpToNobleCenter(getContext(), (NobleCenterJumpPara) null);
                    }
                }
            });
        } else {
            // Clearing nobleWidth returns the badge to the kLength square layout the next time it
            // is measured and laid out.
            resetNobleWidth();
            kVipImageView.setVisibility(GONE);
        }
    }

    private boolean showNobleIcon = true;

    public void setShowNobleIcon(boolean showNobleIcon) {
        this.showNobleIcon = showNobleIcon;
    }

    private void resetNobleWidth() {
        // Any value of 0 or less selects the kLength layout in onMeasure and onLayout.
        nobleWidth = -1;
    }

    public void setLaneData(final DataLogin login) {
        // Sets a 2dp gender ring before setData, so setGenderOrDecor draws it.
        this.sexBorderWidth = DensityUtils.dip2px(getContext(), 2.0f);
        setData(login);
    }

    public void setSexBorderWidth(int sexBorderWidth) {
        this.sexBorderWidth = sexBorderWidth;
    }

    /**
     * Updating the backup as well means a later setBorderVisible(VISIBLE) restores this colour and
     * not the one from the XML.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        //改变borderColor的时候更改备份colorBackup，防止setBorderVisible出现无法恢复正确的颜色的问题
        this.borderColorBackup = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        //改变borderWidth的时候更改备份WidthBackup，防止setBorderVisible出现无法恢复正确的宽度的问题
        this.borderWidthBackup = borderWidth;
        invalidate();
    }

    public void setShowKLogo(boolean showKLogo) {
        this.showKLogo = showKLogo;
    }

    /**
     * INVISIBLE keeps the width and uses a transparent colour. Any other value other than VISIBLE
     * sets the width to 0. Both cases only invalidate, so the measured size follows on the next
     * measure.
     */
    public void setBorderVisible(int visibility) {
        //border可见恢复备份的值和颜色
        if (visibility == View.VISIBLE) {
            this.borderWidth = borderWidthBackup;
            this.borderColor = borderColorBackup;
        } else if (visibility == View.INVISIBLE) {
            this.borderWidth = borderWidthBackup;
            this.borderColor = Color.TRANSPARENT;
        } else {
            //不可见，隐藏宽和颜色
            this.borderWidth = 0;
            this.borderColor = Color.TRANSPARENT;
        }

        invalidate();
    }

    public void setInnerBorderColor(int color) {
        this.innerBorderColor = color;
        invalidate();
    }

    public void setInnerBorderWidth(int innerBorderWidth) {
        this.innerBorderWidth = innerBorderWidth;
        invalidate();
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // The angle affects both getTotalWidth and badge placement, so a new layout pass is
        // requested.
        requestLayout();
    }

    public void setKVisiable(int visiable) {
        if (null != kVipImageView) {
            kVipImageView.setVisibility(visiable);
        }
    }

    public void setImageResource(int avatar) {
        avatarIv.setImageResource(avatar);
    }

    public ImageView getAvatarIv() {
        return avatarIv;
    }

    public void setAvatarDefaultRes(int resId) {
        defaultAvatarRes = resId;
    }

    public void setGenderInnerBorder(int user_gender, int borderWidth) {
        // Does nothing when the width is 0 or less, or when the gender ring is hidden, so the
        // previous inner border stays. Genders 0, 1 and 2 each map to a colour resource, and any
        // other value makes the ring transparent.
        if (borderWidth > 0 && sexBorderVisible) {
            setInnerBorderWidth(borderWidth);
            switch (user_gender) {
                case 0:
                    setInnerBorderColor(context.getResources().getColor(R.color.color_E9E8E8));
                    break;
                case 1:
                    setInnerBorderColor(context.getResources().getColor(R.color.color_7EA6FD));
                    break;
                case 2:
                    setInnerBorderColor(context.getResources().getColor(R.color.color_FF85A4));
                    break;
                default:
                    setInnerBorderColor(Color.TRANSPARENT);
                    break;
            }
        }
    }

    public void setSexBorderVisible(boolean visible) {
        this.sexBorderVisible = visible;
    }

    public void setOnClickPartListener(PartClickListener onPartClickListener) {
        this.onPartClickListener = onPartClickListener;
    }

    public void setKLength(int kLength) {
        this.kLength = kLength;
        // Only redraws, while kLength is used in measure and layout, so the new length shows after
        // the next layout pass.
        invalidate();
    }


    public interface PartClickListener {
        //点击了VIP模块
        void onPartClick();
    }

    private void trackClick(String elementId, String eventId, HashMap<String, String> hashMap) {
        if (null == hashMap) {
            return;
        }
        // The page id is empty unless the context is a UxaPageProvider.
        String uxaPageId = "";
        if (context instanceof UxaPageProvider) {
            uxaPageId = ((UxaPageProvider) context).getUxaPageId();
        }
        AnalyticsTracker.getInstance().newEvent(elementId, eventId)
                .putData(hashMap)
                .setType("1")
                .setPageId(uxaPageId)
                .report();
    }

    /**
     * decorView exists only when decorLength was positive at inflation. Clearing the tag makes the
     * next setGenderOrDecor reload, even for the same URL.
     */
    public void clearAvatar() {
        decorView.setImageDrawable(null);
        decorView.setTag(R.id.avatar_url_tag, null);
    }

    /**
     * This method and setBadgeVisible both toggle the same chat leader icon.
     */
    public void setMarkVisible(boolean visible) {
        setChatLeaderVisible(visible);
    }

    public void setBadgeVisible(boolean visible) {
        setChatLeaderVisible(visible);
    }

    /**
     * Clears the badges and the decoration, as before any data was set.
     */
    public void reset() {
        // The avatar image, the ring borders and the click listeners are left unchanged.
        kVipImageView.setVisibility(GONE);
        chatLeaderIcon.setVisibility(GONE);
        if (decorView != null) {
            decorView.setImageDrawable(null);
            decorView.setTag(R.id.avatar_url_tag, null);
        }
    }
}
