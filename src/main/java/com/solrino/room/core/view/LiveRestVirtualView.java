/*
 * Hosts a single FaceTextureView and has VirtualImageManager render a virtual model into it
 * according to the model's type. Each bindModel call reuses the same view, re-attaches it as the
 * only child, then picks what to show.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.FaceTextureView;

/**
 * 直播间未开播时加载的虚拟形象模型显示
 */

public class LiveRestVirtualView extends FrameLayout {

    private FaceTextureView faceView;
    private VirtualImageManager loader = VirtualImageManager.getInstance();

    public LiveRestVirtualView(Context context) {
        this(context, null);
    }

    public LiveRestVirtualView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRestVirtualView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * model must not be null, since its type is read after the face view is attached.
     */
    public void bindModel(DataSingleVirtualModel model) {

        // The face view is created once, sized to fill this layout, and reused by later binds.
        if (faceView == null) {
            faceView = new FaceTextureView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            faceView.setLayoutParams(lp);
        }
        // Clearing children and detaching the face view from any other parent keeps it the single
        // child and avoids adding a view that already has a parent, which Android rejects.
        removeAllViews();
        if (faceView.getParent() != null) {
            ((ViewGroup) faceView.getParent()).removeView(faceView);
        }
        addView(faceView);
        // Type 0 and unknown types leave the face view empty. Type 1 maps the pendant id to a
        // model name through FaceResUtil, and type 2 passes the model's protocol string with both
        // flags set.
        switch (model.getVirtualModelCustomerKFaceType()) {
            case 0:
                break;
            case 1:
                long pendantId = model.getPendantId();
                String modelName = FaceResUtil.getInstance().getModelName(pendantId);

                loader.showModel(faceView, modelName, false, false, null, 2);
                break;
            case 2:

                loader.showModel(faceView, model.getProtocol(), true, true, null, 2);
                break;
            default:
                break;
        }
    }

}
