/*
 * Shows a single image full screen with zoom, loaded from the URL passed in the launch intent, and
 * closes when the image is tapped.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.BaseActivity;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.ZoomImageView;
import com.solrino.live.R;

public class ImagesEnlargeActivity extends BaseActivity implements View.OnClickListener {
    private static final String IMAGE_URL_EXTRA = "imageurl";
    private ZoomImageView imageView;
    private String imageUrl;
    private View rootLayout;

    /**
     * A null or empty URL starts nothing, so the activity is only launched with a URL to load.
     */
    public static void start(Context context, String imageUrl) {
        if(TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(context, ImagesEnlargeActivity.class);
        intent.putExtra(IMAGE_URL_EXTRA, imageUrl);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarge_pager);

        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        imageUrl = getIntent().getStringExtra(IMAGE_URL_EXTRA);
    }

    private void initViews() {
        imageView = (ZoomImageView) findViewById(R.id.iv_enlarge);
        imageView.setSupportZoom(true);
        imageView.setFixCenter(true);

        rootLayout = findViewById(R.id.ll_image_root);
        // The URL comes from readIntentExtras, which onCreate runs before this method.
        ImageLoaderUtils.loadImage(imageUrl,imageView);
        imageView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_enlarge:
                // The isFinishing check keeps a second tap from calling finish again.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
