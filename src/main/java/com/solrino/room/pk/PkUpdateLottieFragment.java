/*
 * Full-screen dialog that congratulates an anchor on a PK level change. newInstance stores a uid
 * and a DataPkEndIMBean in the arguments; onCreate reads them and asks the bean for the Lottie id
 * for that uid. onCreateView starts loading that Lottie animation and fades in the anchor's name
 * after 500 ms; when the fade ends, showLevelInfo shows a level name or animated stars for the
 * side whose uid matches. The dialog cannot be cancelled; it closes when the Lottie listener
 * reports an end or a load error, or when the star row or level text is tapped.
 */
package com.solrino.room.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataPkEndIMBean;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.gift.gashapon.LottieGashaponView;

public class PkUpdateLottieFragment extends DialogFragment {

    /**
     * TAG doubles as the bundle key for the uid.
     */
    public static final String TAG = "NewPkUpdateLottieFragment";
    public static final String KEY_PK_END_BEAN = "DataPkEndIMBean";

    /**
     * Picks the side to show: the starting host when startPKHost's uid equals it, otherwise the
     * invited side.
     */
    private long uid;

    private DataPkEndIMBean endBean;
    /**
     * Stays 0 when the bean is null.
     */
    private long lottieId;
    private GashaponEndListener endListener;
    private Context context;

    private View rootView;
    private LottieGashaponView gashaponView;
    private TextView nameView;
    private TextView levelView;
    private LinearLayout starContainer;

    public static PkUpdateLottieFragment newInstance(long uid, DataPkEndIMBean bean) {
        PkUpdateLottieFragment fragment = new PkUpdateLottieFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TAG, uid);
        bundle.putSerializable(KEY_PK_END_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.live_LibraryDialog);
        context = getActivity();
        // getArguments() is expected to be non-null, as newInstance always sets them.
        uid = getArguments().getLong(TAG);
        endBean = (DataPkEndIMBean) getArguments().getSerializable(KEY_PK_END_BEAN);
        if (endBean != null) {
            lottieId = endBean.getRKRankLottieId(uid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_pk_anim, container, false);
        initViews();
        // Called before the view is returned, so the name animation is already scheduled when the
        // dialog appears.
        showCongratulation();
        return rootView;
    }

    private void showCongratulation() {
        // Any exception, such as a failed format, is only logged, so the dialog still shows.
        try {
            if (endBean == null) {
                return;
            }
            AppLog.logLiveCommon(TAG, "pk update lottie is showing");

            nameView.setText(String.format(getResources().getString(R.string.pk_update_congradulate), endBean.getAnchorName(uid)));

            // The name is hidden first so it does not show during the 500 ms start delay.
            nameView.setAlpha(0f);
            playNameAnimation();
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, e.getMessage());
        }
    }

    private void showLevelInfo() {
        // The name animation can end after the fragment has left its activity; this returns early
        // then.
        if (getActivity() == null) {
            return;
        }
        DataPkEndIMBean.PkEndIMBean startPKHost = endBean.getStartPKHost();
        DataPlayerPkInfo startPkUserInfo = endBean.getStartPkUserInfo();
        DataPlayerPkInfo invitedPkUserInfo = endBean.getInvitedPkUserInfo();
        // With no starting host nothing is shown, and the dialog stays until the Lottie animation
        // ends or a tap.
        if (startPKHost == null) {
            return;
        }
        if (startPKHost.getUid() == uid) {
            if (startPkUserInfo == null) {
                return;
            }
            // An empty small level name selects the star display; otherwise big and small names
            // are joined with no space, so "A" and "B" show as "AB".
            if (TextUtils.isEmpty(startPkUserInfo.getSmallLevelName())) {
                showStarLevels(startPkUserInfo);
            } else {
                levelView.setVisibility(View.VISIBLE);
                levelView.setText(String.format("%s%s", startPkUserInfo.getBigLevelName(), startPkUserInfo.getSmallLevelName()));
                // The level text scales 0 to 1.6 and back to 1 with no delay.
                playScaleAnimation(levelView, 0, 1.6f, 200);
            }
        } else {
            if (invitedPkUserInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(invitedPkUserInfo.getSmallLevelName())) {
                showStarLevels(invitedPkUserInfo);
            } else {
                levelView.setVisibility(View.VISIBLE);
                levelView.setText(String.format("%s%s", invitedPkUserInfo.getBigLevelName(), invitedPkUserInfo.getSmallLevelName()));
                playScaleAnimation(levelView, 0, 1.6f, 200);
            }
        }
    }

    private void playNameAnimation() {
        if (getActivity() == null) {
            return;
        }
        // The name slides up from 16 dp below while fading in, both over 400 ms.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(nameView, "translationY", new float[]{DensityUtils.dp2px(getActivity(), 16f), 0});
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(nameView, "alpha", new float[]{0f, 1f});

        translationAnim.setDuration(400);
        alphaAnim.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationAnim, alphaAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showLevelInfo();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 在启动延迟结束后让 view 完全可见
                nameView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nameView.setAlpha(1f);
                    }
                }, set.getStartDelay());
            }
        });
        // Set before start() so that both the animator and the listener above see the 500 ms
        // delay.
        set.setStartDelay(500);
        set.start();
    }

    private void showStarLevels(DataPlayerPkInfo smallLevel) {
        // The small level is the star count; 0 or a negative value adds no stars in the first
        // branch.
        int count = smallLevel.getSmallLevel();

        // Below 6, one star per level, each starting 250 ms after the previous one, so 3 stars
        // start at 0, 250 and 500 ms; 6 or more shows one star followed by the number.
        if (count < 6) {
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(getActivity());
                img.setImageResource(R.drawable.kl_icon_live_pk_popup_star_red_big_anima);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.rightMargin = DensityUtils.dp2px(getActivity(), 10f);
                param.topMargin = DensityUtils.dp2px(getActivity(), 13f);
                param.bottomMargin = DensityUtils.dp2px(getActivity(), 13f);
                // Only the first star gets a 13 dp left margin; the others are spaced by the 10 dp
                // right margin of the star before them.
                if (i == 0) {
                    param.leftMargin = DensityUtils.dp2px(getActivity(), 13f);
                } else {
                    param.leftMargin = DensityUtils.dp2px(getActivity(), 0f);
                }
                img.setLayoutParams(param);
                // Each star stays hidden until playScaleAnimation makes it visible at the end of
                // its delay.
                img.setAlpha(0f);
                starContainer.addView(img);
            }

            // Delays come from the child index, so this relies on the container holding only the
            // stars just added.
            for (int i = 0; i < starContainer.getChildCount(); i++) {
                playScaleAnimation(starContainer.getChildAt(i), i * 250, 1.8f, 200);
            }
        } else {
            ImageView img = new ImageView(getActivity());
            img.setImageResource(R.drawable.kl_icon_live_pk_popup_star_red_big_anima);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            param.rightMargin = DensityUtils.dp2px(getActivity(), 4f);
            param.leftMargin = DensityUtils.dp2px(getActivity(), 14f);
            param.topMargin = DensityUtils.dp2px(getActivity(), 14f);
            param.bottomMargin = DensityUtils.dp2px(getActivity(), 12f);
            img.setLayoutParams(param);
            img.setAlpha(0f);
            // The single star starts after 100 ms; the number below waits 250 ms and then scales
            // to 2.2 before settling at 1.
            playScaleAnimation(img, 100, 1.8f, 200);
            starContainer.addView(img);


            final TextView levelTextView = new TextView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = DensityUtils.dp2px(getActivity(), 14f);
            // The number text is the star_level_num string formatted with the small level.
            levelTextView.setText(ResourceUtils.getString(com.solrino.base.R.string.star_level_num, smallLevel.getSmallLevel()));
            levelTextView.setTextColor(getResources().getColor(com.solrino.base.R.color.color_FF8383));
            levelTextView.setAlpha(0f);
            levelTextView.setTextSize(24);
            levelTextView.setLayoutParams(lp);
            levelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            starContainer.addView(levelTextView);

            img.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playScaleAnimation(levelTextView, 0, 2.2f, 200);
                }
            }, 250);

        }
    }

    /**
     * Scales the view on both axes from 0 to max and back to 1 over 500 ms after delay ms, and
     * sets its alpha to 1 once that delay has passed.
     */
    private void playScaleAnimation(final View view, int delay, float max, int time) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0f, max, 1f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0f, max, 1f});
        animatorX.setDuration(500);
        animatorY.setDuration(500);
        final AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(animatorX, animatorY);
        scaleSet.setStartDelay(delay);
        scaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 在启动延迟结束后让 view 完全可见
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                    }
                }, scaleSet.getStartDelay());
            }
        });
        scaleSet.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so its window can be centered and made full-screen and its
        // key handling set.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.live_big_gift_anim_fade);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setupDialog();
    }

    private void initViews() {
        gashaponView = (LottieGashaponView) rootView.findViewById(R.id.lav_gashapon);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        levelView = (TextView) rootView.findViewById(R.id.tv_pk_level);
        starContainer = (LinearLayout) rootView.findViewById(R.id.ll_star);

        // endListener is kept in a field so that onError can remove the same instance from
        // gashaponView.
        endListener = new GashaponEndListener();
        // Tapping the star row or the level text is one of the ways to close the dialog.
        starContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        levelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The Lottie id picked in onCreate is loaded with endListener; on a load error the
        // listener is removed and the fragment is dismissed right away.
        gashaponView.loadGashapon(lottieId, endListener, new LottieGashaponView.LoadCallback() {
            @Override
            public void onError(String url) {
                AppLog.logLiveCommon(TAG, "gash onAnimationEnd");
                gashaponView.removeAnimatorListener(endListener);
                dismissFragment();
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void setupDialog() {
        if (getDialog() != null) {
            AppLog.logLiveMessageDetail(TAG, "big gift dialog is not null");
            // Neither cancel nor an outside touch closes the dialog, and the key listener consumes
            // BACK by returning true.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            AppLog.logLiveMessageDetail(TAG, "big gift dialog is null");
        }
    }

    private void dismissFragment() {
        // Does nothing when not added; otherwise it dismisses the dialog and, if the activity is
        // not finishing, removes the fragment with a commit that may run after the state was
        // saved.
        if (isAdded()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    class GashaponEndListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            AppLog.logLiveCommon(TAG, "gash onAnimationEnd");
            // The listener removes itself before dismissing, so the same animation cannot trigger
            // a second dismiss.
            gashaponView.removeAnimatorListener(this);
            dismissFragment();
        }
    }
}
