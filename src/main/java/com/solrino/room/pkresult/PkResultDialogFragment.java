/*
 * Shows a bottom-sheet summary of a finished PK between two users: a header with the score change,
 * level, season score, rank and win streak, placed above a GiftRankFragment list. The two user ids
 * travel in the arguments and are read back before the presenter and the rank fragment are built.
 * onViewCreated builds the header and adds the rank fragment, then asks PkResultPresenter to load
 * the result. The presenter calls showPkResult, which fills the header and hands it to the rank
 * fragment.
 */
package com.solrino.room.pkresult;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.network.data.DataPKResult;
import com.solrino.room.pk.BaseBottomSheetDialogFragment;

import java.util.List;

public class PkResultDialogFragment extends BaseBottomSheetDialogFragment implements PkResultView {

    /**
     * Extra height in dp that is added to the dialog on top of the container's height.
     */
    private static final int TOP_GAP_DP = 80;
    private static final String MAX_WIN_STREAK_LABEL= "999+";
    /**
     * Win streaks above this value show MAX_WIN_STREAK_LABEL instead of the number.
     */
    private static final int MAX_WIN_STREAK= 999;
    private static final String MAX_RANK_LABEL= "99+";
    /**
     * Ranks above this value, and ranks of 0 or less, show MAX_RANK_LABEL.
     */
    private static final int MAX_RANK = 99;
    /**
     * 弹窗固定视图高度的比例
     **/
    private static final float HEIGHT_RATIO = 0.75f;
    private static final String SEPARATOR = " ";
    private static final String PLUS_SIGN = "+";
    private static final String ARG_LEFT_USER_ID = "left_user_id";
    private static final String ARG_RIGHT_USER_ID = "right_user_id";
    private long leftUserId;
    private long rightUserId;
    private FrameLayout container;

    private View headerView;
    private ImageView levelIcon;
    private TextView scoreText;
    private TextView levelText;
    private TextView seasonRankText;
    private TextView seasonScoreText;
    private TextView winStreakText;
    /**
     * Rank list fragment created in setupRankHeader; showPkResult relies on it being set before
     * the presenter delivers a result.
     */
    GiftRankFragment rankFragment;
    /**
     * Click listener forwarded to the rank fragment; it must be set before onViewCreated for the
     * rank fragment to receive it.
     */
    private GiftRankFragment.OnUserClickListener listener;

    @Override
    protected Presenter createPresenter() {
        return createResultPresenter();
    }

    /**
     * The ids go into both the fields and the arguments, so they are still available when the
     * fragment is rebuilt from its arguments.
     */
    public static PkResultDialogFragment showResult(FragmentManager fragmentManager, String tag, long leftUserId, long rightUserId) {
        PkResultDialogFragment fragment = new PkResultDialogFragment();
        fragment.setLeftUserId(leftUserId);
        fragment.setRightUserId(rightUserId);
        Bundle args = new Bundle();
        args.putLong(ARG_LEFT_USER_ID, leftUserId);
        args.putLong(ARG_RIGHT_USER_ID, rightUserId);
        fragment.setArguments(args);
        fragment.show(fragmentManager, tag);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_pk_result, container, false);
    }

    /**
     * Reads the ids first because the presenter copies them at construction and does not see later
     * changes.
     */
    protected PkResultPresenter createResultPresenter() {
        readUserIds();
        return new PkResultPresenter(leftUserId, rightUserId);
    }

    private void readUserIds() {
        Bundle args = getArguments();
        if (args != null) {
            // The current field values act as defaults, so ids set through the setters survive
            // when an argument is missing.
            leftUserId = args.getLong(ARG_LEFT_USER_ID, leftUserId);
            rightUserId = args.getLong(ARG_RIGHT_USER_ID, rightUserId);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.live_pk_result_container);
        // The header and rank fragment are set up before loading so that showPkResult finds
        // rankFragment and the header views in place.
        setupRankHeader();
        ((PkResultPresenter) getPresenter()).loadResult();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        // Example: a 2000 px screen gives a 1500 px container, and the dialog gets that height
        // plus 80 times ScreenSize.ONE_DP.
        layoutParams.height = (int) (DensityUtils.getScreenHeight(getContext()) * HEIGHT_RATIO);
        container.setLayoutParams(layoutParams);
        setDialogHeight(layoutParams.height + ScreenSize.ONE_DP * TOP_GAP_DP);
    }

    @Override
    public void onStart() {
        super.onStart();
        bottomSheetBehavior.setPeekHeight(getPeekHeight());
    }

    public void setLeftUserId(long leftUserId) {
        this.leftUserId = leftUserId;
    }

    public void setRightUserId(long rightUserId) {
        this.rightUserId = rightUserId;
    }

    private void setupRankHeader() {
        readUserIds();
        // Inflated against the container only for its layout parameters and left unattached;
        // showPkResult later hands it to the rank fragment as a list header.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_pk_gift_rank_result_header, container, false);
        GiftRankFragment fragment = new GiftRankFragment(leftUserId, rightUserId);
        fragment.setListener(listener);
        headerView = view;
        levelIcon = view.findViewById(R.id.iv_pk_result_level);
        scoreText = view.findViewById(R.id.tv_pk_result_score);
        levelText = view.findViewById(R.id.tv_pk_result_level);
        seasonRankText = view.findViewById(R.id.tv_pk_result_season_rank);
        seasonScoreText = view.findViewById(R.id.tv_pk_result_season_score);
        winStreakText = view.findViewById(R.id.tv_pk_result_winning_streak);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.live_pk_result_container, fragment);
        // commitAllowingStateLoss lets the add go through even if the host state has already been
        // saved.
        transaction.commitAllowingStateLoss();
        this.rankFragment = fragment;
    }

    @Override
    public void showPkResult(DataPKResult result) {
        // The header is filled before it is handed over, so it appears with its values already
        // set.
        bindResult(result);
        rankFragment.addHeaderView(headerView);
    }


    private void bindResult(DataPKResult result) {
        // getString and getResources need an attached fragment, so a result that arrives after
        // detach is dropped.
        if (getActivity() == null) {
            return;
        }
        // A plus sign is added for zero and positive changes: 12 becomes +12, 0 becomes +0 and -5
        // stays -5.
        String currPkScore = result.getCurrPkScore() >= 0 ? PLUS_SIGN + result.getCurrPkScore() : String.valueOf(result.getCurrPkScore());
        String textPre = getString(R.string.live_pk_gift_rank_result_point_reward) + SEPARATOR;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textPre + currPkScore);
        int start = textPre.length();
        int end_score = spannableStringBuilder.length();
        // The label and its trailing space are white, and only the score part gets the highlight
        // color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_white)), 0, textPre.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8383)), start, end_score, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setText(spannableStringBuilder);
        // Without the user's PK record only the score line is updated, and the other header fields
        // keep their previous text.
        if (result.getUserPkResp() == null) {
            return;
        }

        loadPkLevelIcon(result.getUserPkResp().getBigLevel());

        String bigLevelName = result.getUserPkResp().getBigLevelName();
        String smallLevelName = result.getUserPkResp().getSmallLevelName();
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(bigLevelName + smallLevelName);

        // Example: big level Gold and small level III color the first four characters white and
        // the last three with the highlight color; an empty big level name puts the whole text in
        // the highlight color.
        int end_big_level = TextUtils.isEmpty(bigLevelName) ? 0 : bigLevelName.length();
        int end = TextUtils.isEmpty(spannableStringBuilder1) ? 0 : spannableStringBuilder1.length();
        spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, end_big_level, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8383)), end_big_level, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        levelText.setText(spannableStringBuilder1);

        seasonScoreText.setText(String.valueOf(NumberFormatUtils.formatNumber(result.getUserPkResp().getScore())));

        long rank = result.getUserPkResp().getRank();
        // Example: rank 42 shows 42, while 150 or 0 shows 99+.
        if (rank > MAX_RANK || rank <= 0) {
            seasonRankText.setText(MAX_RANK_LABEL);
        } else {
            seasonRankText.setText(String.valueOf(rank));
        }
        int winStreakCount = result.getUserPkResp().getWinStreakCount();
        // A streak of exactly 999 still shows the number, while 1000 shows 999+.
        if (winStreakCount > MAX_WIN_STREAK) {
            winStreakText.setText(MAX_WIN_STREAK_LABEL);
        } else {
            winStreakText.setText(String.valueOf(winStreakCount));
        }
    }

    private void loadPkLevelIcon(int level) {
        // Level icons come from PK settings cached as JSON in preferences under PrefsPkSettings.
        String jsonValue = (String) PrefsHelper.getValue(getContext(), "PrefsPkSettings", "");
        if (jsonValue != null) {
            DataPkSettings dataPkSettings = JsonUtils.fromJson(jsonValue, DataPkSettings.class);
            if (dataPkSettings != null) {
                List<String> pkLevelIconList = dataPkSettings.getPkLevelIconList();
                // Levels are 1-based: level 3 uses the third URL, and level 0 or a level past the
                // end of the list leaves the icon unchanged.
                int index = level - 1;
                if (pkLevelIconList != null &&
                        index >= 0 && index < pkLevelIconList.size()) {
                    ImageLoader.getInstance().displayImage(levelIcon, pkLevelIconList.get(index), R.color.color_f4f4f4);
                }
            }

        }
    }

    public void setListener(GiftRankFragment.OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }
}
