/*
 * Reuses the shared invitation dialog for voice-connect invites, supplying its own mode string and
 * adapting a one-method accept listener to the base dialog's accept callback.
 */
package com.solrino.room.voiceconnect;

import android.content.Context;

import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.pk.InvitationDialog;

/**
 * 收到其他主播的连线邀请：与PK邀请弹窗相同的界面和应答流程，模式文案为“邀请你连线”.
 */
public class VoiceConnectInvitationDialog extends InvitationDialog {

    public interface InvitationAcceptListener {
        void onAccept();
    }

    public VoiceConnectInvitationDialog(Context context) {
        super(context);
    }

    public void showInvitation(DataLogin anchorInfo, long pkId) {
        bindInvitation(anchorInfo, pkId, getContext().getString(R.string.voice_connect_invite_mode));
    }

    public void setAcceptListener(final InvitationAcceptListener listener) {
        // A null listener clears the base callback instead of wrapping null, so an accept never
        // calls through a null reference.
        setListener(listener == null ? null : new AcceptCallback() {
            @Override
            public void onAccepted() {
                listener.onAccept();
            }
        });
    }
}
