/*
 * Extends the base player view with a cover ImageView and an overlay layout. Both are shown only
 * in the normal, preparing, error and auto-complete states. init either finds these views in the
 * layout or creates them, putting the cover just above the surface container and the overlay just
 * above the cover. VideoOptionBuilder.bindTo writes videoRespId and the content object here, and
 * this class only stores and returns them. transferTo uses VideoPlayerManager's single listener
 * slot to decide whether this view owns the shared player before handing playback to another
 * instance.
 */
package com.solrino.gsylibrarysource.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;

/**
 * The standard player view: the base player with a cover image shown until the picture starts,
 * and the hand-over of playback to another player view.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public ImageView coverImage;
    // holds the cover views of subclasses; shown with the cover
    public RelativeLayout thumbImageViewLayout;
    protected String coverUrl;
    protected int coverPlaceholder;
    // a tap on the cover starts or pauses playback
    protected boolean thumbPlay;
    private long videoRespId;
    private DataHomeVideoContent dataHomeVideoContent;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 for no layout resource of its own; init creates the cover views in code when
        // findViewById finds none.
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        coverImage = findViewById(R.id.thumb);
        if (coverImage == null) {
            coverImage = new ImageView(context);
            coverImage.setId(R.id.thumb);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // When surfaceContainer is a direct child, the cover goes right after it so it draws
            // over the picture; otherwise index 0 puts it below this view's other children.
            int index = surfaceContainer.getParent() == this ? indexOfChild(surfaceContainer) + 1 : 0;
            addView(coverImage, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        thumbImageViewLayout = findViewById(R.id.thumb_layout);
        if (thumbImageViewLayout == null) {
            thumbImageViewLayout = new RelativeLayout(context);
            // The overlay sits right after the cover, so it draws over it and receives the taps
            // handled below.
            addView(thumbImageViewLayout, indexOfChild(coverImage) + 1, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Setting a listener makes the full-size overlay clickable, so while it is visible it
        // takes taps on the cover area even when thumbPlay is false, and then nothing happens.
        thumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thumbPlay) {
                    onStartButtonClick();
                }
            }
        });
    }

    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    /**
     * The bitmap turned by the given degrees (the same bitmap when not turned).
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        // Multiples of 360, including 0 and -360, return the input bitmap itself; other angles
        // create a new bitmap. For example, 90 applied to 1280x720 gives 720x1280, and the filter
        // flag smooths the resampling.
        if (bitmap == null || rotate % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public long getVideoRespId() {
        return videoRespId;
    }

    public void setVideoRespId(long videoRespId) {
        this.videoRespId = videoRespId;
    }

    public DataHomeVideoContent getDataHomeVideoContent() {
        return dataHomeVideoContent;
    }

    public void setDataHomeVideoContent(DataHomeVideoContent dataHomeVideoContent) {
        this.dataHomeVideoContent = dataHomeVideoContent;
    }

    /**
     * Loads the cover picture, with the placeholder while it loads.
     */
    public void setCover(String url, int placeholder) {
        // The url and placeholder are kept even when there is no cover view to load into.
        coverUrl = url;
        coverPlaceholder = placeholder;
        if (coverImage != null) {
            ImageLoader.getInstance().loadImage(coverImage, url, placeholder);
        }
    }

    @Override
    public void setStateAndUi(int state, String reason) {
        // The base class applies the state first, and the cover visibility then follows it;
        // INVISIBLE rather than GONE keeps both views laid out.
        super.setStateAndUi(state, reason);
        if (coverImage != null) {
            boolean coverShown = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                    || state == CURRENT_STATE_ERROR || state == CURRENT_STATE_AUTO_COMPLETE;
            setViewShowState(coverImage, coverShown ? VISIBLE : INVISIBLE);
            setViewShowState(thumbImageViewLayout, coverShown ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Hands the playback over to the target view: it takes the url, the state and the shared
     * player, this view goes back to its normal state.
     */
    public void transferTo(StandardGSYVideoPlayer target) {
        if (target == null || target == this) {
            return;
        }
        // Parameters are copied first, so the setStateAndUi call below redraws the target with the
        // state it now holds.
        cloneParams(this, target);
        // This view counts as playing only if it is the manager's current listener; otherwise only
        // parameters and UI move and the shared player is left as it is.
        boolean playing = VideoPlayerManager.getInstance().getListener() == this;
        if (playing) {
            // Re-pointing the listener sends media events to the target, which then attaches its
            // own texture view and picks up the video size.
            VideoPlayerManager.getInstance().setPlayerListener(target);
            target.addTextureView();
            target.onVideoSizeChanged();
        }
        target.setStateAndUi(target.currentState, "transferTo");
        // This view's texture view is detached so the picture lives only in the target, and this
        // view is then reset to normal, which shows its cover again.
        if (surfaceContainer != null && textureView != null) {
            surfaceContainer.removeView(textureView);
        }
        setStateAndUi(CURRENT_STATE_NORMAL, "transferTo");
    }
}
