/*
 * Shows a user's nickname together with an identification badge layout and a marker for the
 * viewer's own profile. The constructor inflates the layout and wires the badge layout's clicks to
 * PageRouter scheme jumps for the level center, the guardian group and the medal list; VIP clicks
 * are ignored. setData then fills the views from a DataLogin. setLightStyle and setDarkStyle only
 * recolor the nickname.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;

public class UserNameView extends LinearLayout {

    private TextView nicknameView;
    private View uniqueLabelView;
    private UserIdentificationInfoLayout identificationLayout;
    private final GuardGradeView guardGradeView;

    public UserNameView(Context context) {
        this(context, null);
    }

    public UserNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_user_name_view, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        uniqueLabelView = findViewById(R.id.iv_uniuqe_label);
        guardGradeView = findViewById(R.id.guard_grade_view);
        identificationLayout = findViewById(R.id.ul_user_identification);
        // The callbacks jump using this view's own getContext(); onMedalClick builds its scheme
        // from the uid and nickname of the DataLogin passed in by the badge layout.
        identificationLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
            @Override
            public void onLevelClick(long uid) {
                PageRouter.jumpToScheme(getContext(), SchemeUrls.getUserLevelCenterSchemeUrl(uid));
            }

            @Override
            public void onGuardClick(long uid) {
                PageRouter.jumpToScheme(getContext(), SchemeUrls.getGuardianGroupSchemeUrl(uid));
            }

            @Override
            public void onVipClick() {

            }

            @Override
            public void onMedalClick(Context context, DataLogin dataLogin) {
                PageRouter.jumpToScheme(getContext(), SchemeUrls.getUserMedalListSchemeUrl(dataLogin.getUid(), dataLogin.getNickname()));
            }
        });
    }


    /**
     * A null user clears the nickname and its click listener but leaves the badges and the unique
     * label as they were last set.
     */
    public void setData(DataLogin user, long myUid) {
        if (user != null) {
            identificationLayout.setLoginData(user);

            // When the nickname is null, the previously shown text stays in place.
            if (user.getNickname() != null) {
                nicknameView.setText(user.getNickname());
                nicknameView.setSingleLine(true);
            }

            // The label appears only when user.getId() equals myUid; any other id hides it with
            // GONE.
            if (user.getId() == myUid) {
                uniqueLabelView.setVisibility(View.VISIBLE);
            } else {
                uniqueLabelView.setVisibility(View.GONE);
            }
        } else {
            nicknameView.setText("");
            nicknameView.setOnClickListener(null);
        }
    }

    public void setLightStyle() {
        nicknameView.setTextColor(getContext().getResources().getColor(R.color.color_27292B));
    }

    public void setDarkStyle() {
        nicknameView.setTextColor(Color.WHITE);
    }

    /**
     * Refreshes only the small sex badge and leaves the nickname and the other badges untouched.
     */
    public void updateIdentification(DataLogin dataLogin) {
        identificationLayout.setSmallSexBadge(dataLogin);
    }


}
