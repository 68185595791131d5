/*
 * Shows a user row with avatar, nickname, identification badges and a small marker beside the
 * name. XML attributes read once in the constructor set the avatar size, name colour and marker
 * visibility. setUserInfo fills the avatar, nickname and badges from a login bean, wires the name
 * and badge clicks, and makes the whole view visible. The remaining setters adjust the name's
 * shadow and left margin and the badges' visibility.
 */
package com.solrino.group.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 封装的主人信息
 */
public class GroupUserInfoView extends LinearLayout {

    private int avatarSize;

    private int nameColor;
    private boolean showNameLeft;


    private AvatarImageView avatarView;

    private TextView nameView;

    private LinearLayout nameLayout;

    private View starView;

    private UserIdentificationInfoLayout levelLayout;
    private Context context;

    public GroupUserInfoView(Context context) {
        this(context, null);
    }

    public GroupUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupUserInfoView);
        // getDimension returns a float that the cast truncates toward zero. The default is 30 dp
        // in pixels.
        avatarSize = (int) typedArray.getDimension(R.styleable.GroupUserInfoView_group_avatar_width_height,
                DensityUtils.dpToPx(context, 30f));
        nameColor = typedArray.getColor(R.styleable.GroupUserInfoView_group_name_color,
                getResources().getColor(R.color.color_FFFFFF));
        // Controls only starView, which is shown when true and gone by default.
        showNameLeft = typedArray.getBoolean(R.styleable.GroupUserInfoView_group_show_name_left, false);
        typedArray.recycle();
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.group_group_userinfo, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        avatarView = findViewById(R.id.iv_host_avatar);
        nameView = findViewById(R.id.tv_host_name);
        levelLayout = findViewById(R.id.host_level_layout);
        ViewGroup.LayoutParams avatarLP = avatarView.getLayoutParams();
        starView = findViewById(R.id.iv_name_left_star);
        // Width and height get the same value, so the avatar is square. The params object is
        // edited in place before this view is first laid out.
        avatarLP.height = avatarLP.width = avatarSize;
        nameView.setTextColor(nameColor);
        starView.setVisibility(showNameLeft ? View.VISIBLE : View.GONE);
        // nameLayout may be null if the id is absent, which setLinearLayoutNameLeft checks for.
        nameLayout = findViewById(R.id.ll_host_name);
    }


    public void setUserInfo(DataLogin data, int loverState, String loverName, View.OnClickListener clickListener,
                            UserIdentificationInfoLayout.OnUserIdentificationClickListener listener) {
        // data must be non-null, because its nickname and uid are read directly. The view is made
        // visible on every call.
        setVisibility(View.VISIBLE);
        avatarView.setData(data, true);
        levelLayout.setLoginData(data);
        levelLayout.setOnUserIdentificationClickListener(listener);
        nameView.setText(data.getNickname());
        nameView.setOnClickListener(clickListener);
        // Hands the relationship state, name and the user's uid to the badge layout after the
        // login data has been set on it.
        levelLayout.setGuardGroupStyle(loverState, loverName, data.getUid());
    }

    public void setShadowLayerToUserName(float radius, float dx, float dy, int shadowColor) {
        nameView.setShadowLayer(radius, dx, dy, shadowColor);
    }

    public void setLinearLayoutNameLeft(int left) {
        if (nameLayout != null) {
            // Negative values are ignored, while zero is applied and clears any left margin. The
            // cast expects nameLayout's parent to be a LinearLayout.
            if (left < 0) {
                return;
            } else {
                LayoutParams layoutParams = (LayoutParams) nameLayout.getLayoutParams();
                layoutParams.leftMargin = left;
                nameLayout.setLayoutParams(layoutParams);
            }
        }
    }

    public void setUserIdentificationVisible(boolean visible){
        // Returns quietly when the badge layout was not found in the inflated layout.
        if(levelLayout == null){
            return;
        }
        levelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
