/*
 * Runs profile completion as a chain of fragments in fl_container: nickname, gender, birthday,
 * location and, when needed, emotional tags. Each step's callback writes its value into loginUser
 * and opens the next step. Before every step after the first, showStep saves loginUser through
 * CompleteUserInfoPresenter. The presenter also sets how many indicator bars appear and whether a
 * step is added at all. At the end, showFinished shows a waiting dialog and starts ModelLoader,
 * and both its ready and failed callbacks lead to jumpToHome, which opens the home screen and
 * finishes this activity.
 */
package com.solrino.talker.user.complete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataTalkerUser;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.talker.R;
import com.solrino.talker.helper.ModelLoader;
import com.solrino.talker.match.qa.bean.LocationData;
import com.solrino.talker.user.complete.nickname.NicknameFragment;
import com.solrino.talker.user.complete.tag.IntentTagFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompleteUserInfoActivity extends BaseMVPActivity
        implements ModelLoader.ModelLoadListener, CompleteUserInfoView {

    private static final String TAG = CompleteUserInfoActivity.class.getSimpleName();

    private static final int INITIAL_STEP_COUNT = 2;

    private static final int MAX_STEP_COUNT = 5;

    /**
     * Only a progress value equal to this ends the wait for the model.
     */
    private static final int MODEL_READY_CODE = 100;

    private static final String EXTRA_UID = "uid";

    private DataLogin loginUser;
    private ModelLoader modelLoader;
    View backButton;
    private LinearLayout indicatorLayout;
    private CompleteGenderFragment genderFragment;
    private BirthdayFragment birthdayFragment;
    private CompleteLocationFragment locationFragment;
    private IntentTagFragment tagFragment;
    private long uid;
    /**
     * Replaced in initIndicator by the presenter's count of incomplete steps.
     */
    private int stepCount = INITIAL_STEP_COUNT;
    /**
     * Number of steps currently shown; addStep raises it and a back press with a back stack entry
     * lowers it.
     */
    private int currentStep;

    @Override
    protected Presenter createPresenter() {
        return createPresenterInstance();
    }

    public static void launch(Context context, long uid) {
        Intent intent = new Intent(context, CompleteUserInfoActivity.class);
        intent.putExtra(EXTRA_UID, uid);

        if (context instanceof UxaPageProvider) {
            // The caller's page id is forwarded when the context provides one.
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getSourcePageId());
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.t_activity_complete_user_info);

        // initData runs first because initView reads loginUser for the nickname step and the step
        // count.
        initData();
        initView(savedInstanceState);

        ((CompleteUserInfoPresenter) getPresenter()).loadEmotionalTags();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // A later step returns to the previous one. On the first step the task is also sent to the
        // background after the default back handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            currentStep--;
            updateIndicator();
        } else {
            super.onBackPressed();
            moveTaskToBack(true);
        }
    }

    private void initData() {
        modelLoader = new ModelLoader();
        modelLoader.setListener(this);

        loginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();
        // Defaults to 0 when the extra is missing.
        uid = getIntent().getLongExtra(EXTRA_UID, 0);
    }

    private void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        initIndicator();
        showFirstStep(savedInstanceState);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initIndicator() {
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);

        int width = DensityUtils.dip2px(this, 30);
        int height = DensityUtils.dip2px(this, 3);
        int margin = DensityUtils.dip2px(this, 3);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = margin;
        params.rightMargin = margin;

        // The bar count comes from the presenter, and the first bar starts highlighted even before
        // any step is added.
        stepCount = ((CompleteUserInfoPresenter) getPresenter()).countIncompleteSteps(loginUser);

        for (int index = 0; index < stepCount; index++) {
            View view = new View(this);
            if (index == 0) {
                view.setBackgroundResource(R.drawable.t_rect_ff8383_c2);
            } else {
                view.setBackgroundResource(R.drawable.t_rect_e5e5e5_c2);
            }

            indicatorLayout.addView(view, params);
        }
    }

    private void showFirstStep(Bundle savedInstanceState) {
        // Restored fragments are popped and removed so the flow restarts cleanly from the nickname step.
        if (savedInstanceState != null) { // 保存了所有状态，需要重置后再显示
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored.getId() == R.id.fl_container) {
                    transaction.remove(restored);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }

        // Added with allowBack false, so the nickname step gets no back stack entry and does not
        // reveal the back button.
        addStep(NicknameFragment.newInstance(loginUser.getNickname()), false);
    }

    @Override
    public void showNicknameStep(String nickname) {
        // Step fragments are created on first use and then reused, so a revisit keeps the argument
        // from creation, such as the gender loginUser held at that time.
        if (genderFragment == null) {
            genderFragment = CompleteGenderFragment.newInstance(loginUser.getGender());
        }

        loginUser.setNickname(nickname);
        showStep(genderFragment);
    }

    @Override
    public void showGenderStep(int gender) {
        if (birthdayFragment == null) {
            birthdayFragment = BirthdayFragment.newInstance(loginUser.getBirthday());
        }

        loginUser.setGender(gender);
        showStep(birthdayFragment);
    }

    @Override
    public void showBirthdayStep(String birthday) {
        if (locationFragment == null) {
            locationFragment = new CompleteLocationFragment();
        }

        loginUser.setBirthday(birthday);
        showStep(locationFragment);
    }

    @Override
    public void showLocationStep(LocationData locationData) {
        // A null location leaves the talker user untouched; otherwise city and geo are set,
        // creating a talker user first if there is none.
        if (locationData != null) {
            DataTalkerUser talkerUser = loginUser.getTalkerUser();
            if (talkerUser == null) {
                talkerUser = new DataTalkerUser();
            }

            talkerUser.city = locationData.getCity();
            talkerUser.geo = locationData.getGeo();
            loginUser.setTalkerUser(talkerUser);
        }

        // When hasFewEmotionalTags is true the tag screen is skipped: a new user with a non-empty
        // tag list submits those tags directly, and every other case finishes. Otherwise the
        // presenter is told to show tags and display them.
        if (((CompleteUserInfoPresenter) getPresenter()).hasFewEmotionalTags(loginUser)) {
            if (loginUser.isNewUser()) {
                Set<DataTag> initialTags = new HashSet<>(((CompleteUserInfoPresenter) getPresenter()).getEmotionalTags(loginUser));
                if (!initialTags.isEmpty()) {
                    onTagsSelected(initialTags);
                } else {
                    showFinished();
                }
            } else {
                showFinished();
            }
            return;
        }

        ((CompleteUserInfoPresenter) getPresenter()).setShouldShowTags(true);
        ((CompleteUserInfoPresenter) getPresenter()).displayEmotionalTags();
    }

    @Override
    public void showEmotionalTags(List<DataTag> emotionalTags) {
        // Built once from the first tag list; later lists do not reach the cached fragment.
        if (tagFragment == null) {
            tagFragment = IntentTagFragment.newInstance(emotionalTags, getSourcePageId());
        }

        showStep(tagFragment);
    }

    private void showStep(Fragment fragment) {
        CompleteUserInfoPresenter presenter = (CompleteUserInfoPresenter) getPresenter();
        // loginUser is saved before each new step, so the value set by the previous step is stored
        // first.
        presenter.saveLogin(loginUser);

        addStep(fragment, true);
    }

    private void addStep(final Fragment fragment, boolean allowBack) {
        // A step that is null, already added or rejected by validateStep is skipped without
        // counting, so currentStep only counts steps actually shown.
        if (fragment == null || fragment.isAdded()
                || !((CompleteUserInfoPresenter) getPresenter()).validateStep(fragment, loginUser)) {
            return;
        }
        currentStep++;
        updateIndicator();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment);
        // The first step shown has no step to return to, even when earlier steps were skipped.
        if (allowBack && currentStep > 1) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();

        // Steps after the first one show the back button.
        if (allowBack) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0 is View.VISIBLE.
                    backButton.setVisibility(0);
                }
            });
        }
    }

    private void updateIndicator() {
        // Bars before currentStep are highlighted: with currentStep 2, bars 0 and 1 get the
        // highlight drawable and the rest the plain one. The loop also stops at the real child
        // count.
        for (int index = 0; index < stepCount && index < indicatorLayout.getChildCount(); index++) {
            View view = indicatorLayout.getChildAt(index);
            if (index < currentStep) {
                view.setBackgroundResource(R.drawable.t_rect_ff8383_c2);
            } else {
                view.setBackgroundResource(R.drawable.t_rect_e5e5e5_c2);
            }
        }
    }

    /**
     * Submits loginUser with the chosen tags through the presenter; showLocationStep also calls it
     * with a new user's preset tags.
     */
    public void onTagsSelected(Set<DataTag> selectedTags) {
        ((CompleteUserInfoPresenter) getPresenter()).submitBasicInfo(loginUser, selectedTags);
    }

    @Override
    public void showFinished() {
        // The dialog is posted to the UI thread, and the model load starts without waiting for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWaitingDialog();
            }
        });

        // 开始加载模型
        modelLoader.load();
    }

    @Override
    public void onModelProgress(int progress) {
        // Intermediate progress values are ignored.
        if (progress == MODEL_READY_CODE) {
            jumpToHome();
        }
    }

    @Override
    public void onModelFailed(int code) {
        // A failed model load still leaves the flow for the home screen.
        jumpToHome();
    }

    private void jumpToHome() {
        AppLog.logLiveCommon(TAG, "加载模型完成，跳转主页");

        dismissWaitingDialogIfShowing();
        // A non-zero target id opens home with that id, while 0 opens the plain home screen.
        long novelId = modelLoader.getTargetId();
        if (novelId != 0L) {
            ServiceLocator.getInstance().getExtraService().openHomeWithUid(this, novelId, true);
        } else {
            ServiceLocator.getInstance().getExtraService().openHome(this, true);
            AppLog.logLiveCommon(TAG, "未携带uid跳转主页");
        }
        // Finishing removes this activity, so back from home does not return to the flow.
        finish();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected CompleteUserInfoPresenter createPresenterInstance() {
        return new CompleteUserInfoPresenter();
    }
}
