/*
 * Shows a 48 dp row for a user's guard group: a title, member avatars and a styled group-name
 * label. createView inflates the guard-rank layout, keeps its child views and makes the inner
 * layout clickable. onDataUpdated reads the DataHomeUser in data to fill them, choosing the title
 * by whether userId is the logged-in account. Tapping opens the guard group screen for userId and
 * records two tracking events.
 */
package com.solrino.person.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.UserGroupMembersView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.List;

public class GuardGroupItem extends BaseWidget<DataHomeUser> implements View.OnClickListener {

    private RelativeLayout guardBangLayout;
    private TextView titleText;
    private UserGroupMembersView membersView;
    private TextView guardNameView;

    /**
     * Profile owner's id, fixed at construction; drives both the title choice and the screen
     * opened on click.
     */
    private long userId;

    public GuardGroupItem(BaseActivity activity, long userId) {
        super(activity);
        this.userId = userId;
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_person_guard_rank, null);
        guardBangLayout = contentView.findViewById(R.id.ll_user_guard_bang);
        titleText = contentView.findViewById(R.id.tv_title_bang);
        membersView = contentView.findViewById(R.id.ugmv_guard_bang);
        guardNameView = contentView.findViewById(R.id.tv_guard_name);

        // Only this inner layout takes clicks, not the whole content view.
        guardBangLayout.setOnClickListener(this);

        // A fixed id on the root lets the containing page find this row with findViewById.
        contentView.setId(R.id.person_guard_rank_widget);

        return contentView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 48f));
    }

    @Override
    public void onDataUpdated() {

        if (onModelTapped()) {
            titleText.setText(activity.getString(R.string.my_guard_rank));
        } else {
            titleText.setText(activity.getString(R.string.his_guard_rank));
        }

        // With no fans group response only the title changes; the avatars and name label keep what
        // they showed before.
        FansGroupResp fansGroupResp = data.getFansGroupResp();
        if (fansGroupResp != null){
            List<DataLogin> dataLogins = fansGroupResp.getMemberList();

            // A null or empty member list shows the placeholder from showSofa instead of avatars.
            if (dataLogins != null && dataLogins.size() > 0) {
                membersView.setGroupList(dataLogins);
            } else {
                membersView.showSofa();
            }

            // GuardStyle turns the style id and name into a background drawable and a text color
            // resource for the name label.
            GuardStyle guardStyle = new GuardStyle(fansGroupResp.getStyleId(), fansGroupResp.getName());
            guardNameView.setBackgroundResource(guardStyle.getResId());
            guardNameView.setTextColor(activity.getResources().getColor(guardStyle.getTxtColorId()));
            guardNameView.setText(fansGroupResp.getName());
        }
    }

    @Override
    public void onClick(View v) {
        ServiceLocator.getInstance().getExtraService().openGuardGroup(activity, userId);
        // sendEvent from the base widget and EventTracker both receive the click_guard_group
        // action name.
        sendEvent("consume", "click_guard_group", "1");
        EventTracker.trackEvent(activity, "click_guard_group");
    }

    // whether the shown user is the logged-in account
    private boolean onModelTapped() {
        // Reads the current uid at each call, so the answer follows the account logged in at that
        // moment.
        return userId == ServiceLocator.getInstance().getAccountService().getUid();
    }

    @Override
    protected void onRelease() {

    }
}
