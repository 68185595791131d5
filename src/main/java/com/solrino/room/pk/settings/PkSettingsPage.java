/*
 * First settings page: it edits the PK pattern (random or exact opponent), one of three durations,
 * voice interaction, and the anchor PK switch. onPageShown loads the settings JSON from
 * preferences into pkSettings and reflects it in the buttons. Clicks edit pkSettings in memory.
 * The changes are written back only by the next button, which then pushes the match page, or by a
 * successful switch request. Because each show reloads from preferences, unsaved edits are lost
 * when the page is shown again.
 */
package com.solrino.room.pk.settings;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.view.LoadingDialog;
import com.solrino.room.R;
import com.solrino.room.view.CustomCheckButton;

public class PkSettingsPage extends BasePkPage implements View.OnClickListener {

    private ImageView popMessageImage;
    private ImageView switchImage;
    /**
     * Created with the constructing thread's looper, and used only to hide the pop-up message
     * later.
     */
    private Handler handler = new Handler();
    private DataPkSettings pkSettings;
    private CustomCheckButton randomButton;
    private CustomCheckButton exactButton;
    private CustomCheckButton duration1Button;
    private CustomCheckButton duration2Button;
    private CustomCheckButton duration3Button;
    private CustomCheckButton voiceButton;
    /**
     * Keeps the default of true when no saved settings exist.
     */
    private boolean anchorSwitchOn = true;
    private LoadingDialog loadingDialog;

    public PkSettingsPage(Context context, PkPageHost host, int layoutRes) {
        super(context, host, layoutRes);
    }

    @Override
    void initViews() {
        popMessageImage = (ImageView)findViewById(R.id.iv_pop_message);
        switchImage = (ImageView)findViewById(R.id.iv_switch_pk);
        switchImage.setOnClickListener(this);

        randomButton = (CustomCheckButton) findViewById(R.id.ccb_random);
        exactButton = (CustomCheckButton) findViewById(R.id.ccb_exact);
        duration1Button = (CustomCheckButton) findViewById(R.id.ccb_duration_1);
        duration2Button = (CustomCheckButton) findViewById(R.id.ccb_duration_2);
        duration3Button = (CustomCheckButton) findViewById(R.id.ccb_duration_3);
        voiceButton = (CustomCheckButton) findViewById(R.id.ccb_voice);
        findViewById(R.id.one_page_next).setOnClickListener(this);

        randomButton.setButtonText(ResourceUtils.getString(R.string.random_search));
        randomButton.setmOnClickListener(this);
        exactButton.setButtonText(ResourceUtils.getString(R.string.appointed_opponent));
        exactButton.setmOnClickListener(this);
        voiceButton.setButtonText(ResourceUtils.getString(R.string.voice_interaction));
        voiceButton.setmOnClickListener(this);
        voiceButton.setCanClickUncheck(true);
        duration1Button.setmOnClickListener(this);
        duration2Button.setmOnClickListener(this);
        duration3Button.setmOnClickListener(this);
    }

    @Override
    public void onPageShown() {
        pkSettings = JsonUtils.fromJson((String) PrefsHelper.get(context, "PrefsPkSettings", ""), DataPkSettings.class);
        if (pkSettings != null) {
            // Durations are handled only when exactly three exist. The first entry flagged as
            // default gets checked. If none is flagged, the first is checked and flagged in
            // memory, and this is saved on the next press of next.
            if (pkSettings.getDuration() != null && pkSettings.getDuration().size() == 3) {
                duration1Button.setButtonText(pkSettings.getDuration().get(0).getName());
                duration2Button.setButtonText(pkSettings.getDuration().get(1).getName());
                duration3Button.setButtonText(pkSettings.getDuration().get(2).getName());
                if (pkSettings.getDuration().get(0).isDefaultX()) {
                    duration1Button.setChecked(true);
                    duration2Button.setChecked(false);
                    duration3Button.setChecked(false);
                } else if (pkSettings.getDuration().get(1).isDefaultX()) {
                    duration1Button.setChecked(false);
                    duration2Button.setChecked(true);
                    duration3Button.setChecked(false);
                } else if (pkSettings.getDuration().get(2).isDefaultX()) {
                    duration1Button.setChecked(false);
                    duration2Button.setChecked(false);
                    duration3Button.setChecked(true);
                } else {
                    duration1Button.setChecked(true);
                    duration2Button.setChecked(false);
                    duration3Button.setChecked(false);
                    pkSettings.getDuration().get(0).setDefaultX(true);
                }
            }
            // Pattern entry 0 being default means random search. Any other state selects exact
            // opponent.
            if (pkSettings.getPattern() != null && pkSettings.getPattern().size() > 0) {
                if (pkSettings.getPattern().get(0).isDefaultX()) {
                    exactButton.setChecked(false);
                    randomButton.setChecked(true);
                } else {
                    exactButton.setChecked(true);
                    randomButton.setChecked(false);
                }
            }
            if (pkSettings.getVoiceInterCommunicate() != null && pkSettings.getVoiceInterCommunicate().size() == 1) {
                voiceButton.setChecked(pkSettings.getVoiceInterCommunicate().get(0).isDefaultX());
            }
            anchorSwitchOn = pkSettings.isAnchorSwitch();
        }
        switchImage.setImageResource(anchorSwitchOn ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);

        // The flag is stored per user id. When it is set, the message shows for 3 seconds, then
        // hides and the flag is cleared, so it appears only once.
        boolean isShowPopMessage = (boolean) PrefsHelper.get(context, "PrefsIsShowPopMessage" + ServiceLocator.getInstance().getAccountService().getUid(), false);
        if (isShowPopMessage) {
            popMessageImage.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popMessageImage.setVisibility(View.GONE);
                    PrefsHelper.put(context, "PrefsIsShowPopMessage" + ServiceLocator.getInstance().getAccountService().getUid(), false);
                }
            }, 3000);
        } else {
            popMessageImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Saves the current edits first, because the match page and the opponent page read the
        // settings from preferences.
        if (id == R.id.one_page_next) {
            String json = JsonUtils.toJson(pkSettings);
            PrefsHelper.put(context, "PrefsPkSettings", json);
            pushPage(new PkMatchPage(context, host, exactButton.isChecked() ? PkMatchPage.EXACT_LAYOUT : PkMatchPage.RANDOM_LAYOUT));

        } else if (id == R.id.iv_switch_pk) {
            showLoading(ResourceUtils.getString(R.string.common_loading));
            // The request sends the inverted value. Local state flips only on success, and a
            // failure just hides the loading dialog.
            ApiRequests.getInstance().setAnchorPkSwitch("Android_RoomFragment", !anchorSwitchOn, new ResponseCallback<ResponseNoData>() {
                @Override
                public void completed(ResponseNoData data) {
                    hideLoading();
                    anchorSwitchOn = !anchorSwitchOn;
                    // The settings object is updated only if saved settings were loaded.
                    if (pkSettings != null) {
                        pkSettings.setAnchorSwitch(anchorSwitchOn);
                    }
                    switchImage.setImageResource(anchorSwitchOn ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);

                    // The save happens whether or not settings were loaded.
                    String json = JsonUtils.toJson(pkSettings);
                    PrefsHelper.put(context, "PrefsPkSettings", json);
                }

                @Override
                public void failure(Throwable throwable) {
                    hideLoading();
                }
            });
        } else if (id == R.id.ccb_random) {
            // The pattern flags are changed only when exactly two entries exist. The other button
            // is unchecked in every case.
            if (pkSettings != null && pkSettings.getPattern() != null && pkSettings.getPattern().size() == 2) {
                pkSettings.getPattern().get(0).setDefaultX(true);
                pkSettings.getPattern().get(1).setDefaultX(false);
            }
            exactButton.setChecked(false);

        } else if (id == R.id.ccb_exact) {
            if (pkSettings != null && pkSettings.getPattern() != null && pkSettings.getPattern().size() == 2) {
                pkSettings.getPattern().get(0).setDefaultX(false);
                pkSettings.getPattern().get(1).setDefaultX(true);
            }
            randomButton.setChecked(false);

        } else if (id == R.id.ccb_duration_1) {
            // The clicked duration becomes the only default when exactly three entries exist. Here
            // only the other two buttons are unchecked.
            if (pkSettings != null && pkSettings.getDuration() != null && pkSettings.getDuration().size() == 3) {
                pkSettings.getDuration().get(0).setDefaultX(true);
                pkSettings.getDuration().get(1).setDefaultX(false);
                pkSettings.getDuration().get(2).setDefaultX(false);
            }
            duration2Button.setChecked(false);
            duration3Button.setChecked(false);

        } else if (id == R.id.ccb_duration_2) {
            if (pkSettings != null && pkSettings.getDuration() != null && pkSettings.getDuration().size() == 3) {
                pkSettings.getDuration().get(0).setDefaultX(false);
                pkSettings.getDuration().get(1).setDefaultX(true);
                pkSettings.getDuration().get(2).setDefaultX(false);
            }
            duration1Button.setChecked(false);
            duration3Button.setChecked(false);

        } else if (id == R.id.ccb_duration_3) {
            if (pkSettings != null && pkSettings.getDuration() != null && pkSettings.getDuration().size() == 3) {
                pkSettings.getDuration().get(0).setDefaultX(false);
                pkSettings.getDuration().get(1).setDefaultX(false);
                pkSettings.getDuration().get(2).setDefaultX(true);
            }
            duration1Button.setChecked(false);
            duration2Button.setChecked(false);

        } else if (id == R.id.ccb_voice) {
            if (pkSettings != null && pkSettings.getVoiceInterCommunicate() != null && pkSettings.getVoiceInterCommunicate().size() == 1) {
                // Copies the voice button's checked state into the single voice entry.
                pkSettings.getVoiceInterCommunicate().get(0).setDefaultX(voiceButton.isChecked());
            }

        }
    }

    /**
     * Reuses a pending dialog. hideLoading drops it, so the next call creates a new one.
     */
    private void showLoading(String content) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.showWithText(content);
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
