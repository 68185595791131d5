/*
 * Screen for editing the remark shown for another user: one text field, a live character counter
 * and a Done button in the title bar. Callers launch it through start, which packs an InputConfig
 * (title, initial remark, 15-character limit, empty allowed) plus a bundle with the target uid,
 * requesting page and nickname. On create, ChatPresenter reads that bundle, the views are built
 * and the keyboard opens. Done passes the trimmed text to the presenter's sendSayHello. When the
 * presenter calls onSayHelloSent, the trimmed text is returned with RESULT_OK and the screen
 * closes.
 */
package com.solrino.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.input.InputConfig;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.im.R;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.library.view.TitleBar;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EditUserRemarkNameActivity extends BaseMVPActivity implements SayHelloView {
    /**
     * Passed to startActivityForResult and also stored in InputConfig; callers match on it when
     * the result comes back.
     */
    public static final int REQUEST_CODE = 999;

    public static final String KEY_REQUEST_PAGE = "key_request_page";
    public static final String KEY_TO_UID = "key_to_uid";
    public static final String KEY_NICK_NAME = "key_nick_name";
    /**
     * Extra key under which the trimmed text is returned to the caller.
     */
    public static final String KEY_RESULT_DATA = "result_data";

    private static final String KEY_PAGE_CONFIG = "key_page_config";
    private static final String KEY_ARGUMENTS = "arguments";
    private static final String EMPTY_HINT = "";
    private static final String DEFAULT_TITLE = "TITLE";
    /**
     * Fallback used by both the length filter and the counter when InputConfig's max length is
     * zero or negative.
     */
    private static final int DEFAULT_MAX_LENGTH = 15;
    private static final int MAX_LENGTH = 15;
    private InputConfig pageConfig;
    private TitleBar titleBar;
    private EditText contentEditText;
    private TextView countView;

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Activity variant: the title comes from the activity's resources and the result returns to
     * that activity with REQUEST_CODE.
     */
    public static void start(Activity activity, String requestPage, long toUid, String nickName, String remarkName) {
        Intent intent = buildIntent(requestPage, toUid, nickName, remarkName, activity.getString(R.string.im_remark), activity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Fragment variant: the result is delivered to the fragment. Call it only while the fragment
     * is attached, since its activity becomes the intent's context.
     */
    public static void start(Fragment fragment, String requestPage, long toUid, String nickName, String remarkName) {
        Intent intent = buildIntent(requestPage, toUid, nickName, remarkName, fragment.getString(R.string.im_remark), fragment.getActivity());
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Page settings travel as one serializable InputConfig extra and screen arguments as a
     * separate Bundle; beforeSetContentView and onCreateExecute read them back under the same two
     * keys. A null or empty remark becomes the empty string, so the field starts blank.
     */
    private static Intent buildIntent(String requestPage, long toUid, String nickName, String remarkName, String title, Activity activity) {
        InputConfig pageConfig = new InputConfig(ChatPresenter.class.getName(), REQUEST_CODE, title, EMPTY_HINT, TextUtils.isEmpty(remarkName) ? EMPTY_HINT : remarkName, DEFAULT_MAX_LENGTH, null, null);
        // Keeps Done usable on blank text, because afterTextChanged only disables it when empty
        // input is not allowed, so a remark can be cleared.
        pageConfig.setAllowEmpty(true);
        Intent intent = new Intent(activity, EditUserRemarkNameActivity.class);
        intent.putExtra(KEY_PAGE_CONFIG, pageConfig);
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_TO_UID, toUid);
        arguments.putString(KEY_REQUEST_PAGE, requestPage);
        arguments.putString(KEY_NICK_NAME, nickName);
        intent.putExtra(KEY_ARGUMENTS, arguments);
        return intent;
    }

    /**
     * Runs before the layout is set. Throwing here rejects launches that skipped buildIntent,
     * since the later setup uses pageConfig without null checks.
     */
    @Override
    protected void beforeSetContentView() {
        Intent intent = getIntent();
        if (intent == null) {
            throw new NullPointerException("You must jump to this page by launch method!");
        }
        pageConfig = (InputConfig) intent.getSerializableExtra(KEY_PAGE_CONFIG);
        if (pageConfig == null) {
            throw new NullPointerException("You must jump to this page by launch method!");
        }
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.im_activity_edit_user_remark_name);
        ChatPresenter chatPresenter = (ChatPresenter) getPresenter();
        Intent intent = getIntent();
        Bundle arguments = intent.getBundleExtra(KEY_ARGUMENTS);
        // Must run before initInput, which shows the nickname the presenter reads from these
        // arguments.
        chatPresenter.readArguments(arguments);
        initTitleBar();
        initInput();
        // The initial text is set after the watcher is attached, so it also goes through the regex
        // strip and the counter. updateCount still runs next to cover the empty case, where
        // setInputText does nothing.
        setInputText(pageConfig.getInitialContent());
        updateCount();
        KeyboardUtils.showKeyboard(this, contentEditText, 200L);
    }

    /**
     * 新建一个Presenter
     * SubClass can override this method.
     *
     * @return 新建的Presenter
     */
    protected ChatPresenter newPresenter() {
        return new ChatPresenter();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        String title = pageConfig.getTitle();
        // A null or empty title falls back to the placeholder TITLE.
        titleBar.setTiteTextView(TextUtils.isEmpty(title) ? DEFAULT_TITLE : title);
        titleBar.setRightTextView(getString(R.string.im_complete));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != contentEditText) {
                    ChatPresenter chatPresenter = (ChatPresenter) getPresenter();
                    // The text is trimmed before sending, so input of only spaces is sent as an
                    // empty string.
                    String data = contentEditText.getText().toString().trim();
                    chatPresenter.sendSayHello(data);
                }
            }
        });
    }

    private void initInput() {
        contentEditText = (EditText) findViewById(R.id.et_content);
        String hint = pageConfig.getHint();
        contentEditText.setHint(TextUtils.isEmpty(hint) ? EMPTY_HINT : hint);
        countView = (TextView) findViewById(R.id.tv_count);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only when InputConfig has a regex: every match is removed and the rest trimmed.
                // If that changes the text, setText re-enters this listener once with cleaned
                // text, which then matches and stops. For example, regex \d on "a1b" gives "ab"
                // with the cursor at the end. Trimming also drops trailing spaces as they are
                // typed, and an invalid regex makes stripPattern return "", which clears the
                // field.
                if (!TextUtils.isEmpty(pageConfig.getRegex())) {
                    String result = contentEditText.getText().toString();
                    String match = stripPattern(result, pageConfig.getRegex());
                    if (!result.equals(match)) {
                        contentEditText.setText(match);
                        contentEditText.setSelection(match.length());
                    }
                }
                updateCount();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With allowEmpty false, Done is enabled only for non-blank text. buildIntent sets
                // allowEmpty true, so this screen skips the check.
                if (!pageConfig.isAllowEmpty()) {
                    String value = s.toString().trim();
                    titleBar.setRightEnabled(!TextUtils.isEmpty(value));
                }
            }
        });
        int maxLength = pageConfig.getMaxLength();
        // A non-positive max length falls back to 15; the filter cuts typed or pasted input beyond
        // the limit.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength > 0 ? maxLength : DEFAULT_MAX_LENGTH);
        contentEditText.setFilters(new InputFilter[]{lengthFilter});
        // The input type is applied only when positive; otherwise the layout's own input type
        // stays.
        if (pageConfig.getInputType() > 0) {
            contentEditText.setInputType(pageConfig.getInputType());
        }
        ((TextView)findViewById(R.id.tv_nick_name)).setText(((ChatPresenter) getPresenter()).getNickName());
    }

    /**
     * Null or empty data leaves the field untouched; otherwise the text is set and the cursor
     * moved to its end.
     */
    public void setInputText(String data) {
        if (!TextUtils.isEmpty(data)) {
            contentEditText.setText(data);
            contentEditText.setSelection(contentEditText.getText().length());
        }
    }

    /**
     * Builds a count/limit label and colours all but its last three characters. For "7/15" the
     * span covers index 0 to 1, just "7", and for "12/15" it covers "12". With a one-digit limit
     * such as "3/5" the span is empty.
     */
    private void updateCount() {
        Editable editable = contentEditText.getText();
        int count = 0;
        if (null != editable && !TextUtils.isEmpty(editable.toString())) {
            count = editable.toString().length();
        }
        int maxLength = pageConfig.getMaxLength();
        String content = String.format(Locale.CHINA, "%d/%d", count, maxLength > 0 ? maxLength : DEFAULT_MAX_LENGTH);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#27292B"));
        spannableString.setSpan(colorSpan, 0, spannableString.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        countView.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the base teardown, while the field still exists.
        KeyboardUtils.hideKeyboard(this, contentEditText);
        super.onDestroy();
    }

    /**
     * Called by the presenter after sending. The text is read again from the field and trimmed the
     * same way as in the Done handler.
     */
    @Override
    public void onSayHelloSent() {
        String result = contentEditText.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra(KEY_RESULT_DATA, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 根据正则表达式，过滤内容
     *
     * @param content 不可为空的内容
     * @param pattern 正则表达式
     * @return 返回过滤后的内容
     */
    @NonNull
    private String stripPattern(@NonNull String content, String pattern) {
        // Starts empty, so an invalid pattern yields "" after the error is logged. Matches are
        // removed, then the rest is trimmed; for example, pattern [0-9] on " a1 b " gives "a b".
        String result = "";
        try {
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(content);
            result = m.replaceAll("").trim();
        } catch (PatternSyntaxException e) {
            AppLog.logLiveCommonThrowable(DEFAULT_TITLE, content, e);
        }
        return result;
    }
}
