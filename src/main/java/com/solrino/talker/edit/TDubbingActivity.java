/*
 * Runs the screen where the user records a voice for one question-and-answer item and picks its
 * correct answer. A caller starts it for a result with a serialized QaDubbingItemBean, a
 * background URL, a zero-based position and a first-edit flag; readIntentData copies these into
 * fields before initViews builds the toolbar, the record widget and the option rows. On a first
 * edit the rows are inflated views; otherwise they are a non-scrolling RecyclerView. Recording
 * goes from a play-state change in the widget, to the audio permission request, to the countdown
 * and guide, and then to onRecordEnd, which uploads through the presenter; onDubbingUploaded
 * stores the result and either saves and exits or rebuilds the options. Picking a question from
 * the question bank sets questionChanged, which makes later answer picks finish the screen; every
 * exit returns RESULT_OK with buildResultIntent.
 */
package com.solrino.talker.edit;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.PermissionCheck;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.makeface.TalkerModelView;
import com.solrino.talker.R;
import com.solrino.talker.helper.PermissionDialogHelper;
import com.solrino.talker.helper.RecordPermissionChecker;
import com.solrino.talker.helper.StatusBarHelper;
import com.solrino.talker.match.MatchInfo;
import com.solrino.talker.match.questionbank.dialog.QuestionBankDialog;
import com.solrino.talker.match.questionbank.listener.QuestionBankListener;
import com.solrino.talker.match.qa.bean.DataQaItemBean;
import com.solrino.talker.match.qa.bean.DataQaOptions;
import com.solrino.talker.match.qa.bean.DataQaResource;
import com.solrino.talker.match.qa.bean.DataStoryTemplate;
import com.solrino.talker.match.qa.bean.QaDubbingItemBean;
import com.solrino.talker.match.qa.bean.QaDubbingItemOptionBean;
import com.solrino.talker.match.qa.bean.TalkerQA;
import com.solrino.talker.view.SubtitleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音
 **/
public class TDubbingActivity extends BaseMVPActivity implements FaceModelLoader.ModelShowedCallback, TEditRecordQaWidget.RecordQaEndListener, CountDownAnimManager.CountDownCallback,
        QaEditPresenter.DataReadyListener, QaEditView,
        QaItemAdapter.QaItemListener, QuestionBankListener {
        /** 配音item相关间距  **/
        private static final float HORIZONTAL_MARGIN_DP = 19f;
        /**
         * Gap below each option row, in dp; like HORIZONTAL_MARGIN_DP it goes through
         * DensityUtils.dip2px in both option builders before it is used as a margin.
         */
        private static final float BOTTOM_MARGIN_DP = 12f;
        /**
         * Added to the status bar height to form the toolbar's top margin, because onCreateExecute
         * makes the status bar translucent and the toolbar would otherwise sit under it.
         */
        private static final float TOOLBAR_MARGIN_DP = 9f;

        /** 录音权限请求码 **/
        private static final int RECORD_AUDIO_REQUEST_CODE = 4099;

        /** tag标记 **/
        public static final String DATA_KEY = "data";
        /**
         * Extra keys shared by both start methods, readIntentData and buildResultIntent; DATA_KEY
         * carries the QaDubbingItemBean into this screen and back out again in the result.
         */
        public static final String BG_URL_KEY = "bgurl";
        public static final String POSITION_KEY = "current_position";
        /**
         * Read back with getBoolean, so a launch without this extra yields false and takes the
         * non-first-edit path.
         */
        public static final String FIRST_EDIT_KEY = "current_isfirstedit";
        /**
         * QUESTION_KEY and ANSWER_KEY are written only by startDubbingWithQa and read only when
         * the first-edit flag is false.
         */
        public static final String QUESTION_KEY = "current_item_question";
        public static final String ANSWER_KEY = "current_item_answer";
        /**
         * Result extra holding optionsChanged, which is set after an answer pick or a finished
         * upload.
         */
        public static final String CHANGE_KEY = "qa_dubbing_item_bean_change";

        /** 拓客问答最大个数 **/
        public static final int MAX_QA_COUNT = 4;
        /** logTag **/
        private final String logTag = getClass().getSimpleName();

        /**
         * Used with lastSubmitTime in the check that gates the submit-success toast; while
         * lastSubmitTime is still 0, the toast always shows.
         */
        private static final long SUBMIT_TOAST_INTERVAL_MS = 4000;

        /**
         * One-based after readIntentData, where an extra of 0 becomes 1. The title shows it, and
         * saves pass currentPosition - 1 to get back to the zero-based index.
         */
        private int currentPosition = 1;
        /**
         * Stays null until onQuestionSelected; once it is set, refreshOptions builds the two
         * answers from its answer names instead of from the incoming data.
         */
        private TalkerQA talkerQa;

        /**
         * Guards startCountdown so repeated permission grants cannot start a second countdown;
         * onCountDownFinished clears it.
         */
        private boolean countdownStarted;


        /**
         * 基准数据
         */
        private QaDubbingItemBean dubbingItem;
        /**
         * Custom record widget; the option container and the change-question link are looked up
         * inside it, so it must be found before those lookups.
         */
        private TEditRecordQaWidget recordQaWidget;
        // 问题项
        private DataQaItemBean questionItem;
        // 答案项
        private DataQaItemBean answerItem;
        private TextView titleView;
        private ImageView bgImage;
        private String bgUrl;
        private ImageView backButton;

        /**
         * 录音引导遮罩
         */
        private View maskView;


        /**
         * 多选框列表
         */
        private LinearLayout optionsContainer;
        private RecyclerView questionList;
        /**
         * Holds a group index and an option index, with -1 meaning nothing is selected. The same
         * array object goes to OptionSelectAdapter and is returned by getSelectedIndexes, so
         * setSelectedIndex writes are seen by both.
         */
        private int[] selectedIndexes = {-1, -1};
        private TextView changeQuestionView;
        private SubtitleTextView guideText;
        private ImageView guideArrow;

        /**
         * 是否从题库换了题
         */
        private Boolean questionChanged = false;
        /**
         * 数据是否发生了改变
         */
        private Boolean optionsChanged = false;

        /**
         * Created at the end of initViews; the change-question click listener only reaches it when
         * clicked, so registering the listener first is fine.
         */
        private QuestionBankDialog questionBankDialog;
        /**
         * 录音权限提示
         */
        private PermissionDialogHelper permissionHelper = new PermissionDialogHelper();

        /**
         * 录播声音语音数据
         */
        private String voiceUrl;
        /**
         * voiceUrl, voicePath, voiceName and voiceDuration are filled only by onDubbingUploaded;
         * before that, saveDialogVoice does nothing and buildResultIntent writes a duration of 0.
         */
        private String voicePath;
        /**
         * The text handed to the widget: it starts as the dubbing content, becomes the question
         * name after a bank pick, and becomes the first answer name whenever options are rebuilt
         * from talkerQa.
         */
        private String content;
        private String voiceName;
        private int voiceDuration;
        private TalkerModelView modelView;
        /**
         * Assigned in onDataReady; requestModelShow reads its room, match, time and extra fields.
         */
        private MatchInfo matchParams;

        private ConstraintLayout countdownLayout;
        /**
         * Set from dubbingItem.getOptionBean() in showDubbingOptions; the row click handlers
         * change its isMeet values and write it back to dubbingItem.
         */
        private List<QaDubbingItemOptionBean> optionBeans = null;
        private View countdownView;
        private CountDownAnimManager countdown;
        private TextView countdownTips;
        /**
         * Decides both which stored URL the widget plays and which option UI refreshOptions
         * builds; assigned only in readIntentData.
         */
        private Boolean isFirstEdit;

        /**
         * Makes onModelShowed run the fade-in only once, even if the loader calls back again.
         */
        private boolean modelShown;

        /**
         * Set to the current time after a success toast, for later toast checks; 0 means no toast
         * has been timed yet.
         */
        private long lastSubmitTime = 0;

        @Override
        protected BasePresenter createPresenter(){
                // Delegates to createDubbingPresenter, so every getPresenter() call in this class
                // can be cast to QaEditPresenter.
                return createDubbingPresenter();
        }

        /**
         * Starts the screen for a result with request code action. No question or answer extras
         * are added, so when isFirstEdit is false, questionItem and answerItem stay null.
         */
        public static void startDubbing(Boolean isFirstEdit, QaDubbingItemBean dubbingItem, String bgUrl, int position, Activity activity, int action) {
               Intent intent = new Intent(activity, TDubbingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(DATA_KEY, dubbingItem);
                bundle.putSerializable(BG_URL_KEY, bgUrl);
                // putSerializable stores boxed values, and readIntentData reads them back with
                // getInt and getBoolean; position stays zero-based here.
                bundle.putSerializable(POSITION_KEY, (int) position);
                bundle.putSerializable(FIRST_EDIT_KEY, isFirstEdit);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, action);
        }

        /**
         * Same as startDubbing, but it also passes the question and answer items that
         * readIntentData reads for a non-first edit.
         */
        public static void startDubbingWithQa(Boolean isFirstEdit, DataQaItemBean questionItem, DataQaItemBean answerItem, QaDubbingItemBean dubbingItem, String bgUrl, int position, Activity activity, int action) {
                Intent intent = new Intent(activity, TDubbingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(DATA_KEY, dubbingItem);
                bundle.putSerializable(BG_URL_KEY, bgUrl);
                bundle.putSerializable(POSITION_KEY, (int) position);
                bundle.putSerializable(FIRST_EDIT_KEY, isFirstEdit);
                bundle.putSerializable(QUESTION_KEY, questionItem);
                bundle.putSerializable(ANSWER_KEY, answerItem);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, action);
        }


        @Override
        protected void onCreateExecute(Bundle savedInstanceState) {
                // Layout first, then intent data, then views: initViews reads bgUrl,
                // currentPosition, isFirstEdit and dubbingItem, so readIntentData must run before
                // it.
                setContentView(R.layout.t_activity_dubbing);
                StatusBarHelper.with(this).setTranslucent(true).apply();
                readIntentData();
                initViews();
                if (dubbingItem != null) {
                        String url = dubbingItem.getDubbingUrl();
                        // A first edit plays the local dubbing path; a later edit plays the stored
                        // dubbing URL.
                        if (isFirstEdit) {
                                url = dubbingItem.getDubbingPath();
                        }
                        if (recordQaWidget != null) {
                                recordQaWidget.setQuestion(dubbingItem.getContent(),url);
                        }
                }
                ((QaEditPresenter) getPresenter()).loadStoryTemplate();
        }

        /**
         * Protected factory, so a subclass may supply another QaEditPresenter; createPresenter
         * returns whatever this gives.
         */
        protected QaEditPresenter createDubbingPresenter() {
                return new QaEditPresenter();
        }

        /**
         * 获取传入的数据
         */
        private void readIntentData() {
                // Returns early without extras, leaving every field at its default, including
                // currentPosition at 1.
                if (getIntent() == null || getIntent().getExtras() == null) {
                        return;
                }
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                        return;
                }
                dubbingItem = (QaDubbingItemBean) bundle.getSerializable(DATA_KEY);
                bgUrl = bundle.getString(BG_URL_KEY);
                currentPosition = bundle.getInt(POSITION_KEY);
                isFirstEdit = bundle.getBoolean(FIRST_EDIT_KEY);

                // Question and answer items are only read when not editing for the first time; on
                // a first edit they stay null.
                if (!isFirstEdit) {
                        questionItem = (DataQaItemBean) bundle.getSerializable(QUESTION_KEY);
                        answerItem = (DataQaItemBean) bundle.getSerializable(ANSWER_KEY);
                }

                // Turns the zero-based extra into a one-based display position, for example 2 to
                // 3; a negative value is left as it is.
                if (currentPosition >= 0) {
                        currentPosition = currentPosition + 1;
                }
        }

        /**
         * Builds the fixed views and listeners. refreshOptions runs here while talkerQa is still
         * null, so the first option rows come from the incoming data.
         */
        private void initViews() {

                if (bgUrl != null) {
                        ImageView bgView = (ImageView) findViewById(R.id.iv_allbg);
                        ImageLoaderUtils.loadImage(bgUrl, bgView);
                }

                backButton = (ImageView) findViewById(R.id.iv_back);
                titleView = (TextView) findViewById(R.id.tv_title);
                recordQaWidget = (TEditRecordQaWidget) findViewById(R.id.talker_editrq_question);

                View toolbar = (View) findViewById(R.id.cons_toolbar);
                // The toolbar's existing FrameLayout params get a top margin of the status bar
                // height plus 9dp converted to pixels.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
                layoutParams.topMargin = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, TOOLBAR_MARGIN_DP);

                maskView = (View) findViewById(R.id.iv_mask);
                guideText = (SubtitleTextView) findViewById(R.id.stv_guide_copy_text);
                modelView = (TalkerModelView) findViewById(R.id.talker_model_view);
                bgImage = (ImageView) findViewById(R.id.iv_bg);
                countdownView = (View) findViewById(R.id.iv_countdown);
                countdownLayout = (ConstraintLayout) findViewById(R.id.t_countdown_animation);
                // The guide arrow is looked up inside the countdown layout, not the whole window.
                guideArrow = (ImageView) countdownLayout.findViewById(R.id.iv_guide_arrow_options);
                countdownTips = (TextView) findViewById(R.id.tv_countdown_tips);
                // Title formatted from the one-based position and MAX_QA_COUNT.
                titleView.setText(getString(R.string.t_create_qa, currentPosition, MAX_QA_COUNT));

                // Both views live inside the record widget, and refreshOptions relies on
                // optionsContainer being set here before it runs.
                optionsContainer = (LinearLayout) recordQaWidget.findViewById(R.id.ll_container);
                changeQuestionView = (TextView) recordQaWidget.findViewById(R.id.tv_change_question);
                refreshOptions();
                // 录音结束监听
                recordQaWidget.setOnRecordQaEndListener(this);

                // Seeds content from the incoming item, so later playback and saves start from its
                // text.
                if (dubbingItem != null) {
                        content = dubbingItem.getContent();
                        recordQaWidget.setContentText(content);
                }
                // Back arrow and hardware back key share one exit path: the result intent is
                // built, then the page closes with a fade.
                backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                setResult(RESULT_OK, buildResultIntent());
                                exitPage();
                        }
                });

                // Opens the question bank; the chosen question comes back through
                // onQuestionSelected.
                changeQuestionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // 弹出问题库
                                questionBankDialog.showDialog(getSupportFragmentManager());
                                ((QaEditPresenter) getPresenter()).trackQuestionBank();
                        }
                });

                // 问题库
                questionBankDialog = QuestionBankDialog.newInstance("click_tuoke_editor_question_bank_sort",
                        "tuoke_editor", false);
                // This activity is the listener, so onQuestionSelected receives the picked
                // TalkerQA.
                questionBankDialog.setListener(this);

        }

        /**
         * The first-edit flag alone picks the option UI; both branches clear the container before
         * adding rows.
         */
        private void refreshOptions() {
                if (isFirstEdit) {
                        showDubbingOptions();
                } else {
                        showNormalOptions();
                }
        }

        /**
         * 展示普通选项
         */
        private void showNormalOptions() {
                // A new RecyclerView is built on every refresh. Its layout manager refuses
                // scrolling in both directions, so all rows are laid out inside the outer layout.
                optionsContainer.removeAllViews();
                questionList = new RecyclerView(this);
                questionList.setLayoutManager(new LinearLayoutManager(this) {
                        @Override
                        public boolean canScrollHorizontally() {
                                return false;
                        }

                        @Override
                        public boolean canScrollVertically() {
                                return false;
                        }
                });
                // The adapter gets this activity as its listener, the one-based position and the
                // shared selectedIndexes array.
                OptionSelectAdapter adapter = new OptionSelectAdapter(this, currentPosition, selectedIndexes);
                questionList.setAdapter(adapter);

                // After a question-bank pick, the answer is rebuilt from talkerQa with two
                // options, the first marked TARGETTYPE_NONE. The question takes the new question
                // name, and content becomes the first answer name.
                if (talkerQa != null && answerItem != null && questionItem != null) {
                        answerItem.setContentType(4);
                        questionItem.setContent(talkerQa.getQname());
                        answerItem.setUpdateTime(System.currentTimeMillis());
                        List<DataQaOptions> optionsList = new ArrayList<>();
                        DataQaOptions options1 = new DataQaOptions();
                        options1.setContent(talkerQa.getAnameOne());
                        options1.setIsMeet(DataQaOptions.TARGETTYPE_NONE);
                        DataQaOptions options2 = new DataQaOptions();
                        options2.setContent(talkerQa.getAnameTwo());
                        optionsList.add(options1);
                        optionsList.add(options2);
                        content = talkerQa.getAnameOne();
                        answerItem.setOptionsList(optionsList);
                        // The same two options are serialized to JSON with Gson and stored on
                        // dubbingItem, so the returned bean carries them.
                        if (dubbingItem != null) {
                                Gson gson = new Gson();
                                String option = gson.toJson(optionsList);
                                dubbingItem.setOptions(option);
                        }
                }
                // The adapter shows the answer's current option list, whether rebuilt above or
                // received from the caller or the presenter.
                adapter.setData(answerItem.getOptionsList());
                // 添加选项列表到选项容器
                LinearLayout.LayoutParams optionsLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Same margins as the first-edit option rows, converted from dp to pixels.
                optionsLp.leftMargin = DensityUtils.dip2px(this, HORIZONTAL_MARGIN_DP);
                optionsLp.rightMargin = DensityUtils.dip2px(this, HORIZONTAL_MARGIN_DP);
                optionsLp.bottomMargin = DensityUtils.dip2px(this, BOTTOM_MARGIN_DP);

                optionsContainer.addView(questionList, optionsLp);
        }

        /**
         * Called by onOptionTextClick before refreshOptions, so the rebuilt adapter sees the new
         * pair.
         */
        void setSelectedIndex(int i, int j) {
                selectedIndexes[0] = i;
                selectedIndexes[1] = j;
        }

        /**
         * 展示配音界面的选项
         */
        private void showDubbingOptions() {
                if (dubbingItem == null) {
                        return;
                }
                optionBeans = null;
                // When a bank question was chosen, two options are built from it with the first
                // marked IS_MEET. They are written to dubbingItem as JSON, and the rows are then
                // read back through getOptionBean.
                if (talkerQa != null) {
                        List<DataQaOptions> optionsList = new ArrayList<>();
                        DataQaOptions options1 = new DataQaOptions();
                        options1.setContent(talkerQa.getAnameOne());
                        content = talkerQa.getAnameOne();
                        options1.setIsMeet(DataQaOptions.IS_MEET);
                        DataQaOptions options2 = new DataQaOptions();
                        options2.setContent(talkerQa.getAnameTwo());
                        optionsList.add(options1);
                        optionsList.add(options2);
                        Gson gson = new Gson();
                        String option = gson.toJson(optionsList);
                        dubbingItem.setOptions(option);
                }
                // 初始化显示多选框
                optionBeans = dubbingItem.getOptionBean();

                if (optionBeans == null) {
                        return;
                }
                // 直接在现有的optionContainer中添加选项
                optionsContainer.removeAllViews();
                // Null beans and beans with empty content get no row, so child positions in the
                // container can fall behind bean indexes.
                for (int i = 0; i < optionBeans.size(); i++) {
                        if (optionBeans.get(i) == null) continue;
                        QaDubbingItemOptionBean optionBean = optionBeans.get(i);
                        String contentText = optionBean.getContent();
                        int isCorrect = optionBean.getIsMeet();

                        if (contentText == null || contentText.isEmpty()) continue;

                        // Inflated without a parent; its layout params are supplied when it is
                        // added to the container.
                        ConstraintLayout itemView = (ConstraintLayout) View.inflate(
                                TDubbingActivity.this,
                                R.layout.t_item_memory_editor_option,
                                null
                        );
                        // Starts invisible so playOptionAnimation can fade it in.
                        itemView.setAlpha(0f);
                        EditText etContent = (EditText) itemView.findViewById(R.id.et_item_memory_editor_option_content);
                        TextView tvContent = (TextView) itemView.findViewById(R.id.tv_item_memory_editor_option_content);
                        ImageView ivSelected = (ImageView) itemView.findViewById(R.id.iv_item_memory_editor_option_selected);
                        // The edit field is hidden, which leaves each row as read-only text with a
                        // selection icon.
                        etContent.setVisibility(View.GONE);

                        ivSelected.setSelected(false);
                        // 设置已选中项
                        if (!questionChanged && DataQaOptions.IS_MEET == isCorrect) {
                                ivSelected.setSelected(true);
                        }

                        if (TextUtils.isEmpty(contentText)) {
                                tvContent.setTextColor(getResources().getColor(R.color.t_color_80FFFFFF)); // 半透明白色
                        } else {
                                tvContent.setTextColor(getResources().getColor(R.color.t_color_FFFFFF)); // 白色字体
                                tvContent.setText(contentText);
                        }

                        //选项点击，取消之前的选择
                        final int index = i;
                        // A click makes this bean the only IS_MEET one and redraws the icons.
                        // After a question change, it also finishes the screen with the result.
                        itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        if (optionBeans == null) return;
                                        ((QaEditPresenter) getPresenter()).trackChangeAnswer();
                                        // Marks the result as changed, which is returned under
                                        // CHANGE_KEY.
                                        optionsChanged = true;
                                        // The update runs after the widget's next layout pass.
                                        // Only beans with text get a child view, so the children
                                        // are counted apart from k.
                                        recordQaWidget.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                        // viewIndex advances only for beans with text. With
                                                        // beans [A, empty, C], A maps to child 0 and C to
                                                        // child 1.
                                                        int viewIndex = 0;
                                                        for (int k = 0; k < optionBeans.size(); k++) {
                                                                QaDubbingItemOptionBean currentBean = optionBeans.get(k);
                                                                View child = null;
                                                                if (!TextUtils.isEmpty(currentBean.getContent())) {
                                                                        child = optionsContainer.getChildAt(viewIndex++);
                                                                }
                                                                // Only the clicked bean becomes IS_MEET; all the
                                                                // others are set to TARGETTYPE_NONE.
                                                                if (k == index) {
                                                                        currentBean.setIsMeet(DataQaOptions.IS_MEET);
                                                                        if (child != null) child.setSelected(true);
                                                                } else {
                                                                        currentBean.setIsMeet(DataQaOptions.TARGETTYPE_NONE);
                                                                        if (child != null) child.setSelected(false);
                                                                }
                                                        }
                                                        // Redraws the check icons from the updated beans;
                                                        // while questionChanged is set, this clears every
                                                        // icon.
                                                        updateOptionSelection();
                                                        // Writes the changed list back so buildResultIntent
                                                        // returns the new choice.
                                                        dubbingItem.setOptionBean(optionBeans);
                                                        // After a bank question change, choosing an answer
                                                        // completes the edit: the toast check runs, then the
                                                        // page returns its result and closes.
                                                        if (questionChanged) {
                                                                if (lastSubmitTime == 0 || lastSubmitTime - System.currentTimeMillis() > SUBMIT_TOAST_INTERVAL_MS) {
                                                                        ToastUtils.showToast(getResources().getString(R.string.t_voice_qa_record_submit_success));
                                                                }
                                                                setResult(RESULT_OK, buildResultIntent());
                                                                exitPage();
                                                        }
                                                }
                                        });
                                }
                        });

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = DensityUtils.dip2px(this, HORIZONTAL_MARGIN_DP);
                        lp.rightMargin = DensityUtils.dip2px(this, HORIZONTAL_MARGIN_DP);
                        lp.bottomMargin = DensityUtils.dip2px(this, BOTTOM_MARGIN_DP);

                        optionsContainer.addView(itemView, lp);
                        // 直接启动该选项的动画
                        playOptionAnimation(itemView, 0);
                }
        }

        /**
         * 更新所有选项的选择状态
         */
        private void updateOptionSelection() {
                // Walks the beans with the same skip rules as showDubbingOptions, so viewIndex
                // reaches the child that was built for each bean.
                int viewIndex = 0;
                for (int i = 0; i < optionBeans.size(); i++) {
                        QaDubbingItemOptionBean currentBean = optionBeans.get(i);
                        if (currentBean == null) continue;

                        String contentText = currentBean.getContent();
                        int isCorrect = currentBean.getIsMeet();

                        if (contentText == null || contentText.isEmpty()) continue;

                        // 获取对应的 View
                        View childView = optionsContainer.getChildAt(viewIndex++);
                        ConstraintLayout itemView = (ConstraintLayout) childView;
                        ImageView ivSelected = (ImageView) itemView.findViewById(R.id.iv_item_memory_editor_option_selected);

                        // 更新选择状态
                        ivSelected.setSelected(false);
                        if (!questionChanged && DataQaOptions.IS_MEET == isCorrect) {
                                ivSelected.setSelected(true);
                        }
                }
        }

        /**
         * 播放选项动画
         */
        private void playOptionAnimation(final View view, long delay) {
                // Fades the row from 0 to 1 alpha while moving it up from 150 pixels below, over
                // 200 ms, after the given delay.
                PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", 150f, 0f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder, translationYHolder).setDuration(200);
                animator.setStartDelay(delay);
                animator.start();
        }

        /**
         * Closes the page and replaces the default transition with a fade in and fade out.
         */
        private void exitPage() {
                this.finish();
                this.overridePendingTransition(R.anim.base_fade_in, R.anim.base_fade_out);
        }

        /**
         * Hides the back arrow for the countdown, shows the overlay at full background alpha, and
         * starts a 3-step CountDownAnimManager after 500 ms. onCountDownFinished is called back
         * when it ends.
         */
        public void startCountdown() {
                if (countdownStarted) return;

                backButton.setVisibility(View.GONE);

                countdownStarted = true;
                countdownLayout.setVisibility(View.VISIBLE);
                bgImage.setAlpha(1f);
                countdown = new CountDownAnimManager(countdownView, 3, TDubbingActivity.this);
                countdownLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                countdown.start();
                        }
                }, 500);
        }

        @Override
        public void onDubbingUploaded(final String voiceUrl, final String voicePath, final String voiceName, final long duration) {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                AppLog.logLiveCommon(logTag, "uploadDubbingSuccess voiceUrl :" + voiceUrl + "     voiceName    :" + voiceName);
                                TDubbingActivity.this.voiceUrl = voiceUrl;
                                TDubbingActivity.this.voicePath = voicePath;
                                TDubbingActivity.this.voiceName = voiceName;
                                TDubbingActivity.this.voiceDuration = (int) duration;
                                optionsChanged = true;

                                // Without a question change, the voice is attached to the question
                                // item and saved at the zero-based position, then the page returns
                                // its result and closes.
                                if (!questionChanged) {
                                        // 行为1：获取当前的 QaItemBean
                                        DataQaItemBean currentItem = questionItem;
                                        // 行为2：保存音频数据到问题项中
                                        saveDialogVoice(currentItem);
                                        recordQaWidget.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                        // Toast gate that uses lastSubmitTime; the time is
                                                        // stored afterwards for later checks.
                                                        if (lastSubmitTime == 0 || lastSubmitTime - System.currentTimeMillis() > SUBMIT_TOAST_INTERVAL_MS) {
                                                                ToastUtils.showToast(getResources().getString(R.string.t_voice_qa_record_submit_success));
                                                        }
                                                        lastSubmitTime = System.currentTimeMillis();
                                                }
                                        });
                                        // 行为3：将修改后的项保存到数据中
                                        ((QaEditPresenter) getPresenter()).saveQaAnswer(currentItem, -1, currentPosition - 1);

                                        // 行为4：返回结果并退出当前页面
                                        setResult(RESULT_OK, buildResultIntent());
                                        exitPage();
                                } else {
                                        // After a question change, the new voice goes onto
                                        // dubbingItem and the options are rebuilt, so the user can
                                        // now pick an answer for the new question.
                                        if (dubbingItem != null) {
                                                dubbingItem.setDubbingPath(voicePath);
                                                dubbingItem.setDubbingUrl(voiceUrl);
                                                dubbingItem.setDubbingName(voiceName);
                                        }
                                        if (optionsContainer != null) {
                                                optionsContainer.removeAllViews();
                                        }
                                        refreshOptions();
                                }

                                // Runs in both branches and points the widget at the new local
                                // file with the current content.
                                recordQaWidget.setQuestion(content,voicePath);

                        }
                });
        }

        @Override
        public void onDubbingStart() {
                setModelPlayState(true);
        }

        @Override
        public void showLoadError() {
                if (recordQaWidget != null) {
                        recordQaWidget.showUploadFailedDialog();
                }
        }

        @Override
        public void showUploadResult(String path) {
                recordQaWidget.playQuestion(path);
        }

        @Override
        protected void onDestroy() {
                // Closes any upload dialog, stops the model animation and audio playback, and
                // releases the shared FaceModelLoader before the base teardown.
                dismissWaitingDialogIfShowing();
                setModelPlayState(false);
                // 停止播放音频
                recordQaWidget.stopPlayback();

                FaceModelLoader.getInstance().release(true);
                super.onDestroy();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Back is consumed so the result is always set before finishing, the same as the
                // back arrow.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                        setResult(RESULT_OK, buildResultIntent());
                        exitPage();
                        return true;
                }
                return super.onKeyDown(keyCode, event);
        }

        /**
         * Clears the re-entry guard so another permission grant can start a new countdown, then
         * removes the mask, arrow and guide text.
         */
        @Override
        public void onCountDownFinished() {
                // 结束倒计时相关的动作
                countdownStarted = false;
                hideCountdownView();
                maskView.setVisibility(View.GONE);
                guideArrow.setVisibility(View.GONE);
                guideText.setVisibility(View.GONE);
                guideText.stopSubtitleAnim();
        }

        /**
         * 隐藏倒计时多余控件
         */
        private void hideCountdownView() {
                ObjectAnimator alphaOut = ObjectAnimator.ofFloat(bgImage, "alpha", 1f, 0f);
                alphaOut.setDuration(500);
                alphaOut.setInterpolator(new LinearInterpolator());

                alphaOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                                countdownLayout.setVisibility(View.GONE);
                                countdownTips.setVisibility(View.GONE);
                                recordQaWidget.setVisibility(View.VISIBLE);
                                showUploadResult(content);
                        }
                });

                alphaOut.start();
        }

        @Override
        public void onDubbingStop() {
                setModelPlayState(false);
        }

        @Override
        public void onQuestionSelected(TalkerQA newQa) {
                talkerQa = newQa;
                if (questionItem == null && dubbingItem == null) {
                        return;
                }
                if (questionItem != null) {
                        // The question item gets content type 1, the new question name and a fresh
                        // update time.
                        questionItem.setContentType(1);
                        questionItem.setContent(talkerQa.getQname());
                        questionItem.setUpdateTime(System.currentTimeMillis());
                }
                content = talkerQa.getQname();
                if (dubbingItem != null) {
                        dubbingItem.setContent(content);
                }
                if (recordQaWidget != null) {
                        // While the widget is playing the dubbing, the method stops here: the
                        // dialog stays open and questionChanged is not set.
                        if (recordQaWidget.isPlayingDubbing()) {
                                return;
                        }
                        recordQaWidget.showQuestion(content);
                        recordQaWidget.setIsChangeItem(true);
                }
                questionBankDialog.dismiss();
                // questionChanged changes later flows: icons stay unchecked, an upload rebuilds
                // the options, and picking an answer finishes the page. The rows are cleared until
                // then.
                questionChanged = true;
                if (optionsContainer != null) {
                        optionsContainer.removeAllViews();
                }
        }

        @Override
        public void onOptionTextClick(int groupIndex, int optionIndex) {
                // Stores the clicked pair in the shared array, then rebuilds the options so the
                // adapter sees it.
                setSelectedIndex(groupIndex, optionIndex);
                refreshOptions();
        }

        @Override
        public void onOptionSelect(int groupIndex, int optionIndex) {
                // Nothing to update without an answer or its option list.
                if (answerItem == null || answerItem.getOptionsList() == null) {
                        return;
                }

                ((QaEditPresenter) getPresenter()).trackChangeAnswer();
                // Exactly the option at optionIndex gets 1 and every other non-null option gets 0;
                // null entries are skipped.
                for (int i = 0; i < answerItem.getOptionsList().size(); i++) {
                        if (answerItem.getOptionsList().get(i) == null) continue;

                        if (i != optionIndex) {
                                answerItem.getOptionsList().get(i).setIsMeet(0);
                        } else {
                                answerItem.getOptionsList().get(i).setIsMeet(1);
                        }
                }
                optionsChanged = true;
                // After a bank question change on a non-first edit, the question (with the
                // recorded voice) and the answer are both saved at the zero-based position.
                // Otherwise only the answer is saved at the adapter's group index.
                if (questionChanged && !isFirstEdit && questionItem != null) {
                        questionItem.setContent(talkerQa.getQname());
                        saveDialogVoice(questionItem);
                        ((QaEditPresenter) getPresenter()).saveQaAnswer(questionItem, -1, currentPosition - 1);
                        ((QaEditPresenter) getPresenter()).saveQaAnswer(answerItem, -1, currentPosition - 1);
                } else {
                        ((QaEditPresenter) getPresenter()).saveQaAnswer(answerItem, -1, groupIndex);
                }
        }

        /**
         * 保存模型对话音频到实体中
         *
         * @param qaItemBean 模型对话数据
         */
        private void saveDialogVoice(DataQaItemBean qaItemBean) {
                // Needs an uploaded voice name and URL; before any upload, the item is left
                // unchanged.
                if (TextUtils.isEmpty(voiceName) || TextUtils.isEmpty(voiceUrl) || qaItemBean == null) {
                        return;
                }

                DataMediaRes dataMediaRes = new DataMediaRes();
                dataMediaRes.setUrl(voiceUrl);
                dataMediaRes.setName(voiceName);
                dataMediaRes.setDuration(voiceDuration);

                // The voice is attached to the item's existing dialog resource, or to a new one
                // that is then set on the item.
                DataQaResource dataDialogMaterial = qaItemBean.getDialogMaterialResp();
                if (dataDialogMaterial != null) {
                        AppLog.logLiveCommon(logTag, "onActivityResult   dataDialogMaterial != null");
                        dataDialogMaterial.setVoiceResource(dataMediaRes);
                } else {
                        AppLog.logLiveCommon(logTag, "onActivityResult   dataDialogMaterial == null");
                        dataDialogMaterial = new DataQaResource();
                        dataDialogMaterial.setVoiceResource(dataMediaRes);
                        qaItemBean.setDialogMaterialResp(dataDialogMaterial);
                }
        }

        /**
         * Changes dubbingItem in place: empty voice fields keep the bean's earlier values, while
         * duration is always overwritten, with 0 when nothing was uploaded.
         */
        private Intent buildResultIntent() {
                Intent intent = new Intent();
                intent.putExtra(CHANGE_KEY, optionsChanged);
                if (dubbingItem != null) {
                        if (!TextUtils.isEmpty(voiceName)) {
                                dubbingItem.setDubbingName(voiceName);
                        }
                        if (!TextUtils.isEmpty(voicePath)) {
                                dubbingItem.setDubbingPath(voicePath);
                        }
                        if (!TextUtils.isEmpty(voiceUrl)) {
                                dubbingItem.setDubbingUrl(voiceUrl);
                        }
                        dubbingItem.setVoiceDuration(voiceDuration);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable(DATA_KEY, dubbingItem);

                intent.putExtras(bundle);
                return intent;
        }

        @Override
        public void onEditFocus(final EditText editText, int groupIndex, int optionIndex) {
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // The keyboard send action drops focus only when the trimmed text
                                // is non-empty; every action returns true, so the keyboard's
                                // default handling never runs.
                                if (actionId == EditorInfo.IME_ACTION_SEND) {
                                        // 处理点击事件
                                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                                                return true;
                                        } else {
                                                editText.clearFocus();
                                        }
                                }
                                return true;
                        }
                });
                // Fires the field's click handling right after the action listener is attached.
                editText.performClick();
        }

        @Override
        public void onDataReady(DataSingleVirtualModel model, DataStoryTemplate story) {
                // Builds match parameters from the story's novel id and the model's id and
                // protocol, then tries to show the model.
                matchParams = MatchInfo.createActive(story.getNovelId(), model.getId(),
                        model.getProtocol(), 0);
                requestModelShow();
        }


        private void requestModelShow() {
                // Low-end devices never load the model, so onModelShowed is not called and the
                // model view keeps whatever alpha the layout gives it.
                if (!FaceModelHelper.isHighEndDevice(this)) return;
                FaceModelLoader.getInstance().loadModelWithNext(matchParams.roomId,
                        matchParams.matchId, modelView, 34,
                        matchParams.matchTime, matchParams.extraInfo, this
                );
        }

        @Override
        public void onModelShowed() {
                if (modelShown) return;
                modelShown = true;
                modelView.post(new Runnable() {
                        @Override
                        public void run() {
                                showModelFadeIn();
                        }
                });
        }

        private void showModelFadeIn() {
                // A 150 ms fade from transparent to opaque; when it ends, any waiting dialog is
                // closed.
                ObjectAnimator animator = ObjectAnimator
                        .ofFloat(modelView, "alpha", 0F, 1F).setDuration(150);
                animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                                dismissWaitingDialogIfShowing();
                        }
                });
                animator.start();
        }

        /**
         * Sole place that toggles the model's speaking state; recording callbacks, onPause and
         * onDestroy all go through it.
         */
        public void setModelPlayState(boolean isSpeaking) {
                modelView.setSpeaking(isSpeaking);
        }

        @Override
        protected void onPause() {
                super.onPause();
                // Leaving the foreground stops the speaking animation.
                setModelPlayState(false);
        }

        public void requestAudioPermission(int requestCode) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // A granted result is checked again with a real recording probe; if that fails,
                // the no-record dialog is shown instead of the countdown.
                if (PermissionCheck.verifyPermissions(grantResults)) {
                        if (!RecordPermissionChecker.canRecordAudio()) {
                                permissionHelper.showNoRecordDialog(this);
                                return;
                        }
                        // Only this screen's request code hides the widget's play and question
                        // views, starts the countdown, hides the change-question link and shows
                        // the guide.
                        if (requestCode == RECORD_AUDIO_REQUEST_CODE) {
                                recordQaWidget.dubbingPlayView.setVisibility(View.INVISIBLE);
                                recordQaWidget.questionView.setVisibility(View.INVISIBLE);
                                startCountdown();
                                changeQuestionView.setVisibility(View.GONE);
                                showRecordGuide();
                        }
                } else {
                        // Denied permission shows the record permission dialog.
                        permissionHelper.showRecordDialog(this);
                }
        }

        @Override
        public void onPlayStateChanged(boolean playing) {
                // Only a change to playing is tracked, but permission is requested on every
                // change.
                if (playing) {
                        ((QaEditPresenter) getPresenter()).trackRecord();
                }
                requestAudioPermission(RECORD_AUDIO_REQUEST_CODE);
        }

        @Override
        public void onRecordEnd(final long audioDuration, final String filePath) {
                // The widget's recording callback is logged, then the upload starts on the UI
                // thread behind a waiting dialog. That dialog is closed by
                // dismissWaitingDialogIfShowing, which runs in onDestroy and after the model
                // fade-in.
                AppLog.logLiveCommon(logTag, "dubbing finish  audioDuration :" + audioDuration + "    filePath  :" + filePath);
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                showWaitingDialog(R.string.t_uploading_dubbing);
                                ((QaEditPresenter) getPresenter()).uploadDubbingFile(audioDuration, filePath);
                        }
                });
        }

        public void showRecordGuide() {
                // Covers the screen with the mask and arrow and clears the option rows, so none
                // show under it; the subtitle text is set and animated after the guide view's next
                // layout pass.
                maskView.setVisibility(View.VISIBLE);
                guideArrow.setVisibility(View.VISIBLE);
                if (optionsContainer != null){
                        optionsContainer.removeAllViews();
                }
                guideText.post(new Runnable() {
                        @Override
                        public void run() {
                                guideText.setText(R.string.t_show_dubbing_guide_tips);
                                guideText.setVisibility(View.VISIBLE);
                                guideText.startSubtitleAnim();
                        }
                });
        }

        @Override
        public void onVoiceClick(int groupIndex, String voiceUrl) {

        }

        @Override
        public void onMoreClick(View view, int groupIndex) {

        }

        @Override
        public void onTextClick(int index, String text) {

        }

        @Override
        public void onQaAnswerUpdated(int groupIndex, int ansIndex, boolean dataNeedReload, DataQaItemBean answer) {
                if (!dataNeedReload || answer == null) {
                        return;
                }
                answerItem = answer;
                refreshOptions();
                if (questionChanged) {
                        if (lastSubmitTime == 0 || lastSubmitTime - System.currentTimeMillis() > SUBMIT_TOAST_INTERVAL_MS) {
                                ToastUtils.showToast(TDubbingActivity.this,getResources().getString(R.string.t_voice_qa_record_submit_success),Toast.LENGTH_SHORT);
                        }
                        lastSubmitTime = System.currentTimeMillis();
                        setResult(RESULT_OK, buildResultIntent());
                        exitPage();
                }
        }

        /**
         * Returns the live array shared with the adapter, not a copy.
         */
        int[] getSelectedIndexes() {
                return selectedIndexes;
        }

        @Override
        protected BaseView getUI() {
                return this;
        }
}
