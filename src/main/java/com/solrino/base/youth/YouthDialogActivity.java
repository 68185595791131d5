/*
 * Shows the youth-mode prompt in one of three layouts, chosen by the MODE_ value passed through
 * start and read again on each new intent. On creation it posts a CloseActivityEvent carrying its
 * own hashCode, so other open instances finish and only the newest prompt stays. Buttons either
 * finish the screen or hand off to the settings or verification service and post a
 * DismissYouthEvent. Back presses, push views and backToHome are left empty here.
 */
package com.solrino.base.youth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.event.CloseActivityEvent;
import com.solrino.base.event.DismissYouthEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.event.ExitEvent;
import com.solrino.base.user.ServiceLocator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YouthDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A missing extra reads as 0, so the screen falls back to MODE_ADDICTED. Other values leave
     * the layout's own visibilities untouched.
     */
    public final static int MODE_ADDICTED = 0;
    public final static int MODE_CURFEW = 1;
    public final static int MODE_PAY = 2;

    public final static String EXTRA_YOUTH_MODEL = "youth_model";

    private View youthView;
    private View payView;
    private View curfewView;
    private View addictedView;
    private View rootView;

    public static void start(Context context, int model) {
        Intent it = new Intent(context, YouthDialogActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; otherwise
        // Android throws.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        it.putExtra(EXTRA_YOUTH_MODEL, model);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youth_dialog);
        initViews();
        // Posted after the views are set up. The handler below ignores the event when the hash
        // matches, so this instance keeps itself open.
        EventBusHelper.post(new CloseActivityEvent(hashCode()));
    }

    private void initViews() {
        rootView = findViewById(R.id.root);
        youthView = findViewById(R.id.ll_youth);
        payView = findViewById(R.id.ll_pay);
        curfewView = findViewById(R.id.ll_curfew);
        TextView btnNo = findViewById(R.id.tv_dialog_cancel);
        TextView btnYes = findViewById(R.id.tv_dialog_confirm);
        addictedView = findViewById(R.id.ll_addicted);
        TextView btnSet = findViewById(R.id.tv_go_set);
        TextView btnOpen = findViewById(R.id.tv_verify);
        TextView btnQuit = findViewById(R.id.tv_quit);
        TextView btnSetOne = findViewById(R.id.tv_go_set_one);
        TextView btnKnow = findViewById(R.id.tv_know);

        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        btnSet.setOnClickListener(this);
        btnOpen.setOnClickListener(this);
        btnQuit.setOnClickListener(this);
        btnSetOne.setOnClickListener(this);
        btnKnow.setOnClickListener(this);
        updateModeViews();
    }

    private void updateModeViews() {
        Intent it = getIntent();
        if (it != null) {
            int model = it.getIntExtra(EXTRA_YOUTH_MODEL, 0);
            // Addicted and curfew share the youthView container and differ only in the inner
            // panel. Pay hides that container entirely.
            if (model == MODE_ADDICTED) {
                youthView.setVisibility(View.VISIBLE);
                addictedView.setVisibility(View.VISIBLE);
                curfewView.setVisibility(View.GONE);
                payView.setVisibility(View.GONE);
            } else if (model == MODE_CURFEW) {
                youthView.setVisibility(View.VISIBLE);
                addictedView.setVisibility(View.GONE);
                curfewView.setVisibility(View.VISIBLE);
                payView.setVisibility(View.GONE);
            } else if (model == MODE_PAY) {
                youthView.setVisibility(View.GONE);
                payView.setVisibility(View.VISIBLE);
                addictedView.setVisibility(View.GONE);
                curfewView.setVisibility(View.GONE);
                // Only pay mode makes the background tappable, and a tap on it finishes the screen
                // through onClick.
                rootView.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets updateModeViews read the new mode instead of the launch
        // one.
        setIntent(intent);
        updateModeViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dialog_cancel || id == R.id.tv_quit) {
            // Quit reports to the person module service before closing this screen.
            ServiceLocator.getInstance().getPersonModuleService().onYouthDialogQuit(this, true);
            finish();
        } else if (id == R.id.tv_dialog_confirm || id == R.id.tv_go_set || id == R.id.tv_go_set_one) {
            ServiceLocator.getInstance().getExtraService().openYouthSetting(this);
            // This screen does not finish here; closing it is left to whatever handles
            // DismissYouthEvent.
            postDismissEvent();
        } else if (id == R.id.tv_verify) {
            ServiceLocator.getInstance().getExtraService().startYouthVerify(this, false);
            postDismissEvent();
        } else if(id == R.id.tv_know || id == R.id.root) {
            finish();
        }
    }

    private void postDismissEvent() {
        EventBusHelper.post(new DismissYouthEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitEvent event) {
        // Skips finish when the activity is already destroyed.
        if (!isActivityDestoryed()) finish();
    }

    // a newer dialog instance closes this one
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        if (isActivityDestoryed() || event == null) return;
        if (event.getHashCode() != hashCode()) {
            finish();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Opts into event bus registration in the base class, which the two @Subscribe handlers
        // depend on.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty so the back key cannot dismiss the prompt; the user must use one of its buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void addCommonPushView(DataJPushInfo info) {
    }

    @Override
    protected void backToHome() {
    }
}
