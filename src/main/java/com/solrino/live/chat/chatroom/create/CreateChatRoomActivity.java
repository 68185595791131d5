/*
 * Provides a bottom-sheet style screen where the user names a chat room, optionally picks a
 * background image, and chooses public or private mode, then asks the presenter to create the
 * room. The container slides up once layout has run. Every exit path (back, tapping outside,
 * success) goes through close(), which slides it down before finishing. Choosing the private radio
 * button scales in an options panel. Creating a private room first passes the isTypeOneUser check
 * and then a reusable question/answer dialog. A picked image is uploaded at once, and only the key
 * returned for it is sent as the background.
 */
package com.solrino.live.chat.chatroom.create;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.group.state.ToggleState;
import com.solrino.im.chat.chatroom.groupchat.EmojiInputFilter;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.R;
import com.solrino.live.app.message.PersonalMessageHelper;
import com.solrino.live.user.login.account.LoginInfoManager;

public class CreateChatRoomActivity extends BasePhotoMVPActivity<CreateChatRoomPresenter>
        implements RadioGroup.OnCheckedChangeListener, CreateChatRoomView {

    /**
     * Page tag passed along when the newly created room is opened.
     */
    public static final String pageTag = "Android_CreateChatRoomActivity";
    /**
     * Intent extra key for the group id; onCreateExecute reads it with a default of 0 when it is
     * absent.
     */
    public static final String extraGroupId = "group_id";

    /**
     * Also enforced as a hard LengthFilter, so the name counter never goes past 15/15.
     */
    public static final int maxRoomNameLength = 15;

    public static final int maxQuestionLength = 20;

    public static final int maxAnswerLength = 5;

    /**
     * Float division: 16 / 9f is about 1.78, whereas 16 / 9 in integers would be 1.
     */
    public static final float imageCropRatio = 16 / 9f;

    private static final String TAG = "CreateChatRoomActivity";

    private EditText roomNameInput;
    private TextView roomNameCount;

    private RelativeLayout bgLayout;
    private ImageView bgImageView;

    private RelativeLayout containerLayout;
    private TextView createButton;

    // Options panel shown for private rooms
    private View panelView;

    /**
     * Both animator sets are built lazily on the first togglePanel call and reused after that.
     */
    private AnimatorSet showPanelAnimator;
    private AnimatorSet hidePanelAnimator;

    private RadioGroup passByGroup;

    private int groupId;

    /**
     * Built on the first private create and then reused, so the typed question and answer survive
     * closing and reopening the dialog.
     */
    private CommonDialog privateQuestionDialog;

    private RadioGroup chatModeGroup;

    /**
     * imageUri is the last picked image; bgImageUrl holds its upload key only after the upload for
     * that same uri reports back, and is null otherwise.
     */
    private Uri imageUri;
    private String bgImageUrl;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void launch(Context context, int groupId) {
        Intent intent = new Intent();
        intent.setClass(context, CreateChatRoomActivity.class);
        intent.putExtra(extraGroupId, groupId);
        // Android throws when an activity is started from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Turns off the system open transition; the slide-up in playEnterAnimation takes its
        // place.
        overridePendingTransition(0, 0);
        super.onCreateExecute(savedInstanceState);
        groupId = getIntent().getIntExtra(extraGroupId, 0);
        setContentView(R.layout.fragment_create_chat_room);
        initViews();
        setImageCropRatio(imageCropRatio);
        // Posted so it runs after layout; before that getHeight() returns 0 and the container
        // would not start offscreen.
        containerLayout.post(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation();
            }
        });
    }

    private void initViews() {
        bindViews();
        initNameInput();
        initBgLayout();
    }

    private void bindViews() {
        chatModeGroup = findViewById(R.id.rg_chat_mode);

        passByGroup = findViewById(R.id.rg_pass_by);
        panelView = findViewById(R.id.ll_2);

        chatModeGroup.setOnCheckedChangeListener(this);
        passByGroup.setOnCheckedChangeListener(this);

        containerLayout = findViewById(R.id.fl_create_chat_room_container);
        createButton = findViewById(R.id.tv_create_chat_room);
        createButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Private mode needs the user check and then the question dialog; every other
                // checked state creates a public room directly.
                if (chatModeGroup.getCheckedRadioButtonId() == R.id.rb_private) {
                    if (ensurePrivateChatVip()) {
                        showPrivateQuestionDialog();
                    }
                } else {
                    createPublicRoom();
                }
            }
        });

        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded by 9 px.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadii(new float[]{9, 9, 9, 9, 0, 0, 0, 0});
        bg.setColor(Color.WHITE);
        containerLayout.setBackgroundDrawable(bg);
        // Because the container handles its own clicks, taps inside it hide the keyboard and never
        // reach the root layout's close listener.
        containerLayout.setOnClickListener(new View.OnClickListener() {// hide the soft keyboard on a tap
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(roomNameInput.getWindowToken(), 0);
            }
        });

        // take the initial focus so the name input does not get it
        View titleTextView = findViewById(R.id.tv_create_chat_room_title);
        titleTextView.setFocusableInTouchMode(true);
        titleTextView.requestFocus();

        // The root covers the area around the container; tapping there closes the screen through
        // the exit animation.
        findViewById(R.id.rl_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateChatRoomActivity.this.close();
            }
        });
    }

    /**
     * Returns true when isTypeOneUser passes. Otherwise it shows a dialog whose confirm opens the
     * noble center, and returns false so the caller stops.
     */
    private boolean ensurePrivateChatVip() {
        if (!LoginInfoManager.getInstance().isTypeOneUser()) {
            new CommonDialog(this)
                    .applyDefaultStyle()
                    .setConfirmText(R.string.dialog_per_msg_limit_second_btn)
                    .setMessageText(R.string.buy_vip_for_private_chat_room)
                    .setContentGravity(0)
                    .hideTitle()
                    .setConfirmListener(this::onVipDialogConfirm)
                    .show();
            return false;
        }
        return true;
    }

    private void onVipDialogConfirm(View view) {
        openNobleCenter();
    }

    private void showPrivateQuestionDialog() {
        if (privateQuestionDialog == null) {
            privateQuestionDialog = new CommonDialog(this)
                    .applyDefaultStyle()
                    .setContentGravity(0)
                    .setTitleText(getString(R.string.set_private_chat_room_question));
            final TextView confirmButton = privateQuestionDialog.getConfirmButton();
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_private_question_edit, null);
            final EditText questionInput = layout.findViewById(R.id.et_question);
            final TextView questionCount = layout.findViewById(R.id.tv_count_question);
            // Fills the counters before any typing, with a length of 0 against max 20 and max 5.
            updateCountText(questionInput, questionCount, maxQuestionLength);
            final EditText answerInput = layout.findViewById(R.id.et_answer);
            final TextView answerCount = layout.findViewById(R.id.tv_count_answer);
            updateCountText(answerInput, answerCount, maxAnswerLength);
            // Stays disabled until both fields hold non-blank text; both watchers recompute the
            // same condition, so either field can switch it.
            confirmButton.setEnabled(false);
            questionInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateCountText(questionInput, questionCount, maxQuestionLength);
                    if (questionInput.getText().toString().trim().length() > 0 && answerInput.getText().toString().trim().length() > 0) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            answerInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateCountText(answerInput, answerCount, maxAnswerLength);
                    if (questionInput.getText().toString().trim().length() > 0 && answerInput.getText().toString().trim().length() > 0) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // setFilters replaces the whole array, so filters already on the answer field are
            // copied first and EmojiInputFilter is appended. Only the answer field gets the emoji
            // filter.
            InputFilter[] filters = answerInput.getFilters();
            if (filters != null && filters.length > 0) {
                // keep the existing filters and append the emoji filter
                InputFilter[] inputFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, inputFilters, 0, filters.length);
                inputFilters[inputFilters.length - 1] = new EmojiInputFilter();
                answerInput.setFilters(inputFilters);
            } else {
                answerInput.setFilters(new InputFilter[]{new EmojiInputFilter()});
            }
            privateQuestionDialog.setCustomView(layout).setConfirmListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    String answer = answerInput.getText().toString();
                    String question = questionInput.getText().toString();
                    // These checks use untrimmed text; whitespace-only input is already blocked by
                    // the disabled confirm button.
                    if (TextUtils.isEmpty(question)) {
                        ToastUtils.showMessage(getString(R.string.question_cant_empty));
                        return;
                    }
                    if (TextUtils.isEmpty(answer)) {
                        ToastUtils.showMessage(getString(R.string.answer_cant_empty));
                        return;
                    }
                    createRoom(question, answer, passByGroup.getCheckedRadioButtonId() == R.id.rb_yes);

                }
            });
        }
        privateQuestionDialog.show();
    }

    /**
     * Shared by public and private creation; a null question and answer select a public room.
     */
    private void createRoom(String question, String answer, boolean needConfirm) {
        String roomName = roomNameInput.getText().toString();
        // The check is on the untrimmed name, while the create button only enables for non-blank
        // trimmed text.
        if (TextUtils.isEmpty(roomName)) {
            ToastUtils.showTip(getResources().getString(R.string.create_chat_room_name_empty_tip));
            return;
        }

        // When shouldIntercept returns true, nothing is sent.
        if (PermissionUtils.shouldIntercept(this)) {
            return;
        }

        // Example: private with rb_yes sends isPrivate true and needConfirm 1, while public sends
        // isPrivate false with question, answer and needConfirm all null. bgImageUrl is null if no
        // image was picked or its upload has not reported back.
        if (question != null && answer != null) {
            getPresenter().createChatRoom(groupId, roomName, bgImageUrl, true, question, answer, needConfirm ? 1 : 0);
        } else {
            getPresenter().createChatRoom(groupId, roomName, bgImageUrl, false, null, null, null);
        }
    }

    private void createPublicRoom() {
        createRoom(null, null, false);
    }

    private void initNameInput() {
        roomNameInput = (EditText) findViewById(R.id.chat_room_name_et);
        roomNameCount = (TextView) findViewById(R.id.chat_room_name_et_num);

        roomNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxRoomNameLength)});
        updateCountText(roomNameInput, roomNameCount, maxRoomNameLength);
        updateCreateButtonState();

        roomNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCountText(roomNameInput, roomNameCount, maxRoomNameLength);
                updateCreateButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        roomNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCountText(roomNameInput, roomNameCount, maxRoomNameLength);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Enabled exactly when the trimmed name is non-empty, so a name of only spaces keeps the
     * button off. It is also re-run after each image upload result.
     */
    private void updateCreateButtonState() {
        if (TextUtils.isEmpty(roomNameInput.getText().toString().trim())) {
            createButton.setEnabled(false);
        } else {
            createButton.setEnabled(true);
        }
    }

    /**
     * Formats the current length and the max into the numerator_and_denominator string and resets
     * the grey color. Example: "abc" with max 15 shows length 3 in grey. Once the length reaches
     * the max, the first two characters of the shown text are recolored. A null Editable leaves
     * the counter unchanged.
     */
    private void updateCountText(EditText editText, TextView countTextView, int maxCount) {
        Editable permissionEditable = editText.getText();
        if (permissionEditable == null) {
            return;
        }
        String permissionContStr = permissionEditable.toString();
        countTextView.setText(getResources().getString(R.string.numerator_and_denominator,
                permissionContStr.length(), maxCount));
        countTextView.setTextColor(getResources().getColor(R.color.color_FF9B9898));
        if (permissionContStr.length() >= maxCount) {
            // highlight the current count once the limit is reached
            CharSequence charSequence = countTextView.getText();
            SpannableString spannableString = new SpannableString(charSequence);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8383")), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countTextView.setText(spannableString);
        }
    }

    private void initBgLayout() {
        bgLayout = (RelativeLayout) findViewById(R.id.rl_chat_room_bg_layout);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareImageUriAndShowChoiceDialog(true);
            }
        });
        bgImageView = (ImageView) findViewById(R.id.iv_chat_room_bg);
    }

    /**
     * Clears the previous key first, so a create before this upload finishes sends no background
     * rather than the old image. The preview loads from the local uri immediately.
     */
    @Override
    public void imageCallBack(Uri uri) {
        imageUri = uri;
        bgImageUrl = null;
        if (uri != null) {
            ImageLoaderUtils.loadImage(uri.toString(), bgImageView);
        }
        uploadImageToOSS(imageUri);
    }

    @Override
    public void imageUploadOSSCallBack(int type, String filePath, String keyPath, String httpPath) {
        dismissWaitingDialogIfShowing();
        // Takes the key only for type 2, and only when filePath matches the most recently picked
        // uri, so a late result for an earlier image cannot replace the current one.
        if (type == 2) {
            if (imageUri.toString().equals(filePath)) {
                bgImageUrl = keyPath;
            }
        }
        updateCreateButtonState();
    }

    protected CreateChatRoomPresenter newPresenter() {
        return new CreateChatRoomPresenter();
    }


    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void close() {
        playExitAnimation();
    }


    /**
     * Posts ToggleState(true) on the event bus, then opens the new room by id; the presenter calls
     * close() right after this.
     */
    @Override
    public void onCreateSuccess(DataChatRoomInfo room) {
        EventBusHelper.post(new ToggleState(true));
        PersonalMessageHelper.openChatRoom((Context) this, room.getId(), pageTag);
    }

    @Override
    public void togglePanel(boolean show) {
        // Each animator starts from a fixed value (0 or 1), so one started while the other was
        // mid-way first jumps to that start value.
        if (showPanelAnimator == null || hidePanelAnimator == null) {
            ObjectAnimator aniEnterScaleX = ObjectAnimator.ofFloat(panelView, "scaleX", 0, 1);
            ObjectAnimator aniEnterScaleY = ObjectAnimator.ofFloat(panelView, "scaleY", 0, 1);


            showPanelAnimator = new AnimatorSet();
            showPanelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The hide animator never changes visibility, so after hiding the panel stays
                    // VISIBLE at scale 0.
                    panelView.setVisibility(View.VISIBLE);
                }
            });

            showPanelAnimator.setDuration(300);
            showPanelAnimator.playTogether(aniEnterScaleX, aniEnterScaleY);

            ObjectAnimator aniExitScaleX = ObjectAnimator.ofFloat(panelView, "scaleX", 1, 0);
            ObjectAnimator aniExitScaleY = ObjectAnimator.ofFloat(panelView, "scaleY", 1, 0);

            hidePanelAnimator = new AnimatorSet();
            hidePanelAnimator.setDuration(300);
            hidePanelAnimator.playTogether(aniExitScaleX, aniExitScaleY);
        }

        // Cancelling both before starting one keeps a quick public/private switch from running
        // grow and shrink at the same time.
        cancelAnimator(showPanelAnimator);
        cancelAnimator(hidePanelAnimator);
        // scale from the top right corner
        panelView.setPivotX(panelView.getMeasuredWidth());
        panelView.setPivotY(0);
        if (show) {
            showPanelAnimator.start();
        } else {
            hidePanelAnimator.start();
        }
    }

    private void cancelAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Places the container one full height below its final spot and slides it up over 200 ms. Both
     * end and cancel reset the translation to 0, so it never stays offset.
     */
    private void playEnterAnimation() {
        float transY = containerLayout.getHeight();
        containerLayout.setTranslationY(transY);

        ObjectAnimator aniEnterScaleA = ObjectAnimator.ofFloat(containerLayout, "TranslationY", transY, 0);
        aniEnterScaleA.setDuration(200);
        aniEnterScaleA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                containerLayout.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                containerLayout.setTranslationY(0);
            }
        });
        aniEnterScaleA.start();
    }

    /**
     * Slides the container down by its height over 200 ms and then finishes with the system exit
     * transition suppressed. Cancel also finishes, so once started the exit always ends the
     * activity.
     */
    private void playExitAnimation() {
        float transY = containerLayout.getHeight();

        containerLayout.setTranslationY(0);

        ObjectAnimator aniExitScaleA = ObjectAnimator.ofFloat(containerLayout, "TranslationY", 0, transY);
        aniExitScaleA.setDuration(200);
        aniExitScaleA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                CreateChatRoomActivity.this.finish();
                CreateChatRoomActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                CreateChatRoomActivity.this.finish();
                CreateChatRoomActivity.this.overridePendingTransition(0, 0);
            }
        });
        aniExitScaleA.start();
    }

    public void openNobleCenter() {
        NobleCenterJumpPara config = new NobleCenterJumpPara();
        // Opens the noble center through the config service with nobleId set to -1.
        config.nobleId = -1L;
        ServiceLocator.getInstance().getConfigService().jumpToNobleCenter(this, config);
    }

    /**
     * Both radio groups report here, but only the rb_private and rb_public ids act, so changes in
     * the pass-by group are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_private:
                togglePanel(true);
                break;
            case R.id.rb_public:
                togglePanel(false);
                break;
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }
}
