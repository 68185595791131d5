/*
 * Shows a 48 dp row with a fans-rank title and the avatars of ranked users for a profile, reusing
 * the guard-rank layout. createView inflates it and makes the inner layout clickable.
 * onDataUpdated picks the title by whether userId is the logged-in account, then either passes the
 * ranking list to showRankUsers or shows the placeholder. A tap with a positive userId opens the
 * rank list screen and sends two tracking events.
 */
package com.solrino.person.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.UserGroupMembersView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

public class GuardRankItem extends BaseWidget<DataHomeUser> implements View.OnClickListener {

    private RelativeLayout rankLayout;
    private TextView titleText;
    private UserGroupMembersView membersView;

    private long userId;


    public GuardRankItem(BaseActivity activity, long userId) {
        super(activity);
        this.userId = userId;
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_person_guard_rank, null);
        rankLayout = contentView.findViewById(R.id.ll_user_guard_bang);
        titleText = contentView.findViewById(R.id.tv_title_bang);
        membersView = contentView.findViewById(R.id.ugmv_guard_bang);

        rankLayout.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // A zero or negative userId makes the tap do nothing, tracking included.
        if (userId > 0) {
            // The last argument is the same own-account check that picks the title.
            ServiceLocator.getInstance().getExtraService().openGuardRankList(activity, userId, 1, onModelTapped());
            sendEvent("consume", "click_guard_rank", "1");
            EventTracker.trackEvent(activity, "click_guard_rank");
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 48f));
    }

    @Override
    public void onDataUpdated() {
        if (onModelTapped()) {
            titleText.setText(activity.getString(R.string.my_fans_rank));
        } else {
            titleText.setText(activity.getString(R.string.his_fans_rank));
        }
        // data is read without a null check, so it must be set before this runs.
        ArrayList<DataGuardRanking> guardList = data.getAnchorRankList();
        if (null != guardList && guardList.size() > 0) {
            showRankUsers(data.getAnchorRankList());
        } else {
            membersView.showSofa();
        }
    }

    /**
     * Public, so it re-checks its input: a null or empty list leaves membersView unchanged. Null
     * rankings and rankings without a user are skipped, so three rankings with one lacking a user
     * give two avatars.
     */
    public void showRankUsers(ArrayList<DataGuardRanking> guardList) {
        if (guardList != null && guardList.size() > 0) {
            List<DataLogin> users = new ArrayList<>();
            for (DataGuardRanking dataGuardRanking : guardList) {
                if (dataGuardRanking != null) {
                    DataLogin temp = dataGuardRanking.getUserResp();
                    if (null != temp) {
                        users.add(temp);
                    }
                }
            }
            // If every entry was skipped, an empty list is passed on rather than the placeholder
            // being shown.
            membersView.setGroupList(users);
        }
    }

    // whether the shown user is the logged-in account
    private boolean onModelTapped() {
        return userId == ServiceLocator.getInstance().getAccountService().getUid();
    }

    @Override
    protected void onRelease() {

    }
}
