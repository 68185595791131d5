/*
 * Adds three controls to the standard player: one cycles five picture scale modes, one rotates the
 * picture in 90-degree steps relative to baseRotation, and one cycles three mirror transforms. The
 * click handlers and the apply methods share scaleMode and mirrorMode, and every click is ignored
 * until hasPlayed is set. startFullscreen copies both modes onto the fullscreen player, and
 * restoreFromFullscreen copies them back, so the choice survives the switch. The mirror is
 * reapplied whenever the surface appears or changes size, and the rotation is reset to
 * baseRotation when a new surface appears.
 */
package com.solrino.gsylibrarysource.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.gsylibrarysource.utils.ScaleHelper;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;

public class SampleControlVideo extends StandardGSYVideoPlayer {

    private TextView scaleButton;

    private TextView rotateButton;

    private TextView transformButton;

    /**
     * Runs 0 to 4 and is advanced by the scale button, wrapping from 4 back to 0; applyScaleMode
     * maps it to a label and a show type.
     */
    private int scaleMode = 0;

    /**
     * Runs 0 to 2: 0 is no flip, 1 is a left-right flip and 2 is an up-down flip, as built in
     * applyMirror.
     */
    private int mirrorMode = 0;

    private int extraState = 0;

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // Views are looked up after super.init, and the listeners set up there read base-class
        // fields such as hasPlayed, textureView and baseRotation.
        super.init(context);
        initViews();
    }

    private void initViews() {
        scaleButton = (TextView) findViewById(R.id.moreScale);
        rotateButton = (TextView) findViewById(R.id.change_rotate);
        transformButton = (TextView) findViewById(R.id.change_transform);
        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before playback has started, a click changes nothing.
                if (!hasPlayed) {
                    return;
                }
                // The cycle is 0 to 1 to 2 to 3 to 4 and back to 0.
                if (scaleMode == 0) {
                    scaleMode = 1;
                } else if (scaleMode == 1) {
                    scaleMode = 2;
                } else if (scaleMode == 2) {
                    scaleMode = 3;
                } else if (scaleMode == 3) {
                    scaleMode = 4;
                } else if (scaleMode == 4) {
                    scaleMode = 0;
                }
                applyScaleMode();
            }
        });
        rotateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPlayed) {
                    return;
                }
                // The angle is measured from baseRotation, not from 0. For example, with
                // baseRotation 90 the angle steps 90, 180, 270, 360, and since 360 - 90 = 270 the
                // next click resets it to 90.
                if (textureView.getRotationAngle() - baseRotation == 270) {
                    textureView.setRotationAngle(baseRotation);
                    textureView.refreshLayout();
                } else {
                    textureView.setRotationAngle(textureView.getRotationAngle() + 90);
                    textureView.refreshLayout();
                }

            }
        });
        transformButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPlayed) {
                    return;
                }
                // The cycle is 0 to 1 to 2 and back to 0.
                if (mirrorMode == 0) {
                    mirrorMode = 1;
                } else if (mirrorMode == 1) {
                    mirrorMode = 2;
                } else if (mirrorMode == 2) {
                    mirrorMode = 0;
                }
                applyMirror();
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
        // The flip pivot is half the view width or height, so a size change needs a freshly built
        // matrix.
        applyMirror();
    }

    /**
     * 按当前镜像模式设置画面变换
     */
    protected void applyMirror() {
        // Each case builds a new Matrix. Case 0 scales by (1,1), which clears any earlier flip.
        // For example, with a width of 1080 a scale of -1 about x=540 maps x=0 to 1080. Any other
        // mode value leaves the current transform and label untouched.
        switch (mirrorMode) {
            case 0:
                Matrix transform = new Matrix();
                transform.setScale(1, 1, textureView.getViewWidth() / 2, 0);
                textureView.setTransformMatrix(transform);
                transformButton.setText("旋转镜像");
                textureView.refreshView();
                break;
            case 1:
                Matrix transform1 = new Matrix();
                transform1.setScale(-1, 1, textureView.getViewWidth() / 2, 0);
                textureView.setTransformMatrix(transform1);
                transformButton.setText("左右镜像");
                textureView.refreshView();
                break;
            case 2:
                Matrix transform2 = new Matrix();
                transform2.setScale(1, -1, 0, textureView.getViewHeight() / 2);
                textureView.setTransformMatrix(transform2);
                transformButton.setText("上下镜像");
                textureView.refreshView();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    @Override
    public GSYBaseVideoPlayer startFullscreen(Context context, boolean fullFlag, boolean playNow) {
        // The cast assumes the base class builds the fullscreen player as this same class. The new
        // player gets this player's modes, and its scale is reapplied straight away.
        SampleControlVideo sampleVideo = (SampleControlVideo) super.startFullscreen(context, fullFlag, playNow);
        sampleVideo.extraState = extraState;
        sampleVideo.scaleMode = scaleMode;
        sampleVideo.mirrorMode = mirrorMode;
        sampleVideo.applyScaleMode();
        return sampleVideo;
    }

    @Override
    public void restoreFromFullscreen(View thumbImageViewCover,
            ViewGroup thumbImageViewLayout,
            GSYVideoPlayer gsyVideoPlayer) {
        super.restoreFromFullscreen(thumbImageViewCover, thumbImageViewLayout, gsyVideoPlayer);
        // With no fullscreen player given, the modes stay as they were. Otherwise the fullscreen
        // player's choices are copied back and the scale is reapplied here.
        if (gsyVideoPlayer != null) {
            SampleControlVideo sampleVideo = (SampleControlVideo) gsyVideoPlayer;
            extraState = sampleVideo.extraState;
            scaleMode = sampleVideo.scaleMode;
            mirrorMode = sampleVideo.mirrorMode;
            applyScaleMode();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        // A new surface starts at baseRotation again, so any extra turns from the rotate button
        // are dropped, and the mirror is then rebuilt for the new size.
        restoreRotation();
        applyMirror();
    }

    private void restoreRotation() {
        // Before playback has started, the rotation is left alone.
        if (!hasPlayed) {
            return;
        }
        textureView.setRotationAngle(baseRotation);
        textureView.refreshLayout();
    }

    private void applyScaleMode() {
        // Does nothing before playback, so the label and show type keep their previous values
        // until the first play.
        if (!hasPlayed) {
            return;
        }
        // The mode maps to a label and a show type: 1 gives "16:9" and 1, 2 gives "4:3" and 2, 3
        // gives full screen and 4, 4 gives stretched full screen and -4, and 0 gives the default
        // ratio and 0.
        if (scaleMode == 1) {
            scaleButton.setText("16:9");
            ScaleHelper.setShowType(1);
        } else if (scaleMode == 2) {
            scaleButton.setText("4:3");
            ScaleHelper.setShowType(2);
        } else if (scaleMode == 3) {
            scaleButton.setText("全屏");
            ScaleHelper.setShowType(4);
        } else if (scaleMode == 4) {
            scaleButton.setText("拉伸全屏");
            ScaleHelper.setShowType(-4);
        } else if (scaleMode == 0) {
            scaleButton.setText("默认比例");
            ScaleHelper.setShowType(0);
        }
        // The new show type is applied first, and then the texture view is laid out again if it
        // exists.
        refreshShowType();
        if (null != textureView) {
            textureView.refreshLayout();
        }
    }
}
