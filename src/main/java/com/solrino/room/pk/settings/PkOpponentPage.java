/*
 * Shows a chosen opponent's profile and the selected PK mode while waiting up to 30 seconds for
 * the invite to resolve. onPageShown fills the views from saved settings and the opponent, then
 * starts establish polling, registers as listener and starts the countdown. A polling result pops
 * the page. If the countdown runs out instead, the page pops itself and tells the server the
 * invite timed out. onPageHidden cancels the timer and unregisters the listener.
 */
package com.solrino.room.pk.settings;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.manager.PkEstablishPollingManager;

public class PkOpponentPage extends BasePkPage implements PkEstablishPollingManager.PkEstablishCallback {

    private TextView modeText;
    private TextView countdownText;
    private ImageView avatarImage;
    private View centerLayout;
    private ImageView authImage;
    private TextView nicknameText;
    private TextView sloganText;
    private TextView fansText;
    private TextView damText;
    private DataPkUser opponent;
    private UserIdentificationInfoLayout identifyLayout;

    /**
     * Counts down 30 seconds in one-second ticks. It is started only from onPageShown after the
     * null-opponent check, so sendInvite in onFinish always has an opponent.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29600 ms left shows "29".
            countdownText.setText(Integer.toString((int)(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // goBack comes first. Popping calls onPageHidden, which unregisters the listener so no
            // late onResult pops a second page.
            goBack();
            sendInvite();
        }
    };

    public PkOpponentPage(Context context, DataPkUser opponent, PkPageHost host, int layoutRes) {
        super(context, host, layoutRes);
        this.opponent = opponent;
    }

    @Override
    void initViews() {
        countdownText = (TextView) findViewById(R.id.tv_message);
        modeText = (TextView) findViewById(R.id.tv_mode);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        centerLayout = findViewById(R.id.ll_center);
        authImage = (ImageView) findViewById(R.id.iv_auth);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        sloganText = (TextView) findViewById(R.id.tv_slogan);
        fansText = (TextView) findViewById(R.id.tv_fans_num);
        damText = (TextView) findViewById(R.id.tv_dam_num);
        identifyLayout = (UserIdentificationInfoLayout) findViewById(R.id.user_identify);
    }

    @Override
    public void onPageShown() {
        // Settings are read back from preferences as JSON saved by the settings page. A missing or
        // unparsable value leaves pkSettings null, and then the mode text stays empty.
        DataPkSettings pkSettings = JsonUtils.fromJson((String) PrefsHelper.get(context, "PrefsPkSettings", ""), DataPkSettings.class);
        StringBuilder builder = new StringBuilder();
        // The voice phrase is added only when exactly one voice entry exists. Its default flag
        // picks the can-hear or can't-hear string, and the duration name is appended after it.
        if (pkSettings != null && pkSettings.getVoiceInterCommunicate() != null && pkSettings.getVoiceInterCommunicate().size()  == 1) {
            builder.append(ResourceUtils.getString(pkSettings.getVoiceInterCommunicate().get(0).isDefaultX() ? R.string.pattern_can_hear_opponent_voice :  R.string.pattern_cant_hear_opponent_voice));
        }
        if (pkSettings != null && pkSettings.getSelectedDuration() != null) {
            builder.append(pkSettings.getSelectedDuration().getName());
        }
        modeText.setText(builder.toString());

        // With no opponent the profile views stay unfilled, and neither polling nor the countdown
        // starts.
        if (opponent == null) {
            return;
        }

        if (opponent.getAvatar() != null) {
            int size = DensityUtils.dip2px(context, 84);
            ImageOptions imageOptions = ImageOptions.create().radius(size / 2).size(size, size).placeholder(R.drawable.pic_me_avatar);
            ImageLoader.getInstance().display(avatarImage, opponent.getAvatar(), imageOptions);
        }

        nicknameText.setText(opponent.getNicknameFormat());
        identifyLayout.bindUser(opponent);
        authImage.setVisibility(opponent.getIsVip() == 1 ? View.VISIBLE : View.GONE);

        if (opponent.getStatisticInfo() != null) {
            fansText.setText(opponent.getStatisticInfo().getFansFormat());
            damText.setText(opponent.getStatisticInfo().getDiaFormat());
        }

        // The slogan falls back in order: VIP info, then the introduction, then a default string.
        if (!TextUtils.isEmpty(opponent.getVipInfo())) {
            sloganText.setText(opponent.getVipInfo());
        } else if (!TextUtils.isEmpty(opponent.getIntroduction())) {
            sloganText.setText(opponent.getIntroduction());
        } else {
            sloganText.setText(ResourceUtils.getString(R.string.other_user_desc_default));
        }

        // Polling is keyed by the opponent's PK id. The listener is added after polling starts.
        PkEstablishPollingManager.getInstance().startPolling(opponent.getPkId(), PkSettingsDialogFragment.PAGE_NAME,false);
        PkEstablishPollingManager.getInstance().addListener(this);
        countdownTimer.start();
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        PkEstablishPollingManager.getInstance().removeListener(this);
    }

    /**
     * Tells the server the invite to this opponent timed out. Both success and failure are
     * ignored.
     */
    private void sendInvite() {
        ApiRequests.getInstance().notifyPkInviteTimeout(opponent.getPkId(), PkSettingsDialogFragment.PAGE_NAME, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    @Override
    public void onPollingStarted(boolean b) {

    }

    /**
     * Any polling result closes this page, whatever its arguments are.
     */
    @Override
    public void onResult(long l, boolean b) {
        goBack();
    }

    @Override
    public void onEstablished() {

    }

    @Override
    public void onTimeout(long l) {

    }
}
