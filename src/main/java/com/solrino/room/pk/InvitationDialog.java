/*
 * Shows an incoming PK invitation as a dialog and sends the host's accept or reject answer to the
 * server. The constructor inflates the layout and wires the two buttons. bindInvitation fills in
 * the sender's profile, stores the PK id and shows the dialog, whose onStart starts a 28-second
 * countdown on the reject button that dismisses the dialog when it runs out. Either button sends
 * its answer through respondInvitation and dismisses at once, which also cancels the countdown.
 * The accept callback fires only after the server call completes.
 */
package com.solrino.room.pk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.pk.settings.PkSettingsDialogFragment;

/**
 * PK 邀请弹窗
 */

public class InvitationDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept as a field because the reject path casts it to FragmentActivity and uses it for
     * preferences, and the countdown uses it for strings.
     */
    private Context context;
    private View contentView;
    private View containerView;

    private ImageView avatarView;
    private ImageView authIcon;
    private TextView nicknameText;
    private UserIdentificationInfoLayout identifyLayout;
    private TextView sloganText;
    private TextView fansNumText;
    private TextView damNumText;
    private LinearLayout centerLayout;
    private TextView modeText;
    private TextView cancelText;
    private TextView acceptText;

    /**
     * Set by bindInvitation; pkId is what both buttons send back, so a click before any binding
     * sends the default value 0.
     */
    private DataLogin userInfo;
    private long pkId;

    /**
     * Notified only when an accept request completes; when it is null, that step is skipped.
     */
    private AcceptCallback listener;

    public void setListener(AcceptCallback listener) {
        this.listener = listener;
    }

    public InvitationDialog(Context context) {
        this(context, R.style.customDialog);
    }

    public InvitationDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Inflated here rather than in onCreate so that bindInvitation can fill the views before
        // the dialog is first shown.
        contentView =
                LayoutInflater.from(this.context).inflate(R.layout.pk_invitation_dialog_layout, null);

        avatarView = contentView.findViewById(R.id.iv_avatar);
        authIcon = contentView.findViewById(R.id.iv_auth);
        nicknameText = contentView.findViewById(R.id.tv_nickname);
        identifyLayout = contentView.findViewById(R.id.user_identify);
        sloganText = contentView.findViewById(R.id.tv_slogan);
        fansNumText = contentView.findViewById(R.id.tv_fans_num);
        damNumText = contentView.findViewById(R.id.tv_dam_num);
        centerLayout = contentView.findViewById(R.id.ll_center);
        modeText = contentView.findViewById(R.id.tv_mode);
        cancelText = contentView.findViewById(R.id.tv_cancel);
        acceptText = contentView.findViewById(R.id.tv_accept);
        containerView = contentView.findViewById(R.id.rl_container);

        cancelText.setOnClickListener(this);
        acceptText.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CountDownTimer.start restarts from the full 28 seconds, so each time the dialog starts
        // again the countdown begins anew.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void dismiss() {
        // Cancelling here stops further ticks once the dialog is gone; this path runs for both
        // button clicks and the timer's own finish.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Does nothing when userInfo is null, so the dialog then stays hidden; otherwise it fills
     * every field and calls show() itself.
     */
    public void bindInvitation(DataLogin userInfo, long pkId, String mode) {
        if (null == userInfo) {
            return;
        }
        this.userInfo = userInfo;
        this.pkId = pkId;
        String modeStr = mode;
        if (!TextUtils.isEmpty(modeStr)) {
            // Turns a full-width slash into an ASCII slash before display; a null or empty mode is
            // set as it is.
            modeStr = modeStr.replace("／", "/");
        }
        modeText.setText(modeStr);
        if (null != this.userInfo.getAvatar()) {
            // An 84 dp avatar with a corner radius of half its size, so it is drawn as a circle.
            int avaSize = DensityUtils.dip2px(getContext(), 84);
            ImageOptions imgOpt = ImageOptions.create()
                    .cornerRadius(avaSize / 2)
                    .size(avaSize, avaSize).placeholder(R.drawable.pic_me_avatar);
            ImageLoader.getInstance().displayImageWithOptions(avatarView, this.userInfo.getAvatar(), imgOpt);
        }
        nicknameText.setText(this.userInfo.getNicknameFormat());
        identifyLayout.setLoginData(this.userInfo);
        // Only an isVip value of exactly 1 shows the badge; any other value hides it.
        authIcon.setVisibility(
                this.userInfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        if (null != this.userInfo.getStatisticInfo()) {
            fansNumText.setText(this.userInfo.getStatisticInfo().getFansFormat());
            damNumText.setText(this.userInfo.getStatisticInfo().getDiaFormat());
        }
        // The slogan falls back in order: VIP info, then the introduction, then the default
        // description string.
        if (!TextUtils.isEmpty(this.userInfo.getVipInfo())) {
            sloganText.setText(this.userInfo.getVipInfo());
        } else if (!TextUtils.isEmpty(this.userInfo.getIntroduction())) {
            sloganText.setText(this.userInfo.getIntroduction());
        } else {
            sloganText.setText(ResourceUtils.getString(
                    R.string.other_user_desc_default));
        }

        InvitationDialog.this.show();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_accept) {
            // 1: 接受
            respondInvitation(pkId, 1);
            dismiss();
        } else if (vId == R.id.tv_cancel) {
            // 2: 拒绝
            respondInvitation(pkId, 2);
            dismiss();
            final boolean defValue = true;
            // The flag is stored per account uid and defaults to true, so the settings fragment
            // opens only on that account's first rejection, after which the flag is saved as
            // false. The cast requires the dialog's context to be a FragmentActivity.
            boolean isFirstReject = (Boolean) PrefsHelper.get(context,
                    "PrefsPkRefuseInvitation"
                            + ServiceLocator.getInstance().getAccountService().getUid()
                    , defValue);
            if (isFirstReject) { // 首次拒绝弹窗
                PkSettingsDialogFragment.showPkSettings((FragmentActivity) context);
                PrefsHelper.put(context,
                        "PrefsPkRefuseInvitation"
                                + ServiceLocator.getInstance().getAccountService().getUid()
                        , false);
                PrefsHelper.put(context,
                        "PrefsIsShowPopMessage"
                                + ServiceLocator.getInstance().getAccountService().getUid()
                        , true);
            }
        }
    }

    /**
     * 28,000 ms in total with 1,000 ms ticks; it is created as a field initializer, before the
     * constructor body runs, so it exists before onStart.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(28000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 27,980 ms left shows 27.
            int second = (int) (millisUntilFinished / 1000);
            cancelText.setText(context.getString(R.string.reject_count_down, second));
        }

        @Override
        public void onFinish() {
            // Any error from dismissing is swallowed, so the timer's end cannot throw out of
            // onFinish.
            try {
                InvitationDialog.this.dismiss();
            } catch (Throwable e) {
            }
        }
    };

    private void respondInvitation(long pkId, int action) {
        // Sends the PK id, the action code (1 accept, 2 reject) and a fixed source tag.
        ApiRequests.getInstance().addItem(pkId, action, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                // Casts the result to ResponseNoData; only an accept response reaches the
                // listener, and failures are ignored.
                handleResponse((ResponseNoData) data);
            }

            public void handleResponse(ResponseNoData data) {
                if (action == 1) {
                    if (listener != null) {
                        listener.onAccepted();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * Implemented by the owner to react once the server has completed an accept request.
     */
    public interface AcceptCallback {
        void onAccepted();
    }

}
