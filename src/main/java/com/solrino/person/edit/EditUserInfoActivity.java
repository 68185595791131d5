/*
 * Shows the signed-in user's profile and lets the user edit it. A basic section holds the avatar,
 * nickname, signature, gender, birthday and background, and a character section holds height,
 * voice, titles and friend intention; each section can be expanded or collapsed, and there are
 * also honor and virtual-model rows. The creation steps must run in order: the intent flags are
 * read first because view binding uses them to choose which section starts expanded, and the
 * download listener is created before refreshUserInfo fills every row from the account service's
 * cached user. Clicks either open locally built pickers or call EditUserInfoPresenter, and the
 * EditUserInfoView callbacks build pickers lazily and update row text. Picked images go through
 * the photo base class into an upload, whose result is posted to the main handler and becomes an
 * avatar or background update, while UserInfoUpdateEvent messages redraw only the rows that
 * changed.
 */
package com.solrino.person.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.event.UserInfoUpdateEvent;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.widget.curved.WheelDatePicker;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.person.R;
import com.solrino.person.localstate.PersonConstants;
import com.solrino.person.edit.honor.EditHonorActivity;
import com.solrino.person.edit.intention.IntentionDialog;
import com.solrino.person.edit.parse.IntArrayParser;
import com.solrino.person.edit.userinfo.IntroductionEditInput;
import com.solrino.person.edit.userinfo.NicknameEditInput;
import com.solrino.person.view.CharacterPickerDialog;
import com.solrino.person.view.DoubleWheelPickerDialog;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edit user info interface
 */
public class EditUserInfoActivity extends BasePhotoMVPActivity<EditUserInfoPresenter>
        implements View.OnClickListener, EditUserInfoView, IntentionDialog.ConfirmListener {

    /**
     * Used both as the request page name and as the tag passed to the face resource checks in
     * refreshUserInfo.
     */
    public static final String PAGE_NAME = "Android_EditUserInfoActivity";
    /**
     * An absent extra reads as false, so a launch without it shows the basic section expanded and
     * keeps the virtual-model row hidden.
     */
    private static final String KEY_SHOW_VIRTUAL_MODEL = "isShowVirtualModel";
    private static final String KEY_SHOW_CHARACTER_INFO = "isShowCharacterInfo";
    private static final String KEY_FIRST_EDIT = "isFirstEditUserInfo";

    // Avatar, nickname, sign, gender, birthday, background
    private UserInfoItemView mUserInfoAvatar, mUserInfoNick, mUserInfoSign, mUserInfoSex,
            mUserInfoBirthday, mUserInfoPhotos;
    // Basic info
    private UserInfoItemView mUserInfoBasicInfo;
    // Character section
    private UserInfoItemView mUserInfoCharacter;
    // Honor
    private UserInfoItemView mUserInfoHonor;
    // Virtual model
    private UserInfoItemView mUserInfoVirtualModel;

    /**
     * Collapsible containers; bindViews makes exactly one of them visible at start, chosen by
     * showCharacterInfo.
     */
    private LinearLayout mLlBasicInfo;
    private LinearLayout mLlCharacter;
    private UserInfoItemView mTvHeight;
    private UserInfoItemView mUserTitles;
    private UserInfoItemView mUserSound;
    private UserInfoItemView mUserMakeFriend;
    /**
     * Each picker is created the first time its data is available and then reused, so later taps
     * show the same dialog instead of asking the presenter again.
     */
    private CharacterPickerDialog mHeightPicker;
    private CharacterPickerDialog mVoicePicker;
    private DoubleWheelPickerDialog mTitlePicker;
    private IntentionDialog mMakeFriendPicker;
    /**
     * Taken from the cached user in refreshUserInfo; while it is null the virtual-model click does
     * nothing.
     */
    private DataSingleVirtualModel mVirtualModel;
    /**
     * Created once in bindListeners and handed to every face resource check, so the row's
     * visibility follows whether a download is still needed.
     */
    private SimpleDownLoadListener mDownLoadListener;
    /**
     * Shared by showRequestError and showInvalidMessage; each call overwrites its title, body and
     * confirm listener before showing it.
     */
    private CommonDialog levelDialog;
    private CommonDialog vipDialog;
    private boolean showVirtualModel;
    private boolean showCharacterInfo;
    /**
     * Built on first use; mBirthdayText holds whatever value the date wheel last reported, and
     * confirm sends that value.
     */
    private ActionSheetDialog mBirthdayPicker;
    private String mBirthdayText;
    /**
     * Wheel text size in pixels, converted from 30dp once in bindViews.
     */
    private float mPickerTextSize;
    /**
     * Year captured in bindViews; the birthday wheel's latest selectable year is this value minus
     * 15.
     */
    private int mCurrentYear;
    /**
     * Current title pair, kept so showNicknameOptions can preselect wheel positions by matching
     * tag ids.
     */
    private DataTag mNicknameOne;
    private DataTag mNicknameTwo;
    /**
     * Created together with the activity object, so posted runnables run on the main thread;
     * upload results are routed through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Current voice label, used to preselect the voice picker by matching names.
     */
    private String mSoundText;
    /**
     * Set to 1 before an avatar is picked and to 2 before a background is picked; it decides the
     * upload source and which presenter update runs on success.
     */
    private int mImageUploadType;
    /**
     * Kept so onDestroy can remove an upload result that was posted but has not run yet.
     */
    private Runnable mUploadRunnable;
    // Split lines
    private View mVirtualModelSplitLine;
    /**
     * Dividers under the section headers; toggleSection hides a divider while its section is
     * expanded and shows it while the section is collapsed.
     */
    private View mUnlockedBasicSplitLine;
    private View mBasicInfoSplitLine;
    private View mCharacterSplitLine;

    /**
     * Sets no character extra, so the basic section opens expanded.
     */
    public static void startWithVirtualModel(Context context, boolean isShowVirtualModel) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra(KEY_SHOW_VIRTUAL_MODEL, isShowVirtualModel);
        context.startActivity(intent);
    }

    /**
     * Passing true for isShowCharacterInfo opens the character section instead of the basic one.
     */
    public static void startWithVirtualModelAndCharacter(Context context, boolean isShowVirtualModel, boolean isShowCharacterInfo) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra(KEY_SHOW_VIRTUAL_MODEL, isShowVirtualModel);
        intent.putExtra(KEY_SHOW_CHARACTER_INFO, isShowCharacterInfo);
        context.startActivity(intent);
    }

    /**
     * The four steps depend on each other: readIntentExtras sets the flags that bindViews reads,
     * views must be found before listeners attach, and bindListeners creates mDownLoadListener,
     * which refreshUserInfo passes to the face resource checks.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        readIntentExtras();
        bindViews();
        bindListeners();
        refreshUserInfo();
    }

    /**
     * Read extras data from intent
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // A null intent leaves both flags false.
        if (intent != null) {
            showVirtualModel = intent.getBooleanExtra(KEY_SHOW_VIRTUAL_MODEL, false);
            showCharacterInfo = intent.getBooleanExtra(KEY_SHOW_CHARACTER_INFO, false);
        }
        // Tags are requested up front so the voice and title pickers can be built early; if they
        // are still missing when a row is tapped, that tap requests the tags again.
        getEditPresenter().loadUserTags();
    }

    /**
     * Bind views
     */
    private void bindViews() {
        mUserInfoBasicInfo = (UserInfoItemView) findViewById(R.id.basic_info);
        mUserInfoAvatar = (UserInfoItemView) findViewById(R.id.avatar);
        mUserInfoNick = (UserInfoItemView) findViewById(R.id.nickname);
        mUserInfoSign = (UserInfoItemView) findViewById(R.id.user_sign);
        mUserInfoSex = (UserInfoItemView) findViewById(R.id.sex);
        mUserInfoBirthday = (UserInfoItemView) findViewById(R.id.birthday);
        mUserInfoPhotos = (UserInfoItemView) findViewById(R.id.background);
        mUserInfoCharacter = (UserInfoItemView) findViewById(R.id.character);
        mUserInfoHonor = (UserInfoItemView) findViewById(R.id.honor);
        // Text size and the current year are computed here, before any birthday picker can be
        // built from them.
        mPickerTextSize = DensityUtils.dpToPx(this, 30.0f);
        mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
        mUserInfoVirtualModel = (UserInfoItemView) findViewById(R.id.virtual_model);
        mLlBasicInfo = (LinearLayout) findViewById(R.id.ll_basic_info);
        mLlCharacter = (LinearLayout) findViewById(R.id.ll_character);
        mTvHeight = (UserInfoItemView) findViewById(R.id.user_height);
        mUserTitles = (UserInfoItemView) findViewById(R.id.user_titles);
        mUserSound = (UserInfoItemView) findViewById(R.id.user_sound);
        mUserMakeFriend = (UserInfoItemView) findViewById(R.id.user_make_friend_intent);
        mUnlockedBasicSplitLine = findViewById(R.id.basic_info_line);
        mCharacterSplitLine = findViewById(R.id.character_line);
        mVirtualModelSplitLine = findViewById(R.id.virtual_model_line);
        mBasicInfoSplitLine = findViewById(R.id.background_line);

        // Both headers start with the down arrow, and the branch below switches the expanded
        // section's header to the up arrow.
        mUserInfoBasicInfo.setArrowImage(R.drawable.icon_arrow_down_black);
        mUserInfoCharacter.setArrowImage(R.drawable.icon_arrow_down_black);
        // Determine whether basic info is complete
        boolean ifBasicInfoComplete = getEditPresenter().isBasicInfoComplete();
        // Determine whether character info is complete
        boolean isCharacterCompleteInfo = getEditPresenter().hasEmotionalInfo();
        // Show corresponding info based on intent parameter
        if (showCharacterInfo) {
            // Expand character info and collapse basic info
            mUserInfoCharacter.setArrowImage(R.drawable.icon_arrow_up_black);
            mLlCharacter.setVisibility(View.VISIBLE);
            // Basic info incomplete hint
            setIncompleteHint(mUserInfoBasicInfo, !ifBasicInfoComplete);
            // Only the collapsed section gets an incomplete hint, and only the expanded section's
            // divider is hidden, which matches what toggleSection does later.
            mCharacterSplitLine.setVisibility(View.GONE);
        } else {
            // Expand basic info and collapse character info
            mUserInfoBasicInfo.setArrowImage(R.drawable.icon_arrow_up_black);
            mLlBasicInfo.setVisibility(View.VISIBLE);
            mUnlockedBasicSplitLine.setVisibility(View.GONE);
            // Character info incomplete hint
            setIncompleteHint(mUserInfoCharacter, !isCharacterCompleteInfo);
        }
    }

    /**
     * Bind listeners
     */
    private void bindListeners() {
        // Every row, the character help icon and both section headers use the single onClick
        // below, which branches on the view id.
        mUserInfoAvatar.setOnClickListener(this);
        mUserInfoNick.setOnClickListener(this);
        mUserInfoSign.setOnClickListener(this);
        mUserInfoSex.setOnClickListener(this);
        mUserInfoBirthday.setOnClickListener(this);
        mUserInfoPhotos.setOnClickListener(this);
        mUserInfoCharacter.setOnClickListener(this);
        mUserInfoCharacter.setQuestionBtnClickListener(this);
        mUserInfoHonor.setOnClickListener(this);
        mUserInfoVirtualModel.setOnClickListener(this);
        mTvHeight.setOnClickListener(this);
        mUserTitles.setOnClickListener(this);
        mUserSound.setOnClickListener(this);
        mUserMakeFriend.setOnClickListener(this);
        mUserInfoBasicInfo.setOnClickListener(this);
        // The null check means the listener is created only once, even if this method runs again.
        if (mDownLoadListener == null) {
            mDownLoadListener = new SimpleDownLoadListener() {

                @Override
                public void needDownload(boolean need, boolean fromNext) {
                    // need being true means the resources are missing, so the row and its divider
                    // stay hidden; false shows both.
                    if (need) {
                        mUserInfoVirtualModel.setVisibility(View.GONE);
                        mVirtualModelSplitLine.setVisibility(View.GONE);
                    } else {
                        mUserInfoVirtualModel.setVisibility(View.VISIBLE);
                        mVirtualModelSplitLine.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar flow starts with a configuration load; showConfiguration then either shows a
        // toast or opens the image chooser with a square crop.
        if (id == R.id.avatar) {
            // Set avatar
            getEditPresenter().loadConfiguration();
        } else if (id == R.id.nickname) {
            // Set nickname
            DataConfiguration dataConfiguration = ServiceLocator.getInstance().getAccountService().getConfiguration();
            // When the configuration's update switch is on, editing is blocked and a toast shows
            // the server text, or a default message if that text is empty; a null configuration
            // allows editing.
            if (null != dataConfiguration && dataConfiguration.isUpdateUserInfoSwitch()) {
                String toastContent = dataConfiguration.getUpdateUserInfoDesc();
                ToastUtils.show(TextUtils.isEmpty(toastContent) ? getString(R.string.system_upgrade_function_disabled) : toastContent);
            } else {
                // onEditSuccess, showRequestError and showInvalidMessage are the view callbacks
                // that handle an allowed or refused nickname edit.
                getEditPresenter().checkEditPermission();
            }
        } else if (id == R.id.user_sign) {
            // Set signature
            DataConfiguration dataConfiguration = ServiceLocator.getInstance().getAccountService().getConfiguration();
            // Uses the same update-switch guard as the nickname row.
            if (null != dataConfiguration && dataConfiguration.isUpdateUserInfoSwitch()) {
                String toastContent = dataConfiguration.getUpdateUserInfoDesc();
                ToastUtils.show(TextUtils.isEmpty(toastContent) ? getString(R.string.system_upgrade_function_disabled) : toastContent);
            } else {
                IntroductionEditInput.launch(this);
            }
        } else if (id == R.id.sex) {
            // Set gender
            showGenderDialog();
        } else if (id == R.id.birthday) {
            // Set birthday
            showBirthdayPicker();
        } else if (id == R.id.background) {
            // Set background image
            getEditPresenter().navigateByAccountType();
        } else if (id == R.id.character) {
            // Expand/collapse character
            toggleSection(mLlCharacter, mUserInfoCharacter, mCharacterSplitLine);
            // After the toggle, the hint shows only if the section is now collapsed and still
            // incomplete; expanding a section always clears its hint.
            boolean showIncomplete = mLlCharacter.getVisibility() != View.VISIBLE
                    && !getEditPresenter().hasEmotionalInfo();
            setIncompleteHint(mUserInfoCharacter, showIncomplete);
        } else if (id == R.id.question_iv) {
            // Open the personality design page
            PageRouter.open(EditUserInfoActivity.this,
                    "https://www.app.example/Forapp/humanDesign.html");
        } else if (id == R.id.honor) {
            // Honor
            mUserInfoHonor.setRedPointStatus(false);
            // The new-honor flag is cleared in three places: the row's red dot, the account
            // service, and a preference whose key ends with the user's uid.
            ServiceLocator.getInstance().getAccountService().setNewHonor(false);
            // Navigate to honor page
            EditHonorActivity.launch(EditUserInfoActivity.this);
            PrefsHelper.put(EditUserInfoActivity.this, "get_new_honor" + ServiceLocator.getInstance().getAccountService().getUid(), false);
        } else if (id == R.id.virtual_model) {
            // Virtual model station
            Analytics.track("default", "click_nielian_station", "1",
                    null, getCurrentPageId(), "");
            // The model is stored by refreshUserInfo; without one, the click is only tracked.
            if (mVirtualModel != null) {
                ServiceLocator.getInstance().getExtraService().openVirtualModel(EditUserInfoActivity.this, mVirtualModel);
            }
        } else if (id == R.id.basic_info) {
            // Expand/collapse basic info
            toggleSection(mLlBasicInfo, mUserInfoBasicInfo, mUnlockedBasicSplitLine);
            boolean showIncomplete = mLlBasicInfo.getVisibility() != View.VISIBLE
                    && !getEditPresenter().isBasicInfoComplete();
            setIncompleteHint(mUserInfoBasicInfo, showIncomplete);
        } else if (id == R.id.user_height) {
            // Height
            if (mHeightPicker != null) {
                // On the first tap there is no picker, so the presenter is asked for height
                // options; showHeightOptions then builds the picker, shows it and keeps it for
                // reuse.
                mHeightPicker.show();
            } else {
                getEditPresenter().showHeightPicker();
            }
        } else if (id == R.id.user_sound) {
            // Vocal characteristics
            trackEdit("click_user_setting_character_myvoice");
            // A null picker means tags have not been delivered yet or the list was empty, so the
            // tags are requested again and nothing is shown on this tap.
            if (mVoicePicker != null) {
                mVoicePicker.show();
            } else {
                getEditPresenter().loadUserTags();
            }
        } else if (id == R.id.user_titles) {
            // Personal titles
            trackEdit("click_user_setting_character_mytitle");
            if (mTitlePicker != null) {
                // Same lazy pattern as the voice row; the picker is built by showNicknameOptions.
                mTitlePicker.show();
            } else {
                getEditPresenter().loadUserTags();
            }
        } else if (id == R.id.user_make_friend_intent) {
            // What kind of friend do you want to make
            if (mMakeFriendPicker != null) {
                // If showEmotionalTagOptions has not run yet, the tap does nothing; the
                // presenter's current emotional tags are passed in every time the dialog opens.
                trackEdit("click_user_setting_character_makefriends");
                mMakeFriendPicker.showIntentionDialog(getSupportFragmentManager(), getEditPresenter().getEmotionalTags());
            }
        }
    }

    /**
     * Toggle section expand/collapse
     *
     * @param container     The container to expand/collapse
     * @param infoItem      The section item input
     * @param splitViewLine The section line
     */
    private void toggleSection(LinearLayout container, UserInfoItemView infoItem, View splitViewLine) {
        // A visible container collapses, gets the down arrow and shows its divider; anything else
        // expands, gets the up arrow and hides its divider.
        if (container.getVisibility() == View.VISIBLE) {
            infoItem.setArrowImage(R.drawable.icon_arrow_down_black);
            container.setVisibility(View.GONE);
            splitViewLine.setVisibility(View.VISIBLE);
        } else {
            infoItem.setArrowImage(R.drawable.icon_arrow_up_black);
            container.setVisibility(View.VISIBLE);
            splitViewLine.setVisibility(View.GONE);
        }
    }

    /**
     * Set incomplete hint text
     *
     * @param infoItem The info item to set hint
     * @param isShow   Whether to show/hide
     */
    private void setIncompleteHint(UserInfoItemView infoItem, boolean isShow) {
        if (isShow) {
            // An empty string rather than null is used to clear the hint.
            infoItem.setRightText(getString(R.string.incomplete));
        } else {
            infoItem.setRightText("");
        }
    }

    @Override
    public void showEmotionalTagOptions(List<DataTag> tagList) {
        // Only stores the dialog and sets this activity as the confirm listener; the dialog is
        // shown later, when the friend-intention row is tapped.
        mMakeFriendPicker = IntentionDialog.newInstance(tagList);
        mMakeFriendPicker.setConfirmListener(this);
    }

    @Override
    public void onConfirm(List<DataTag> emotionalTags) {
        trackEdit("click_edit_user_info_character_makefriends_save");
        // A null list is still tracked but saves nothing; otherwise the presenter saves the tags
        // and returns the text shown on the row.
        if (emotionalTags != null) {
            // Save emotional tags and get text
            String emotionalStr = getEditPresenter().saveEmotionalTags(emotionalTags);
            mUserMakeFriend.setRightText(emotionalStr);
        }
    }

    @Override
    public void onEditSuccess() {
        // Opens the nickname editor once editing is allowed.
        NicknameEditInput.launch(this);
    }

    @Override
    public void showRequestError(String res) {
        // Created lazily and shared with showInvalidMessage.
        if (levelDialog == null) {
            levelDialog = new CommonDialog(this);
        }
        // The server text becomes the title; confirm opens the VIP purchase page and then
        // dismisses the dialog.
        levelDialog.setTitleText(res)
                .setContentText(getResources().getString(R.string.user_level_more_than_fifteen))
                .setConfirmText(getResources().getString(R.string.buy_vip))
                .setCancelText(getResources().getString(R.string.cancel))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        PageRouter.open(EditUserInfoActivity.this, SchemeUrls.getBuyVipUrl());
                        if (levelDialog != null) {
                            levelDialog.dismiss();
                        }
                    }
                }).show();
    }

    @Override
    public void showInvalidMessage(String res) {
        if (levelDialog == null) {
            levelDialog = new CommonDialog(this);
        }
        // Same dialog and buttons as showRequestError; only the body text differs.
        levelDialog.setTitleText(res)
                .setContentText(getResources().getString(R.string.user_level_less_than_fifteen))
                .setConfirmText(getResources().getString(R.string.buy_vip))
                .setCancelText(getResources().getString(R.string.cancel))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {

                    @Override
                    public void onConfirmClick(View v) {
                        PageRouter.open(EditUserInfoActivity.this, SchemeUrls.getBuyVipUrl());
                        if (levelDialog != null) {
                            levelDialog.dismiss();
                        }
                    }
                })
                .show();
    }

    @Override
    public void showVerifiedPage() {
        // The type and the 16:9 crop must be set before the chooser opens, because the later
        // upload callback and uploadPhotoSource read mImageUploadType.
        mImageUploadType = 2;
        setImageCropRatio(16.0f / 9.0f);
        prepareImageUriAndShowChoiceDialog(true);
    }

    @Override
    public void showUnverifiedPage() {
        // Reused across calls; confirm opens the VIP purchase page.
        if (vipDialog == null) {
            vipDialog = new CommonDialog(this);
        }
        vipDialog.hideTitle()
                .setContentText(getString(R.string.vip_notice_buy))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.person_buy))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        PageRouter.open(EditUserInfoActivity.this, SchemeUrls.getBuyVipUrl());
                    }
                }).show();
    }

    /**
     * Show gender selection dialog
     */
    private void showGenderDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(EditUserInfoActivity.this);
        // Animation and position are applied to the window before the content is configured.
        setupDialogWindow(dialog);
        dialog.setTitleVisibility(0).setTitleText(getString(R.string.choose_gender))
                .setItems(new CharSequence[]{getString(R.string.male),
                                getString(R.string.female)},
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The handler treats view id 0 as the first item (male) and 1 as
                                // the second (female); any other id only dismisses the dialog.
                                int i = v.getId();
                                if (i == 0) {
                                    // Select male
                                    getEditPresenter().updateGender(PersonConstants.GENDER_MALE);
                                } else if (i == 1) {
                                    // Select female
                                    getEditPresenter().updateGender(PersonConstants.GENDER_FEMALE);
                                }
                            }
                        }).setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).showCancelable(true);
    }

    @Override
    public void showHeightOptions(List<String> heightList, int position) {
        // Built from the presenter's list and current index and shown right away; the picked index
        // is passed back to the presenter.
        mHeightPicker = new CharacterPickerDialog(this, position, heightList, 11);
        mHeightPicker.setOnCharacterPickedListener(new CharacterPickerDialog.OnCharacterPickedListener() {
            @Override
            public void onPicked(int selectedPosition) {
                getEditPresenter().updateHeight(selectedPosition);
            }
        });
        mHeightPicker.show();
    }

    @Override
    public void showSoundRayTags(List<DataTag> soundRayTags) {
        // Null or empty input leaves mVoicePicker null, so the next tap on the voice row requests
        // the tags again.
        if (soundRayTags == null || soundRayTags.size() == 0) {
            return;
        }
        List<String> soundRays = new ArrayList<>();
        // The current label selects the starting position, for example "Warm" against [Clear,
        // Warm, Deep] gives 1, and no match keeps -1; unlike the height picker, this one is not
        // shown here.
        int position = -1;
        for (int index = 0; index < soundRayTags.size(); index++) {
            String soundName = soundRayTags.get(index).getName();
            soundRays.add(soundName);
            if (TextUtils.equals(mSoundText, soundName)) {
                position = index;
            }
        }
        mVoicePicker = new CharacterPickerDialog(this, position, soundRays, 11);
        mVoicePicker.setOnCharacterPickedListener(new CharacterPickerDialog.OnCharacterPickedListener() {
            @Override
            public void onPicked(int selectedPosition) {
                trackEdit("click_edit_user_info_character_myvoice_save");
                getEditPresenter().updateSoundRay(selectedPosition);
            }
        });
    }

    @Override
    public void showNicknameOptions(List<DataTag> firstNicknames, List<DataTag> secondNicknames) {
        // Both lists must be non-empty; if either is null or empty, no title picker is built.
        if (firstNicknames == null || firstNicknames.size() == 0 || secondNicknames == null
            || secondNicknames.size() == 0) {
            return;
        }

        List<String> firstNickname = new ArrayList<>();
        List<String> secondNickname = new ArrayList<>();
        int firstPosition = -1;
        int secondPosition = -1;
        // -1 stands in for a title part that has not been set yet.
        int firstId = mNicknameOne != null ? mNicknameOne.getId() : -1;
        int secondId = mNicknameTwo != null ? mNicknameTwo.getId() : -1;

        // Each list is scanned on its own: with ids [4, 7, 9] and a current id of 7 the position
        // is 1, and with no match it stays -1; null entries add no name.
        for (int index = 0; index < firstNicknames.size(); index++) {
            DataTag nickname = firstNicknames.get(index);
            if (nickname != null) {
                firstNickname.add(nickname.getName());
                if (firstId == nickname.getId()) {
                    firstPosition = index;
                }
            }
        }
        for (int index = 0; index < secondNicknames.size(); index++) {
            DataTag nickname = secondNicknames.get(index);
            if (nickname != null) {
                secondNickname.add(nickname.getName());
                if (secondId == nickname.getId()) {
                    secondPosition = index;
                }
            }
        }
        mTitlePicker = new DoubleWheelPickerDialog(this, firstPosition, secondPosition,
                firstNickname, secondNickname, 11);
        // Both picked indexes are passed to the presenter together as one pair.
        mTitlePicker.setOnDoublePickedListener(new DoubleWheelPickerDialog.OnDoublePickedListener() {
            @Override
            public void onPicked(int selectedFirstPosition, int selectedSecondPosition) {
                trackEdit("click_edit_user_info_character_mytitle_save");
                getEditPresenter().updateNicknames(selectedFirstPosition, selectedSecondPosition);
            }
        });
    }

    @Override
    public void showConfiguration(DataConfiguration configurationData) {
        // Same update-switch guard as the nickname row; otherwise avatar mode is set up with type
        // 1 and a square crop before the chooser opens.
        if (null != configurationData && configurationData.isUpdateUserInfoSwitch()) {
            String toastContent = configurationData.getUpdateUserInfoDesc();
            ToastUtils.show(TextUtils.isEmpty(toastContent) ? getString(R.string.system_upgrade_function_disabled) : toastContent);
        } else {
            mImageUploadType = 1;
            setImageCropRatio(1.0f);
            prepareImageUriAndShowChoiceDialog(true);
        }
    }

    @Override
    public void showHeightText(String heightText) {
        mTvHeight.setRightText(heightText);
    }

    @Override
    public void showSoundRay(String soundRay) {
        // Stored so that the next voice picker preselects this value.
        mSoundText = soundRay;
        mUserSound.setRightText(soundRay);
    }

    @Override
    public void showNicknames(DataTag nicknameOne, DataTag nicknameTwo) {
        // Stored so that the next title picker preselects by id; the row shows the two names
        // joined with no separator.
        mNicknameOne = nicknameOne;
        mNicknameTwo = nicknameTwo;
        mUserTitles.setRightText(nicknameOne.getName() + nicknameTwo.getName());
    }

    /**
     * Show the birthday picker
     */
    private void showBirthdayPicker() {
        // Built once; later calls show the same dialog, so the wheel keeps the user's last
        // position instead of rereading the saved birthday.
        if (mBirthdayPicker == null) {
            mBirthdayPicker = new ActionSheetDialog(this);
            setupDialogWindow(mBirthdayPicker);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_birthday_picker, null);
            // Confirm
            view.findViewById(R.id.tv_dialog_time_picker_confirm)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the last value reported by the wheel and only then dismisses
                            // the dialog.
                            getEditPresenter().updateBirthday(mBirthdayText);
                            mBirthdayPicker.dismiss();
                        }
                    });

            WheelDatePicker datePicker = (WheelDatePicker) view.findViewById(R.id.wdp_birthday);
            datePicker.setTextSize((int) mPickerTextSize);
            datePicker.setTextColor(getResources().getColor(R.color.color_27292B));
            datePicker.setLabelTextSize(22.0f);
            datePicker.setLabelColor(getResources().getColor(R.color.color_989A9B));
            // The range runs from 1970 to the current year minus 15, so the youngest age that can
            // be selected is about 15; the starting date is applied after the range is set.
            datePicker.setYearRange(1970, mCurrentYear - 15);
            setBirthdayPickerDate(datePicker);
            datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrollStateChanged(int state) {
                }

                @Override
                public void onWheelScrolling(float scrollDistance, float scrollDirection) {
                }

                @Override
                public void onWheelSelected(int position, String data) {
                    // This is the only place mBirthdayText is written, and each selection replaces
                    // the previous value.
                    mBirthdayText = data;
                }
            });
            // Existing custom views are cleared first, so the dialog holds only this picker
            // layout.
            mBirthdayPicker.clearCustomViews();
            mBirthdayPicker.addCustomView(view);
            mBirthdayPicker.setCanceledOnTouchOutside(true);
        }
        mBirthdayPicker.show();
    }

    /**
     * Set birthday picker date
     *
     * @param wheelDatePicker The picker input
     */
    private void setBirthdayPickerDate(WheelDatePicker wheelDatePicker) {
        // The saved birthday is split on "-" into year, month and day; when there is no cached
        // user, a fixed fallback date is used.
        final DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getUserInfo();
        int year, month, day;
        if (dataLogin != null) {
            String birthdayStr = dataLogin.getBirthday();
            int[] dateArray = IntArrayParser.parseTriple(birthdayStr, "-");
            year = dateArray[0];
            month = dateArray[1];
            day = dateArray[2];
        } else {
            year = 2000;
            month = 6;
            day = 15;
        }
        wheelDatePicker.setCurrentDate(year, month, day);
    }

    /**
     * Set dialog window animation and position
     *
     * @param dialog The dialog input
     */
    private static void setupDialogWindow(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        // When the dialog has no window, it is left unchanged.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sets the window at the left edge with a vertical offset equal to the display height
            // in pixels, together with the menu animation style set above.
            lp.x = 0;
            final int cMakeBottom = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            lp.y = cMakeBottom;
        }
    }

    /**
     * Refresh user data
     */
    public void refreshUserInfo() {
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getUserInfo();
        // A null cached user skips all per-field rows, but the basic header and the virtual-model
        // logic below still run.
        if (dataLogin != null) {
            mUserInfoAvatar.setLeftText(R.string.user_info_avatar).showAvatar(dataLogin.getAvatar());
            mUserInfoNick.setLeftText(R.string.user_info_nickname).setRightText(dataLogin.getNickname());
            mUserInfoSign.setLeftText(R.string.user_info_sign);
            // An empty introduction shows the incomplete marker instead.
            if (TextUtils.isEmpty(dataLogin.getIntroduction())) {
                mUserInfoSign.setRightText(getString(R.string.incomplete));
            } else {
                mUserInfoSign.setRightText(dataLogin.getIntroduction());
            }

            mUserInfoSex.setLeftText(R.string.user_info_sex);
            mUserInfoBirthday.setLeftText(R.string.user_info_birthday);
            // Any gender value other than the two constants shows empty text.
            if (dataLogin.getGender() == PersonConstants.GENDER_MALE) {
                mUserInfoSex.setRightText(getResources().getString(R.string.male));
            } else if (dataLogin.getGender() == PersonConstants.GENDER_FEMALE) {
                mUserInfoSex.setRightText(getResources().getString(R.string.female));
            } else {
                mUserInfoSex.setRightText("");
            }
            mUserInfoBirthday.setRightText(dataLogin.getBirthday());
            mUserInfoPhotos.setLeftDrawable(R.drawable.icon_edit_background).setLeftText(R.string.user_info_background)
                    .showRightIcon(dataLogin.getBackgroundPicUrl());
            mUserInfoCharacter.setLeftDrawable(R.drawable.edit_character).setLeftText(R.string.user_info_character);
            mUserInfoHonor.setLeftDrawable(R.drawable.edit_honor).setLeftText(R.string.user_info_honor)
                    .setRedPointStatus(dataLogin.isGetNewHonor());
            mTvHeight.setLeftText(R.string.character_h);
            mUserSound.setLeftText(R.string.user_info_sound);
            mUserMakeFriend.setLeftText(R.string.user_info_make_friend_intent);
            mUserTitles.setLeftText(R.string.user_info_title);
            UserCharacterResp characterResp = dataLogin.getUserCharacterResp();
            // Character rows are filled only when character data exists, and each empty field
            // shows the incomplete marker; the friend-intention text comes from the presenter
            // rather than from this response.
            if (characterResp != null) {
                if (TextUtils.isEmpty(characterResp.getHeightStr())) {
                    mTvHeight.setRightText(getString(R.string.incomplete));
                } else {
                    mTvHeight.setRightText(characterResp.getHeightStr());
                }
                if (TextUtils.isEmpty(characterResp.getSoundRay())) {
                    mUserSound.setRightText(getString(R.string.incomplete));
                } else {
                    // Also updates mSoundText, so the voice picker preselects this value.
                    mSoundText = characterResp.getSoundRay();
                    mUserSound.setRightText(mSoundText);
                }
                String makeFriendStr = getEditPresenter().getEmotionalTagsText();
                if (TextUtils.isEmpty(makeFriendStr)) {
                    mUserMakeFriend.setRightText(getString(R.string.incomplete));
                } else {
                    mUserMakeFriend.setRightText(makeFriendStr);
                }
                // A title needs both parts; if either is missing the row shows incomplete and the
                // stored pair is left unchanged.
                if (characterResp.getNicknameOne() == null || characterResp.getNicknameTwo() == null) {
                    mUserTitles.setRightText(getString(R.string.incomplete));
                } else {
                    mNicknameOne = characterResp.getNicknameOne();
                    mNicknameTwo = characterResp.getNicknameTwo();
                    String title = mNicknameOne.getName() + mNicknameTwo.getName();
                    mUserTitles.setRightText(title);
                }
            }
        }
        mUserInfoBasicInfo.setLeftDrawable(R.drawable.edit_basic_info).setLeftText(R.string.edit_basic_info);
        // Check face model support and virtual model data
        if (!showVirtualModel || !FaceModelHelper.isHighEndDevice(this)) {
            mUserInfoVirtualModel.setVisibility(View.GONE);
            mVirtualModelSplitLine.setVisibility(View.GONE);
        } else {
            mUserInfoVirtualModel.setLeftDrawable(R.drawable.icon_edit_userinfo_virtual_model)
                    .setLeftText(R.string.virtual_model);
            // If the flag is on but there is no model, the row keeps its layout visibility and no
            // resource check runs.
            DataSingleVirtualModel model = dataLogin != null ? dataLogin.getUserKneadFaceResp() : null;
            if (model != null) {
                mVirtualModel = model;
                String protocol = model.getProtocol();
                int customerModel = model.getVirtualModelCustomerKFaceType();
                // When curr is 1, customer type 1 hides the row, type 2 checks whether the model
                // exists through the listener, and other types change nothing; any other curr
                // value checks the base resources.
                if (model.getCurr() == 1) {
                    // Handle based on model customization type
                    if (customerModel == 1) {
                        mUserInfoVirtualModel.setVisibility(View.GONE);
                        mVirtualModelSplitLine.setVisibility(View.GONE);
                    } else if (customerModel == 2) {
                        FaceResUtil.getInstance().checkKFaceModelExist(PAGE_NAME, protocol, mDownLoadListener, false);
                    }
                } else {
                    // Check base resources
                    FaceResUtil.getInstance().checkKneadFaceBaseRes(PAGE_NAME, false, mDownLoadListener);
                }
            }
        }
    }

    @Override
    public void imageCallBack(Uri uri) {
        // The waiting dialog opens before the upload starts and is closed in the runnable that the
        // upload callback posts.
        showWaitingDialog();
        queryTokenAndUploadOss(uri);
    }

    @Override
    public int getImageUploadType() {
        // Read by the photo base class; its value is fixed when the avatar or background chooser
        // opens.
        return mImageUploadType;
    }

    @Override
    public void imageUploadOSSCallBack(final int status, final String filePath, final String bucketName, final String objectName) {
        // The runnable is posted to the main-thread handler, so the dialog dismissal and the
        // presenter update run there.
        mUploadRunnable = new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();
                // Status 2 means the upload succeeded
                if (status == 2) {
                    // The type chosen when the chooser opened decides the update: 1 updates the
                    // avatar and 2 the background, and both receive the bucketName argument.
                    if (mImageUploadType == 1) {
                        getEditPresenter().updateHeadPortrait(bucketName);
                    } else if (mImageUploadType == 2) {
                        getEditPresenter().updateBackPic(bucketName);
                    }
                } else {
                    showToast(R.string.upload_fail);
                }
            }
        };
        mHandler.post(mUploadRunnable);
    }

    @Override
    protected String uploadPhotoSource() {
        // Avatar uploads (type 1) return one source code, and every other type returns the other.
        if (mImageUploadType == 1) {
            return "0";
        } else {
            return "4";
        }
    }

    @Override
    protected Presenter createPresenter() {
        return new EditUserInfoPresenter();
    }

    public EditUserInfoPresenter getEditPresenter() {
        // Casts getPresenter() to the concrete type used throughout this activity.
        return (EditUserInfoPresenter) getPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps a late upload result from reaching views or the
        // presenter after the activity is destroyed.
        if (mHandler != null && mUploadRunnable != null) {
            mHandler.removeCallbacks(mUploadRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UserInfoUpdateEvent event) {
        // A missing event or missing data triggers a full refresh instead of per-field updates.
        if (event == null || event.getData() == null) {
            refreshUserInfo();
            return;
        }
        UpdateUserInfoData updateUserInfoData = event.getData();
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getUserInfo();
        // Rows are redrawn from the cached user, not from the event values; the event only tells
        // which fields changed.
        if (dataLogin == null) return;

        // Update background image
        if (!TextUtils.isEmpty(updateUserInfoData.getBackPic())) {
            mUserInfoPhotos.showRightIcon(dataLogin.getBackgroundPicUrl());
        }

        //Update head image
        if (!TextUtils.isEmpty(updateUserInfoData.getHeadPortraitUrl())) {
            mUserInfoAvatar.showAvatar(dataLogin.getAvatar());
        }

        //Update nickname
        if (!TextUtils.isEmpty(updateUserInfoData.getNickname())) {
            mUserInfoNick.setRightText(dataLogin.getNickname());
        }

        // Update signature
        if (!TextUtils.isEmpty(updateUserInfoData.getIntroduction())) {
            mUserInfoSign.setRightText(dataLogin.getIntroduction());
        }

        // Update gender
        if (updateUserInfoData.getGender() != null) {
            // Gender is an object, so null rather than emptiness marks it as unchanged; the
            // mapping matches refreshUserInfo.
            mUserInfoSex.setLeftText(R.string.user_info_sex);
            if (dataLogin.getGender() == PersonConstants.GENDER_MALE) {
                mUserInfoSex.setRightText(getResources().getString(R.string.male));
            } else if (dataLogin.getGender() == PersonConstants.GENDER_FEMALE) {
                mUserInfoSex.setRightText(getResources().getString(R.string.female));
            } else {
                mUserInfoSex.setRightText("");
            }
        }

        // Update birthday
        if (!TextUtils.isEmpty(updateUserInfoData.getBirthday())) {
            mUserInfoBirthday.setRightText(dataLogin.getBirthday());
        }
    }

    private void trackEdit(String trackName) {
        // All tracking here shares the "produce" category, event type "1" and this page's id.
        AnalyticsTracker.getInstance()
                .newEvent("produce", trackName)
                .eventType("1")
                .pageId(getCurrentPageId())
                .report();
    }

    @Override
    protected int getScrollContentViewId() {
        return R.id.ll_container;
    }

    @Override
    public boolean canShowMini() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        // Page id sent with the analytics events in this activity.
        return "edit_user_info";
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected String getRequestPage() {
        return PAGE_NAME;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
