package com.solrino.room.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrino.room.R;

/**
 * An arc progress indicator drawn around the view centre. onDraw paints only the full background
 * ring and the arc from progressPath. Touch events are consumed without changing the progress.
 */
public class CircularSeekBar extends View {
    private boolean lockAtStart = true;
    private boolean lockAtEnd = false;
    private boolean touching = false;

    /**
     * Width of the border circle surrounding the pointer halo (in dp).
     */
    private static final float DEFAULT_POINTER_HALO_BORDER_WIDTH = 2;

    /**
     * The default start angle of the circular bar. 0° is on the X axis,
     * the top is at 270°.
     */
    private static final float DEFAULT_START_ANGLE = 270;
    /**
     * Equal to the start angle, so readAttributes pulls the end back by 0.1 and the default track
     * is an almost full turn.
     */
    private static final float DEFAULT_END_ANGLE = 270;
    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_PROGRESS = 0;
    private static final int DEFAULT_CIRCLE_COLOR = Color.DKGRAY;
    private static final int DEFAULT_CIRCLE_FILL_COLOR = Color.TRANSPARENT;
    private static final int DEFAULT_POINTER_COLOR = Color.argb(235, 74, 138, 255);
    private static final int DEFAULT_POINTER_HALO_COLOR = Color.argb(135, 74, 138, 255);
    private static final int DEFAULT_POINTER_HALO_COLOR_ON_TOUCH = Color.argb(135, 74, 138, 255);
    private static final int DEFAULT_CIRCLE_PROGRESS_COLOR = Color.argb(235, 74, 138, 255);
    private static final int DEFAULT_POINTER_ALPHA = 135;
    private static final int DEFAULT_POINTER_ALPHA_ON_TOUCH = 100;

    /**
     * True if the user want to set the angles and radii of the circular view by itself.
     */
    private static final boolean DEFAULT_USE_CUSTOM_RADII = false;

    /**
     * True if the user want to maintain an equal circle.
     */
    private static final boolean DEFAULT_MAINTAIN_EQUAL_CIRCLE = true;

    /**
     * True if the user want to move the pointer even outside the circle.
     */
    private static final boolean DEFAULT_MOVE_OUTSIDE_CIRCLE = false;

    /**
     * True if progress in seekbar is locked.
     */
    private static final boolean DEFAULT_LOCK_ENABLED = true;

    /**
     * The following attributes can be set in the Layout XML of this component
     */
    private static final float DEFAULT_POINTER_RADIUS = 7;

    /**
     * Used when {@link CircularSeekBar#useCustomRadii} true.
     */
    private static final float DEFAULT_CIRCLE_X_RADIUS = 30;
    /**
     * Used when {@link CircularSeekBar#useCustomRadii} true .
     */
    private static final float DEFAULT_CIRCLE_Y_RADIUS = 30;
    private static final float DEFAULT_POINTER_HALO_WIDTH = 6;
    private static final float DEFAULT_CIRCLE_STROKE_WIDTH = 5;

    /**
     * The <code>Paint</code> instances that will be used to draw the pointer/halo,
     * circle etc..
     */
    private Paint circlePaint;
    private Paint circleFillPaint;
    private Paint circleProgressPaint;
    private Paint pointerPaint;
    private Paint pointerHaloPaint;
    private Paint pointerHaloBorderPaint;
    private Paint circleProgressBlurPaint;
    private Paint backgroundPaint;
    /**
     * The <code>RectF</code> that defines our circular bar(s) bounds. The
     * circular bar and the pointer helo will be drawn inside this
     * <code>RectF</code>.
     *
     * @see #circleStrokeWidth
     */
    private RectF circleBounds = new RectF();
    /**
     * The radii of the x and y axes for the circular view, limited by
     * {@link CircularSeekBar#circleXRadius} and {@link CircularSeekBar#circleYRadius}
     * if {@link CircularSeekBar#useCustomRadii} is set to true
     */
    private float radiusY, radiusX;
    private float startAngle, endAngle;
    /**
     * The radius of the pointer (in pixels).
     *
     * @see #DEFAULT_POINTER_RADIUS
     */
    private float pointerRadius;
    /**
     * The stroke width for the circular bar (in pixels).
     */
    private float circleStrokeWidth;
    /**
     * the pointer's halo width (in pixels).
     * <p>
     * that is to identify the pointer from the circular bar - while being a
     * part of it.
     */
    private float pointerHaloWidth;
    private float pointerHaloBorderWidth;
    private float circleXRadius;
    private float circleYRadius;
    /**
     * The pointer's X and Y coordinates (Relative to the center of our {@link RectF} )
     */
    private float[] positionCoords = new float[2];
    /**
     * The {@link Path} that holds the circular bar Arc.
     */
    private Path trackPath;
    /**
     * The {@link Path} that holds the progress circular bar Arc.
     */
    private Path progressPath;
    /**
     * The {@link Path} that holds the representation of the complete background Arc.
     */
    private Path circlePath;
    /**
     * Degrees from startAngle to endAngle, kept in the range (0, 360] by computeSweepAngle.
     */
    private float sweepAngle;
    /**
     * The angle (in degrees) that the pointer has swept, measured clockwise
     * from {@link CircularSeekBar#startAngle}.
     */
    private float progressAngle;
    /**
     * The angle of the pointer, this is an indicator of
     * {@link CircularSeekBar#progressAngle}
     */
    private float touchAngle;
    /**
     * The colour used to draw the progress arc of the seekbar
     *
     * @see #initPaints()
     */
    private int circleColor;
    private int circleFillColor;
    /**
     * The color used for the circle of the background arc.
     */
    private int circleProgressColor;
    /**
     * The color used for the pointer of the seekbar.
     *
     * @see #initPaints()
     */
    private int pointerColor;
    /**
     * The color for the pointer's halo, this color should contain alpha. By
     * default, it's the pointer color with alpha=135
     */
    private int pointerHaloColor;
    /**
     * The color for the pointer's halo when touched, this color should contain
     * alpha. By default, it's the same as {@link CircularSeekBar#pointerHaloColor} with
     * alpha=135
     */
    private int pointerHaloColorOnTouch;
    /**
     * The current pointer's alpha. It's a shortcut for
     * {@link CircularSeekBar#pointerHaloPaint}'s alpha value.
     */
    private int pointerAlpha;
    /**
     * The pointer's alpha value when touched.
     */
    private int pointerAlphaOnTouch;
    /**
     * True if the user want to set the angles and radii of the circular view by itself.
     */
    private boolean useCustomRadii;
    /**
     * True if the user want to maintain an equal circle.
     */
    private boolean maintainEqualCircle;
    /**
     * True if the user want to move the pointer even outside the circle.
     */
    private boolean moveOutsideCircle;
    /**
     * True if progress in seekbar is locked.
     */
    private boolean lockEnabled;
    /**
     * The progress of the seekbar, shouldn't be higher than {@link CircularSeekBar#max}
     */
    private int progress;
    /**
     * The max value that the {@link CircularSeekBar#progress} can reach.
     */
    private int max;
    /**
     * The listener to be notified upon progress changes.
     */
    private SeekBarChangeListener seekBarChangeListener;

    /**
     * Field initialisers run after super() and before the constructor body, so density is already
     * set when readAttributes uses it.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final float minimumSize = 48;

    /**
     * Constructor used when this widget is created from code.
     */
    public CircularSeekBar(Context context) {
        super(context);
        initFromAttributes(null, 0);
    }

    /**
     * Constructor used when this widget is created through a layout XML file.
     */
    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs, 0);
    }

    /**
     * Constructor used to instantiate the widget object and setting style from defStyle
     */
    public CircularSeekBar(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs, defStyle);
    }

    /**
     * Sizes are read as plain floats in dp and converted here. At density 3, the default pointer
     * radius of 7 becomes 21 px.
     */
    private void readAttributes(TypedArray typedArray) {
        // Sizes (with defaults in DP)
        circleXRadius = typedArray.getFloat(R.styleable.CircularSeekBar_circle_x_radius, DEFAULT_CIRCLE_X_RADIUS) * density;
        circleYRadius = typedArray.getFloat(R.styleable.CircularSeekBar_circle_y_radius, DEFAULT_CIRCLE_Y_RADIUS) * density;
        pointerRadius = typedArray.getFloat(R.styleable.CircularSeekBar_pointer_radius, DEFAULT_POINTER_RADIUS) * density;
        pointerHaloWidth = typedArray.getFloat(R.styleable.CircularSeekBar_pointer_halo_width, DEFAULT_POINTER_HALO_WIDTH) * density;
        pointerHaloBorderWidth = typedArray.getFloat(R.styleable.CircularSeekBar_pointer_halo_border_width, DEFAULT_POINTER_HALO_BORDER_WIDTH) * density;
        circleStrokeWidth = typedArray.getFloat(R.styleable.CircularSeekBar_circle_stroke_width, DEFAULT_CIRCLE_STROKE_WIDTH) * density;

        // Colors (with defaults)
        String pointerColorString = typedArray.getString(R.styleable.CircularSeekBar_pointer_color);
        // A missing colour string and an unparseable one both fall back to the default, because
        // Color.parseColor throws IllegalArgumentException on bad input.
        if (pointerColorString != null) {
            try {
                pointerColor = Color.parseColor(pointerColorString);
            } catch (IllegalArgumentException e) {
                pointerColor = DEFAULT_POINTER_COLOR;
            }
        } else {
            pointerColor = DEFAULT_POINTER_COLOR;
        }
        String pointerHaloColorString = typedArray.getString(R.styleable.CircularSeekBar_pointer_halo_color);
        if (pointerHaloColorString != null) {
            try {
                pointerHaloColor = Color.parseColor(pointerHaloColorString);
            } catch (IllegalArgumentException e) {
                pointerHaloColor = DEFAULT_POINTER_HALO_COLOR;
            }
        } else {
            pointerHaloColor = DEFAULT_POINTER_HALO_COLOR;
        }
        String pointerHaloColorOnTouchString = typedArray.getString(R.styleable.CircularSeekBar_pointer_halo_color_ontouch);
        if (pointerHaloColorOnTouchString != null) {
            try {
                pointerHaloColorOnTouch = Color.parseColor(pointerHaloColorOnTouchString);
            } catch (IllegalArgumentException e) {
                pointerHaloColorOnTouch = DEFAULT_POINTER_HALO_COLOR_ON_TOUCH;
            }
        } else {
            pointerHaloColorOnTouch = DEFAULT_POINTER_HALO_COLOR_ON_TOUCH;
        }
        String circleColorString = typedArray.getString(R.styleable.CircularSeekBar_circle_color);
        if (circleColorString != null) {
            try {
                circleColor = Color.parseColor(circleColorString);
            } catch (IllegalArgumentException e) {
                circleColor = DEFAULT_CIRCLE_COLOR;
            }
        } else {
            circleColor = DEFAULT_CIRCLE_COLOR;
        }
        String circleProgressColorString = typedArray.getString(R.styleable.CircularSeekBar_circle_progress_color);
        if (circleProgressColorString != null) {
            try {
                circleProgressColor = Color.parseColor(circleProgressColorString);
            } catch (IllegalArgumentException e) {
                circleProgressColor = DEFAULT_CIRCLE_PROGRESS_COLOR;
            }
        } else {
            circleProgressColor = DEFAULT_CIRCLE_PROGRESS_COLOR;
        }
        String circleFillString = typedArray.getString(R.styleable.CircularSeekBar_circle_fill);
        if (circleFillString != null) {
            try {
                circleFillColor = Color.parseColor(circleFillString);
            } catch (IllegalArgumentException e) {
                circleFillColor = DEFAULT_CIRCLE_FILL_COLOR;
            }
        } else {
            circleFillColor = DEFAULT_CIRCLE_FILL_COLOR;
        }
        // Alpha (with defaults)
        pointerAlpha = Color.alpha(pointerHaloColor);
        // Alpha (integer from 0-255)
        pointerAlphaOnTouch = typedArray.getInt(R.styleable.CircularSeekBar_pointer_alpha_ontouch, DEFAULT_POINTER_ALPHA_ON_TOUCH);
        // Values outside 0..255 fall back to the default of 100 and are not clamped.
        if (pointerAlphaOnTouch > 255 || pointerAlphaOnTouch < 0) {
            pointerAlphaOnTouch = DEFAULT_POINTER_ALPHA_ON_TOUCH;
        }
        // Max (with defaults)
        max = typedArray.getInt(R.styleable.CircularSeekBar_max_circularseekbar, DEFAULT_MAX);
        // Progress (with defaults)
        progress = typedArray.getInt(R.styleable.CircularSeekBar_progress_circularseekbar, DEFAULT_PROGRESS);
        // Rest (with defaults)
        useCustomRadii = typedArray.getBoolean(R.styleable.CircularSeekBar_use_custom_radii, DEFAULT_USE_CUSTOM_RADII);
        maintainEqualCircle = typedArray.getBoolean(R.styleable.CircularSeekBar_maintain_equal_circle, DEFAULT_MAINTAIN_EQUAL_CIRCLE);
        moveOutsideCircle = typedArray.getBoolean(R.styleable.CircularSeekBar_move_outside_circle, DEFAULT_MOVE_OUTSIDE_CIRCLE);
        lockEnabled = typedArray.getBoolean(R.styleable.CircularSeekBar_lock_enabled, DEFAULT_LOCK_ENABLED);

        // Java's % keeps the sign of the dividend, so adding 360 before the second % maps any
        // input into [0, 360). For example, -90 becomes 270 and 450 becomes 90.
        startAngle = (typedArray.getFloat(R.styleable.CircularSeekBar_start_angle, DEFAULT_START_ANGLE) % 360.0f + 360.0f) % 360.0f;
        endAngle = (typedArray.getFloat(R.styleable.CircularSeekBar_end_angle, DEFAULT_END_ANGLE) % 360.0f + 360.0f) % 360.0f;

        // Equal angles would give a zero sweep. With the defaults 270/270, the end becomes 269.9
        // and the sweep becomes 359.9.
        if (startAngle == endAngle) {
            endAngle -= 0.1f;
        }
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        circleFillPaint = new Paint();
        circleFillPaint.setAntiAlias(true);
        circleFillPaint.setDither(true);
        circleFillPaint.setColor(circleFillColor);
        circleFillPaint.setStyle(Paint.Style.FILL);

        circleProgressPaint = new Paint();
        circleProgressPaint.setAntiAlias(true);
        circleProgressPaint.setDither(true);
        circleProgressPaint.setColor(circleProgressColor);
        // One pixel wider than the track stroke.
        circleProgressPaint.setStrokeWidth(circleStrokeWidth + 1);
        circleProgressPaint.setStyle(Paint.Style.STROKE);
        circleProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        circleProgressPaint.setStrokeCap(Paint.Cap.SQUARE);

        // Copies every setting of the progress paint, then adds a 5dp blur.
        circleProgressBlurPaint = new Paint();
        circleProgressBlurPaint.set(circleProgressPaint);

        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(density * 5, BlurMaskFilter.Blur.NORMAL);
        circleProgressBlurPaint.setMaskFilter(blurMaskFilter);

        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setDither(true);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(pointerColor);
        pointerPaint.setStrokeWidth(pointerRadius);

        pointerHaloPaint = new Paint();
        // The pointer paint is copied first and then recoloured. setAlpha must follow setColor,
        // because setColor replaces the alpha as well.
        pointerHaloPaint.set(pointerPaint);
        pointerHaloPaint.setColor(pointerHaloColor);
        pointerHaloPaint.setAlpha(pointerAlpha);
        pointerHaloPaint.setStrokeWidth(pointerRadius + pointerHaloWidth);

        pointerHaloBorderPaint = new Paint();
        pointerHaloBorderPaint.set(pointerPaint);
        pointerHaloBorderPaint.setStrokeWidth(pointerHaloBorderWidth);
        pointerHaloBorderPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(circleProgressColor);
        backgroundPaint.setStrokeWidth(circleStrokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeJoin(Paint.Join.ROUND);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * calculate the sweep angle, from the start angle to the end angle
     *
     * @see #startAngle
     * @see #endAngle
     */
    private void computeSweepAngle() {
        // For example, start 270 and end 90 give (360 - 180) % 360 = 180, and start 90 and end 270
        // give 540 % 360 = 180. A result of 0 is treated as a full turn.
        sweepAngle = (360 - (startAngle - endAngle)) % 360;
        if (sweepAngle <= 0) {
            sweepAngle = 360;
        }
    }

    /**
     * Calculate the swept angle
     *
     * @see CircularSeekBar#touchAngle
     * @see #progressAngle<br>
     */
    private void computeProgressAngle() {
        //distance between startAngle and touchAngle
        progressAngle = touchAngle - startAngle;
        // Wraps negative differences into [0, 360). For example, start 270 and touch 45 give -225,
        // which becomes 135.
        progressAngle = progressAngle < 0 ? 360 + progressAngle : progressAngle;
    }

    /**
     * Calculate the pointer angle from the current progress
     */
    private void computeTouchAngle() {
        //the progress percent reflected onto the startAngle->endAngle arc
        touchAngle = (progress / (float) max) * sweepAngle + startAngle;
        //normalize the range
        touchAngle %= 360;
    }

    /**
     * Coordinates of the pointer are taken from the end of the progress path,
     * or from the start of the track path if that fails.
     *
     * @see CircularSeekBar#positionCoords<br>
     */
    private void updatePointerPosition() {
        // getPosTan returns false on an empty path. In that case the pointer is placed at the
        // start of the track.
        PathMeasure progressPathMeasure = new PathMeasure(progressPath, false);
        if (!progressPathMeasure.getPosTan(progressPathMeasure.getLength(), positionCoords, null)) { // failed at getting end coordinates
            PathMeasure pathMeasure = new PathMeasure(trackPath, false);
            pathMeasure.getPosTan(0, positionCoords, null);
        }
    }

    /**
     * Builds the Circular bars {@link Path} to be drawn onto a {@link Canvas}.
     *
     * @see #circleBounds<br>
     * @see #startAngle<br>
     * @see #trackPath<br>
     * @see #circlePath<br>
     */
    private void buildPaths() {
        trackPath = new Path();
        trackPath.addArc(circleBounds, startAngle, endAngle);

        progressPath = new Path();
        // Starts at the top and sweeps counterclockwise by 360 - progressAngle degrees. At
        // progressAngle 90 the sweep is -270; at 0 it is a full turn.
        progressPath.addArc(circleBounds, 270, progressAngle - 360);

        circlePath = new Path();
        circlePath.addArc(circleBounds, 0, 360);
    }

    /**
     * circleBounds circularbar fit the circle step
     */
    private void updateCircleBounds() {
        // Centred on the origin, because onDraw translates the canvas to the view centre before
        // drawing.
        circleBounds.set(-radiusX,
                -radiusY,
                radiusX,
                radiusY);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All of our progress bars are referenced from the parents centerX/Y
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //background path
        canvas.drawPath(circlePath, backgroundPaint);
        //progress path
        canvas.drawPath(progressPath, circlePaint);
    }

    /**
     * Get the progress of the SeekBar.
     *
     * @return The progress between 0 and {@link CircularSeekBar#max}
     * @see CircularSeekBar#progress<br>
     * @see CircularSeekBar#max<br>
     */
    public int getProgress() {
        // Derived from the current angle once the geometry is built; before that the stored field
        // is returned. For example, max 100, progressAngle 90 and sweep 360 give 25.
        if (sweepAngle == 0) {
            return progress;
        }
        return Math.round(max * progressAngle / sweepAngle);
    }

    /**
     * Set the progress to a specific value
     *
     * @see CircularSeekBar#progress<br>
     */
    public void setProgress(int progress) {
        // Setting the same value neither notifies nor redraws. The listener is told fromUser =
        // false before the geometry is rebuilt.
        if (this.progress != progress) {
            this.progress = progress;
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onProgressChanged(this, this.progress, false);
            }
            updateGeometry();
            invalidate();
        }
    }

    private void setProgressBasedOnAngle(float angle) {
        touchAngle = angle;
        computeProgressAngle();
        progress = Math.round(max * progressAngle / sweepAngle);
    }

    /**
     * Update every single dimension and position relative to the current state of the attributes.
     *
     * @see CircularSeekBar#computeSweepAngle()
     * @see CircularSeekBar#computeTouchAngle()
     * @see CircularSeekBar#computeProgressAngle()
     * @see CircularSeekBar#updateCircleBounds()
     * @see CircularSeekBar#buildPaths()
     * @see CircularSeekBar#updatePointerPosition()
     */
    private void updateGeometry() {
        // The order matters. The touch angle needs the sweep, the progress angle needs the touch
        // angle, the paths need the bounds, and the pointer position needs the paths.
        computeSweepAngle();
        computeTouchAngle();
        computeProgressAngle();
        updateCircleBounds();
        buildPaths();
        updatePointerPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get Height and Width values
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);


        //按正方形去展现
        if (maintainEqualCircle) {
            // The square uses the smaller of the two measured sides.
            int min = Math.min(width, height);
            setMeasuredDimension(min, min);
        } else {
            setMeasuredDimension(width, height);
        }

        // The radii are decreased by the sum of stroke, pointer radius and halo border
        radiusY = height / 2.0f - circleStrokeWidth - pointerRadius - 1.5f * pointerHaloBorderWidth;
        // For example, width 300, stroke 15, pointer 21 and border 6 give 150 - 15 - 21 - 9 = 105.
        // The radii use the measured width and height from before squaring.
        radiusX = width / 2.0f - circleStrokeWidth - pointerRadius - 1.5f * pointerHaloBorderWidth;

        if (useCustomRadii) {
            // if the user gave a custom radius to the y axis
            // it only gets applied if it's smaller than the actual radii
            if (circleYRadius - circleStrokeWidth - pointerRadius - pointerHaloBorderWidth < radiusY) {
                radiusY = circleYRadius - circleStrokeWidth - pointerRadius - 1.5f * pointerHaloBorderWidth;
            }
            if (circleXRadius - circleStrokeWidth - pointerRadius - pointerHaloBorderWidth < radiusX) {
                radiusX = circleXRadius - circleStrokeWidth - pointerRadius - 1.5f * pointerHaloBorderWidth;
            }

        }

        if (maintainEqualCircle) {
            // To keep a true circle, the smaller radius is used for both axes.
            radiusX = radiusY = Math.min(radiusY, radiusX);
        }

        // Finally, we can pass the new bounds to the drawing bar and angels calculation
        updateGeometry();
    }

    public boolean isLockEnabled() {
        return this.lockEnabled;
    }

    /**
     * Allows to change the state of the lockEnabled attribute.
     *
     * @see CircularSeekBar#lockEnabled<br>
     */
    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    /**
     * Initialize the SeekBar with attributes set within an XML
     */
    private void initFromAttributes(AttributeSet attrs, int defStyle) {
        // With null attrs, every read in readAttributes returns its default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircularSeekBar, defStyle, 0);
        readAttributes(typedArray);
        // Recycled before initPaints, which reads only the fields already copied out of the array.
        typedArray.recycle();
        //Initiate Paints
        initPaints();

    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // These keys must match onRestoreInstanceState. Radii, angles and paths are not saved;
        // they are recomputed from the restored values.
        Bundle state = new Bundle();
        state.putParcelable("PARENT", superState);
        state.putInt("MAX", max);
        state.putInt("PROGRESS", progress);
        state.putInt("mCircleColor", circleColor);
        state.putInt("mCircleProgressColor", circleProgressColor);
        state.putInt("mPointerColor", pointerColor);
        state.putInt("mPointerHaloColor", pointerHaloColor);
        state.putInt("mPointerHaloColorOnTouch", pointerHaloColorOnTouch);
        state.putInt("mPointerAlpha", pointerAlpha);
        state.putInt("mPointerAlphaOnTouch", pointerAlphaOnTouch);
        state.putBoolean("lockEnabled", lockEnabled);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state is the Bundle produced by onSaveInstanceState.
        Bundle savedState = (Bundle) state;
        Parcelable superState = savedState.getParcelable("PARENT");
        super.onRestoreInstanceState(superState);
        //retrieve all of the instance
        max = savedState.getInt("MAX");
        progress = savedState.getInt("PROGRESS");
        circleColor = savedState.getInt("mCircleColor");
        circleProgressColor = savedState.getInt("mCircleProgressColor");
        pointerColor = savedState.getInt("mPointerColor");
        pointerHaloColor = savedState.getInt("mPointerHaloColor");
        pointerHaloColorOnTouch = savedState.getInt("mPointerHaloColorOnTouch");
        pointerAlpha = savedState.getInt("mPointerAlpha");
        pointerAlphaOnTouch = savedState.getInt("mPointerAlphaOnTouch");
        lockEnabled = savedState.getBoolean("lockEnabled");
        //re-init the painters.
        initPaints();
        updateGeometry();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Every touch is claimed and ignored. Progress stays unchanged, and onStartTracking
            // and onStopTracking are never called from here.
            return true;
    }

    /**
     * Sets a listener to receive notifications of changes to the CircularSeekBar's progress level.
     */
    public void setOnSeekBarChangeListener(SeekBarChangeListener l) {
        seekBarChangeListener = l;
    }

    /**
     * Returns the color used to draw the seekbar's progress arc.
     *
     * @return The color defined by {@link CircularSeekBar#circleColor}.
     */
    public int getCircleColor() {
        return circleColor;
    }

    /**
     * Set the color of the seekbar.
     *
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        // Only the paint changes and the geometry does not, so invalidate is enough.
        this.circlePaint.setColor(this.circleColor);
        invalidate();
    }

    /**
     * ArgbEvaluator interpolates each colour channel separately. Every animation frame goes
     * through setCircleColor, which redraws the view.
     */
    public void animateCircleColor(int oldColor, int newColor, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(oldColor, newColor);
        valueAnimator.setDuration(duration);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setCircleColor((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * Returns the color defined for the seekbar's progress paint.
     *
     * @return The color defined by {@link CircularSeekBar#circleProgressColor}.
     */
    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    /**
     * Set the color of the seekbar's progress paint.
     *
     */
    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
        this.circleProgressPaint.setColor(this.circleProgressColor);
        this.backgroundPaint.setColor(this.circleProgressColor);
        invalidate();
    }

    /**
     * Returns the color used to fill the pointer of the seekbar.
     *
     * @return The color defined by {@link CircularSeekBar#pointerColor}.
     */
    public int getPointerColor() {
        return pointerColor;
    }

    /**
     * Sets the color of the seekbar pointer
     *
     */
    public void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
        this.pointerPaint.setColor(this.pointerColor);
        invalidate();
    }

    /**
     * Returns the color used to fill the halo of the seekbar's pointer.
     *
     * @return The color defined by {@link CircularSeekBar#pointerHaloColor}
     */
    public int getPointerHaloColor() {
        return pointerHaloColor;
    }

    /**
     * Set the color of the pointer's halo. If you want to make the halo invisible, use {@link CircularSeekBar#pointerAlpha} instead.
     *
     */
    public void setPointerHaloColor(int pointerHaloColor) {
        this.pointerHaloColor = pointerHaloColor;
        this.pointerHaloPaint.setColor(this.pointerHaloColor);
        invalidate();
    }

    /**
     * Returns the alpha of the pointer's halo.
     *
     */
    public int getPointerAlpha() {
        return pointerAlpha;
    }

    public void setPointerAlpha(int alpha) {
        // Values outside 0..255 are ignored without notice.
        if (alpha >= 0 && alpha <= 255) {
            this.pointerAlpha = alpha;
            this.pointerHaloPaint.setAlpha(this.pointerAlpha);
            invalidate();
        }
    }

    public int getPointerAlphaOnTouch() {
        return pointerAlphaOnTouch;
    }

    public void setPointerAlphaOnTouch(int pointerAlphaOnTouch) {
        // Only stored; no paint reads this value in the shown code.
        if (pointerAlphaOnTouch >= 0 && pointerAlphaOnTouch <= 255) {
            this.pointerAlphaOnTouch = pointerAlphaOnTouch;
        }
    }

    /**
     * Returns the color used to fill the circle of the seekbar
     *
     * @return The color defined by {@link CircularSeekBar#circleFillColor}.
     */
    public int getCircleFillColor() {
        return circleFillColor;
    }

    /**
     * Sets the color of the seekbar circle
     *
     */
    public void setCircleFillColor(int circleFillColor) {
        this.circleFillColor = circleFillColor;
        this.circleFillPaint.setColor(this.circleFillColor);
        invalidate();
    }


    /**
     * Returns the maximum length of the represented progress
     *
     * @return The maximum progress length defined by {@link CircularSeekBar#max}
     * @see #setMax(int)<br>
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * Set the max progress of the SeekBar.<br>
     * If the new max is not bigger than the current progress, the progress will be reset.<br>
     * in case of non-positive values, nothing will happen
     *
     */
    public void setMax(int max) {
        // Values below 1 are ignored. If progress is not below the new max, it resets to 0 and the
        // listener is notified before max changes; for example, progress 80 with setMax(80) or
        // setMax(50) becomes 0.
        if (max > 0) {
            if (max <= progress) {
                progress = 0;
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onProgressChanged(this, this.progress, false);
                }
            }
            this.max = max;
            //re-init the info bounds

            updateGeometry();
            invalidate();
        }
    }

    /**
     * A callback with updates on changes of the {@link CircularSeekBar}.
     *
     */
    public interface SeekBarChangeListener {
        /**
         * Notification that the progress level has changed.
         *
         * @param circularSeekBar The CircularSeekBar whose progress has changed.
         * @param progress        The current progress level.
         * @param fromUser        True if the progress change was initiated by the user.
         */
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The CircularSeekBar in which the touch gesture began.
         */
        void onStartTracking(CircularSeekBar seekBar);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The CircularSeekBar in which the touch gesture began.
         */
        void onStopTracking(CircularSeekBar seekBar);
    }

}
