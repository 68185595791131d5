/*
 * Guide screen that shows the user's avatar and then offers either a button to the next page or a
 * share card. The static isPersonalFlow flag, set by start(), picks the path. In the new-user flow
 * the presenter parses the launch bundle and later calls showSelectedModel. In the personal flow
 * the share group is shown and the presenter loads a share card, which arrives through
 * showMessage. Model-load callbacks post messages to a WeakHandler that reveals the dialog group
 * and runs the guide animation, and share results arrive over EventBus.
 */
package com.solrino.makeface.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.makeface.R;
import com.solrino.makeface.TalkerModelView;
import com.solrino.makeface.presenter.TalkerGuidePresenter;
import com.solrino.makeface.view.ModelSelectView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.UxinScenePara;
import com.solrino.weakhandler.WeakHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeFaceTalkerGuideActivity extends BaseMVPActivity implements View.OnClickListener, ModelSelectView {
    private static final String TAG = "MakeFaceTalkerGuideActivity";
    private TalkerModelView talkerModelView;
    private Button confirmButton;
    private ImageView backButton;
    private ImageView backgroundImage;
    private Group dialogGroup;
    private Group shareGroup;
    private ImageView shareCardImage;
    private ImageView shareButton;
    /**
     * Set when confirm opens the next page, so onStop closes this screen once that page covers it.
     */
    private boolean finishOnStop = false;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * 是否是个人流程;true则为个人流程，false则为新用户流程
     */
    private static boolean isPersonalFlow;

    /**
     * Stores the flow flag statically instead of as an extra; a null context does nothing and
     * leaves the flag unchanged.
     */
    public static void start(Context context, DataSingleVirtualModel virtualImg, boolean isPersonFlow) {
        if (context != null) {
            Intent intent = new Intent(context, MakeFaceTalkerGuideActivity.class);
            intent.putExtra("intent_make_face_home", virtualImg);
            isPersonalFlow = isPersonFlow;
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.makeface_activity_make_face_talker_guide);
        initViews();
        initData();
    }

    private void initData() {
        Bundle bundle = getData();
        // Only the new-user flow parses the bundle; the personal flow ignores any model extra.
        if (bundle != null && !isPersonalFlow) {
            ((TalkerGuidePresenter) getPresenter()).parseData(bundle);
        }
        // 个人流程分享卡片展示
        if (isPersonalFlow) {
            shareGroup.setVisibility(View.VISIBLE);
            ((TalkerGuidePresenter) getPresenter()).loadShareCard();
            ((TalkerGuidePresenter) getPresenter()).reportEvent("index_image_guidance_personal");
        } else {
            ((TalkerGuidePresenter) getPresenter()).reportEvent("index_image_guidance");
        }
        // Tracked under the same name in both flows; only the presenter's report tells the flows
        // apart.
        EventTracker.trackEvent(this, "index_image_guidance");
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(() -> showShareCard(msg));
        }
    }

    private void showShareCard(String cardUrl) {
        ImageLoaderUtils.loadWithoutFade(cardUrl, shareCardImage);
        // The card replaces the dialog: the dialog is hidden and the share group is shown.
        dialogGroup.setVisibility(View.GONE);
        shareGroup.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(finishOnStop){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued dialog and animation messages so none of them touch views after destroy.
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        talkerModelView = findViewById(R.id.view_talker_model);
        confirmButton = findViewById(R.id.bt_confirm);
        backButton = findViewById(R.id.iv_back);
        backgroundImage = findViewById(R.id.iv_background);
        dialogGroup = findViewById(R.id.group_dialog);
        shareButton = findViewById(R.id.iv_share);
        shareCardImage = findViewById(R.id.iv_share_card);
        shareGroup = findViewById(R.id.group_share);


        // The model stays fixed in place on this screen.
        talkerModelView.setModelCanScroll(false);

        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    protected TalkerGuidePresenter newPresenter() {
        return new TalkerGuidePresenter();
    }

    @Override
    public void showSelectedModel(DataSingleVirtualModel data) {
        // Face type 1 selects the official model with its pendant; any other value loads the
        // custom protocol.
        boolean usePendant =
                data.getVirtualModelCustomerKFaceType() == 1;

        // Official models only reveal the dialog once loaded; custom models reveal it and also
        // play the guide animation.
        if (usePendant) {
            FaceModelLoader.getInstance().loadOfficialModel(data.getId(), data.getPendantId(), 10, talkerModelView, () -> showDialogGroup());
        } else {
            FaceModelLoader.getInstance().loadCustomModel(data.getId(), data.getProtocol(), 36, talkerModelView, () -> playGuideAnimation());
        }
    }

    private final int MSG_SHOW_DIALOG = 0;
    private final int MSG_PLAY_ANIMATION = 1;

    /**
     * Load callbacks go through this handler's message queue to change views and start the
     * animation; returning false lets the Handler's own handleMessage run as well.
     */
    private WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    dialogGroup.setVisibility(View.VISIBLE);
                    break;

                case MSG_PLAY_ANIMATION:
                    UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_TalkerGuide);
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    private void showDialogGroup() {
        messageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
    }

    private void playGuideAnimation() {
        // The messages are queued in this order, so the dialog is shown before the animation
        // starts.
        messageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        messageHandler.sendEmptyMessage(MSG_PLAY_ANIMATION);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Confirm reports the click, opens the next page with id 0 and this page's name, then
        // leaves finishing to onStop.
        if (viewId == R.id.bt_confirm) {
            ((TalkerGuidePresenter) getPresenter()).reportEvent("click_image_tuoke");
            EventTracker.trackEvent(this, "click_image_tuoke");
            ServiceLocator.getInstance().getExtraService().startPage(this, 0L, getUI().getPageName());
            finishOnStop = true;
        } else if (viewId == R.id.iv_back) {
            // 根据个人流程和新用户流程区别
            if (isPersonalFlow) {
                ((TalkerGuidePresenter) getPresenter()).reportEvent("click_image_return_personal");
            } else {
                ((TalkerGuidePresenter) getPresenter()).reportEvent("click_image_return");
            }
            EventTracker.trackEvent(this, "click_image_return");
            finish();
        } else if (viewId == R.id.iv_share) {
            ((TalkerGuidePresenter) getPresenter()).share();
            ((TalkerGuidePresenter) getPresenter()).reportEvent("click_image_share");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus resultStatus) {
        if (resultStatus.getType() == 0) {
            showToast(R.string.makeface_share_success_msg);
            finish();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "dress_up";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
