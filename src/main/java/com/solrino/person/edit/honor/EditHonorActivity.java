/*
 * Hosts a refreshable, paged list of the user's honors, each of which can be ticked for display,
 * and saves the ticked set. setupViews adds a header (title bar plus a limit line), a clickable
 * empty-state link and a bottom save button around the base list. EditHonorPresenter loads pages
 * and calls back into showHonorInfo, showHonors and appendHonors. HonorAdapter keeps the checked
 * items and reports every toggle through showHonorLimit. Save hands the adapter's checked list to
 * the presenter, which calls closePage once the server accepts it.
 */
package com.solrino.person.edit.honor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.person.R;
import com.solrino.person.network.data.DataHonorList;

import java.util.List;

public class EditHonorActivity extends BaseListMVPActivity implements EditHonorView {

    /**
     * Header line filled from user_info_honor_limit, first from showHonorInfo and then after every
     * checkbox toggle.
     */
    private TextView limitText;
    private CommonDialog membershipDialog;
    /**
     * Stays 0 until showHonorInfo runs with non-null data; showHonorLimit reuses it as the first
     * and third format arguments.
     */
    private int limitNum;
    /**
     * Built on first use by showRuleDialog and then reused, so later changes to honorRule are not
     * shown in it.
     */
    private Dialog ruleDialog;
    private List<String> honorRule;

    /**
     * Delegates to the protected factory so a subclass can supply its own adapter; the rest of the
     * class casts getAdapter() to HonorAdapter, so the factory must return one.
     */
    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createHonorAdapter();
    }

    /**
     * Starts the screen with no extras; the list comes entirely from the presenter's requests.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EditHonorActivity.class);
        context.startActivity(intent);
    }

    /**
     * getPresenter() is cast to EditHonorPresenter throughout, so the factory below must return
     * that type or a subclass.
     */
    @Override
    protected Presenter createPresenter() {
        return createHonorPresenter();
    }

    protected HonorAdapter createHonorAdapter() {
        return new HonorAdapter(this);
    }

    protected EditHonorPresenter createHonorPresenter() {
        return new EditHonorPresenter();
    }

    /**
     * The activity itself is the EditHonorView the presenter drives.
     */
    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    protected void setupViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View headerView = layoutInflater.inflate(R.layout.honor_header, null, false);
        limitText = (TextView) headerView.findViewById(R.id.limit_tv);
        // Assigns the inherited titleBar from the header layout; its right-hand text opens the
        // same rule dialog as the empty-state link.
        titleBar = (TitleBar) headerView.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTiteTextView(getString(R.string.user_info_honor));
        titleBar.setRightTextView(getString(R.string.my_question_rule));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EditHonorActivity.this.showRuleDialog();
            }
        });
        addTopView(headerView);

        // emptyView comes from the base list activity; its clickable text is made visible here
        // only.
        TextView tvEmptyClickable = (TextView) emptyView.findViewById(R.id.empty_tv_clickable);
        tvEmptyClickable.setVisibility(View.VISIBLE);
        tvEmptyClickable.setText(R.string.how_to_get_honor);
        tvEmptyClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditHonorActivity.this.showRuleDialog();
            }
        });

        View bottomView = layoutInflater.inflate(R.layout.honor_bottom, null, false);
        bottomView.findViewById(R.id.save_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (getAdapter() != null) {
                    List<UserHonorResp> data = ((HonorAdapter) getAdapter()).getData();
                    // && binds before ||, so a null list always toasts and an empty list toasts
                    // while the activity is not destroyed; any other case submits the adapter's
                    // checked honors, which may be an empty list.
                    if (data == null || data.size() <= 0 && !isActivityDestoryed()) {
                        showToast(R.string.honor_edit_empty_text);
                    } else {
                        ((EditHonorPresenter) getPresenter()).submitHonors(((HonorAdapter) getAdapter()).getCheckedHonors());
                    }
                }

            }
        });
        setBottomView(bottomView);
    }

    /**
     * A null or empty list leaves the adapter empty; otherwise the old rows are cleared before the
     * new page is set, and HonorAdapter.setData also resets its checked list.
     */
    @Override
    public void showHonors(List<UserHonorResp> honors) {
        if (honors == null || honors.size() == 0) {
            ((HonorAdapter) getAdapter()).clearData();
            return;
        }
        ((HonorAdapter) getAdapter()).clearData();
        ((HonorAdapter) getAdapter()).setData(honors);
    }

    /**
     * The presenter calls this only for the first page; it stores the rule lines for the dialog
     * and passes the limit to the adapter as its selection cap.
     */
    @Override
    public void showHonorInfo(DataHonorList dataHonorList) {
        if (dataHonorList == null) {
            return;
        }
        honorRule = dataHonorList.getHonorRule();
        limitNum = dataHonorList.getLimitNum();
        int displayNum = dataHonorList.getDisplayNum();
        ((HonorAdapter) getAdapter()).setMaxSelect(limitNum);
        // Format arguments run limit, display count, limit, e.g. limit 5 with 3 displayed gives
        // (5, 3, 5).
        limitText.setText(String.format(getString(R.string.user_info_honor_limit), limitNum, displayNum, limitNum));

    }

    /**
     * Later pages are appended to the adapter; null is ignored.
     */
    @Override
    public void appendHonors(List<UserHonorResp> honors) {
        if (honors != null) {
            ((HonorAdapter) getAdapter()).addData(honors);

        }

    }

    /**
     * Opens the rules as a dialog pinned to the top of the window, 43dp down, with the text width
     * set to the screen width minus 24dp in pixels.
     */
    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new Dialog(this, R.style.live_LibraryDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_honor_rule, null);
            TextView ruleTvm = (TextView) view.findViewById(R.id.rule_tv);
            ruleTvm.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 24), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Rule text is read only while the dialog is first built; when buildRuleText returns
            // null, the layout's own text stays.
            CharSequence text = buildRuleText();
            if (!TextUtils.isEmpty(text)) {
                ruleTvm.setText(text);
            }
            ruleDialog.setContentView(view);
            ruleDialog.setCancelable(true);
            ruleDialog.setCanceledOnTouchOutside(true);
            Window window = ruleDialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                window.setGravity(Gravity.TOP);
                layoutParams.y = DensityUtils.dip2px(this, 43);
                window.setAttributes(layoutParams);
            }
        }
        ruleDialog.show();
    }

    /**
     * Joins the rule lines with newlines and no trailing one, e.g. ["A", "B"] gives "A\nB";
     * returns null when there are no rules.
     */
    private CharSequence buildRuleText() {
        if (honorRule != null && honorRule.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = honorRule.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(honorRule.get(i));
                if (i < size - 1) {
                    stringBuilder.append("\n");
                }
            }
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Paging state lives in the presenter, which increments its page here and rolls it back if the
     * load fails.
     */
    @Override
    public void onLoadMore() {
        ((EditHonorPresenter) getPresenter()).loadNextPage();
    }

    /**
     * Resets the presenter to page 1, which also reloads the header info.
     */
    @Override
    public void onRefresh() {
        ((EditHonorPresenter) getPresenter()).refresh();
    }

    /**
     * Called by the presenter after a successful submit.
     */
    @Override
    public void closePage() {
        finish();
    }

    /**
     * Created once and reused; its single confirm button routes through the presenter to the
     * membership page.
     */
    @Override
    public void showMembershipDialog() {
        if (membershipDialog == null) {
            membershipDialog = new CommonDialog(this);
            membershipDialog.setTitleVisibility(0)
                    .setTitleText(R.string.kindly_reminder)
                    .setMessageText(R.string.honor_dialog_message)
                    .setTitleVisibility(0).hideCancelButton().setConfirmText(R.string.join_membership)
                    .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            ((EditHonorPresenter) getPresenter()).openMembership();
                        }
                    });
        }
        membershipDialog.show();
    }

    /**
     * The same string doubles as the toast shown when saving with no honors.
     */
    @Override
    protected int getEmptyTextRes() {
        return R.string.honor_edit_empty_text;
    }

    /**
     * Called by HonorAdapter after each toggle, so the middle argument becomes the live checked
     * count instead of the server's display count.
     */
    @Override
    public void showHonorLimit(int checkedNum) {
        limitText.setText(String.format(getString(R.string.user_info_honor_limit), limitNum, checkedNum, limitNum));
    }


}
