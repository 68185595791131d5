/*
 * Fills a level row: a level name, an optional star rating bar, a star-count text for levels above
 * five, and a fight value line. There are three fill methods. setUserPkResp uses a UserPkRespBean
 * and an explicit fight value. setLiveUserPkResp hides the fight value and installs a star
 * drawable. setPKDialogUserPkResp reads either current or next-level fields depending on
 * islocalPK. At max level the stars are shown; below it, big and small level names are joined and
 * the stars are hidden. The styling setters only touch the two text views.
 */
package com.solrino.room.pk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.UserPkRespBean;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.room.R;

/**
 * 直播pk 中的名称和星星
 */
public class StarLevelView extends FrameLayout {

    /**
     * Star counts up to this value are drawn as stars. Above it, one star is drawn and the real
     * count is shown as text.
     */
    public static final int MAX_STARS = 5;
    private static final String TAG = "StarLevelView";
    private static final int MIN_STARS = 1;
    /**
     * Kept so the fill methods can load string resources.
     */
    private Context context;
    private TextView levelNameView;
    private TextView levelNumView;
    private RatingBar starRatingBar;
    private TextView fightingValueView;

    public StarLevelView(Context context) {
        this(context , null);
    }

    public StarLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation must come before initViews, which looks up the inflated children.
        LayoutInflater.from(context).inflate(R.layout.item_star_level, this, true);
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        levelNameView = findViewById(R.id.level_name_tv);
        starRatingBar = findViewById(R.id.star_level);
        levelNumView = findViewById(R.id.level_num_tv);
        fightingValueView = findViewById(R.id.fighting_value_tv);
    }

    public void setUserPkResp(UserPkRespBean userPkResp , int fightValue){
        if(userPkResp == null){
            AppLog.logLiveCommon(TAG, "userPkResp == null");
            return;
        }
        // The fight value is formatted by NumberFormatUtils and inserted into the pk_fight_value
        // string.
        fightingValueView.setText(context.getResources().getString(R.string.pk_fight_value,
                NumberFormatUtils.formatNumber(fightValue)));
        // Example: small level 3 draws 3 stars with no number. Small level 8 draws 1 star and
        // shows 8 through star_level_num.
        if(userPkResp.isMaxLevel()){//最高等级显示
            starRatingBar.setVisibility(View.VISIBLE);
            levelNameView.setText(userPkResp.getBigLevelName());
            if (userPkResp.getSmallLevel() <= MAX_STARS) {
                starRatingBar.setNumStars(userPkResp.getSmallLevel());
                levelNumView.setVisibility(View.GONE);
            } else {
                starRatingBar.setNumStars(MIN_STARS);
                levelNumView.setVisibility(View.VISIBLE);
                levelNumView.setText(context.getResources().getString(R.string.star_level_num, userPkResp.getSmallLevel()));
            }
        }else{//非最高等级显示
            String bigLevelName = userPkResp.getBigLevelName();
            String smallLevelName = userPkResp.getSmallLevelName();
            // String concatenation turns a null name part into the text "null".
            levelNameView.setText(bigLevelName + smallLevelName);

            starRatingBar.setVisibility(View.GONE);
            levelNumView.setVisibility(View.GONE);
        }
    }

    public void setLiveUserPkResp(DataPlayerPkInfo dataPlayerPkInfo , final Drawable drawable){
        if(dataPlayerPkInfo == null){
            AppLog.logLiveCommon(TAG, "userPkResp == null");
            return;
        }
        // On the live card, the fight value line is always hidden.
        fightingValueView.setVisibility(View.GONE);
        if(dataPlayerPkInfo.isMaxLevel()){//最高等级显示
            starRatingBar.setVisibility(View.VISIBLE);
            // The cast requires a LinearLayout parent. The margin and height are changed in place,
            // with the height matching one star image. drawable must be non-null here, but it is
            // only used on this max-level branch.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) starRatingBar.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.height = drawable.getIntrinsicHeight();
            starRatingBar.setProgressDrawable(drawable);
            levelNameView.setText(dataPlayerPkInfo.getBigLevelName());
            if (dataPlayerPkInfo.getSmallLevel() <= MAX_STARS) {
                starRatingBar.setNumStars(dataPlayerPkInfo.getSmallLevel());
                levelNumView.setVisibility(View.GONE);
            } else {
                starRatingBar.setNumStars(MIN_STARS);
                levelNumView.setVisibility(View.VISIBLE);
                levelNumView.setText(context.getResources().getString(R.string.star_level_num, dataPlayerPkInfo.getSmallLevel()));
            }
        }else{//非最高等级显示
            String bigLevelName = dataPlayerPkInfo.getBigLevelName();
            String smallLevelName = dataPlayerPkInfo.getSmallLevelName();
            levelNameView.setText(bigLevelName + smallLevelName);

            starRatingBar.setVisibility(View.GONE);
            levelNumView.setVisibility(View.GONE);
        }
    }

    public void setPKDialogUserPkResp(DataPlayerPkInfo dataPlayerPkInfo , final Drawable drawable, boolean islocalPK){

        if(dataPlayerPkInfo == null) {
            AppLog.logLiveCommon(TAG, "userPkResp == null");
            return;
        }

        // Built before branching because every path shows it. Local PK uses the floor score, and
        // otherwise the next floor score is used.
        String fightingValueText = context.getResources().getString(R.string.star_fight_value,
                NumberFormatUtils.formatNumber(islocalPK ? dataPlayerPkInfo.getFloorScore() : dataPlayerPkInfo.getNextFloorScore()));
        if (dataPlayerPkInfo.isMaxLevel()) {//最高等级显示
            starRatingBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) starRatingBar.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.height = drawable.getIntrinsicHeight();
            starRatingBar.setProgressDrawable(drawable);
            levelNameView.setText(dataPlayerPkInfo.getBigLevelName());
            // The five-star limit is checked against the small level that is displayed.
            if ((islocalPK ? dataPlayerPkInfo.getSmallLevel() : dataPlayerPkInfo.getNextSmallLevel()) <= MAX_STARS) {
                starRatingBar.setNumStars(islocalPK ? dataPlayerPkInfo.getSmallLevel() : dataPlayerPkInfo.getNextSmallLevel());
                levelNumView.setVisibility(View.GONE);
                fightingValueView.setText(fightingValueText);
            } else {
                starRatingBar.setNumStars(MIN_STARS);
                levelNumView.setVisibility(View.VISIBLE);
                String startLevelNumText = context.getResources().getString(R.string.star_level_num,
                        islocalPK ? dataPlayerPkInfo.getSmallLevel() : dataPlayerPkInfo.getNextSmallLevel());
                levelNumView.setText(startLevelNumText);
                fightingValueView.setText(fightingValueText);
            }
        } else {//非最高等级显示
            // Below max level, local PK shows the current level names, and otherwise the next
            // level names are shown.
            if(islocalPK) {
                String bigLevelName = dataPlayerPkInfo.getBigLevelName();
                String smallLevelName = dataPlayerPkInfo.getSmallLevelName();
                levelNameView.setText(bigLevelName + smallLevelName);
                starRatingBar.setVisibility(View.GONE);
                levelNumView.setVisibility(View.GONE);
            }else{
                String bigLevelName = dataPlayerPkInfo.getNextBigLevelName();
                String smallLevelName = dataPlayerPkInfo.getNextSmallLevelName();
                levelNameView.setText(bigLevelName + smallLevelName);
                starRatingBar.setVisibility(View.GONE);
                levelNumView.setVisibility(View.GONE);
            }
            fightingValueView.setText(fightingValueText);
        }
    }

    /**
     * Sets the level name's text size in sp units.
     */
    public void setLevelTextSize(int textSize) {
        if (levelNameView != null) {
            levelNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * Sets the star-count text size (levelNumView) in sp units.
     */
    public void setLevelNameTextSize(int textSize) {
        if (levelNumView != null) {
            levelNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setLevelTextColor(int color) {
        // A color of 0 (fully transparent) is ignored, so the existing color is kept.
        if (levelNameView != null && color != 0) {
            levelNameView.setTextColor(color);
        }
    }

    public void setLevelNumTextColor(int color) {
        if (levelNumView != null && color != 0) {
            levelNumView.setTextColor(color);
        }
    }

    public void setShadow(int color) {
        // Both texts get a shadow with a 2 px blur radius, offset 1 px downward.
        levelNameView.setShadowLayer(2, 0, 1, color);
        levelNumView.setShadowLayer(2, 0, 1, color);
    }

    /**
     * The typeface is applied to the level name text only.
     */
    public void setLevelTextStyle(Typeface typeface){
        if(levelNumView != null) {
            levelNameView.setTypeface(typeface);
        }
    }
}
