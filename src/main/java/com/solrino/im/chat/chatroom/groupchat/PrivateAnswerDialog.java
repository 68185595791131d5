/*
 * Answer-gated join dialog: the user types an answer to the room's question, the confirm button
 * sends it through joinChatRoom, and the reply either shows the wrong-answer hint and keeps the
 * dialog open or notifies AnswerListener and closes it. checkHonoredGuest is a separate path that
 * joins honored guests without an answer. Typing hides the hint and enables confirm only for
 * non-empty text.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.api.MessageRepository;

public class PrivateAnswerDialog extends CommonDialog {

    private AnswerListener answerListener;
    /**
     * This object is handed to onJoinSuccess after its role is set, so the listener receives the
     * same instance the dialog holds.
     */
    DataChatRoomInfo chatRoomInfo;
    private String logTag;
    private View contentView;
    private TextView questionView;
    private TextView wrongView;
    private EditText answerInput;

    public PrivateAnswerDialog(Context context, String logTag, DataChatRoomInfo info, AnswerListener listener) {
        super(context);
        answerListener = listener;
        chatRoomInfo = info;
        this.logTag = logTag;
        contentView = LayoutInflater.from(context).inflate(R.layout.im_dialog_private_answer, null);
        questionView = contentView.findViewById(R.id.tv_question);
        questionView.setText(info.getQuestion());
        wrongView = contentView.findViewById(R.id.tv_wrong);
        answerInput = contentView.findViewById(R.id.et_answer);
        InputFilter[] oldFilters = answerInput.getFilters();
        // The emoji filter is appended after the existing filters, so filters already set on the
        // EditText stay in effect.
        if (oldFilters != null && oldFilters.length > 0) {
            InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
            System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
            newFilters[newFilters.length - 1] = new EmojiInputFilter();
            answerInput.setFilters(newFilters);
        } else {
            answerInput.setFilters(new InputFilter[] {new EmojiInputFilter()});
        }
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText's full text rather than s, and every edit hides the
                // wrong-answer hint, so the hint shows only until the next change.
                String text = answerInput.getText().toString();
                setWrongHintVisible(false);
                if (TextUtils.isEmpty(text)) {
                    getConfirmButton().setEnabled(false);
                } else {
                    getConfirmButton().setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Confirm starts disabled because the input is empty at first.
        getConfirmButton().setEnabled(false);
        setTitleText(context.getString(R.string.im_plz_answer)).setTitleVisibility(0).hideCancelButton().setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void onCloseClick(View v) {
                if (answerListener != null) {
                    answerListener.onCancel();
                }
                hideKeyboard();

            }
        }).setCustomView(contentView).setCancelable(false);
        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is sent with any whitespace; the watcher only guarantees that it is
                // not empty.
                String answer = answerInput.getText().toString();
                joinChatRoom(answer);
            }
        });

    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
        }
    }

    /**
     * For an honored guest this joins at once with no answer and returns true; for anyone else it
     * does nothing and returns false, so the caller can tell whether the question is still needed.
     */
    public boolean checkHonoredGuest() {
        boolean isHonoredGuest = chatRoomInfo.isHonoredGuest();
        if (isHonoredGuest) {
            AppLog.logLiveCommon(logTag, "checkIsHonoredGuest = true");
            joinChatRoom(null);
        }
        return isHonoredGuest;
    }

    private void joinChatRoom(String content) {
        // A guest code is sent only for honored guests, and other users send null in its place
        // along with their answer.
        MessageRepository.getInstance().joinChatRoom(chatRoomInfo.getId(), logTag, content, getHonoredGuestCode(), new ResponseCallback<ResponseNoData>() {

            @Override
            public void completed(ResponseNoData data) {
                // Code 84046 marks a wrong answer here: the hint shows and the dialog stays open
                // for another try, while any other completed reply counts as a successful join.
                if (data.getBaseHeader().getCode() == 84046) {
                    setWrongHintVisible(true);
                } else {
                    if (answerListener != null) {
                        // Role 2 is written only when a listener exists, but the dialog closes
                        // either way.
                        chatRoomInfo.setChatRoomRole((byte) 2);
                        answerListener.onJoinSuccess(chatRoomInfo);
                    }
                    AppLog.logLiveCommon(logTag,
                            "join chat room success = " + answerInput.getText().toString());
                    hideKeyboard();
                    dismiss();
                }
            }

            @Override
            public void failure(Throwable e) {
                // Failures are only logged, so the dialog stays open with the answer kept and the
                // user can press confirm again.
                AppLog.logLiveCommon(logTag,
                        "join chat room fail = " + (e == null ? "null" : e.getMessage()));

            }

            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // 屏蔽掉回答错误的错误码回调，区分导致进房失败的两种情况：1.回答错误，2.别的原因（正常提示）
                return code == 84046;
            }
        });
    }

    private String getHonoredGuestCode() {
        if (chatRoomInfo.isHonoredGuest()) {
            return ServiceLocator.getInstance().getShareService().getGuestCode();
        }
        return null;
    }

    private void setWrongHintVisible(boolean flag) {
        wrongView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: answerTimes 5 puts the count and 5 into the format string and then colors
     * characters 0 and 1 with #FF8383, while a count below 5 keeps the whole text in the gray
     * color.
     */
    private void showWrongCount(int answerTimes) {
        wrongView.setTextColor(getContext().getResources().getColor(R.color.im_color_FF9B9898));
        wrongView.setText(getContext().getResources().getString(R.string.numerator_and_denominator, answerTimes, 5));
        if (answerTimes >= 5) {
            CharSequence charSequence = wrongView.getText();
            SpannableString spannableString = new SpannableString(charSequence);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8383")), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wrongView.setText(spannableString);
        }
    }

    /**
     * Reports the two outcomes: onCancel when the dialog is closed and onJoinSuccess after a
     * successful join.
     */
    public interface AnswerListener {

        void onCancel();

        void onJoinSuccess(DataChatRoomInfo info);
    }

}
