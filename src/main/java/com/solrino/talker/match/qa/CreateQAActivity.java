/*
 * Runs a four-step question-and-answer creation flow. On create it sets up a translucent status
 * bar, pushes the title and back button below it, draws four step indicator bars and prepares a
 * question bank dialog. The presenter then drives the screen through view callbacks. showStory
 * adds a match fragment built from the story template and virtual model. showAnotherTalkerQa and
 * onQuestionSelected feed questions into that fragment, and each onBranchSelected advances the
 * step title and lights the next bar. showGuideStory hands the stored background URL and source
 * page to the editor screen, then closes this one.
 */
package com.solrino.talker.match.qa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.talker.R;
import com.solrino.talker.helper.StatusBarHelper;
import com.solrino.talker.match.MatchInfo;
import com.solrino.talker.match.TalkerMatchFragment;
import com.solrino.talker.match.questionbank.dialog.QuestionBankDialog;
import com.solrino.talker.match.questionbank.listener.QuestionBankListener;
import com.solrino.talker.match.qa.bean.DataQaDetail;
import com.solrino.talker.match.qa.bean.DataRequestTalkerGuideStoryBean;
import com.solrino.talker.match.qa.bean.DataStoryTemplate;
import com.solrino.talker.match.qa.bean.TalkerQA;

import java.util.List;

public class CreateQAActivity extends BaseMVPActivity implements View.OnClickListener, QuestionBankListener, TalkerQaView, QaDetailView {

    /**
     * Intent extra key written by both start methods and read back in onCreateExecute and
     * showStory; a missing extra reads as 0.
     */
    private static final String SOURCE_PAGE_KEY = "sourcePage";
    private TextView titleView;
    private ImageView backView;
    /**
     * Taps that come within one second of the last handled tap are dropped in onClick.
     */
    private static final long DEBOUNCE_INTERVAL_MS = 1000L;
    private long lastClickTime;
    /**
     * Zero-based index of the current step, advanced by onBranchSelected; the title shows progress
     * + 1.
     */
    private int progress;
    private LinearLayout indicatorLayout;
    private QuestionBankDialog questionBankDialog;
    private TalkerMatchFragment qaFragment;
    private int sourcePage;
    /**
     * Number of steps, which is also the number of indicator bars built in initViews.
     */
    private static final int PAGE_COUNT = 4;
    /**
     * Set by showTitle and passed to the editor in showGuideStory; it is still null if showTitle
     * has not run yet.
     */
    private String backgroundUrl;
    private MatchInfo storyConfig;
    /**
     * Extra gap in dp added under the status bar height.
     */
    private static final float MARGIN_DP = 9;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context, int sourcePage) {
        Intent intent = new Intent(context, CreateQAActivity.class);
        intent.putExtra(SOURCE_PAGE_KEY, sourcePage);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity to get a result back.
     */
    public static void startForResult(Context context, int sourcePage, int requestCode) {
        Intent intent = new Intent(context, CreateQAActivity.class);
        intent.putExtra(SOURCE_PAGE_KEY, sourcePage);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.t_activity_create_qa);
        StatusBarHelper.with(this)
                .setTranslucent(true).apply();
        ServiceLocator.getInstance().getCommonService().init();
        initViews();
        bindListeners();
        initQuestionBank();
        if (getIntent() != null) {
            // Stored for showGuideStory; it stays 0 when the extra is absent.
            sourcePage = getIntent().getIntExtra(SOURCE_PAGE_KEY, 0);
        }
    }

    private void initQuestionBank() {
        questionBankDialog = QuestionBankDialog.newInstance("click_tuoke_createtuoke_question_sort", "tuoke", true);
        questionBankDialog.setListener(this);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
    }

    // Keeps the view below the status bar
    private void adjustTopMargin(View view) {
        // The cast requires the view's parent to be a RelativeLayout; the margin is the status bar
        // height plus 9 dp converted to pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, MARGIN_DP);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_back);
        adjustTopMargin(titleView);
        adjustTopMargin(backView);
        setTitleStep(1);
        indicatorLayout = findViewById(R.id.ll_indicator);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Each bar is 30 by 3 dp with 3 dp on each side, so neighbouring bars sit 6 dp apart; one
        // params object is reused for all bars.
        int indicatorW = DensityUtils.dip2px(this, 30.0F);
        int indicatorH = DensityUtils.dip2px(this, 3.0F);
        int leftMargin = DensityUtils.dip2px(this, 3.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorW, indicatorH);
        params.leftMargin = leftMargin;
        params.rightMargin = leftMargin;
        for (int i = 0; i < PAGE_COUNT; i++) {
            View indicator = new View(this);
            // Only the first bar starts highlighted, matching step 1 in the title.
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.t_rect_ff8383_c2);
            } else {
                indicator.setBackgroundResource(R.drawable.t_rect_e5e5e5_c2);
            }
            indicatorLayout.addView(indicator, params);
        }
    }

    private void setTitleStep(int step) {
        // Passes the current step and the total of 4 as the format arguments of the title string.
        titleView.setText(getString(R.string.t_create_qa, step, 4));
    }

    @Override
    public void onClick(View v) {
        // Debounce on wall-clock time: if the last handled tap was at 5000 ms, a tap at 5600 ms is
        // ignored, while a tap at 6000 ms is handled and becomes the new reference.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < DEBOUNCE_INTERVAL_MS) {
            return;
        }
        lastClickTime = currentTime;
        handleClick(v);
    }

    private void handleClick(View v) {
        final int id = v.getId();
        // Before acting, the change-question and question-bank branches log a tracking event
        // tagged with this page's id.
        if (id == R.id.iv_back) {
            showExitDialog();
        } else if (id == R.id.ll_change_question) {
            ((TalkerQaPresenter) getPresenter()).trackEvent("produce", "click_tuoke_creattuoke_question_change"
                    , "1", getCurrentPageId());
            ((TalkerQaPresenter) getPresenter()).loadAnotherTalkerQa();
        } else if (id == R.id.ll_question_bank) {
            ((TalkerQaPresenter) getPresenter()).trackEvent("produce", "click_tuoke_creattuoke_question_bank"
                    , "1", getCurrentPageId());
            questionBankDialog.showDialog(getSupportFragmentManager());
        }
    }

    private void showExitDialog() {
        // Only the cancel button gets a listener here, and it finishes the activity.
        new CommonDialog(this).hideTitle()
                .setMessage(R.string.t_create_qa_exit_tips)
                .setCancelText(R.string.t_cancel_exit_guide_story)
                .setConfirmText(R.string.common_confirm)
                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onQuestionSelected(TalkerQA talkerQA) {
        showAnotherTalkerQa(talkerQA);
        // Dismissing with state loss allowed keeps a selection that arrives after state saving
        // from throwing.
        questionBankDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onBranchSelected() {
        // Example: progress starts at 0 (step 1). The first branch makes it 1, so the title shows
        // step 2 and bar 1 turns highlighted. After the fourth branch progress is 4, the guard
        // fails and nothing changes; bars lit earlier stay lit.
        progress++;
        if (progress < PAGE_COUNT && progress < indicatorLayout.getChildCount()) {
            setTitleStep(progress + 1);
            View indicator = indicatorLayout.getChildAt(progress);
            indicator.setBackgroundResource(R.drawable.t_rect_ff8383_c2);
        }
    }

    @Override
    public void showTitle(String url) {
        ImageLoaderUtils.loadImage(url, (ImageView) findViewById(R.id.iv_bg));
        backgroundUrl = url;
    }

    @Override
    public void onVoiceSaved(String localFilePath) {
        ((TalkerQaPresenter) getPresenter()).uploadDubbing(localFilePath);
    }

    @Override
    public void onQaFinished(List<DataQaDetail.DialogRespsBean> dialogs) {
        ((TalkerQaPresenter) getPresenter()).setDialogs(dialogs);
    }

    @Override
    public void showStory(DataSingleVirtualModel virtualModel, DataStoryTemplate dataStoryTemplate) {
        int from = 0;
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // The source page is read again from the intent here rather than taken from the field;
            // both default to 0.
            from = mIntent.getIntExtra(SOURCE_PAGE_KEY, 0);
        }
        // The match config combines the template's novel id with the virtual model's id and
        // protocol.
        storyConfig = MatchInfo.createActive(dataStoryTemplate.getNovelId(),
                virtualModel.getId(),
                virtualModel.getProtocol(), from);
        qaFragment = TalkerMatchFragment.newQaInstance(storyConfig, this);
        // Committing with state loss allowed lets the fragment be added even if this callback
        // arrives after state saving.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_qa_container, qaFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showGuideStory(DataRequestTalkerGuideStoryBean requestTalkerGuideStoryBean, long chapterId) {
        // finish removes this screen so that back navigation from the editor skips it.
        QaEditorActivity.startFromGuide(this, chapterId, requestTalkerGuideStoryBean, backgroundUrl, sourcePage);
        finish();
    }

    @Override
    public void showAnotherTalkerQa(TalkerQA talkerQA) {
        // qaFragment is only assigned in showStory, so this requires showStory to have run first.
        qaFragment.addQa(talkerQA);
    }

    /**
     * The casts to TalkerQaPresenter in the click and callback handlers depend on this factory
     * returning that type.
     */
    protected TalkerQaPresenter newPresenter() {
        return new TalkerQaPresenter();
    }

    @Override
    public void onQuestionShown() {

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        // Also used as the page tag in the tracking events sent from handleClick.
        return "tuoke";
    }
}
