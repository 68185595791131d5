/*
 * Host version of the bottom control bar. It uses the host layout and binds the music effect, PK,
 * voice connect, grab-singing and pia buttons on top of the shared ones. It also keeps the PK and
 * voice-connect buttons in step with the PK state. bindViews sets the initial visibility from the
 * argument flags, applies the initial PK state and then hands over to the base class.
 * updatePkState is public, so the room can call it again when the state changes.
 */
package com.solrino.room.bottombar;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.log.AppLog;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.view.BottomControlView;

/**
 * 房主视图展示
 */
public class BottomCtrlBarHostFragment extends BottomCtrlBarFragment {

    private final String tag = "BottomCtrlBarHostFragment";

    private LinearLayout musicEffectLayout; // 声效音乐
    private Button musicEffectButton; //  声效音乐

    private LinearLayout pkLayout; // PK
    private BottomControlView pkButton; //  PK
    private TextView pkStateText; //  PK状态

    private LinearLayout voiceConnectLayout; // 语音连麦
    private BottomControlView voiceConnectButton; //  语音连麦
    private TextView voiceConnectText;

    private LinearLayout grabMusicLayout; // 抢唱
    private BottomControlView grabMusicButton; //  抢唱
    private View piaLayout;
    private BottomControlView piaButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bottom_ctrl_bar_host;
    }

    @Override
    protected void bindViews(View root) {
        musicEffectLayout = (LinearLayout) root.findViewById(R.id.fl_ctrl_area_music_host_effect);
        musicEffectButton = (Button) root.findViewById(R.id.btn_live_music_effect);
        // Sound effects are shown only in host mode.
        musicEffectLayout.setVisibility(host ? View.VISIBLE : View.GONE);

        pkLayout = (LinearLayout) root.findViewById(R.id.fl_ctrl_area_pk);
        pkButton = (BottomControlView) root.findViewById(R.id.btn_live_pk);
        pkStateText = (TextView) root.findViewById(R.id.tv_pk_state);
        // PK is shown only to a host outside mobile video live.
        if (host) {
            if (LiveSdkDelegate.getInstance().isMobileVideoLive()) {
                pkLayout.setVisibility(View.GONE);
            } else {
                pkLayout.setVisibility(View.VISIBLE);
            }
        } else {
            pkLayout.setVisibility(View.GONE);
        }


        voiceConnectButton = (BottomControlView) root.findViewById(R.id.ctrl_area_clear_btn_voice_connect);
        voiceConnectText = (TextView) root.findViewById(R.id.tv_area_clear_btn_voice_connect);
        voiceConnectLayout = (LinearLayout) root.findViewById(R.id.fl_ctrl_area_voice_connect);
        // Voice connect needs both host mode and the voice-connect argument.
        voiceConnectLayout.setVisibility(host && voiceConnect ? View.VISIBLE : View.GONE);

        // Runs after the PK and voice-connect views are bound, because it changes them.
        updatePkState(roomFuncType, pkState);

        grabMusicLayout = (LinearLayout) root.findViewById(R.id.fl_ctrl_area_grab_music);
        grabMusicButton = (BottomControlView) root.findViewById(R.id.btn_grab_music_host);
        // Grab singing needs both host mode and the show-grab-music argument.
        grabMusicLayout.setVisibility(!host || !showGrabMusic ? View.GONE : View.VISIBLE);

        piaButton = (BottomControlView) root.findViewById(R.id.ctrl_area_clear_btn_pia);
        piaLayout = root.findViewById(R.id.fl_pia);
        // The pia button gets its listener here, not in bindClickListeners; its icon switches
        // while already in pia.
        piaButton.setOnClickListener(this);
        piaButton.setImageResource(inPia ? R.drawable.live_icon_live_botton_next : R.drawable.live_icon_live_botton_pia);

        // super.bindViews comes last: the base class may call setPiaVisibility, which needs the
        // piaLayout bound above.
        super.bindViews(root);
    }

    @Override
    protected void bindClickListeners() {
        // The shared buttons are wired first, then the host-only ones.
        super.bindClickListeners();
        musicEffectButton.setOnClickListener(this);
        pkButton.setOnClickListener(this);
        voiceConnectButton.setOnClickListener(this);
        grabMusicButton.setOnClickListener(this);
    }

    /**
     * Updates the PK and voice-connect buttons for a room function type and PK state; a state not
     * listed below changes nothing.
     */
    public void updatePkState(int roomFuncType, int pkStyles) {
        int drawableId;
        if (roomFuncType == 0) {
            AppLog.logLiveCommon(tag, "pkStyles:" + pkStyles);
            switch (pkStyles) {
                case 0:
                case 2:
                case 5:
                    // In states 0, 2 and 5, a hidden PK area is shown again only for a living host
                    // outside mobile video live, and voice connect then follows the voiceConnect
                    // flag.
                    if (pkLayout.getVisibility() == View.GONE && host && living
                            && !LiveSdkDelegate.getInstance().isMobileVideoLive()) {
                        pkLayout.setVisibility(View.VISIBLE);
                        voiceConnectLayout.setVisibility(voiceConnect ? View.VISIBLE : View.GONE);
                    }
                    // In pattern 4 the state drives the voice-connect icon, otherwise the PK icon;
                    // during the e battle the gray or unclickable image is used.
                    if (inMeGame) {
                        if (typePattern != 4) { // 普通类型pk
                            pkButton.setImageResource(R.drawable.live_bottom_ctrl_pk_gray);
                        } else {
                            voiceConnectButton.setImageResource(R.drawable.live_icon_voice_connect_unclickable);
                        }
                    } else {
                        if (typePattern != 4) { // 普通类型pk
                            pkButton.setImageResource(R.drawable.live_bottom_ctrl_pk);
                        } else {
                            voiceConnectButton.setImageResource(R.drawable.live_icon_voice_connect);
                        }

                    }
                    pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_none));
                    pkButton.setEnabled(true);

                    voiceConnectText.setText(getString(R.string.live_connect_microphone));
                    voiceConnectButton.setEnabled(true);
                    break;
                case 1:
                    // In state 1, normal PK is disabled with the invite text, while in pattern 4
                    // voice connect stays enabled and shows the invite text.
                    if (typePattern != 4) { // 普通类型pk
                        pkButton.setImageResource(R.drawable.live_bottom_ctrl_pk_gray);
                        pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_invite));
                        pkButton.setEnabled(false);
                    } else {
                        voiceConnectButton.setImageResource(R.drawable.live_icon_voice_connect);
                        voiceConnectText.setText(R.string.room_bottom_ctrl_PK_invite);
                        voiceConnectButton.setEnabled(true);
                    }
                    break;
                case 3:
                case 4:
                    // In states 3 and 4, the button for the current pattern is grayed out and
                    // disabled.
                    if (typePattern != 4) { // 普通类型pk
                        pkButton.setImageResource(R.drawable.live_bottom_ctrl_pk_gray);
                        pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_ing));
                        pkButton.setEnabled(false);
                    } else {
                        voiceConnectButton.setImageResource(R.drawable.live_icon_voice_connect_unclickable);
                        voiceConnectText.setText(R.string.common_connect_mic);
                        voiceConnectButton.setEnabled(false); // 在连麦中
                    }
                    break;
                case 6:
                    // State 6 hides the whole PK area.
                    pkLayout.setVisibility(View.GONE);
                    break;
                case 7: //匹配中
                    // State 7 shows the normal icon and the matching text, but leaves the enabled
                    // state as it was.
                    drawableId = R.drawable.live_bottom_ctrl_pk;
                    pkButton.setImageResource(drawableId);

                    pkStateText.setText(getString(R.string.live_pk_matching));
                    break;
            }
        } else {
            // 非普通直播间禁用PK初始化
            pkButton.setImageResource(R.drawable.live_bottom_ctrl_pk_gray);
            pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_none));
            pkButton.setEnabled(false);
            // 非普通直播间禁用连麦初始化
            voiceConnectButton.setImageResource(R.drawable.live_icon_voice_connect_unclickable);
            voiceConnectButton.setEnabled(false);
            if (roomFuncType == 1) {
                // OBS客户端直播间PK状态
                drawableId = R.drawable.live_bottom_ctrl_pk;
                pkButton.setImageResource(drawableId);
                pkStateText.setText(getString(R.string.room_bottom_ctrl_PK_none));
                pkButton.setEnabled(true);
                // OBS客户端直播间连麦状态
                voiceConnectButton.setImageResource(R.drawable.live_icon_voice_connect);
                voiceConnectText.setText(getString(R.string.live_connect_microphone));
                voiceConnectButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void setPiaVisibility(int visibility) {
        piaLayout.setVisibility(visibility);
    }
}
