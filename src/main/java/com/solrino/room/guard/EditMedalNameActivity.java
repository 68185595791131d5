/*
 * Screen for renaming a guard group medal and picking its style. It reads the current group from
 * the launching intent, or builds a default group, then fills the text field, previews the name in
 * the chosen style and opens the soft keyboard after a short delay. Each edit strips characters
 * matched by a regex from resources and refreshes a length counter. A style dialog fragment
 * reports the picked style through onStyleSelected. Tapping the title bar's right text sends the
 * name and style through the presenter; on success the screen posts a group update event and
 * closes.
 */
package com.solrino.room.guard;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.event.GuardGroupUpdateEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.view.TitleBar;
import com.solrino.room.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 修改守护团勋章名字
 */
public class EditMedalNameActivity extends BaseMVPActivity
        implements View.OnClickListener, GuardStyleDialogFragment.OnStyleSelectedListener, GuardianGroupCallback {

    public static final String TAG = "EditMedalNameActivity";
    public static final String PAGE_NAME = "Android_EditMedalNameActivity";
    /**
     * Intent key for the group object: start puts it, and initViews reads it back with
     * getSerializableExtra.
     */
    public static final String EXTRA_GROUP_RESP = "key_group_resp";
    private EditText contentEdit;
    private TextView countView;
    private TextView guardNameView;
    private LinearLayout styleLayout;
    private View styleBgView;

    /**
     * Starts at 1. It is replaced by the group's style in initViews and by each pick in
     * onStyleSelected, then sent with the name on save.
     */
    private int styleId = 1;
    private String guardName;
    private GuardStyle guardStyle;
    private FansGroupResp groupResp;

    /**
     * 限制长度，最多输入5个字
     */
    private final int maxLength = 5;

    /**
     * 修改守护团名正则表达式
     */
    private String expressionRegex = "[^a-zA-Z0-9\\u4E00-\\u9FA5]";

    private TitleBar titleBar;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The group is read back with getSerializableExtra, so it travels in the intent as a
     * Serializable.
     */
    public static void start(Context context, FansGroupResp resp) {
        Intent intent = new Intent(context, EditMedalNameActivity.class);
        intent.putExtra(EXTRA_GROUP_RESP, resp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_medal_name);
        initTitleBar();
        initViews();
        // Sets the counter from whatever text initViews already filled in.
        updateCounter();
        // Focus and the keyboard request are posted to the view's queue and run 200 ms later, not
        // immediately.
        contentEdit.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       showSoftKeyboard(contentEdit);
                   }
               },
                200);

        bindStyleClick();
    }

    @Override
    protected int getScrollContentViewId() {
        return R.id.ll_container;
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title);
        // The right text acts as the save button; afterTextChanged enables or disables it as the
        // field changes.
        titleBar.setRightTextView(getString(R.string.complete));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发起请求修改守护勋章
                if(contentEdit != null) {
                    ((EditMedalNamePresenter) getPresenter()).saveGuardName(contentEdit.getText().toString(), styleId);
                }
            }
        });
    }

    private void initViews() {
        // A string resource replaces the field's default regex before any watcher runs, so the
        // resource decides which characters are removed. If the resource is empty, no stripping
        // happens.
        expressionRegex = getString(R.string.guardian_group_input_expression);
        contentEdit = findViewById(R.id.content_et);
        contentEdit.setHint(R.string.edit_guardian_group_name);
        countView = findViewById(R.id.count_tv);
        guardNameView = findViewById(R.id.tv_guard_name);
        styleLayout = findViewById(R.id.ll_modify_guard_style);
        styleLayout.setVisibility(View.VISIBLE);
        styleBgView = findViewById(R.id.view_select_style_bg);

        // Without the extra, a default group with style 1 and the default group name is built, so
        // groupResp and guardStyle are set either way. guardName stays null in that case.
        if (getIntent() != null) {
            groupResp = (FansGroupResp) getIntent().getSerializableExtra(EXTRA_GROUP_RESP);
            if (groupResp != null) {
                guardName = groupResp.getName();
                styleId = groupResp.getStyleId();
            } else {
                groupResp = new FansGroupResp();
                groupResp.setStyleId(1);
                groupResp.setName(getString(R.string.tv_guard_group));
            }
            guardStyle = new GuardStyle(groupResp.getStyleId(), groupResp.getName());
            updateGuardNameStyle();
        }

        AppLog.logLiveCommon(TAG, "mGuardName: " + guardName + " mStyleId: " + styleId);

        countView.setText(String.format(Locale.CHINA, "%d/%d", 0, maxLength));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is replaced only when stripping changed it. setText fires this watcher
                // again, and the second pass finds nothing to change, which ends the repeat. For
                // example, " ab" is trimmed to "ab" even when the regex matches nothing. The
                // cursor is then moved to the end.
                if (!TextUtils.isEmpty(expressionRegex)) {
                    String content = contentEdit.getText().toString();
                    String filtered = stripInvalidChars(content, expressionRegex);
                    if (!content.equals(filtered)) {
                        contentEdit.setText(filtered);
                        contentEdit.setSelection(filtered.length());
                    }
                }
                updateCounter();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text disables the save action.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    titleBar.setRightEnabled(false);
                } else {
                    titleBar.setRightEnabled(true);
                }
            }
        });

        // Caps the field at 5 chars, the same number the counter shows, and replaces any filters
        // from the layout. The filter is installed before fillGuardName, so an existing longer
        // name is cut to 5 chars in the field, while guardNameView shows it in full.
        contentEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(5)
        });

        if (!TextUtils.isEmpty(guardName)) {
            fillGuardName(guardName);
            guardNameView.setText(guardName);
        } else {
            guardNameView.setText(getString(R.string.tv_guard_group));
        }
    }

    /**
     * Background and text colour come from guardStyle's resource ids, so call this again after
     * guardStyle changes.
     */
    private void updateGuardNameStyle() {
        guardNameView.setBackgroundResource(guardStyle.getResId());
        guardNameView.setTextColor(getResources().getColor(guardStyle.getTxtColorId()));
    }

    private void bindStyleClick() {
        styleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_modify_guard_style) {
            showStyleSelector();
        }
    }

    /**
     * Any fragment with the same tag is removed in the same transaction before the new one is
     * added, so repeated taps leave one selector. The dim background stays visible until
     * onStyleSelected or onDismiss hides it.
     */
    private void showStyleSelector() {
        EventTracker.onEvent(EditMedalNameActivity.this, "click_pro_guardteam_renew_icon");
        styleBgView.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("selectStyleFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        GuardStyleDialogFragment selectStyleFragment = GuardStyleDialogFragment.newInstance(groupResp);
        selectStyleFragment.setStyleListener(this);
        ft.add(selectStyleFragment, "selectStyleFragment");
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved; the transaction may then be lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Empty names are ignored, which keeps the hint visible. Otherwise the cursor is moved to the
     * end of the new text.
     */
    public void fillGuardName(String guardName) {
        if (TextUtils.isEmpty(guardName)) {
            return;
        }

        contentEdit.setText(guardName);
        contentEdit.setSelection(contentEdit.getText().length());
    }

    /**
     * Counts UTF-16 chars of the current text. For example, "ab中" shows 3/5.
     */
    private void updateCounter() {
        Editable editable = contentEdit.getText();
        int len = 0;
        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
            len = editable.toString().length();
        }
        countView.setText(String.format(Locale.CHINA, "%d/%d", len, maxLength));
    }

    /**
     * Focus is requested before showSoftInput, which shows the keyboard only for a focused view.
     */
    private void showSoftKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                editText.requestFocus();
                imm.showSoftInput(contentEdit, 0);
            }
        }
    }

    public void hideSoftKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the window token is still valid, before the base class
        // tears the activity down.
        hideSoftKeyboard(contentEdit);
        super.onDestroy();
    }

    /**
     * 去除与过滤表达式匹配的字符
     *
     * @param str    需要过滤的源
     * @param strReg 过滤表达式
     * @return 过滤后字符串
     */
    public static String stripInvalidChars(String str, String strReg) {
        // dest starts empty, so if strReg is not a valid regex the error is logged and "" is
        // returned. Otherwise every match is removed and the result trimmed. For example, ("a b",
        // "\\s") gives "ab".
        String dest = "";
        try {
            Pattern p = Pattern.compile(strReg);
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
            dest = dest.trim();
        } catch (PatternSyntaxException e) {
            AppLog.logLiveCommonThrowable(TAG, str, e);
        }
        return dest;
    }

    /**
     * Protected hook behind createPresenter, so a subclass can supply a different presenter.
     */
    protected EditMedalNamePresenter newPresenter() {
        return new EditMedalNamePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Updates the style in all three places that hold it: the field sent on save, the group handed
     * to the selector next time, and the preview style. The preview's name is set from guardName,
     * not from the edited text.
     */
    @Override
    public void onStyleSelected(int id) {
        styleBgView.setVisibility(View.GONE);
        AppLog.logLiveCommon(TAG, "selectItem: styleId: " + id);
        styleId = id;
        groupResp.setStyleId(styleId);
        guardStyle.setStyleId(styleId);
        guardStyle.setName(guardName);
        updateGuardNameStyle();
    }

    @Override
    public void onDismiss() {
        styleBgView.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter after a successful save. It posts a GuardGroupUpdateEvent on the
     * event bus, then closes the screen.
     */
    @Override
    public void showGuardGroupUpdate() {
        EventBusHelper.post(new GuardGroupUpdateEvent());

        finish();
    }
}
