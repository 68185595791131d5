/*
 * Implements the chat composer view: a text box with send and picture buttons, an emoji and
 * emoticon panel, and a voice record button that swaps places with the text box. Click handlers
 * move the widget among keyboard, emoji-panel and voice modes by setting keyboardMode and view
 * visibility, and each text change decides whether send or picture is shown. One
 * shared-preferences entry holds a draft: it is written when switching to voice or when a send is
 * blocked, and read back when returning to keyboard or emoji input and in submit. clear and
 * submit, from ContentEditor, lock and unlock the controls, while a SendListener receives sends,
 * recordings and taps.
 */
package com.solrino.im.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatView;
import com.solrino.im.chat.base.ContentEditor;
import com.solrino.im.chat.emoji.widget.EmojiIconPanel;
import com.solrino.im.chat.emoji.widget.EmojiIconPanelBase;
import com.solrino.im.emoticon.EmoticonData;
import com.solrino.im.emoticon.EmojiItem;
import com.solrino.im.emoticon.EmoticonGroup;
import com.solrino.im.emoticon.EmoticonItem;
import com.solrino.im.emoticon.EmoticonTitle;
import com.solrino.im.manager.ImConfigManager;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.library.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher itself so afterTextChanged can keep the send/picture toggle in step with
 * the text; the ContentEditor methods let outside code lock, unlock, fill and query the input.
 */
public class ChatInputLayout extends FrameLayout implements TextWatcher, ContentEditor {

    private final static String TAG = "ChatInputWidget";
    /**
     * Shared-preferences key for the saved draft, read and written through the application
     * context, so every instance of this widget shares the same single draft.
     */
    private static final String SAVE_CONTENT_KEY = "chat_room_save_content";

    private EditText inputEdit;
    private TextView sendView;
    //图库
    private ImageView picView;

    private EmojiIconPanel emojiPanel;

    private ImageView emojiIcon;
    private ImageView keyboardIcon;
    private ImageView keyboardOrVoiceIcon;
    private RecordingButton voiceButton;
    private TextView noSendMsgView;
    private FrameLayout inputTypeLayout;

    /**
     * Only stored and returned by getMaxLen here; setMaxLen also forwards it to the box's
     * setMaxLines.
     */
    private int maxLen = 1000; //支持的最长消息长度 1000 个字符

    private SendListener sendListener;

    /**
     * 是否键盘输入模式
     **/
    private boolean keyboardMode = true;
    /**
     * Returned by isEmpty; while false, tapping send shows the dialog and saves the draft instead
     * of sending. It starts true and changes only through setmSendStatus.
     */
    private boolean sendStatus = true;

    /**
     * Must be set through setIChatUI before the voice toggle is tapped, because handleVoiceClick
     * calls isEditing on it with no null check.
     */
    private ChatView chatUI;

    public ChatInputLayout(Context context) {
        this(context, null);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first, since setupEmojiTabs fills emojiPanel, which is looked up there.
     */
    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setupEmojiTabs();
    }

    private void initView(final Context context) {
        // Inflated with this FrameLayout as parent, so each findViewById below finds a child of
        // this widget.
        View view = LayoutInflater.from(context).inflate(R.layout.im_layout_chat_input_widget,this);
        picView = view.findViewById(R.id.iv_chat_pic);
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when a listener exists; without one the tap does
                // nothing.
                if (sendListener != null){
                    sendListener.onPictureClick();
                    hideSoftInput();
                }
            }
        });
        sendView = view.findViewById(R.id.tv_send);
        sendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty returns sendStatus, not the text state: when it is false nothing is
                // sent, a notice dialog whose confirm calls clear is shown, and the trimmed text
                // is saved as the draft for submit or a later keyboard switch to restore.
                if (!ChatInputLayout.this.isEmpty()){
                    CommonDialog commonDialog = new CommonDialog(context);
                    commonDialog.setMessage(getResources().getString(R.string.im_group_chat_dialog_no_voice)).hideTitle().hideCancel().setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            ChatInputLayout.this.clear();
                        }
                    });
                    commonDialog.show();
                    //暂存消息
                    String content = ChatInputLayout.this.inputEdit.getText().toString().trim();
                    PrefsHelper.putValue(AppManager.getInstance().getContext(), SAVE_CONTENT_KEY, content);
                    return;
                }
                sendMessage();
            }
        });
        inputEdit  = view.findViewById(R.id.et_input);
        inputEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the box first leaves emoji or voice mode, then tells the listener.
                showKeyboardInput();
                if (sendListener != null){
                    sendListener.onInputClick(v);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes the emoji panel, so the panel and the soft keyboard are not
                // left open together.
                if (hasFocus && isEmojiPanelShown()) {
                    hideEmojiPanel();
                }
            }
        });

        // This widget's own TextWatcher; only its afterTextChanged does work, updating the
        // send/picture toggle.
        inputEdit.addTextChangedListener(this);
        inputEdit.clearFocus();

        // Starting state: emoji button shown, keyboard button and panel hidden. Every later change
        // in this class shows exactly one of emojiIcon and keyboardIcon.
        emojiIcon = view.findViewById(R.id.iv_emoji_icon);
        emojiIcon.setVisibility(View.VISIBLE);
        keyboardIcon = view.findViewById(R.id.iv_keyboard_icon);
        keyboardIcon.setVisibility(View.GONE);
        emojiPanel = view.findViewById(R.id.chat_emoji_layout);
        emojiPanel.setVisibility(GONE);

        inputTypeLayout = view.findViewById(R.id.fl_input_type);
        // The input-type area is shown only when the IM config enables it; nothing else here
        // changes it.
        inputTypeLayout.setVisibility(ImConfigManager.getInstance().getConfig().isInputTypeEnabled() ? VISIBLE : GONE);

        emojiIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // In system-defend state the panel stays closed and a toast is shown; the
                // voice/keyboard toggle makes the same check.
                if (ServiceLocator.getInstance().getAccountService().isSystemDefend()) {
                    ToastUtils.showToast(getContext().getString(R.string.system_defend_can_not_publish));
                    return;
                }
                showEmojiPanel();
            }
        });
        keyboardIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showKeyboardInput();
            }
        });

        emojiPanel.setEmojiIconMenuListener(new EmojiIconPanelBase.EmojiIconMenuListener() {
            @Override
            public void onEmoticonClicked(EmoticonItem item) {
                // Both item kinds insert their text over the current selection, or at the caret
                // when nothing is selected; any other type is ignored.
                EmoticonItem.ItemType type = item.getType();
                AppLog.logLiveCommon(TAG, "onExpressionClicked type = " + type);
                switch (type) {
                    case EMOJI:
                        EmojiItem emoji = (EmojiItem) item;
                        inputEdit.getText().replace(inputEdit.getSelectionStart(),
                                inputEdit.getSelectionEnd(), emoji.getText());
                        break;
                    case EMOTICONS:
                        EmoticonTitle emoticon = (EmoticonTitle) item;
                        inputEdit.getText().replace(inputEdit.getSelectionStart(),
                                inputEdit.getSelectionEnd(), emoticon.getText());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDeleteClicked() {
                AppLog.logLiveCommon(TAG, "onDeleteImageClicked");
                int start = inputEdit.getSelectionStart();
                int end = inputEdit.getSelectionEnd();
                // With a bare caret one character before it is removed, e.g. caret at 5 removes
                // the range 4 to 5, and at 0 nothing happens; a selection is removed as a whole.
                if (start == end) {
                    if (start > 0) {
                        inputEdit.getEditableText().replace(start - 1, start, "");
                    }
                } else {
                    inputEdit.getEditableText().replace(start, end, "");
                }
            }
        });

        keyboardOrVoiceIcon = view.findViewById(R.id.iv_keyboard_or_voice);
        keyboardOrVoiceIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (ServiceLocator.getInstance().getAccountService().isSystemDefend()) {
                    ToastUtils.showToast(getContext().getString(R.string.system_defend_can_not_publish));
                    return;
                }
                AppLog.logLiveCommon(TAG, "mIvkeyboardOrVoice onclick");
                // keyboardMode picks the direction: in keyboard mode the tap switches to voice,
                // otherwise back to keyboard.
                if (keyboardMode) {
                    handleVoiceClick();
                    AppLog.logLiveCommon(TAG, "mIvkeyboardOrVoice handleVoiceClick()");
                } else {
                    AppLog.logLiveCommon(TAG, "mIvkeyboardOrVoice handleKeyboardClick()");
                    showKeyboard();
                }
            }
        });

        voiceButton = view.findViewById(R.id.bt_input_voice);
        // Forwards the recording length and file path as the button reports them; they are dropped
        // when no listener is set.
        voiceButton.setOnRecordFinishListener(new RecordingButton.RecordFinishListener() {
            @Override
            public void onRecordFinish(long second, String path) {
                if (sendListener != null) {
                    sendListener.onVoiceRecorded(second, path);
                }
            }

        });

        noSendMsgView = view.findViewById(R.id.tv_no_send_msg);
        // Sets the starting send/picture state: with empty text the picture button shows and send
        // is hidden.
        updateSendButton(inputEdit.getText());
    }

    /**
     * Returns from voice to keyboard: puts a saved draft back if one exists, without emptying the
     * stored copy, then focuses the box and raises the soft keyboard.
     */
    private void showKeyboard() {
        AppLog.logLiveCommon(TAG, "mIvkeyboardOrVoice handleKeyboardClick() in");
        keyboardMode = true;
        keyboardOrVoiceIcon.setImageResource(R.drawable.im_group_icon_chat_room_voice);

        //还原消息
        String contnet = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), SAVE_CONTENT_KEY, "");
        if (!TextUtils.isEmpty(contnet)) {
            inputEdit.setText(contnet);
        }
        inputEdit.setVisibility(VISIBLE);
        voiceButton.setVisibility(GONE);

        inputEdit.setFocusable(true);
        inputEdit.requestFocus();
        voiceButton.setFocusable(false);
        showSoftInput();
    }

    /**
     * Body of handleVoiceClick for the around advice (ChatInputLayoutInvoker).
     */
    static void handleVoiceClickImpl(ChatInputLayout layout, org.aspectj.lang.JoinPoint joinPoint) {
        // Delegates straight to handleVoiceClick; joinPoint is not used.
        layout.handleVoiceClick();
    }

    /**
     * Switches to voice: saves the trimmed text as the draft, empties and hides the box, shows the
     * record button and hides the keyboard.
     */
    @NeedPermission(requestCode = 2)
    private void handleVoiceClick() {
        AppLog.logLiveCommon(TAG, "mIvkeyboardOrVoice handleVoiceClick() in");
        // While chatUI reports editing, the mode stays unchanged and only a toast appears.
        if (chatUI.isEditing()) {
            ToastUtils.showShortToast(getResources().getString(R.string.chat_dialog_no_voice));
            return;
        }
        keyboardMode = false;
        keyboardOrVoiceIcon.setImageResource(R.drawable.im_group_icon_chat_room_keyboard);

        //把输入框中的内容暂存为了发语音是隐藏输入框，下次键盘输入的时候可以还原消息
        PrefsHelper.putValue(AppManager.getInstance().getContext(), SAVE_CONTENT_KEY, inputEdit.getText().toString().trim());
        // The draft is stored before the box is emptied, since this setText would otherwise lose
        // it; emptying also fires afterTextChanged, which brings back the picture button.
        inputEdit.setText("");
        inputEdit.setVisibility(GONE);
        voiceButton.setVisibility(VISIBLE);

        hideSoftInput();
        // A visible keyboard button means the emoji panel was open, so the panel is closed and the
        // emoji button shown again.
        if (keyboardIcon.getVisibility() == VISIBLE) {
            keyboardIcon.setVisibility(View.GONE);
            emojiIcon.setVisibility(View.VISIBLE);
            emojiPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Two tabs in fixed order: emoji first, then emoticons.
     */
    private void setupEmojiTabs() {
        List<EmoticonGroup> emotionItems = new ArrayList<>();
        EmoticonGroup emojiItem = createEmojiTab();
        emotionItems.add(emojiItem);
        EmoticonGroup item = createEmoticonTab();
        emotionItems.add(item);
        emojiPanel.setItems(emotionItems);
    }

    /**
     * The emoji tab is marked with a drawable through setPosition, while the emoticon tab gets a
     * title string instead.
     */
    private EmoticonGroup createEmojiTab() {
        EmoticonGroup emotion = new EmoticonGroup();
        emotion.setPosition(R.drawable.im_icon_tab_label_emoji);
        emotion.setType(EmoticonItem.ItemType.EMOJI);
        emotion.setItems(EmoticonData.getEmojiList());
        return emotion;
    }

    private EmoticonGroup createEmoticonTab() {
        EmoticonGroup emoticonGroup = new EmoticonGroup();
        emoticonGroup.setTitle(getResources().getString(R.string.im_emoticons_title_txt));
        emoticonGroup.setType(EmoticonItem.ItemType.EMOTICONS);
        emoticonGroup.setItems(EmoticonData.getEmoticonList());
        return emoticonGroup;
    }

    /**
     * Used by the text box, the keyboard button and setContent: closes the emoji panel, leaves
     * voice mode only if the record button is showing, then focuses the box and raises the
     * keyboard. Unlike showKeyboard it does not restore the draft.
     */
    private void showKeyboardInput() {
        emojiPanel.setVisibility(View.GONE);
        keyboardIcon.setVisibility(View.GONE);
        emojiIcon.setVisibility(View.VISIBLE);

        if (voiceButton.getVisibility() == View.VISIBLE) {
            voiceButton.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            keyboardMode = true;
            keyboardOrVoiceIcon.setImageResource(R.drawable.im_group_icon_chat_room_voice);
        }
        inputEdit.requestFocus();
        showSoftInput();
    }

    private void showEmojiPanel() {
        // The panel switch runs in a Runnable posted 50 ms after the hide request, so
        // isEmojiPanelShown still reports the old state during that gap.
        hideSoftInput();
        postDelayed(new Runnable() {
            public void run() {
                emojiPanel.setVisibility(View.VISIBLE);
                keyboardIcon.setVisibility(View.VISIBLE);
                emojiIcon.setVisibility(View.GONE);

                // The draft is restored only when coming from voice mode, since in keyboard mode
                // the text never left the box.
                if (!keyboardMode) {
                    String contnet = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), SAVE_CONTENT_KEY, "");
                    if (!TextUtils.isEmpty(contnet)) {
                        inputEdit.setText(contnet);
                    }
                }
                keyboardMode = true;
                keyboardOrVoiceIcon.setImageResource(R.drawable.im_group_icon_chat_room_voice);
                inputEdit.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
            }
        }, 50L);
    }

    /**
     * 关闭emoji表情dialog
     */
    public void hideEmojiPanel() {
        emojiPanel.setVisibility(View.GONE);
        keyboardIcon.setVisibility(View.GONE);
        emojiIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Whitespace-only text trims to empty and is neither sent nor cleared; otherwise the trimmed
     * text goes to the listener, and the box is emptied even when no listener is set.
     */
    private void sendMessage() {
        String content = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (sendListener != null) {
                sendListener.onSend(content);
            }
            inputEdit.setText(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSendButton(s);
    }

    /**
     * Checks the untrimmed length, so a lone space already shows an enabled send button, though
     * sendMessage would then trim it to empty and send nothing.
     */
    private void updateSendButton(Editable s) {
        if (s.toString().length() == 0) {
            sendView.setEnabled(false);
            picView.setVisibility(VISIBLE);
            sendView.setVisibility(GONE);
        } else {
            sendView.setEnabled(true);
            picView.setVisibility(GONE);
            sendView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 获取当前输入框已支持的最长长度
     */
    public int getMaxLen() {
        return this.maxLen;
    }

    /**
     * 设置输入框已支持的最长长度
     */
    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
        inputEdit.setMaxLines(maxLen);
    }

    /**
     * Callbacks to the host: onSend gets trimmed non-empty text, onVoiceRecorded the record
     * button's second value and file path, and onInputClick and onPictureClick report the taps.
     */
    public interface SendListener {
        void onSend(CharSequence content);

        void onVoiceRecorded(long second, String path);

        void onInputClick(View v);

        void onPictureClick();
    }

    public SendListener getSendListener() {
        return sendListener;
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public View getEditText() {
        return inputEdit;
    }

    public View getIVKeyOrBoard() {
        return keyboardOrVoiceIcon;
    }

    public boolean isEmojiPanelShown() {
        return emojiPanel.getVisibility() == View.VISIBLE;
    }


    /**
     * 隐藏系统键盘
     */
    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(getContext(), inputEdit);
    }

    private void showSoftInput() {
        KeyboardUtils.showSoftInput(getContext(), inputEdit);
    }

    /**
     * Locked state: each control dims to 40% alpha and is disabled, the box and record button are
     * hidden and the no-send notice shows. keyboardMode and the box's text are left as they are,
     * so submit can return to the same mode.
     */
    @Override
    public void clear() {
        keyboardOrVoiceIcon.setAlpha(0.4f);
        keyboardOrVoiceIcon.setEnabled(false);
        emojiIcon.setAlpha(0.4f);
        emojiIcon.setEnabled(false);
        keyboardIcon.setAlpha(0.4f);
        keyboardIcon.setEnabled(false);
        sendView.setVisibility(GONE);
        picView.setVisibility(VISIBLE);
        picView.setAlpha(0.4f);
        picView.setEnabled(false);
        inputEdit.setVisibility(GONE);
        voiceButton.setVisibility(GONE);
        noSendMsgView.setVisibility(VISIBLE);
        emojiPanel.setVisibility(GONE);
    }

    /**
     * Undoes clear. In keyboard mode a saved draft is put back, the send button shown and the
     * stored draft emptied so it is restored once; in voice mode the record button returns.
     */
    @Override
    public void submit() {
        keyboardOrVoiceIcon.setAlpha(1f);
        keyboardOrVoiceIcon.setEnabled(true);
        emojiIcon.setAlpha(1f);
        emojiIcon.setEnabled(true);
        keyboardIcon.setAlpha(1f);
        keyboardIcon.setEnabled(true);

        picView.setAlpha(1f);
        picView.setEnabled(true);

        if (keyboardMode) {
            inputEdit.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);

            //还原消息
            Context context = AppManager.getInstance().getContext();
            String contnet = (String) PrefsHelper.getValue(context, SAVE_CONTENT_KEY, "");
            if (!TextUtils.isEmpty(contnet)) {
                inputEdit.setText(contnet);
                sendView.setVisibility(VISIBLE);
                picView.setVisibility(GONE);
                PrefsHelper.putValue(context, SAVE_CONTENT_KEY, "");
            }
        } else {
            inputEdit.setVisibility(GONE);
            voiceButton.setVisibility(VISIBLE);
        }
        noSendMsgView.setVisibility(GONE);
    }

    public void setIChatUI(ChatView chatUI){
        this.chatUI = chatUI;
    }


    /**
     * @return true 正在输入
     */
    public boolean getIsInputing() {
        // True while the box holds any text, even whitespace, or while the record button reports
        // recording.
        return !TextUtils.isEmpty(inputEdit.getText()) || voiceButton.recording;
    }

    /**
     * Reports sendStatus rather than the box contents; the send click uses it to decide between
     * sending and saving the draft.
     */
    @Override
    public boolean isEmpty() {
        return sendStatus;
    }

    /**
     * Appends to the current text instead of replacing it and puts the caret at the end, e.g. "ab"
     * plus "cd" gives "abcd" with the caret at 4; from voice mode it first switches back to
     * keyboard input.
     */
    @Override
    public void setContent(String content) {
        if (!keyboardMode) {
            showKeyboardInput();
        }
        String oldtext = inputEdit.getText().toString();
        oldtext += content;
        inputEdit.setText(oldtext);
        inputEdit.setSelection(oldtext.length());
    }

    @Override
    public String getContent() {
        return inputEdit.getText().toString();
    }

    /**
     * Sets the value isEmpty returns; false makes the send button save the draft and show the
     * dialog instead of sending.
     */
    public void setmSendStatus(boolean mSendStatus) {
        this.sendStatus = mSendStatus;
    }
}
