/*
 * Builds a centred vertical page in code that announces a successful publish, shows the published
 * content's cover and title, and offers a watch button and a close button. The content travels as
 * a serializable intent extra written by start and read in onCreate. Both buttons finish the page;
 * the watch button first opens TopicVideoActivity for the content when it is present.
 */
package com.solrino.video.material.dubbing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.video.R;
import com.solrino.video.material.topic.TopicVideoActivity;

/**
 * Shown after a dubbing has been published: its cover and title, a button that plays the
 * published work from the server and one that closes the page. The local video path is not
 * needed once the work is online.
 */
public class PublishSuccessActivity extends BaseActivity {

    public static final String PAGE_NAME = "Android_PublishSuccessActivity";
    /**
     * Extra key shared by start and onCreate.
     */
    private static final String KEY_CONTENT = "content";

    /**
     * content is written with putExtra and read back through getSerializableExtra, so it must be
     * Serializable.
     */
    public static void start(Context context, DataVideoTopicContent content, String videoPath) {
        Intent intent = new Intent(context, PublishSuccessActivity.class);
        intent.putExtra(KEY_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing; the steps below check for this, so the page still opens,
        // with a blank cover and title.
        final DataVideoTopicContent content = (DataVideoTopicContent) getIntent().getSerializableExtra(KEY_CONTENT);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // The same 24dp is used for the outer padding, the cover's top margin and the space above
        // each button.
        int padding = (int) (24 * density);
        root.setPadding(padding, padding, padding, padding);

        TextView successText = new TextView(this);
        successText.setText(R.string.video_publish_success);
        successText.setTextSize(20);
        root.addView(successText);

        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover spans the full width at a fixed 180dp height.
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * density));
        coverParams.topMargin = padding;
        root.addView(cover, coverParams);

        TextView titleText = new TextView(this);
        titleText.setTextSize(15);
        root.addView(titleText);

        // With no content, the cover and title stay empty.
        if (content != null) {
            ImageLoaderUtils.loadImage(content.getCoverPic(), cover);
            titleText.setText(content.getTitle());
        }

        TextView watchButton = new TextView(this);
        watchButton.setText(R.string.video_publish_success_watch);
        watchButton.setTextSize(16);
        watchButton.setTextColor(Color.parseColor("#FF8383"));
        watchButton.setPadding(0, padding, 0, 0);
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content != null) {
                    // Opens the player with the content's id and theme id; the last argument is
                    // fixed at 0.
                    TopicVideoActivity.launchByResIdAndTopic(PublishSuccessActivity.this, content.getId(), content.getThemeId(), 0);
                }
                // Finishing after the launch removes this page from the back stack, so leaving the
                // player does not return here.
                finish();
            }
        });
        root.addView(watchButton);

        TextView closeButton = new TextView(this);
        closeButton.setText(R.string.video_publish_success_close);
        closeButton.setTextSize(16);
        closeButton.setPadding(0, padding, 0, 0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page without opening anything.
                finish();
            }
        });
        root.addView(closeButton);

        setContentView(root);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
