/*
 * Notice card: `bindData` puts the notice text into an edit box and starts in read mode. The
 * option container toggles editing, with the edit flag kept in the view tag. Saving sends the text
 * to `LiveRestManager.updateNotice`, whose `onNoticeSaved` returns the card to read mode. For a
 * room that is not the current user's, the text stays read-only and the controls are hidden.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.R;

/**
 * 公告卡
 */
public class LiveRestCardNoticeView extends LiveRestCardBase implements View.OnClickListener {
    private TextView editBtn;
    private TextView saveBtn;
    private EditText contentEdit;
    private TextView startLiveBtn;
    private View optContainer;
    /**
     * Passed to `updateNotice`; when its `onNoticeSaved` runs, the card goes back to read mode.
     */
    private LiveRestCallbacks.NoticeCallback noticeCallback = new LiveRestCallbacks.NoticeCallback() {
        @Override
        public void onNoticeSaved() {
            setEditState(false);
        }
    };

    public LiveRestCardNoticeView(Context context) {
        this(context, null);
    }

    public LiveRestCardNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRestCardNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_live_rest_notice, this);
        optContainer = findViewById(R.id.container_opt_btn);
        editBtn = (TextView) findViewById(R.id.tv_notice_edit);
        saveBtn = (TextView) findViewById(R.id.tv_notice_save);

        contentEdit = (EditText) findViewById(R.id.edt_notice_content);
        startLiveBtn = (TextView) findViewById(R.id.tv_start_live_now);
        startLiveBtn.setOnClickListener(this);
        optContainer.setOnClickListener(this);
    }

    @Override
    public void bindData(DataLiveRoomInfo roomInfo, Object extraData) {
        super.bindData(roomInfo, extraData);
        // Reads the argument rather than the stored field, so it applies even when the base class
        // rejected the pair. It must be a `String` or the cast fails.
        contentEdit.setText((String) extraData);
        setEditState(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.container_opt_btn) {
            // The tag holds the edit flag from `setEditState`. Null, as before the first owner
            // `setEditState`, counts as not editing, so a click enters edit mode.
            Boolean flag = (Boolean) getTag();
            if (flag != null && flag) {
                saveNotice();
            } else {
                setEditState(true);
            }
        } else if (v.getId() == R.id.tv_start_live_now && callback != null) {
            callback.onStartLiveClick();
        }
    }

    private void saveNotice() {
        long uid;
        // With no room bound, the notice is saved under the signed-in account's uid.
        if (roomInfo == null) {
            uid = ServiceLocator.getInstance().getAccountService().getCurrentUid();
        } else {
            uid = roomInfo.getUid();
        }

        LiveRestManager.getInstance().updateNotice(uid, contentEdit.getText().toString(), noticeCallback);
    }

    public void setEditState(boolean isEdit) {
        // A non-owner gets a disabled, unstyled box. The tag is left unset, so option clicks would
        // only try to enter edit mode.
        if (!isCurrentUserRoom()) {
            optContainer.setVisibility(GONE);
            startLiveBtn.setVisibility(GONE);
            contentEdit.setEnabled(false);
            contentEdit.setBackgroundDrawable(null);
            return;
        }
        startLiveBtn.setVisibility(VISIBLE);
        optContainer.setVisibility(VISIBLE);
        // Stored before the branch so the next click on the option container knows whether to save
        // or to start editing.
        setTag(isEdit);
        if (isEdit) {
            editBtn.setVisibility(GONE);
            saveBtn.setVisibility(VISIBLE);
            contentEdit.setEnabled(true);
            contentEdit.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_live_notice_edit_content));
            if (contentEdit.getText() != null) {
                // Puts the caret after the existing text before focusing, so editing continues at
                // the end.
                contentEdit.setSelection(contentEdit.getText().length());
                contentEdit.requestFocus();
            }
        } else {
            editBtn.setVisibility(VISIBLE);
            saveBtn.setVisibility(GONE);
            contentEdit.setEnabled(false);
            contentEdit.setBackgroundDrawable(null);
        }
    }
}
