/*
 * Shows a rotating disc in the bottom-right corner and, while playing, emits small note icons that
 * drift upward along Bezier curves and fade out. setPlaying stores the state, clears pending
 * messages and, when playing, posts a rotate and a note message to the handler. onMessage starts
 * the rotation and, for notes, advances the note index, adds a new note view and reposts itself
 * every 800 ms. Each note is a fresh ImageView whose combined animation moves, scales and fades
 * it, then removes it from the layout. Detaching cancels the messages and the rotation, and
 * reattaching restarts them if the playing flag is still set.
 */
package com.solrino.video.view.videodisk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 旋转唱片
 */
public class MusicalNoteLayout extends RelativeLayout implements MusicalNoteHandler.MessageListener {


    /**
     * Converted to pixels, and replaced by the size attribute when the layout sets one.
     */
    private static final int DEFAULT_SIZE_DP = 45;//唱片大小
    private static final int MSG_ROTATE = 0;//旋转唱片
    private static final int MSG_NOTE = 1;//音符
    private static final int NOTE_MAX_COUNT = 10;
    /**
     * Each note animation lasts 3000 ms, so with this interval up to four notes (3000 / 800 =
     * 3.75) are on screen at once.
     */
    private static final int NOTE_INTERVAL_MS = 800;
    public ImageView discImage;
    private ImageView recordImage;
    private List<Drawable> noteDrawables;
    private ObjectAnimator rotateAnimator;
    /**
     * Last value passed to setPlaying; it is kept across detach so onAttachedToWindow can resume,
     * and it is what the click listener receives.
     */
    private boolean playing;
    /**
     * Index into noteDrawables of the last note shown; it starts at 0 and is advanced before use,
     * so the first note uses index 1.
     */
    private int noteIndex;
    /**
     * Path coordinates are recomputed for every note in createPathAnimator; these fields only hold
     * the latest values.
     */
    private float startX, startY;
    private float endX, endY;
    private float controlX, controlY;
    private int viewWidth, viewHeight;
    /**
     * Intrinsic size of the first note icon, used as the size of every note view and in the path
     * offsets.
     */
    private int noteHeight, noteWidth;
    private MusicalNoteHandler handler;
    /**
     * One LayoutParams instance is shared by every note view; the rules only set the initial spot
     * before setX/setY move the note.
     */
    private LayoutParams noteLayoutParams;
    private Random random = new Random();
    private OnNoteClickListener clickListener;

    public MusicalNoteLayout(Context context) {
        this(context, null);
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rotation and notes only if playing was still set when the view was detached.
        if (playing) {
            setPlaying(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops queued messages so the self-reposting note loop stops while detached.
        handler.removeMessages(MSG_ROTATE);
        handler.removeMessages(MSG_NOTE);
        // The animator is cancelled but kept, so startRotation reuses it after reattaching.
        if (null != rotateAnimator) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void initViews(Context context, AttributeSet attrs) {
        // The handler holds only a weak reference back to this layout.
        handler = new MusicalNoteHandler(this);

        int tempSize = DensityUtils.dipToPx(getContext(), DEFAULT_SIZE_DP);

        Drawable imgDrawa = null;
        // Reads the optional disc size and disc drawable; the array is recycled even if reading
        // throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoMusicalNoteLayout, 0, 0);
        try {
            tempSize = typedArray.getDimensionPixelOffset(R.styleable.VideoMusicalNoteLayout_video_circle_music_view_size, tempSize);
            imgDrawa = typedArray.getDrawable(R.styleable.VideoMusicalNoteLayout_video_circle_music_view_res);
        } finally {
            typedArray.recycle();
        }

        final int size = tempSize;

        discImage = new ImageView(getContext());

        if (null != imgDrawa) {
            discImage.setImageDrawable(imgDrawa);
        }

        discImage.setId(R.id.video_music_view_id);

        LayoutParams discImageLp = new LayoutParams(size, size);
        discImageLp.addRule(ALIGN_PARENT_BOTTOM);
        discImageLp.addRule(ALIGN_PARENT_RIGHT);
        discImageLp.rightMargin = DensityUtils.dipToPx(getContext(), 14);
        discImageLp.bottomMargin = DensityUtils.dipToPx(getContext(), 25);
        addView(discImage, discImageLp);

        // An overlay with the same size, rules and margins as the disc, added after it so it is
        // drawn on top; it takes the clicks and centres the record icon, and it does not turn
        // because only discImage is rotated.
        RelativeLayout discImageMask = new RelativeLayout(getContext());
        LayoutParams discImageMaskLp = new LayoutParams(size, size);
        discImageMaskLp.addRule(ALIGN_PARENT_BOTTOM);
        discImageMaskLp.addRule(ALIGN_PARENT_RIGHT);
        discImageMaskLp.rightMargin = DensityUtils.dipToPx(getContext(), 14);
        discImageMaskLp.bottomMargin = DensityUtils.dipToPx(getContext(), 25);
        addView(discImageMask, discImageMaskLp);
        discImageMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    // Passes the current playing flag as it is; this layout does not toggle it on
                    // click.
                    clickListener.onNoteClick(playing);
                }
            }
        });

        recordImage = new ImageView(getContext());
        LayoutParams recordImageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recordImage.setImageResource(R.drawable.video_icon_video_dark_record);
        discImageMask.addView(recordImage, recordImageLp);
        discImageMask.setGravity(Gravity.CENTER);

        // All six note icons are loaded once here and reused by every note view.
        Drawable noteOne = getResources().getDrawable(R.drawable.video_icon_feed_musical_1);
        Drawable noteTwo = getResources().getDrawable(R.drawable.video_icon_feed_musical_2);
        Drawable noteThree = getResources().getDrawable(R.drawable.video_icon_feed_musical_3);
        Drawable noteFour = getResources().getDrawable(R.drawable.video_icon_feed_musical_4);
        Drawable noteFive = getResources().getDrawable(R.drawable.video_icon_feed_musical_5);
        Drawable noteSix = getResources().getDrawable(R.drawable.video_icon_feed_musical_6);

        noteDrawables = new ArrayList<>();
        noteDrawables.add(noteOne);
        noteDrawables.add(noteTwo);
        noteDrawables.add(noteThree);
        noteDrawables.add(noteFour);
        noteDrawables.add(noteFive);
        noteDrawables.add(noteSix);

        // Only the first icon's size is read, so every note view gets that size.
        noteHeight = noteOne.getIntrinsicHeight();
        noteWidth = noteOne.getIntrinsicWidth();

        noteLayoutParams = new LayoutParams(noteWidth, noteHeight);
        noteLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        noteLayoutParams.addRule(ALIGN_PARENT_RIGHT);
    }

    /**
     * 设置唱片中间的播放icon是否显示
     *
     * @param visible
     */
    public void setRecordVisible(boolean visible) {
        // GONE also removes the icon from the overlay's layout instead of only hiding it.
        recordImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置是否正在播放
     *
     * @param playing
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;

        // Stopping cancels and discards the rotation animator, so the next start builds a new one
        // beginning at 0 degrees.
        if (!this.playing && null != this.rotateAnimator) {
            this.rotateAnimator.cancel();
            this.rotateAnimator = null;
        }
        // Queued messages are cleared first because the note message reposts itself; without this,
        // repeated calls would run two note loops at once.
        handler.removeMessages(MSG_ROTATE);
        handler.removeMessages(MSG_NOTE);
        if (playing) {
            // Rotation and the first note start immediately; after that the note loop is driven
            // from onMessage.
            handler.sendEmptyMessage(MSG_ROTATE);
            handler.sendEmptyMessage(MSG_NOTE);
        }
    }

    /**
     * 设置唱片显示内容(默认音符图标)
     *
     * @param resId 图片的资源id
     */
    public void setImageResource(int resId) {
        discImage.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        discImage.setImageBitmap(bitmap);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_ROTATE) {
            startRotation();
        } else if (msg.what == MSG_NOTE) {
            // Advances before showing and wraps after the last of the six icons, so indexes run 1,
            // 2, 3, 4, 5, 0, 1 and so on.
            noteIndex++;
            if (noteIndex >= noteDrawables.size()) {
                noteIndex = 0;
            }
            showNote(noteIndex);
            // Reposting here keeps notes coming every 800 ms until setPlaying(false) or detaching
            // removes the pending message.
            handler.sendEmptyMessageDelayed(MSG_NOTE, NOTE_INTERVAL_MS);
        }
    }

    private void startRotation() {
        if (null == rotateAnimator) {
            // One turn from 0 to 359 degrees every 8 seconds at constant speed, repeated without
            // end.
            rotateAnimator = ObjectAnimator.ofFloat(discImage, "rotation", 0, 359);
            rotateAnimator.setDuration(8000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

    private void showNote(int index) {
        ImageView note = new ImageView(getContext());
        note.setImageDrawable(noteDrawables.get(index));

        // Each note is a new child view; RemoveViewOnEnd removes it when its animation finishes,
        // so notes do not pile up.
        addView(note, noteLayoutParams);
        Animator noteAnim = createNoteAnimator(note);
        noteAnim.addListener(new RemoveViewOnEnd(note));
        noteAnim.start();
    }

    private Animator createNoteAnimator(View noteView) {
        // Plays three parts together: the fade-in and scale with a small tilt, the curved path,
        // and a fade-out from 2000 to 3000 ms. The whole set therefore ends at 3000 ms, when the
        // path and the fade-out both finish.
        AnimatorSet animatorSet = createFadeScaleAnimator(noteView);
        ValueAnimator valueAnimator = createPathAnimator(noteView);

        AnimatorSet endAnimatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(noteView, ALPHA, 1, 0);
        alpha.setStartDelay(2000);
        alpha.setDuration(1000);
        endAnimatorSet.playTogether(animatorSet, valueAnimator, alpha);
        // AnimatorSet applies this interpolator to its child animations, so the note speeds up as
        // it moves.
        endAnimatorSet.setInterpolator(new AccelerateInterpolator(1));
        endAnimatorSet.setTarget(noteView);

        return endAnimatorSet;
    }

    private AnimatorSet createFadeScaleAnimator(View noteView) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(noteView, ALPHA, 0.1f, 1f);
        // The note grows from nothing to 70% size while it fades in over 2 seconds.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(noteView, SCALE_X, 0f, 0.7f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(noteView, SCALE_Y, 0f, 0.7f);

        AnimatorSet animAlphaScale = new AnimatorSet();
        animAlphaScale.setDuration(2000);
        animAlphaScale.setInterpolator(new LinearInterpolator());
        animAlphaScale.playTogether(alpha, scaleX, scaleY);

        AnimatorSet animRotationAlphaScale = new AnimatorSet();
        // nextInt(50) gives 0 to 49, so the tilt ranges from -25.5 to 23.5 degrees and is reached
        // within the first second.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(noteView, ROTATION, 0, (float) (random.nextInt(50) - 25.5));
        rotation.setDuration(1000);
        animRotationAlphaScale.playTogether(animAlphaScale, rotation);

        return animRotationAlphaScale;
    }

    private ValueAnimator createPathAnimator(View noteView) {
        // Starts under the disc's centre, less half the note height, at the disc's bottom edge;
        // for example, a disc at x 300 with width 120 and a note height of 40 give 300 + 60 - 20 =
        // 340.
        startX = discImage.getX() + discImage.getWidth() / 2 - noteHeight / 2;
        startY = discImage.getBottom();

        // The control point is 30 dp left of the disc at bottom level, so the path first bows left
        // and then rises.
        controlX = discImage.getX() - DensityUtils.dipToPx(getContext(), 30);
        controlY = discImage.getBottom();

        // The index cycles through % 3 values 1, 2, 0, which makes notes end 30, 15 and 50 dp left
        // of the disc in turn. With a note height of 40 and a disc width of 120, endY = 40 - 60 =
        // -20, just above the top edge of this layout.
        if (noteIndex % 3 == 0) {
            endX = discImage.getX() - DensityUtils.dipToPx(getContext(), 50);
            endY = noteHeight - discImage.getWidth() / 2;
        } else if (noteIndex % 3 == 1) {
            endX = discImage.getX() - DensityUtils.dipToPx(getContext(), 30);
            endY = noteHeight - discImage.getWidth() / 2;
        } else if (noteIndex % 3 == 2) {
            endX = discImage.getX() - DensityUtils.dipToPx(getContext(), 15);
            endY = noteHeight - discImage.getWidth() / 2;
        }

        // Each note gets its own evaluator and control point, and the animated PointF values are
        // applied as absolute x and y positions in this layout.
        ValueAnimator bezierAnim = ValueAnimator.ofObject(new BezierEvaluator(new PointF(controlX, controlY)), new PointF(startX, startY), new PointF(endX, endY));
        bezierAnim.addUpdateListener(new PositionUpdateListener(noteView));
        // Matches the end of the fade-out, so the note reaches the end of its path just as it
        // disappears.
        bezierAnim.setDuration(3000);

        return bezierAnim;
    }

    /**
     * 通过网络更新转盘中的图片
     *
     * @param url
     */
    public void loadNoteImage(String url) {
        ImageLoaderUtils.loadAvatarSized(url, discImage, R.drawable.video_ic_defult_music_note);
    }

    /**
     * onAnimationEnd also runs after a cancel, so cancelled notes are removed as well.
     */
    private class RemoveViewOnEnd extends AnimatorListenerAdapter {

        private View view;

        public RemoveViewOnEnd(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(view);
        }
    }

    /**
     * setX and setY adjust translation so the view lands at each curve point whatever its layout
     * rules put it at.
     */
    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View view;

        public PositionUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
        }
    }

    /**
     * Called when the disc overlay is clicked, with the playing flag at that moment.
     */
    public interface OnNoteClickListener {
        void onNoteClick(boolean isPlaying);
    }

    /**
     * Passing null stops clicks from being reported.
     */
    public void setOnMusicalNoteClick(OnNoteClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
