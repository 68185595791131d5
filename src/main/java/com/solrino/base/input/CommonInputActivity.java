/*
 * Single-field text entry screen driven by an InputConfig passed through the intent. launch packs
 * the config and an optional Bundle, beforeSetContentView reads the config back, and
 * onCreateExecute builds the title bar, edit box and counter from it. The presenter is chosen by
 * class name from the config and is handed the Bundle. The title bar's right button sends the text
 * to the presenter's submit, which ends in submitResult returning the trimmed text with RESULT_OK.
 * While typing, an optional regex strips matching characters, a counter shows length against the
 * limit, and empty input can disable the button.
 */
package com.solrino.base.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.R;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.library.view.TitleBar;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 通用输入界面
 *
 */
public class CommonInputActivity extends BaseMVPActivity implements InputView {
    /**
     * Also used as the fallback title when the config has none, and as the log tag in
     * removeMatches.
     */
    private static final String TITLE_KEY = "TITLE";
    private static final String EMPTY_TEXT = "";

    /**
     * 传递config参数的key值
     */
    public static final String CONFIG_KEY = "CONFIG";

    //传递给presenter的参数的key
    private static final String ARGUMENTS_KEY = "ARGUMENTS";

    //返回数据的key值
    public static final String RESULT_DATA_KEY = "result_data";

    //默认的输入最大字数限制，如果没有传入有效值会取这个值
    private static final int DEFAULT_MAX_LENGTH = 15;

    //界面配置
    private InputConfig config;

    private TitleBar titleBar;

    //文本输入区
    private EditText contentEditText;

    /**
     * Shows current/max, refreshed on every text change.
     */
    private TextView countTextView;

    @Override
    protected Presenter createPresenter() {
        // Needs config to be set already, since the class name comes from it; config is read in
        // beforeSetContentView.
        return createPresenterFromConfig();
    }

    /**
     * 统一启起通用输入
     *
     * @param activity 用于启动intent
     * @param config   配置参数
     * @param bundle   需要传递给presenter的参数
     */
    public static void launch(Activity activity, InputConfig config, Bundle bundle) {
        Intent intent = new Intent(activity, CommonInputActivity.class);

        intent.putExtra(CONFIG_KEY, config);
        intent.putExtra(ARGUMENTS_KEY, bundle);

        // A request code of 0 or below starts the screen without expecting a result, so the
        // returned text is not delivered back to the caller; a null config is passed through but
        // makes beforeSetContentView throw.
        if (config != null && config.getRequestCode() > 0) {
            activity.startActivityForResult(intent, config.getRequestCode());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void launch(Activity activity, InputConfig config) {
        launch(activity, config, null);
    }

    @Override
    protected void beforeSetContentView() {
        Intent intent = getIntent();
        // Both checks fail fast when the screen is opened other than through launch, since every
        // later step reads config.
        if (intent == null) {
            throw new NullPointerException("You must jump to this page by launch method!");
        }

        config = (InputConfig) intent.getSerializableExtra(CONFIG_KEY);
        if (config == null) {
            throw new NullPointerException("You must jump to this page by launch method!");
        }
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_input);
        initTitleBar();
        initContentView();

        // Initial content goes in before the counter update so the count reflects it;
        // setContentText skips null or empty content.
        setContentText(config.getInitialContent());
        updateCountText();

        // Requests the keyboard for the edit box after a 200 ms delay instead of during creation.
        contentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonInputActivity.this.showSoftInput(contentEditText);
            }
        }, 200);

        InputPresenter presenter = (InputPresenter) getPresenter();
        // The Bundle is null when launch was called without one, so presenters must accept null
        // here.
        presenter.onArgumentsReceived(getIntent().getBundleExtra(ARGUMENTS_KEY));
    }

    /**
     * An empty class name gives the default presenter; a name that fails to load or is not an
     * InputPresenter also gives the default presenter.
     */
    protected InputPresenter createPresenterFromConfig() {
        String className = config.getPresenterClassName();
        InputPresenter presenter = null;

        // Reflection needs a public no-argument constructor; the three caught exceptions are only
        // printed, and the null check below then supplies the default.
        if (!TextUtils.isEmpty(className)) {
            try {
                Object obj = Class.forName(className).newInstance();
                if (obj instanceof InputPresenter) {
                    presenter = (InputPresenter) obj;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        } else {
            presenter = new DefaultInputPresenter();
        }
        if (presenter == null) {
            presenter = new DefaultInputPresenter();
        }
        return presenter;
    }


    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title);

        String title = config.getTitle();
        titleBar.setTiteTextView(TextUtils.isEmpty(title) ? TITLE_KEY : title);
        titleBar.setRightTextView(getString(R.string.edit_text_complete));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only forwards the raw text; trimming happens later in submitResult.
                if (contentEditText != null) {
                    ((InputPresenter) getPresenter()).submit(contentEditText.getText().toString());
                }
            }
        });
    }

    private void initContentView() {
        contentEditText = (EditText) findViewById(R.id.content_et);
        String hint = config.getHint();
        contentEditText.setHint(TextUtils.isEmpty(hint) ? EMPTY_TEXT : hint);
        countTextView = (TextView) findViewById(R.id.count_tv);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With a regex set, every change is filtered: for example, regex [0-9] turns typed
                // ab1 into ab. Because removeMatches also trims, leading and trailing spaces are
                // dropped too whenever a regex is configured.
                if (!TextUtils.isEmpty(config.getRegex())) {
                    String original = contentEditText.getText().toString();
                    String processed = removeMatches(original, config.getRegex());
                    //防止死循环
                    if (!original.equals(processed)) {
                        // setText fires this watcher again; the second pass finds nothing to
                        // remove, so the equality check above stops the loop there. The cursor is
                        // then moved to the end.
                        contentEditText.setText(processed);
                        contentEditText.setSelection(processed.length());
                    }
                }
                updateCountText();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies only when empty input is disallowed: whitespace-only text counts as
                // empty and disables the right button. With allowEmpty true, the button state is
                // never touched here.
                if (!config.isAllowEmpty()) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        titleBar.setRightEnabled(false);
                    } else {
                        titleBar.setRightEnabled(true);
                    }
                }
            }
        });
        int maxLength = config.getMaxLength();
        // A configured length of 0 or less falls back to 15, the same rule updateCountText uses,
        // so the filter and the counter always agree.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength > 0 ? maxLength : DEFAULT_MAX_LENGTH)};
        contentEditText.setFilters(filters);
        // 0, the value of an unset inputType, keeps the EditText's existing input type.
        if (config.getInputType() > 0) {
            contentEditText.setInputType(config.getInputType());
        }

        String notice = config.getNotice();
        // The notice view is made visible only when notice text exists; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(notice)) {
            TextView noticeTextView = (TextView) findViewById(R.id.notice_tv);
            noticeTextView.setVisibility(View.VISIBLE);
            noticeTextView.setText(notice);
        }
    }

    /**
     * Puts the text in and moves the cursor to its end; null or empty content leaves the field
     * unchanged.
     */
    public void setContentText(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
            contentEditText.setSelection(contentEditText.getText().length());
        }
    }

    private void updateCountText() {
        int currentCount = 0;
        Editable editable = contentEditText.getText();
        if (editable != null) {
            String str = editable.toString();
            if (!TextUtils.isEmpty(str)) {
                currentCount = editable.toString().length();
            }
        }
        int maxInputCount = config.getMaxLength();
        maxInputCount = maxInputCount > 0 ? maxInputCount : DEFAULT_MAX_LENGTH;
        // Example: text abc with a configured maxLength of 0 displays 3/15.
        countTextView.setText(String.format(Locale.CHINA, "%d/%d", currentCount, maxInputCount));
    }

    private void showSoftInput(EditText editText) {
        if (editText != null) {
            // Gets the input method service through the application context from AppManager rather
            // than through this activity.
            Context context = AppManager.getInstance().getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                editText.requestFocus();
                imm.showSoftInput(contentEditText, 0);
            }
        }
    }

    public void hideSoftInput(EditText editText) {
        if (editText != null) {
            Context context = AppManager.getInstance().getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the base class teardown runs.
        hideSoftInput(contentEditText);
        super.onDestroy();
    }

    @Override
    public void submitResult() {
        // The trimmed text is returned under RESULT_DATA_KEY, and finish ends the screen so a
        // caller that used startActivityForResult receives it.
        String content = contentEditText.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA_KEY, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 过滤字符串中与正则匹配的字符
     *
     * @param input            原字符串
     * @param filterExpression 过滤的正则表达式
     * @return 过滤后的字符串
     */
    public static String removeMatches(String input, String filterExpression) {
        // result starts as the input, so an invalid pattern returns the text unchanged after
        // logging; a valid pattern removes every match and trims what remains.
        String result = input;
        try {
            // 得到Pattern实例
            Pattern pattern = Pattern.compile(filterExpression);
            Matcher matcher = pattern.matcher(input);
            // 替换
            result = matcher.replaceAll(EMPTY_TEXT);
            result = result.trim();
        } catch (PatternSyntaxException e) {
            AppLog.logLiveCommonThrowable(TITLE_KEY, input, e);
        }
        return result;
    }

    @Override
    protected int getScrollContentViewId() {
        return R.id.ll_container;
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
