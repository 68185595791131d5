/*
 * Shows a player's PK profile: the level icon, star levels, win streak, combat score, rank and win
 * counts, a win/lose forecast, progress toward the next score floor, and the user's avatar and
 * name. onCreateViewExecute binds the views, attaches the avatar click and caches strings and
 * colors, then hands the fragment's data to PkForecastPresenter. showForecast receives the
 * forecast bundle and passes each part to one helper per screen section. An avatar click is
 * forwarded to the presenter. The PK start, end, timeout and refresh callbacks do nothing here.
 */
package com.solrino.room.pk;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataForecast;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.HorizontalProgressBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.pk.view.StarLevelView;

import java.util.List;

/**
 * Pk 详情界面.
 */

public class PkDetailFragment extends BaseMvpFragment<PkForecastPresenter> implements
        PkForecastView, View.OnClickListener {

    public static final String LOG_TAG = "PkDetailFragment";
    public static final String ANALYTICS_TAG = "Android_" + LOG_TAG;

    private ImageView pkLevelIcon;
    private StarLevelView starLevelCenter;
    private StarLevelView starLevelLeft;
    private StarLevelView starLevelRight;
    private TextView streakText;
    private TextView combatValueText;
    private TextView rankText;
    private TextView winsText;
    private TextView maxStreakText;
    private TextView winPredictionText;
    private TextView losePredictionText;
    private HorizontalProgressBar progressBar;
    private AvatarImageView avatarView;

    private TextView userNameText;
    private UserIdentificationInfoLayout levelLayout;

    private LinearLayout forecastLayout;

    /**
     * Cached in initResources; highlightNumber uses each label's length to find where the value
     * starts in the joined message.
     */
    private String rankLabel;
    private String winsLabel;
    private String maxStreakLabel;
    private String forecastZeroText;

    /**
     * One progress color per big level; all are looked up once in initResources, and
     * updateProgress picks among them.
     */
    private int bronzeColor;
    private int silverColor;
    private int goldColor;
    private int platinumColor;
    private int diamondColor;
    private int starshineColor;
    private int kingColor;

    /**
     * Big-level values 1 to 7, matched in updateProgress to the seven tier colors from bronze to
     * king.
     */
    private final int LEVEL_1 = 1;
    private final int LEVEL_2 = 2;
    private final int LEVEL_3 = 3;
    private final int LEVEL_4 = 4;
    private final int LEVEL_5 = 5;
    private final int LEVEL_6 = 6;
    private final int LEVEL_7 = 7;
    /**
     * Display caps: any rank outside 1 to 99, and any count above 9999, is replaced by a fixed
     * string.
     */
    private final int MAX_RANK = 99;
    private final int MAX_COUNT = 9999;
    private static final String SPACE = " ";

    private View rootView;

    @Override
    protected Presenter createPresenter() {
        // Goes through newPresenter, so a subclass can supply a different presenter by overriding
        // that method.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pk_detail_one, container, false);
        // Views are bound first because initClickListeners uses avatarView, and any later forecast
        // display needs both the bound views and the cached resources.
        bindViews(rootView);
        initClickListeners();
        initResources();
        return rootView;
    }

    protected PkForecastPresenter newPresenter() {
        return new PkForecastPresenter();
    }

    private void bindViews(View rootView) {
        pkLevelIcon = rootView.findViewById(R.id.iv_pk_level);
        starLevelCenter = rootView.findViewById(R.id.pk_detail_star_level);
        starLevelLeft = rootView.findViewById(R.id.pk_detail_star_level_lf);
        starLevelRight = rootView.findViewById(R.id.pk_detail_star_level_rt);
        streakText = rootView.findViewById(R.id.tv_streak);
        combatValueText = rootView.findViewById(R.id.tv_current_combat_value);
        rankText = rootView.findViewById(R.id.tv_pk_rank);
        winsText = rootView.findViewById(R.id.tv_pk_wins);
        maxStreakText = rootView.findViewById(R.id.tv_pk_max_streak);
        winPredictionText = rootView.findViewById(R.id.tv_win_prediction_tips);
        losePredictionText = rootView.findViewById(R.id.tv_lose_prediction_tips);
        progressBar = rootView.findViewById(R.id.pk_detail_progressBar);

        avatarView = rootView.findViewById(R.id.avatar_view);
        userNameText = rootView.findViewById(R.id.tv_user_name);
        levelLayout = rootView.findViewById(R.id.level_layout);
        forecastLayout = rootView.findViewById(R.id.ll_pk_detail_forecast);
    }

    private void initResources() {
        rankLabel = getString(R.string.pk_detail_rank);
        winsLabel = getString(R.string.pk_detail_wins);
        maxStreakLabel = getString(R.string.pk_detail_max_streak);

        forecastZeroText = getString(R.string.pk_detail_forecast_zero);

        bronzeColor = getResources().getColor(R.color.color_pk_bronze);
        silverColor = getResources().getColor(R.color.color_pk_silver);
        goldColor = getResources().getColor(R.color.color_pk_gold);
        platinumColor = getResources().getColor(R.color.color_pk_platinum);
        diamondColor = getResources().getColor(R.color.color_pk_diamond);
        starshineColor = getResources().getColor(R.color.color_pk_starshine);
        kingColor = getResources().getColor(R.color.color_pk_king);

        // Called last, so the labels and colors above are ready if the presenter responds with
        // showForecast.
        getPresenter().loadArguments(getData());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showForecast(DataGetPkForecastInfo forecast) {
        // A null bundle leaves the screen unchanged; the nested player, user and forecast parts
        // are used without null checks, so each one must be present.
        if (null == forecast) {
            return;
        }
        DataPlayerPkInfo pkData = forecast.getUserPkResp();
        DataLogin loginUserInfo = forecast.getUserResp();
        DataForecast result = forecast.getForecast();
        // Each helper fills its own section; apart from the cached labels, colors and constants,
        // they share no state.
        loadPkLevelIcon(pkData.getBigLevel());
        showStarLevels(pkData);
        showRankStats(pkData);
        showPrediction(result.getWin(), result.getLose());
        updateProgress(pkData);
        bindUserInfo(loginUserInfo);
    }

    private void showRankStats(DataPlayerPkInfo pkInfo) {
        combatValueText.setText(getString(R.string.pk_detail_current_combat_value,
                NumberFormatUtils.formatNumber(pkInfo.getScore())));
        // Ranks 1 to 99 are shown as numbers; 0, negative values and anything above 99 show the
        // fixed over-limit string. For example, rank 150 becomes the label, a space and that
        // string.
        long rank = pkInfo.getRank();
        if (rank <= MAX_RANK && rank > 0) {
            String rankMsg = joinWithSpace(rankLabel, String.valueOf(rank));
            SpannableString rankSpan = highlightNumber(rankMsg, rankLabel);
            rankText.setText(rankSpan);
        } else {
            String rankMsg =
                    joinWithSpace(rankLabel, getString(R.string.pk_detail_rank_max_number));
            SpannableString rankSpan = highlightNumber(rankMsg, rankLabel);
            rankText.setText(rankSpan);
        }

        int wins = pkInfo.getWinsCount();
        // Counts above 9999 show the capped string built from formatNumber(9999); a count of
        // exactly 9999 is still shown as the plain number.
        if (wins > MAX_COUNT) {
            String winsMsg = joinWithSpace(winsLabel,
                    getString(R.string.pk_detail_wins_max_number, NumberFormatUtils.formatNumber(MAX_COUNT)));
            SpannableString winsSpan = highlightNumber(winsMsg, winsLabel);
            winsText.setText(winsSpan);
        } else {
            String winsMsg = joinWithSpace(winsLabel, String.valueOf(wins));
            SpannableString winsSpan = highlightNumber(winsMsg, winsLabel);
            winsText.setText(winsSpan);
        }

        int maxStreak = pkInfo.getMaxWinStreakCount();
        if (maxStreak > MAX_COUNT) {
            String maxStreakMsg = joinWithSpace(maxStreakLabel,
                    getString(R.string.pk_detail_wins_max_number, NumberFormatUtils.formatNumber(MAX_COUNT)));
            SpannableString streakSpan = highlightNumber(maxStreakMsg, maxStreakLabel);
            maxStreakText.setText(streakSpan);
        } else {
            String maxStreakMsg = joinWithSpace(maxStreakLabel, String.valueOf(maxStreak));
            SpannableString streakSpan = highlightNumber(maxStreakMsg, maxStreakLabel);
            maxStreakText.setText(streakSpan);
        }
    }

    private void updateProgress(DataPlayerPkInfo detailInfo) {
        // Starts as bronze, so a big level outside 1 to 7 keeps the bronze color.
        int progressColor = bronzeColor;
        int bigLevel = detailInfo.getBigLevel();
        if (bigLevel == LEVEL_1) {
            progressColor = bronzeColor;
        } else if (bigLevel == LEVEL_2) {
            progressColor = silverColor;
        } else if (bigLevel == LEVEL_3) {
            progressColor = goldColor;
        } else if (bigLevel == LEVEL_4) {
            progressColor = platinumColor;
        } else if (bigLevel == LEVEL_5) {
            progressColor = diamondColor;
        } else if (bigLevel == LEVEL_6) {
            progressColor = starshineColor;
        } else if (bigLevel == LEVEL_7) {
            progressColor = kingColor;
        }

        // The bar spans from the current floor score to the next floor score, and the player's
        // score is placed within that range.
        int nextScore = detailInfo.getNextFloorScore();
        progressBar.setMax(nextScore);
        progressBar.setMin(detailInfo.getFloorScore());

        progressBar.setBackgroundColor(getResources().getColor(R.color.color_pk_detail_progress));
        progressBar.setProgressColor(progressColor);
        int currentProgress = detailInfo.getScore();
        progressBar.setProgress(currentProgress);
    }

    private void showPrediction(String win, String lose) {
        // If either side equals the "zero" forecast text, the whole forecast block is hidden; the
        // else branch makes that block visible again on later calls.
        if (TextUtils.equals(forecastZeroText, win) || TextUtils.equals(forecastZeroText, lose)) {
            forecastLayout.setVisibility(View.GONE);
        } else {
            forecastLayout.setVisibility(View.VISIBLE);
            winPredictionText.setVisibility(View.VISIBLE);
            losePredictionText.setVisibility(View.VISIBLE);
            String reform = getString(R.string.pk_detail_forecast_win);
            // The prefix and the value are joined with no separator.
            String predictionWin = reform + win;
            winPredictionText.setText(predictionWin);
            String losePrefix = getString(R.string.pk_detail_forecast_lose);
            String predictionLose = losePrefix + lose;
            losePredictionText.setText(predictionLose);
        }
    }

    private void loadPkLevelIcon(int bigLevelIndex) {
        // Reads the PK settings JSON cached in preferences under PrefsPkSettings; the icon URL
        // comes from its level icon list.
        String settingJson = (String) PrefsHelper.get(getContext(), "PrefsPkSettings", "");

        if (null != settingJson) {
            DataPkSettings pkSettings =
                    JsonUtils.fromJson(settingJson, DataPkSettings.class);
            if (null != pkSettings) {
                List<String> iconList = pkSettings.getPkLevelIconList();
                int index = bigLevelIndex - 1; // 等级从1开始
                // Big level 3 uses iconList.get(2). A missing list or an out-of-range level skips
                // loading, so the view keeps whatever it showed before. Icons are requested at 181
                // by 140 dp.
                if (null != iconList && index >= 0 && index < iconList.size()) {
                    ImageLoader.getInstance().displayImage(pkLevelIcon, iconList.get(index), 0,
                            DensityUtils.dip2px(getContext(), 181),
                            DensityUtils.dip2px(getContext(), 140));
                }
            }
        }
    }

    private void showStarLevels(DataPlayerPkInfo pkResp) {
        // The center view gets size-15 white text and the small red star; the left and right views
        // take the same data, told apart by a true or false flag.
        starLevelCenter.setLevelTextSize(15);
        starLevelCenter.setLevelNameTextSize(15);
        starLevelCenter.setLevelTextColor(getContext().getResources().getColor(R.color.white));
        starLevelCenter.setLiveUserPkResp(pkResp, getResources().getDrawable(
                R.drawable.kl_icon_live_pk_popup_star_red_small));
        starLevelLeft.setPKDialogUserPkResp(pkResp, getResources().getDrawable(
                R.drawable.kl_icon_live_pk_popup_star_red_small), true);
        starLevelRight.setPKDialogUserPkResp(pkResp, getResources().getDrawable(
                R.drawable.kl_icon_live_pk_popup_star_red_small), false);

        int streak = pkResp.getWinStreakCount();
        // A streak of 0 or less hides the text; a streak above 99 is shown as 99+, so 150 displays
        // as 99+.
        if (streak <= 0) {
            streakText.setVisibility(View.GONE);
        } else {
            StringBuilder numberBuffer = new StringBuilder();
            if (streak > 99) {
                streakText.setText(String.format(getString(R.string.pk_detail_streak_msg),
                        numberBuffer.append(99).append("+").toString()));
            } else {
                streakText.setVisibility(View.VISIBLE);
                streakText.setText(String.format(getString(R.string.pk_detail_streak_msg),
                        numberBuffer.append(streak).toString()));
            }
        }
    }

    /**
     * Styles everything after the label as white, bold and 15 sp. With a 4-character label and a
     * 7-character message, the spans cover indices 4 to 7: the space and the value.
     */
    private SpannableString highlightNumber(String totalMsg, String labelMsg) {
        SpannableString spannableString = new SpannableString(totalMsg);
        int textColorId = AppManager.getInstance().getContext().getResources().getColor(R.color.color_white);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColorId);
        spannableString.setSpan(colorSpan, labelMsg.length(), totalMsg.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 加粗
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        spannableString.setSpan(styleSpan, labelMsg.length(), totalMsg.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 改变字体大小
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int)DensityUtils.sp2px(getContext(), 15));
        spannableString.setSpan(sizeSpan, labelMsg.length(), totalMsg.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * userInfo must be non-null, since the avatar, nickname and level badge all read from it.
     */
    private void bindUserInfo(DataLogin userInfo) {
        avatarView.setData(userInfo);
        userNameText.setText(userInfo.getNickname());
        levelLayout.setLoginData(userInfo);
    }

    private String joinWithSpace(String head, String tail) {
        // For a value of 12, this gives the label, one space, then 12; highlightNumber relies on
        // the value starting right at the label's length.
        return head + SPACE + tail;
    }

    private void initClickListeners() {
        // The avatar is the only view given a click listener; onClick forwards its clicks to the
        // presenter.
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.avatar_view) {
            getPresenter().postPkDetailEvent();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * These callbacks are left empty; this screen's content changes only through showForecast.
     */
    @Override
    public void onPkStart() {

    }

    @Override
    public void onPkEnd() {

    }

    @Override
    public void onPkTimeout() {

    }

    @Override
    public void onPkRefresh() {

    }

    @Override
    public void onPkTimeoutAlt() {

    }
}
