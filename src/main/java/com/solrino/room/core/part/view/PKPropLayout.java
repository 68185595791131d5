package com.solrino.room.core.part.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.solrino.base.bean.data.DataPKPropDetail;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of PK prop icons for one side of a PK match. Prop type codes 9 to 12 key the icon table, the
 * click lookup and the listener callbacks, and each type is also used as its icon view's id.
 */
public class PKPropLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Last bound prop list, kept by reference. It is null or empty after a reset, and hasPropType
     * reads it directly.
     */
    private List<DataPKPropDetail> propSlots;

    public interface PropListener {
        /**
         * Called when a blood bottle prop is present
         * @param showOnLeft true for left side, false for right side
         */
        void onPropsShown(boolean showOnLeft);

        /**
         * Called when no blood bottle prop is present or the props are cleared
         * @param hideFromLeft true for left side, false for right side
         */
        void onPropsHidden(boolean hideFromLeft);

        /**
         * Called when a fog prop is present
         * @param fogProp the fog prop detail
         */
        void onFogPropReady(DataPKPropDetail fogProp);

        /**
         * Called when a prop view is clicked
         * @param bubbleText bubble text to display
         * @param leftSide true if on left side
         */
        void onBubbleClick(String bubbleText, boolean leftSide);
    }

    // Configuration
    private static final String logTag = PKPropLayout.class.getSimpleName();
    private final long animDurationMs = 500L;

    // Side configuration
    private boolean leftAligned;

    // Prop data
    private LongSparseArray<DataPKPropDetail> propsById = new LongSparseArray<>();
    /**
     * One entry per type, so when two props share a type the later one in the list wins, both for
     * clicks and for listener lookups.
     */
    private SparseArray<DataPKPropDetail> propsByType = new SparseArray<>();
    /**
     * Only types with an entry here get a view. Any other type is skipped by createPropView, which
     * returns null.
     */
    private SparseIntArray iconResIds = new SparseIntArray() {
        {
            put(9, R.drawable.live_icon_shield);
            put(10, R.drawable.live_icon_small_blood_bottle);
            put(11, R.drawable.live_icon_big_blood_bottle);
            put(12, R.drawable.live_icon_fog);
        }
    };

    // Animation
    private ObjectAnimator scaleAnimator;
    /**
     * Views added while the current rebuild runs. The list is cleared when the scale animation
     * ends or is cancelled, so only props flagged for animation pulse.
     */
    private List<View> animatingViews = new ArrayList<>();
    /**
     * Written by the animator through setScale and copied onto every view in animatingViews on
     * each frame.
     */
    private float currentScale;

    // State
    private long serverTime = 0L;
    private long anchorUid = 0L;
    private PropListener listener;
    private Context context;

    // Constructors
    public PKPropLayout(Context context) {
        this(context, null);
    }

    public PKPropLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKPropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PKPropLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        applyAttributes(attrs);
        setupDivider();
        initScaleAnimator();
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PKPropLayout);
        // Defaults to the left side when the attribute is absent. bindPkResp uses this flag to
        // choose which side's props to show.
        leftAligned = ta.getBoolean(R.styleable.PKPropLayout_is_left, true);
        ta.recycle();

        if (!leftAligned) {
            setGravity(Gravity.END);
        }
    }

    private void setupDivider() {
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        Resources r = getResources();
        Drawable divider = ResourcesCompat.getDrawable(r, R.drawable.live_rect_00000000_size6, null);
        setDividerDrawable(divider);
    }

    private void initScaleAnimator() {
        // The "scale" property resolves to setScale, so the layout itself is never scaled. Each
        // view is scaled from 0.5 up to 1.5 and back to 1.0 over 500 ms.
        scaleAnimator = ObjectAnimator.ofFloat(this, "scale",
                new float[]{0.5f, 1.0f, 1.5f, 1.0f});
        scaleAnimator.setDuration(animDurationMs);

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (animatingViews.size() == 0) {
                    return;
                }
                for (View v : animatingViews) {
                    v.setScaleY(currentScale);
                    v.setScaleX(currentScale);
                }
            }
        });

        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animatingViews.clear();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animatingViews.clear();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Bind PK response data to props
     * @param pkResp PK response with prop data
     * @param isSponsor true if sponsor, false if opponent
     */
    public void bindPkResp(DataRoomPkResp pkResp, boolean isSponsor) {
        // A null response clears the row and reports the props as hidden.
        if (pkResp == null) {
            resetProps(null);
            return;
        }

        List<DataPKPropDetail> propList;

        // Select props based on side
        if (leftAligned == isSponsor) {
            propList = pkResp.getSponsorPropSlot();
            anchorUid = pkResp.getSponsorUid();
        } else {
            propList = pkResp.getOpponentPropSlot();
            anchorUid = pkResp.getOpponentUid();
        }

        // This must be stored before isSamePropSet, which stamps the server time onto blood bottle
        // props.
        serverTime = pkResp.getServerSysTime();

        // Check if props exist
        if (propList == null || propList.size() == 0) {
            resetProps(propList);
            return;
        }

        setVisibility(View.VISIBLE);

        // Check if this is the same prop set
        if (isSamePropSet(propList)) {
            return;
        }

        // Store and display new props
        cachePropDetails(propList);
        notifyPropState();
        rebuildViews();
    }

    private void notifyPropState() {
        if (listener == null) {
            return;
        }

        // Check for fog prop
        DataPKPropDetail fogProp = propsByType.get(12);
        if (fogProp != null) {
            listener.onFogPropReady(fogProp);
        }

        // Check for blood bottles
        boolean hasBloodBottle =
                propsByType.get(10) != null |
                        propsByType.get(11) != null;

        if (hasBloodBottle) {
            listener.onPropsShown(leftAligned);
        } else {
            listener.onPropsHidden(leftAligned);
        }
    }

    /**
     * propsByType is rebuilt from scratch. A null element in propList would throw here, even
     * though addPropView tolerates nulls.
     */
    private void cachePropDetails(List<DataPKPropDetail> propList) {
        propSlots = propList;
        propsByType.clear();

        for (DataPKPropDetail prop : propList) {
            propsByType.put(prop.getType(), prop);
        }
    }

    private void rebuildViews() {
        removeAllViews();

        for (DataPKPropDetail prop : propSlots) {
            addPropView(prop);
        }

        // Started on every rebuild. When no view was flagged, the update listener returns early
        // and nothing pulses.
        scaleAnimator.start();
    }

    private void addPropView(DataPKPropDetail prop) {
        if (prop == null) {
            return;
        }

        View propView = createPropView(prop);
        if (propView == null) {
            return;
        }

        // The flag is set in isSamePropSet only for ids not seen in the previous bind, so props
        // carried over keep their current size.
        if (prop.isNeedShowAnim()) {
            animatingViews.add(propView);
        }

        // Add to layout (left or right side)
        if (leftAligned) {
            addView(propView);
        } else {
            addView(propView, 0);
        }

        propView.setOnClickListener(this);
    }

    /**
     * Create view for a prop
     * @param prop prop detail
     * @return View or null if the prop type has no icon
     */
    private View createPropView(DataPKPropDetail prop) {
        // The default of -1 marks an unknown type, since real drawable ids are positive.
        if (iconResIds.get(prop.getType(), -1) < 0) {
            return null;
        }

        ImageView iconView = new ImageView(getContext());
        View resultView = iconView;

        loadPropIcon(prop.getType(), iconView);

        // Wrap blood bottles with countdown
        if (prop.getType() == 10 ||
                prop.getType() == 11
        ) {
            resultView = wrapWithCountDown(prop, iconView);
        }

        // The id is the prop type, so onClick can find the prop through propsByType.
        resultView.setId(prop.getType());
        return resultView;
    }

    private void loadPropIcon(int propType, ImageView imageView) {
        if (iconResIds.get(propType, -1) < 0) {
            AppLog.logLiveCommon(logTag, "type is unknown");
            return;
        }

        int resId = iconResIds.get(propType);

        // The shield icon is loaded through the image loader
        if (propType == 9) {
            ImageLoaderUtils.loadGifResource(getContext(), resId, imageView);
        } else {
            imageView.setImageResource(resId);
        }
    }

    private FrameLayout wrapWithCountDown(DataPKPropDetail propDetail, ImageView iconView) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(iconView);

        // The countdown is sized to the icon drawable's intrinsic width. This assumes loadPropIcon
        // has already set a drawable, and the shield type (9) never reaches this path.
        int propSize = iconView.getDrawable().getIntrinsicWidth();

        CountDownView countDownView = new CountDownView(getContext());
        countDownView.setLayoutParams(new ViewGroup.LayoutParams(propSize, propSize));
        countDownView.setPropDetail(propDetail);

        frameLayout.addView(countDownView);
        return frameLayout;
    }

    /**
     * Returns true only when every id was already known and the count is unchanged. For example,
     * old ids {1,2} and new ids {2,1} count as the same set, and no rebuild happens.
     */
    private boolean isSamePropSet(List<DataPKPropDetail> newList) {
        LongSparseArray<DataPKPropDetail> tempMap = new LongSparseArray<>();
        boolean allExist = true;

        for (DataPKPropDetail prop : newList) {
            tempMap.put(prop.getId(), prop);

            // Check if prop already exists
            if (propsById.get(prop.getId()) == null) {
                allExist = false;
                prop.setNeedShowAnim(true);
            }

            // Set server time for blood bottles
            if (prop.getType() == 11 ||
                    prop.getType() == 10
            ) {
                prop.setServerTime(serverTime);
            }
        }

        // The id map is replaced even when the method returns false, so the next bind compares
        // against this list.
        propsById = tempMap;

        if (!allExist) {
            return false;
        }

        if (propSlots == null) {
            return false;
        }

        // Check if sizes match
        return newList.size() == propSlots.size();
    }

    @Override
    public void onClick(View v) {
        // The view id is the prop type, as set in createPropView.
        DataPKPropDetail prop = propsByType.get(v.getId());
        if (prop == null || listener == null) {
            return;
        }

        listener.onBubbleClick(prop.getBubbleText(), leftAligned);
    }

    /**
     * Check if current props contain a specific prop type
     * @param type prop type to check
     * @return true if prop type exists
     */
    public boolean hasPropType(int type) {
        return containsPropType(propSlots, type);
    }

    /**
     * Check if a prop list contains a specific prop type
     * @param props prop list to check
     * @param type prop type to find
     * @return true if type exists in the list
     */
    public boolean containsPropType(List<DataPKPropDetail> props, int type) {
        // A null or empty list counts as not containing the type.
        if (props == null || props.size() == 0) {
            return false;
        }

        for (DataPKPropDetail prop : props) {
            if (prop.getType() == type) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if fog prop is from another user
     * @param myUid current user's UID
     * @return true if fog is from another user
     */
    public boolean isFogFromOther(long myUid) {
        DataPKPropDetail fogProp = propsByType.get(12);
        if (fogProp == null) {
            return false;
        }

        // If there is no fog prop, this returns false rather than true.
        return myUid != fogProp.getSendUid();
    }

    /**
     * Get fog prop bubble text
     * @return bubble text or null
     */
    public String getFogPropBubbleText() {
        DataPKPropDetail fogProp = propsByType.get(12);
        return fogProp == null ? null : fogProp.getBubbleText();
    }

    /**
     * Set prop listener
     * @param listener listener instance
     */
    public void setListener(PropListener listener) {
        this.listener = listener;
    }

    /**
     * Reset all props and hide layout
     * @param emptyPropList empty prop list
     */
    public void resetProps(List<DataPKPropDetail> emptyPropList) {
        // Either null or an empty list. Both make hasPropType return false until the next bind.
        propSlots = emptyPropList;
        propsByType.clear();
        removeAllViews();
        setVisibility(View.GONE);

        if (listener != null) {
            listener.onPropsHidden(leftAligned);
        }
    }

    // Property for animation
    public void setScale(float scale) {
        currentScale = scale;
    }

    public long getCurrentAnchorUid() {
        return anchorUid;
    }
}
