/*
 * Renders one dialog step of a match: a typed text box with an optional dubbing icon, a user info
 * header, and a column of answer options. bindDialog either types text or builds options. Taps,
 * typing completion and option choices go out through a single StageListener, which may be unset.
 * A short tap first completes typing and only then notifies the listener. Choosing an option
 * disables all options, pulses the chosen one, may play a wrong-answer animation, then fades the
 * options out and reports the branch.
 */
package com.solrino.talker.match;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.solrino.base.bean.data.DataTalkerUser;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.talker.R;
import com.solrino.talker.helper.DensityUtils;
import com.solrino.talker.helper.ScreenUtil;
import com.solrino.talker.match.qa.bean.DataQaDetail;
import com.solrino.talker.view.TypeTextView;

import java.util.List;

public class TalkerMatchWidget extends RelativeLayout
    implements View.OnClickListener, TypeTextView.OnTypeViewListener {

  /**
   * Fallback text space reserved for the dubbing icon when it has no drawable.
   */
  private static final int DEFAULT_ICON_WIDTH_DP = 17;
  /**
   * Gap added after the icon's own width when reserving text space.
   */
  private static final int ICON_MARGIN_DP = 9;

  private TypeTextView dialogTextView;
  private LinearLayout optionsContainer;
  private ConstraintLayout asideContainer;

  private View userInfoLayout;
  private TextView nicknameView;
  private TextView userInfoView;
  private TextView introView;
  private ImageView dubbingIcon;

  /**
   * Shared width budget for nickname plus info text: screen width minus 135 dp.
   */
  private int maxNameWidth = ScreenUtil.getScreenWidth() - DensityUtils.dpToPx(135);

  private StageListener stageListener;

  /**
   * Time and position of the last ACTION_DOWN, used to tell a tap from a drag.
   */
  private long lastTouchTime;
  private float lastTouchY;

  /**
   * -1 means the attribute was not set in XML; initAsideView replaces it with the layout's own
   * padding.
   */
  private int asidePaddingLeft;
  private int asidePaddingTop;
  private int asidePaddingRight;
  private int asidePaddingBottom;

  private AnimationDrawable dubbingAnimation;

  /**
   * readAttributes must run before initView, because initAsideView resolves the -1 values it
   * leaves behind.
   */
  public TalkerMatchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    initView(context);
  }

  public TalkerMatchWidget(Context context) {
    this(context, null);
  }

  public TalkerMatchWidget(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Each attribute defaults to -1 when absent; the TypedArray is recycled once read.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray ta =
        context.obtainStyledAttributes(attrs, R.styleable.TalkerMatchWidget);
    asidePaddingLeft =
        ta.getDimensionPixelOffset(R.styleable.TalkerMatchWidget_t_tmw_aside_padding_left, -1);
    asidePaddingTop =
        ta.getDimensionPixelOffset(R.styleable.TalkerMatchWidget_t_tmw_aside_padding_top, -1);
    asidePaddingRight =
        ta.getDimensionPixelOffset(R.styleable.TalkerMatchWidget_t_tmw_aside_padding_right, -1);
    asidePaddingBottom =
        ta.getDimensionPixelOffset(R.styleable.TalkerMatchWidget_t_tmw_aside_padding_bottom, -1);

    ta.recycle();
  }

  /**
   * Inflates the layout into this view itself, so every findViewById below searches the inflated
   * children.
   */
  private void initView(Context context) {
    LayoutInflater.from(context)
        .inflate(R.layout.t_layout_talker_match_widget, this);
    optionsContainer = findViewById(R.id.ll_container);
    dialogTextView = findViewById(R.id.tv_novel_dialog_aside);
    asideContainer = findViewById(R.id.cl_aside_container);

    userInfoLayout = findViewById(R.id.rl_user_info);
    nicknameView = findViewById(R.id.tv_nickname);
    userInfoView = findViewById(R.id.tv_user_info);
    introView = findViewById(R.id.tv_intro);
    dubbingIcon = findViewById(R.id.iv_dubbing);

    initAsideView();

    dubbingIcon.setOnClickListener(this);
    dialogTextView.setOnClickListener(this);
  }

  /**
   * Keeps any XML padding and falls back to the container's own padding per side, then wires
   * scrolling and typing callbacks into the text view.
   */
  private void initAsideView() {
    asidePaddingLeft =
        asidePaddingLeft == -1 ? asideContainer.getPaddingLeft() : asidePaddingLeft;
    asidePaddingTop =
        asidePaddingTop == -1 ? asideContainer.getPaddingTop() : asidePaddingTop;
    asidePaddingRight =
        asidePaddingRight == -1 ? asideContainer.getPaddingRight() : asidePaddingRight;
    asidePaddingBottom =
        asidePaddingBottom == -1 ? asideContainer.getPaddingBottom() : asidePaddingBottom;
    asideContainer.setPadding(asidePaddingLeft, asidePaddingTop, asidePaddingRight,
        asidePaddingBottom);
    dialogTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    dialogTextView.setOnTypeViewListener(this);
  }

  /**
   * Each setter reapplies all four sides, keeping the three unchanged ones.
   */
  public void setAsidePaddingLeft(int asidePaddingLeft) {
    this.asidePaddingLeft = asidePaddingLeft;
    asideContainer.setPadding(this.asidePaddingLeft, asidePaddingTop, asidePaddingRight,
        asidePaddingBottom);
  }

  public void setAsidePaddingTop(int asidePaddingTop) {
    this.asidePaddingTop = asidePaddingTop;
    asideContainer.setPadding(asidePaddingLeft, this.asidePaddingTop, asidePaddingRight,
        asidePaddingBottom);
  }

  public void setAsidePaddingRight(int asidePaddingRight) {
    this.asidePaddingRight = asidePaddingRight;
    asideContainer.setPadding(asidePaddingLeft, asidePaddingTop, this.asidePaddingRight,
        asidePaddingBottom);
  }

  public void setAsidePaddingBottom(int asidePaddingBottom) {
    this.asidePaddingBottom = asidePaddingBottom;
    asideContainer.setPadding(asidePaddingLeft, asidePaddingTop, asidePaddingRight,
        this.asidePaddingBottom);
  }

  /**
   * A null user leaves the header as it was.
   */
  public void bindUser(DataTalkerUser userInfo, UserCharacterResp dialogResp, int type) {
    if (userInfo != null) {
      userInfoLayout.setVisibility(VISIBLE);
      bindUserInfo(userInfo, dialogResp, type);
      setName(userInfo);
    }
  }

  /**
   * Joins the non-empty parts with "·". Age is included only when type is 0. Example with type 1,
   * constellation "Leo" and height 170: "Leo·170cm". The sound ray part is always preceded by a
   * separator.
   */
  private void bindUserInfo(DataTalkerUser userInfo, UserCharacterResp dialogResp, int type) {
    StringBuilder userInfoSb = new StringBuilder();
    if (!TextUtils.isEmpty(userInfo.ageDesc) && type == 0) {
      userInfoSb.append(userInfo.ageDesc);
    }
    if (!TextUtils.isEmpty(userInfo.constellationDesc)) {
      if (userInfoSb.length() > 0) {
        userInfoSb.append("·");
      }
      userInfoSb.append(userInfo.constellationDesc);
    }
    if (userInfo.height > 0) {
      if (userInfoSb.length() > 0) {
        userInfoSb.append("·");
      }
      userInfoSb.append(userInfo.height);
      userInfoSb.append("cm");
    }

    if (dialogResp != null) {
      if (!TextUtils.isEmpty(dialogResp.getSoundRay())) {
        userInfoSb.append("·");
        userInfoSb.append(dialogResp.getSoundRay());
      }
      if (!TextUtils.isEmpty(dialogResp.getNicknameTagDesc())) {
        // The intro is only ever shown here, never hidden, so a previous value stays visible when
        // the tag is empty.
        introView.setText(dialogResp.getNicknameTagDesc());
        introView.setVisibility(View.VISIBLE);
      }
    }
    userInfoView.setText(userInfoSb.toString());
  }

  /**
   * Relies on bindUserInfo having already set the info text, whose width it subtracts. Example:
   * budget 800 px and info 300 px leave 500 px; a name measuring 620 px fixes the nickname width
   * at 500 px. The check measures name even when remarkName is the text shown.
   */
  private void setName(DataTalkerUser data) {
    if (!TextUtils.isEmpty(data.name)) {
      float nameWidth = nicknameView.getPaint()
          .measureText(data.name);
      float infoWidth = userInfoView.getPaint()
          .measureText(userInfoView.getText()
              .toString());
      int realMaxWidth = (int) (maxNameWidth - infoWidth);
      if (nameWidth > realMaxWidth) {
        nicknameView.setWidth(realMaxWidth);
      }
      String showName;
      if (TextUtils.isEmpty(data.remarkName)) {
        showName = data.name;
      } else {
        showName = data.remarkName;
      }
      nicknameView.setText(showName);
    }
  }

  /**
   * The dubbing icon and the dialog text both report a dubbing click.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_dubbing || v.getId() == R.id.tv_novel_dialog_aside) {
      if (stageListener != null) {
        stageListener.onDubbingClicked();
      }
    }
  }

  /**
   * The animation drawable is loaded once and reused on later calls.
   */
  public void startDubbingAnimation() {
    if (dubbingAnimation == null) {
      dubbingAnimation = (AnimationDrawable) ResourcesCompat.getDrawable(getResources(),
          R.drawable.t_anim_talker_match_dubbing_playing, null);
    }
    dubbingIcon.clearAnimation();
    dubbingIcon.setImageDrawable(dubbingAnimation);
    dubbingAnimation.start();
  }

  /**
   * Restores the static icon whether or not an animation was running.
   */
  public void stopDubbingAnimation() {
    if (dubbingAnimation != null) {
      if (dubbingAnimation.isRunning()) {
        dubbingAnimation.stop();
      }
    }
    dubbingIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
        R.drawable.t_icon_dubbing_white3, null));
  }

  /**
   * Stops a running dubbing animation when the view leaves the window.
   */
  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    dubbingIcon.clearAnimation();
    if (dubbingAnimation != null) {
      if (dubbingAnimation.isRunning()) {
        dubbingAnimation.stop();
      }
    }
  }

  /**
   * A tap means the finger lifted within 500 ms and moved under 50 px vertically. Example: down at
   * y=300 and up at y=330 after 200 ms is a tap, but up at y=360 is not. Returning true consumes
   * ACTION_DOWN, which is what lets ACTION_UP arrive here.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        lastTouchTime = System.currentTimeMillis();
        lastTouchY = event.getY();
        break;
      }

      case MotionEvent.ACTION_UP: {
        long timeDiff = System.currentTimeMillis() - lastTouchTime;
        float diffY = Math.abs(event.getY() - lastTouchY);
        if (timeDiff < 500 && diffY < 50) {
          // The first tap completes the typing; only a later tap reaches the listener.
          if (isTyping()) {
            finishTyping();
          } else {
            if (stageListener != null) {
              stageListener.onDialogTapped();
              // Idle is reported only when no options are on screen.
              if (optionsContainer.getChildCount() == 0) {
                stageListener.onStageIdle();
              }
            }
          }
        }
        break;
      }

      default:
        break;
    }
    return true;
  }

  private boolean isTyping() {
    return dialogTextView != null && dialogTextView.isTyping();
  }

  private void finishTyping() {
    if (dialogTextView != null) {
      dialogTextView.skipTyping();
    }
  }

  public void onDialogEnd() {

  }

  @Override public void onTypeStart() {

  }

  /**
   * Forwards typing completion to the listener.
   */
  @Override public void onTypeOver() {
    if (stageListener != null) {
      stageListener.onTypingFinished();
    }
  }

  /**
   * Content type 4 builds option buttons; anything else types the content, after setting the
   * dubbing icon.
   */
  public void bindDialog(DataQaDetail.DialogRespsBean dialog) {
    if (dialog.getContentType() == 4) {
      showOptions(dialog);
    } else {
      setDubbingStatus(dialog.getDialogMaterialResp());
      dialogTextView.startTyping(dialog.getContent());
    }
  }

  /**
   * Reserves space in the text view for the icon. Example: a 51 px drawable plus 9 dp at density 3
   * (27 px) reserves 78 px; no voice URL reserves 0 and hides the icon.
   */
  private void setDubbingStatus(DataQaDetail.DialogRespsBean.DialogMaterialResp materialResp) {
    boolean hasDubbing = materialResp != null
        && materialResp.getVoiceResource() != null
        && !TextUtils.isEmpty(materialResp.getVoiceResource()
        .getUrl());
    int maxWidth;
    if (hasDubbing) {
      dubbingIcon.setVisibility(VISIBLE);
      Drawable iconDrawable = dubbingIcon.getDrawable();
      if (iconDrawable != null) {
        maxWidth = iconDrawable.getIntrinsicWidth() + DensityUtils.dpToPx(ICON_MARGIN_DP);
      } else {
        maxWidth = DensityUtils.dpToPx(DEFAULT_ICON_WIDTH_DP);
      }
    } else {
      maxWidth = 0;

      dubbingIcon.setVisibility(GONE);
    }
    dialogTextView.setIconSpace(maxWidth);
  }

  /**
   * Clears old options, then adds one per non-null entry, each fading in 160 ms after the
   * previous. With three options, animations start at 0, 160 and 320 ms. Null entries are skipped
   * without shifting the delay, and optionIndex stays the list index.
   */
  private void showOptions(final DataQaDetail.DialogRespsBean dialog) {
    List<DataQaDetail.BranchJumpBean> options = dialog.getOptionsList();
    optionsContainer.removeAllViews();
    if (options != null && options.size() > 0) {
      long delayStartTime = 0;
      for (int i = 0; i < options.size(); i++) {
        final DataQaDetail.BranchJumpBean option = options.get(i);
        if (option != null) {
          Context context = getContext();
          FrameLayout optionContainer = (FrameLayout) View.inflate(context,
              R.layout.t_item_novel_one_option, null);
          // Starts transparent so the option stays hidden until its delayed animation begins.
          optionContainer.setAlpha(0f);
          TextView optionTextView = optionContainer.findViewById(R.id.tv_option);
          optionTextView.setText(option.getContent());
          final int optionIndex = i;
          optionContainer.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
              if (stageListener != null) {
                stageListener.onDialogTapped();
              }
              selectOption(v, dialog, option, optionIndex);
            }
          });
          LinearLayout.LayoutParams layoutParams =
              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
          layoutParams.leftMargin = com.solrino.library.utils.density.DensityUtils.dpToPx(context, 19);
          layoutParams.rightMargin = com.solrino.library.utils.density.DensityUtils.dpToPx(context, 14);
          layoutParams.bottomMargin = com.solrino.library.utils.density.DensityUtils.dpToPx(context, 12);
          optionsContainer.addView(optionContainer, layoutParams);

          fadeSlideIn(optionContainer, delayStartTime);
          delayStartTime = delayStartTime + 160;
        }
      }
    }
  }

  /**
   * Fades the view in while it slides up 150 px over 200 ms.
   */
  private void fadeSlideIn(View viewToAnimate, long delayStartTime) {
    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.f, 1.f);
    PropertyValuesHolder slide =
        PropertyValuesHolder.ofFloat("translationY", 150.f, 0.f);
    Animator animator =
        ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, new PropertyValuesHolder[] { alpha, slide })
            .setDuration(200);
    animator.setStartDelay(delayStartTime);
    animator.start();
  }

  /**
   * Disables every option first, so a second tap cannot pick another branch. The window position
   * is captured before the pulse animation scales the view.
   */
  private void selectOption(final View v,
      final DataQaDetail.DialogRespsBean dialog,
      final DataQaDetail.BranchJumpBean option, final int optionIndex) {
    for (int i = 0; i < optionsContainer.getChildCount(); i++) {
      optionsContainer.getChildAt(i)
          .setEnabled(false);
    }

    if (stageListener != null) {
      int[] location = new int[2];
      v.getLocationInWindow(location);
      stageListener.onOptionClicked(dialog, option, location, optionIndex);
    }
    PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f);
    PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f);
    ObjectAnimator animator =
        ObjectAnimator.ofPropertyValuesHolder(v, new PropertyValuesHolder[] { x, y })
            .setDuration(200);
    // The wrong-answer animation plays only when a listener exists, it allows advancing, and the
    // option is not marked meet; every other case dismisses at once.
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        if (stageListener != null && stageListener.canAdvance()
            && !option.isMeet()) {
          showWrongAnswer(v, dialog, option, optionIndex);
        } else {
          dismissOptions(dialog, option, optionIndex);
        }
      }
    });
    animator.start();
  }

  /**
   * Swaps in the wrong-answer background and plays the Lottie mark at 1.2x speed. When it ends,
   * the option background is restored and the mark hidden before dismissing.
   */
  private void showWrongAnswer(View v,
      final DataQaDetail.DialogRespsBean dialog,
      final DataQaDetail.BranchJumpBean option, final int optionIndex) {
    v.setBackgroundResource(R.drawable.t_rect_989a9b_c3_st1_3f3131);
    final TextView optionText = v.findViewById(R.id.tv_option);
    optionText.setBackground(null);
    final LottieAnimationView lottieWrong =
        v.findViewById(R.id.lottie_answer_wrong);
    lottieWrong.setSpeed(1.2f);
    lottieWrong.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        optionText.setBackgroundResource(R.drawable.t_bg_avg_option);
        lottieWrong.setVisibility(View.GONE);
        dismissOptions(dialog, option, optionIndex);
      }
    });
    // Lottie safe mode is enabled only on Android P and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      lottieWrong.setSafeMode(true);
    }
    lottieWrong.setRenderMode(RenderMode.HARDWARE);
    lottieWrong.setVisibility(View.VISIBLE);
    lottieWrong.playAnimation();
  }

  /**
   * Fades options out in reverse index order, 160 ms apart. Index 0 starts last and carries the
   * end listener, which removes the views and reports the branch. With no listener, the faded
   * views are never removed here.
   */
  private void dismissOptions(final DataQaDetail.DialogRespsBean dialog,
      final DataQaDetail.BranchJumpBean option, final int optionIndex) {
    long delayStartTime = 0;
    for (int i = optionsContainer.getChildCount(); i >= 0; i--) {
      final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.f, 0.f);
      final PropertyValuesHolder slide =
          PropertyValuesHolder.ofFloat("translationY", 0.f, 150.f);
      final Animator animator =
          ObjectAnimator.ofPropertyValuesHolder(optionsContainer.getChildAt(i),
              new PropertyValuesHolder[] { alpha, slide }).setDuration(200);
      animator.setStartDelay(delayStartTime);
      if (i == 0 && stageListener != null) {
        animator.addListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            optionsContainer.removeAllViews();
            stageListener.onBranchSelected(dialog, option, optionIndex);
          }
        });
      }
      animator.start();
      delayStartTime = delayStartTime + 160;
    }
  }

  public void setOnClickStageListener(StageListener stageListener) {
    this.stageListener = stageListener;
  }

  /**
   * Implemented by the host screen. canAdvance decides whether a wrong answer gets feedback before
   * the options are dismissed.
   */
  public interface StageListener {
    void onOptionClicked(DataQaDetail.DialogRespsBean dialogRespsBean,
        DataQaDetail.BranchJumpBean branchJumpBean, int[] location, int optionIndex);

    void onBranchSelected(DataQaDetail.DialogRespsBean dialogRespsBean,
        DataQaDetail.BranchJumpBean branchJumpBean, int optionIndex);

    void onTypingFinished();

    void onStageIdle();

    boolean canAdvance();

    void onDialogTapped();

    void onDubbingClicked();
  }
}
