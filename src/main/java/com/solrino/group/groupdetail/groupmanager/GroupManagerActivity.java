/*
 * Hub screen for managing one group: it holds the group from its launch intent and opens the data
 * editor, the description editor or the community management screen for it. A GroupInfoEvent
 * posted by a closing editor replaces the held group with the edited copy. The static
 * isGroupInfoModified flag is set by the editors, and when the user leaves, finishWithResult
 * returns it to the caller and clears it.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.event.GroupInfoEvent;
import com.solrino.group.R;
import com.solrino.group.groupactivity.CommunityManageActivity;
import com.solrino.group.groupdetail.groupmanager.groupdes.GroupDesModifyActivity;
import com.solrino.library.view.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {

    public static final String extraGroupInfo = "data_group_info";
    private TitleBar titleBar;
    private RelativeLayout dataModifyLayout, groupInfoLayout, desModifyLayout, partyManagerLayout;

    private DataGroup group;
    public static final String keyIsModifyGroupInfo = "key_is_modify_group_info";
    /**
     * Shared across activities. GroupDataModifyActivity sets it to true when an edit is applied or
     * saved, and finishWithResult reads it and resets it.
     */
    public static boolean isGroupInfoModified;

    public static void start(Context context, DataGroup group) {
        Intent intent = new Intent(context, GroupManagerActivity.class);
        intent.putExtra(extraGroupInfo, group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_group_manager);
        bindViews();
        fillData();
        setListeners();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        dataModifyLayout = findViewById(R.id.rl_group_data_modify);
        groupInfoLayout = findViewById(R.id.rl_group_info);
        desModifyLayout = findViewById(R.id.rl_group_des_modify);
        partyManagerLayout = findViewById(R.id.rl_group_party_manager);
    }

    private void fillData() {
        if (getIntent() != null) {
            group = (DataGroup) getIntent().getSerializableExtra(extraGroupInfo);
        }

    }

    private void setListeners() {
        // The title bar back button and the system back both go through finishWithResult, so
        // either way of leaving sets the result.
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        dataModifyLayout.setOnClickListener(this);
        groupInfoLayout.setOnClickListener(this);
        desModifyLayout.setOnClickListener(this);
        partyManagerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_group_data_modify) {
            // Each target screen needs the group, so these clicks do nothing when the intent
            // carried none.
            if (group != null) {
                GroupDataModifyActivity.start(this, group);
            }
        } else if (i == R.id.rl_group_des_modify) {
            if (group != null) {
                GroupDesModifyActivity.start(this, group);
            }
        } else if (i == R.id.rl_group_party_manager) {
            if (group != null) {
                CommunityManageActivity.start(this, group.getId());
            }
        }
    }

    /**
     * Receives the edited group that GroupDataModifyActivity posts when it closes, so later child
     * screens start from the updated data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupInfoEvent event) {
        group = event.getGroup();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Returns the flag under keyIsModifyGroupInfo with RESULT_OK, then resets it so the next
     * manager session starts unmodified.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(keyIsModifyGroupInfo, isGroupInfoModified);
        setResult(RESULT_OK, intent);
        isGroupInfoModified = false;
        finish();
    }

    /**
     * Opts this activity into event bus binding, which onEventMainThread relies on.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
