/*
 * Hosts the image-publishing fragment and routes intents, activity results and back presses to it.
 * launch packs the image list, introduction text and source page into a Bundle that becomes the
 * fragment's arguments. On creation a publishing guard may block the screen before any fragment is
 * added. Otherwise the image picker can open first, and its result comes back through
 * onActivityResult, which remaps the request code before handing the result to the fragment. A
 * later intent either builds the fragment, if none exists yet, or passes the newly picked images
 * to it.
 */
package com.solrino.video.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.helper.PublishGuard;
import com.solrino.video.R;
import com.solrino.video.preview.PreviewVideoActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

public class PublishImageActivity extends BaseActivity {
    public static final String pageTag = "Android_PublishImageActivity";

    public static final String fragmentDataKey = "fragment_data";

    public static final String showImageSelectorKey = "show_image_selector";

    protected static final int imageRequestCode = 100;

    private boolean showImageSelector;

    private PublishImageFragment contentFragment = null;

    /**
     * Same as launch with an empty image list and no introduction, except that any exception from
     * starting the activity is printed instead of thrown.
     */
    public static void start(Context context, boolean showImageSelector) {
        try {
            launch(context, new ArrayList<Image>(), null, showImageSelector);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void startWithImages(Context context, ArrayList<Image> imgList) {
        launch(context, imgList, null, false);
    }

    public static void launch(Context context, ArrayList<Image> imgList, String introduce, boolean showImageSelector) {
        Bundle b = new Bundle();
        b.putSerializable("img_list", imgList);
        b.putString("introduce", introduce);
        // The caller's page id is recorded only when the starting context provides one.
        if (context instanceof UxaPageProvider) {
            b.putString("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        Intent intent = new Intent(context, PublishImageActivity.class);
        intent.putExtra(PublishImageActivity.showImageSelectorKey, showImageSelector);
        intent.putExtra(PublishImageActivity.fragmentDataKey, b);


        // Starting an activity from a context that is not an Activity requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_publish_image_container);
        Intent intent = getIntent();
        Bundle arguments = intent.getBundleExtra(fragmentDataKey);
        showImageSelector = intent.getBooleanExtra(showImageSelectorKey, false);
        // When the guard shows its dialog, setup stops here and contentFragment stays null;
        // confirming the dialog finishes the activity.
        if (showInvalidDialog()) {
            return;
        }
        // Opening the picker only when there is no saved state keeps it from reopening after the
        // activity is recreated.
        if (showImageSelector && savedInstanceState == null) {
            openImageSelector();
        }
        try {
            contentFragment = new PublishImageFragment();
            if (arguments != null) {
                contentFragment.setArguments(arguments);
            }
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved; any failure closes the screen.
            getSupportFragmentManager()
                    .beginTransaction().replace(R.id.rl, contentFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private boolean showInvalidDialog() {
        return PublishGuard.checkAndShowIfRestricted(this, new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                PublishImageActivity.this.finish();
            }
        });
    }

    private void openImageSelector() {
        // Passes a SelectorIntentFactory built on the application context, with request code 100,
        // so the picker's result returns to onActivityResult.
        MediaPicker.openMultiImageSelector(
                MultiImageSelector.a().c().b(4).a(9).b(new SelectorIntentFactory(getApplicationContext())).a(false).e(true).f(false)
                        .a(getResources().getString(R.string.video_select_video_photo_title)).c(true).d(true), this, imageRequestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The fragment gets the first chance at the back key; the default handling runs only
            // if the fragment declines it.
            if (contentFragment instanceof BaseFragment) {
                if (((BaseFragment) contentFragment).onBackKeyPressed()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected Fragment getContentFragment() {
        return contentFragment != null ? contentFragment : null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the picker that this activity opened at launch closes the screen, and that
        // result is not forwarded anywhere else.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == imageRequestCode && showImageSelector) {
            finish();
            return;
        }

        // The share service sees every remaining result before the fragment does, whatever the
        // request code.
        ServiceLocator.getInstance().getShareService().onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null) {
            int requestId = requestCode;
            // the fragment receives the selector result under request code 2
            if (requestCode == imageRequestCode) {
                requestId = 2;
            }
            // A publish_img_close flag finishes the activity, but the result is still forwarded to
            // the fragment below.
            if (data != null) {
                boolean isClose = data.getBooleanExtra("publish_img_close", false);
                if (isClose) {
                    finish();
                }
            }
            contentFragment.onActivityResult(requestId, resultCode, data);
        }

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        AppLog.logLiveCommon("samtest", "onNewIntent-----");
        if (intent == null) {
            return;
        }
        // Covers the case where onCreate stopped at the guard dialog and no fragment was created;
        // the arguments come from the new intent instead.
        if (contentFragment == null) {
            try {
                contentFragment = new PublishImageFragment();
                Bundle arguments = intent.getBundleExtra(fragmentDataKey);
                if (arguments != null) {
                    contentFragment.setArguments(arguments);
                }
                getSupportFragmentManager()
                        .beginTransaction().replace(R.id.rl, contentFragment).commitAllowingStateLoss();

            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            // With a fragment already present, the intent is handed to it so it can apply the
            // newly picked images.
            contentFragment.applyPickedImages(intent);
        }
    }

    @Override
    public boolean onPushClick(DataJPushInfo jPushInfo) {
        // Returns true on every path, including when the push carries no room info or the activity
        // is destroyed; a dialog appears only when both checks pass.
        if (jPushInfo != null) {
            DataLiveRoomInfo roomInfo = jPushInfo.getRoomInfo();
            if (roomInfo != null) {
                if (!isActivityDestoryed()) {
                    final DataLiveRoomInfo finalRoomInfo = roomInfo;
                    CommonDialog dialog = new CommonDialog(this);
                    dialog.applyDefaultStyle().
                            setContentRes(R.string.confirm_leave_page_go_room).setConfirmText(getString(R.string.video_dialog_buy_room_goto_pay))
                            .setCancelText(getString(R.string.hand_slipped)).setOnConfirmListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            if (finalRoomInfo != null) {
                                // Confirming leaves this page to enter the pushed room, tagged
                                // with this page's tag.
                                ServiceLocator.getInstance().getLiveModuleService().enterRoom(PublishImageActivity.this, pageTag, finalRoomInfo.getRoomId(), 18003L);
                            }
                        }
                    });
                    dialog.show();

                }
            }
        }
        return true;
    }

    /**
     * Builds two intents for the picker: one opening PreviewVideoActivity and one opening
     * ContainerActivity with PublishVideoFragment.
     */
    protected static class SelectorIntentFactory implements MultiImageSelector.a_2 {


        /**
         * Held weakly so the factory does not keep the context alive; each builder returns null
         * once the context has been collected.
         */
        private WeakReference<Context> contextRef;

        public SelectorIntentFactory(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public Intent a() {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            return new Intent().setClass(context, PreviewVideoActivity.class);
        }

        @Override
        public Intent b() {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, ContainerActivity.class);
            bundle.putInt("from_where", 2);
            bundle.putString("key_source_page", MultiImageSelectorActivity.class.getName());
            intent.putExtra("fragment_data", bundle);
            intent.putExtra("fragment_class_name", PublishVideoFragment.class.getName());
            return intent;
        }
    }
}
