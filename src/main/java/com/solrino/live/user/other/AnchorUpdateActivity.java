/*
 * Lets the user turn anchor update alerts on or off and, while they are on, lists per-anchor
 * switches with paged loading. initViews restores the saved alert state, requests page 1 and wires
 * load-more; the presenter answers through the view callbacks, where showAnchorSwitch replaces the
 * cached list, showAnchorSwitchUpdate appends the next page and showLoading applies a new master
 * switch state. The settings list is what the adapter is refilled from when alerts are turned back
 * on.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataAnchorSwitchList;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.R;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.XRecyclerView;

public class AnchorUpdateActivity extends BaseMVPActivity implements View.OnClickListener, AnchorSwitchAdapter.OnSwitchClickListener, AnchorSwitchView {
    public static final String TAG = "Android_AnchorUpdateActivity";

    /**
     * Switch type sent with the master alert toggle request.
     */
    private static final int SWITCH_TYPE = 3;
    private XRecyclerView recyclerView;
    private ImageView switchImage;
    private TextView closeAlertText;
    /**
     * Every loaded setting across pages, kept even while alerts are off so the adapter can be
     * refilled when they are turned on.
     */
    private List<DataAnchorSwitchList.SettingsBean> settings = new ArrayList<DataAnchorSwitchList.SettingsBean>();
    private boolean alertOpen;
    private AnchorSwitchAdapter adapter;
    private TextView openAnchorText;
    /**
     * Set when a load-more request is sent; onRequestFailed uses it to end the load-more state
     * only for such a request.
     */
    private boolean loadingMore;
    /**
     * Last page received; the first request uses 1 and load-more asks for the one after it.
     */
    private int pageIndex = 1;

    @Override
    protected Presenter createPresenter() {
        return createAnchorPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AnchorUpdateActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_anchor_update);
        initViews();
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.swipe_target);
        View headerView = View.inflate(this, R.layout.item_anchor_update_header, null);
        switchImage = (ImageView) headerView.findViewById(R.id.iv_not_distrub);
        closeAlertText = (TextView) headerView.findViewById(R.id.tv_close_anchor_alert);
        openAnchorText = (TextView) headerView.findViewById(R.id.tv_opend_anchor);

        recyclerView.setPullRefreshEnabled(false);

        switchImage.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AnchorSwitchAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.a(headerView);
        adapter.setOnSwitchClickListener(this);

        // Alerts count as on until the user has saved a choice.
        alertOpen = (Boolean) PrefsHelper.getValue(this, "is_open_anchor_alert", true);
        switchImage.setImageResource(alertOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);

        // Draws the header from the restored state before any list data arrives, so the
        // opened-anchor label starts hidden because settings is still empty.
        refreshSwitchState();
        ((AnchorPushSettingPresenter) getPresenter()).loadAnchorList(pageIndex);
        // Only load-more is wired up, because pull refresh is disabled. pageIndex is incremented
        // only once the next page has arrived.
        recyclerView.setLoadingListener(new XRecyclerView.c_2() {
            @Override
            public void p_() {
                loadingMore = true;
                ((AnchorPushSettingPresenter) getPresenter()).loadAnchorList(pageIndex + 1);
            }

            @Override
            public void a() {

            }
        });
    }

    protected AnchorPushSettingPresenter createAnchorPresenter() {
        return new AnchorPushSettingPresenter();
    }




    /**
     * Each click on the switch image asks the presenter for the opposite of the current state;
     * alertOpen changes only when showLoading reports the result.
     */
    @Override
    public void onClick(View v) {

        ((AnchorPushSettingPresenter) getPresenter()).fetchPushSwitchState(SWITCH_TYPE, !alertOpen);

    }

    private void refreshSwitchState() {
        switchImage.setImageResource(alertOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        closeAlertText.setText(getString(alertOpen ? R.string.close_anchor_focus : R.string.advice_open_anchor_update_charge));
        // The label shows only when alerts are on and at least one setting has loaded.
        openAnchorText.setVisibility(alertOpen && settings != null && settings.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading(boolean isSwitchOpen) {

        alertOpen = isSwitchOpen;
        refreshSwitchState();
        PrefsHelper.putValue(this, "is_open_anchor_alert", alertOpen);

        if (alertOpen) {
            adapter.addSettings(settings);
        } else {
            adapter.clearSettings();
        }
    }

    @Override
    public void showAnchorSwitch(DataAnchorSwitchList dataAnchorSwitchList) {
        if (dataAnchorSwitchList == null) {
            return;
        }
        List<DataAnchorSwitchList.SettingsBean> settingss = dataAnchorSwitchList.getSettings();
        if (settingss != null && settingss.size() > 0) {
            // A first page replaces the cache rather than appending; a null or empty list leaves
            // the previous cache in place.
            settings.clear();
            settings.addAll(settingss);
            if (alertOpen) {
                adapter.addSettings(settings);
                openAnchorText.setVisibility(View.VISIBLE);
            } else {
                openAnchorText.setVisibility(View.GONE);
            }
        } else {
            openAnchorText.setVisibility(View.GONE);
        }


    }

    @Override
    public void showAnchorSwitchUpdate(DataAnchorSwitchList dataAnchorSwitchList) {
        // The page counter advances on every response, even one with no data, so the next
        // load-more asks for the page after it.
        pageIndex++;
        if (dataAnchorSwitchList == null) {
            return;
        }
        List<DataAnchorSwitchList.SettingsBean> settingss = dataAnchorSwitchList.getSettings();
        if (settingss != null && settingss.size() > 0) {
            // The cache always grows, but the adapter receives only the new page and only while
            // alerts are on.
            settings.addAll(settingss);
            if (alertOpen) {
                adapter.addSettings(settingss);
            }
        }
    }

    @Override
    public void onSwitchUpdated(int position, int anchorState) {
        // Positions outside 0 to itemCount - 1 are ignored, e.g. with 3 items only 0, 1 and 2
        // update.
        if (position < 0 || position > (adapter.getItemCount() - 1)) {
            return;
        }
        adapter.updateSwitchState(position, anchorState);
    }

    @Override
    public void onRequestFailed() {
        if(loadingMore){
            recyclerView.a();
            loadingMore = false;
        }
    }

    @Override
    public void hideLoading() {
        // Reports a failed switch change with a toast.
        ToastUtils.show(getString(R.string.change_switch_err));
    }

    /**
     * Submits the inverse of the tapped row's current state: a row that is on sends 0, one that is
     * off sends 1, together with the row's position.
     */
    @Override
    public void onSwitchClick(int position, long settingId, boolean anchorState) {
        ((AnchorPushSettingPresenter) getPresenter()).submitSwitch(1, settingId, (!anchorState) ? 1 : 0, position);
    }


    @Override
    protected BaseView getUI() {
        return this;
    }
}
