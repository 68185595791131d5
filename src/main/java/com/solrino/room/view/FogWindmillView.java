/*
 * Stacks a windmill over a fog layer and moves them through a fixed order. showFog stores the prop
 * data and fades the fog in, and showWindmill acts only once the fog is marked as showing. After
 * that, the windmill's own callbacks drive the rest: at its halfway point the fog fades out and
 * the outer listener is told the windmill stopped, and when the windmill reports it is hidden this
 * view becomes GONE. Tapping the fog forwards the bubble text of the last stored prop.
 */
package com.solrino.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.bean.data.DataPKPropDetail;
import com.solrino.base.log.AppLog;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;

public class FogWindmillView extends ConstraintLayout implements WindmillView.WindmillAnimListener {

    private static final String TAG = FogWindmillView.class.getSimpleName();
    private WindmillView windmillView;
    private FogView fogView;
    private FogWindmillAnimListener animListener;
    private DataPKPropDetail propDetail;

    public FogWindmillView(Context context) {
        this(context, null);
    }

    public FogWindmillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FogWindmillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.live_layout_fog_windmill, this);

        // Lets the children draw beyond this layout's bounds.
        setClipChildren(false);

        windmillView = findViewById(R.id.windmill_view);
        fogView = findViewById(R.id.fog_view);
        initListeners();
    }

    private void initListeners() {
        // This view receives the windmill's onHalfway and onHidden callbacks.
        windmillView.setAnimListener(this);
        fogView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Needs a listener, data from an earlier showFog and non-empty bubble text;
                // otherwise the tap does nothing.
                if (animListener != null && propDetail != null
                    && !TextUtils.isEmpty(propDetail.getBubbleText())) {
                    animListener.onBubbleTextClick(propDetail.getBubbleText());
                }
            }
        });
    }

    public void setFogWindmillAnimListener(FogWindmillAnimListener listener) {
        this.animListener = listener;
    }

    public void showFog(DataPKPropDetail data) {
        propDetail = data;
        fogView.show();
    }

    public void hideFog() {
        fogView.hide();
    }

    public boolean isFogShown() {
        return fogView.isShowing();
    }

    public void showWindmill() {
        // isShowing turns true as soon as the fog's show starts, so the windmill may begin while
        // the fog is still fading in.
        if (!fogView.isShowing()) {
            AppLog.logLiveCommon(TAG, "it's error to show windmill, because the fog has not showed");
            return;
        }
        windmillView.show();
    }

    @Override
    public void onHalfway() {
        // The fog fades out first, then the outer listener, if set, is told the windmill stopped.
        hideFog();
        if (animListener != null) {
            animListener.onWindmillStopped();
        }
    }

    public void reset() {
        fogView.hideImmediately();
        windmillView.hide();
        // Unlike onHalfway, this skips the fog fade and hides everything at once.
        setVisibility(GONE);
    }

    @Override
    public void onHidden() {
        // Collapses the whole combined view once the windmill reports it is hidden.
        setVisibility(GONE);
    }

    public interface FogWindmillAnimListener {
        void onWindmillStopped();

        void onBubbleTextClick(String bubbleText);
    }
}
