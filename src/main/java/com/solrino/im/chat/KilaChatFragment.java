/*
 * Hosts a private chat as a dialog on top of BaseChatDialog, driven by a PrivateChatPresenter.
 * Callers set the session through setSessionArguments before the fragment starts. readArguments
 * then rebuilds an Intent from those arguments so the presenter receives the same extras the
 * full-screen chat activity uses. Lifecycle hooks reload the session on the first resume and the
 * chat history on every pause. The ChatInfoListener callbacks map the presenter's follow and block
 * state onto the follow control.
 */
package com.solrino.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.user.ServiceLocator;
import com.solrino.im.bean.PrivateMsgUserInfo;
import com.solrino.im.chat.base.BaseChatDialog;
import com.solrino.im.chat.base.ContentEditor;
import com.solrino.library.view.KeyboardUtils;

public class KilaChatFragment extends BaseChatDialog implements ChatInfoListener {

    private boolean hasResumed;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Uses the activity's extra keys so readArguments can pass the bundle on unchanged; setFocus
     * is stored under EXTRA_MODE and later decides whether the keyboard opens.
     */
    public void setSessionArguments(long sessionId, long targetUid, String nickname, boolean setFocus) {
        Bundle bundle = new Bundle();
        bundle.putLong(KilaChatListActivity.EXTRA_SESSION_ID, sessionId);
        bundle.putLong(KilaChatListActivity.EXTRA_TARGET_UID, targetUid);
        bundle.putString(KilaChatListActivity.EXTRA_NICKNAME, nickname);
        bundle.putBoolean(KilaChatListActivity.EXTRA_MODE, setFocus);
        setArguments(bundle);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Wrapping the bundle in an Intent lets registerListeners read it the same way the
        // activity's handleIntent does; listeners are registered before the session type and user
        // info are requested.
        Intent intent = new Intent();
        intent.putExtras(arguments);
        getChatPresenter().registerListeners(intent);
        getChatPresenter().getSessionTypeCode();
        getChatPresenter().loadUserInfo();
        boolean focus = intent.getBooleanExtra(KilaChatListActivity.EXTRA_MODE, false);
        showMessage(intent.getStringExtra(KilaChatListActivity.EXTRA_NICKNAME));
        if (focus) {
            // Focus and keyboard are deferred by 200 ms; the context check skips the keyboard call
            // if the fragment has lost its context by the time the runnable runs.
            inputLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputLayout.getEditText().requestFocus();
                    if (getContext() != null) {
                        KeyboardUtils.showKeyboard(getContext(), inputLayout.getEditText());
                    }
                }
            }, 200);
        }
    }


    @Override
    protected void initViews(View root) {
        super.initViews(root);
        DataConfiguration dataConfiguration = ServiceLocator.getInstance().getAccountService().getConfiguration();
        DataCommonConfiguration commonConfiguration = ServiceLocator.getInstance().getAccountService().getCommonConfiguration();
        // A missing configuration leaves ownerRoom at its inherited value and hides the voice
        // toggle, so voice input appears only when the configuration reports audio support.
        if (commonConfiguration != null) {
            ownerRoom = commonConfiguration.isLetterWithDrawSwitch();
        }
        if (dataConfiguration != null) {
            inputLayout.getIVKeyOrBoard().setVisibility(dataConfiguration.isAudioSupport() ? View.VISIBLE : View.GONE);
        } else {
            inputLayout.getIVKeyOrBoard().setVisibility(View.GONE);
        }
        remarkNameView.setVisibility(View.VISIBLE);
        remarkNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PrivateChatPresenter) getPresenter()).openRemarkEditor(KilaChatFragment.this);
            }
        });
    }

    protected PrivateChatPresenter newPresenter() {
        return new PrivateChatPresenter();
    }

    private PrivateChatPresenter getChatPresenter() {
        return (PrivateChatPresenter) getPresenter();
    }

    @Override
    protected void onFollowClick() {
        getChatPresenter().followUser();
    }

    @Override
    protected void onShowMoreClick() {
        super.onShowMoreClick();
        getChatPresenter().showNoVoiceDialog();
    }

    @Override
    public ContentEditor getInput() {
        return inputLayout;
    }

    /**
     * Hiding the chat bar shows the follow control in its unselected state; showing the chat bar
     * hides the follow control.
     */
    @Override
    public void setChatBarVisible(boolean show) {
        if (!show) {
            setFollowVisibility(View.VISIBLE);
            setFollowSelected(false);
        } else {
            setFollowVisibility(View.GONE);
        }
    }

    @Override
    public void setChatBlocked(boolean blocked) {
        setFollowSelected(blocked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 999 with RESULT_OK is handled: the returned remark goes to the
        // presenter and becomes the title, falling back to the presenter's nickname when the
        // remark is empty.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            String remark = data.getStringExtra("result_data");
            ((PrivateChatPresenter) getPresenter()).buildImageMessage(remark);
            showMessage(TextUtils.isEmpty(remark) ? ((PrivateChatPresenter) getPresenter()).getNickname() : remark);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((PrivateChatPresenter) getPresenter()).reloadChatHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag makes reloadSession run only on the first resume of this instance, while
        // reloadChatHistory in onPause runs every time.
        if (!hasResumed) {
            ((PrivateChatPresenter) getPresenter()).reloadSession();
            hasResumed = true;
        }
    }

    @Override
    protected BaseView getMvpView() {
        return KilaChatFragment.this;
    }

    @Override
    public void setUserInfo(PrivateMsgUserInfo data) {
    }

    @Override
    public boolean isEditing() {
        return true;
    }
}
