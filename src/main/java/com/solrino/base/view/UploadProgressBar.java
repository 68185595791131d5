/*
 * Displays an upload status strip whose icon and tip text reflect the media type being uploaded,
 * with a progress bar and a description row inflated from a layout into this frame. The child
 * views are looked up once in the constructor and kept in fields for the setters to use.
 * setUploadType, setProgress and setProgVisible each act on their own views, so they can be called
 * in any order.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrino.base.R;

public class UploadProgressBar extends FrameLayout {
    /**
     * 图片上传
     */
    public static final int typeImage = 1;
    public static final int typeAudio = 2;
    public static final int typeVideo = 3;

    private ImageView uploadIcon;
    private TextView uploadTip;
    private ProgressBar uploadProgress;
    private LinearLayout uploadDescription;

    public UploadProgressBar(Context context) {
        this(context, null);
    }

    public UploadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's children are added to this frame and the frame
        // itself is returned, so the lookups below search inside this view.
        View view = LayoutInflater.from(context).inflate(R.layout.progress_bar_upload, this, true);
        uploadIcon = (ImageView) view.findViewById(R.id.iv_upload_icon);
        uploadTip = (TextView) view.findViewById(R.id.tv_upload_tip);
        uploadProgress = (ProgressBar) view.findViewById(R.id.pb_upload_progress);
        uploadDescription = (LinearLayout) view.findViewById(R.id.ll_upload_description);
    }

    /**
     * A type other than the three constants matches no case, leaving the current icon and tip
     * unchanged.
     */
    public void setUploadType(int type) {
        switch (type) {
            case typeImage:
                uploadIcon.setImageResource(R.drawable.icon_community_uploading_img);
                uploadTip.setText(R.string.upload_img_txt_tip);
                break;
            case typeAudio:
                uploadIcon.setImageResource(R.drawable.icon_community_uploading_audio);
                uploadTip.setText(R.string.upload_audio_tip);
                break;
            case typeVideo:
                uploadIcon.setImageResource(R.drawable.icon_video_upload);
                uploadTip.setText(R.string.upload_video_tip);
                break;
        }
    }


    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // The value goes straight to the inner ProgressBar, which clamps it to its own range of
        // zero to its max.
        uploadProgress.setProgress(progress);
    }

    /**
     * 显示进度条
     */
    public void setProgVisible() {
        // Both the frame and the description row are shown, and no method here hides either of
        // them again.
        this.setVisibility(View.VISIBLE);
        uploadDescription.setVisibility(View.VISIBLE);
    }


}
