/*
 * Computes the width and height a video view should take for given parent measure specs, using the
 * video's pixel size, sample aspect ratio, rotation and a resize mode. Callers set those
 * properties and the mode, call measure() or measureExact() during the view's measuring pass, then
 * read the two getters, which hold the last computed values. measure() applies the resize modes
 * only when both specs are AT_MOST and otherwise follows the platform's usual exact and at-most
 * sizing. measureExact() applies the mode logic whatever the spec modes are. For 90 or 270 degree
 * rotation, both methods swap the specs so the sizes are worked out in the video's unrotated
 * frame.
 */
package com.solrino.player;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {
    /**
     * Held weakly, so the measurer does not keep its view alive; getView() returns null once the
     * view has been collected.
     */
    private WeakReference<View> viewRef;

    // 0 fit parent, 1 fill parent, 2 wrap content, 3 match parent, 4 16:9 fit parent, 5 4:3 fit parent
    private int resizeMode = 0;

    private int videoWidth;
    private int videoHeight;

    /**
     * Sample aspect ratio, used only when both parts are positive; otherwise pixels are treated as
     * square.
     */
    private int sarNum;
    private int sarDen;
    /**
     * Only 90 and 270 change anything; they swap the width and height specs in both measuring
     * methods.
     */
    private int videoRotation;

    /**
     * Results of the last measure() or measureExact() call; both are zero before the first call.
     */
    private int measuredWidth;
    private int measuredHeight;

    public VideoSizeMeasurer(View v) {
        viewRef = new WeakReference<>(v);
    }

    public View getView() {
        if (viewRef == null)
            return null;
        return viewRef.get();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setVideoRotation(int degree) {
        this.videoRotation = degree;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;
        // After the swap, the specs are compared with the video's unrotated width and height, and
        // the stored results stay in that swapped frame.
        if (videoRotation == 90 || videoRotation == 270) {
            widthSpec = heightMeasureSpec;
            heightSpec = widthMeasureSpec;
        }
        // Fallback sizes for when the video size is still unknown: getDefaultSize gives the spec
        // size for AT_MOST or EXACTLY and the video dimension for UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);

        if (resizeMode == 3) {
            // match parent keeps the raw measure specs
            measuredWidth = widthSpec;
            measuredHeight = heightSpec;
            return;
        }

        if (videoWidth > 0 && videoHeight > 0) {

            int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (resizeMode) {
                    case 4:
                        displayAspectRatio = 16.0f / 9.0f;
                        // The fixed ratio is inverted because the specs were swapped above, so a
                        // 16:9 box on screen is 9:16 in the unrotated frame.
                        if (videoRotation == 90 || videoRotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    case 5:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (videoRotation == 90 || videoRotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    default:
                        // The pixel ratio is corrected by the SAR: a 720x576 video with SAR 16:15
                        // gives 1.25 * 16 / 15 = 1.333.
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        if (sarNum > 0 && sarDen > 0) {
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        }
                        break;
                }
                // True when the video is relatively wider than the available box.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                switch (resizeMode) {
                    // Fit modes 0, 4 and 5 letterbox inside the box: for a 1080x1920 box and a
                    // 1920x1080 video, 1.778 beats 0.5625, so width becomes 1080 and height
                    // (int)(1080 / 1.778) = 607.
                    case 0:
                    case 4:
                    case 5:
                        if (shouldBeWider) {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    // Fill mode covers the box and overflows one side: in the same case height
                    // stays 1920 and width becomes (int)(1920 * 1.778) = 3413.
                    case 1:
                        if (shouldBeWider) {
                            // not high enough, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            // not wide enough, fix width
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    // Every other mode, including 2, fits like mode 0 but never grows past the
                    // video's own pixel size; in the same case width is min(1920, 1080) = 1080.
                    default:
                        if (shouldBeWider) {
                            // too wide, fix width
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too high, fix height
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }

            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize;
                // Integer cross-multiplication compares the two ratios without floats: a 1000x1000
                // box with a 1920x1080 video gives 1,920,000 > 1,080,000, so height shrinks to
                // 1000 * 1080 / 1920 = 562.
                height = heightSpecSize;

                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    //for image which is too wide
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    //for image which is too high
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // Keeps the getDefaultSize result for restoring: width exactly 1080 for a
                // 1920x1080 video gives height 1080 * 1080 / 1920 = 607, but under an AT_MOST of
                // 500 the height falls back to 500.
                int heightChanged = height;
                // only the width is fixed, adjust the height to match aspect ratio if possible
                height = widthSpecSize * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio, keep the spec size
                    height = heightChanged;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // The mirror of the width-fixed case: the width is derived from the exact height
                // and restored to its fallback when it would exceed an AT_MOST limit.
                int widthChanged = width;
                // only the height is fixed, adjust the width to match aspect ratio if possible
                width = heightSpecSize * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio, keep the spec size
                    width = widthChanged;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                // The height limit is applied first and the width limit second, so both can take
                // effect; each step keeps the ratio through integer division that rounds down.
                height = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        // Also reached with an unknown video size, in which case the getDefaultSize fallbacks are
        // stored.
        measuredWidth = width;
        measuredHeight = height;
    }

    /**
     * Same rotation, mode-3 and fallback handling as measure(), but the aspect-ratio logic runs
     * for every spec mode, so EXACTLY or UNSPECIFIED parents still get fit, fill or capped sizing.
     */
    public void measureExact(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;
        if (videoRotation == 90 || videoRotation == 270) {
            widthSpec = heightMeasureSpec;
            heightSpec = widthMeasureSpec;
        }
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);

        if (resizeMode == 3) {
            // match parent keeps the raw measure specs
            measuredWidth = widthSpec;
            measuredHeight = heightSpec;
            return;
        }

        if (videoWidth > 0 && videoHeight > 0) {

            int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightSpec);

            {
                // An UNSPECIFIED spec can carry size 0: a zero height makes this infinity, or NaN
                // when both are 0, so shouldBeWider is false and the height-driven branch runs.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (resizeMode) {
                    case 4:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (videoRotation == 90 || videoRotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    case 5:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (videoRotation == 90 || videoRotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    default:
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        if (sarNum > 0 && sarDen > 0) {
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        }
                        break;
                }
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                switch (resizeMode) {
                    case 0:
                    case 4:
                    case 5:
                        if (shouldBeWider) {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    case 1:
                        if (shouldBeWider) {
                            // not high enough, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            // not wide enough, fix width
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    default:
                        if (shouldBeWider) {
                            // too wide, fix width
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too high, fix height
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * No range check is made: values other than 0 to 5 take the pixel/SAR ratio and the capped
     * sizing of the final default branch, just like mode 2.
     */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
