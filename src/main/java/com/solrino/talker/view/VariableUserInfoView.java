/*
 * Lays out a square avatar beside a vertical pair of texts, the name and one line of optional
 * details, all built in code by the three-argument constructor. bindUserInfo fills them from the
 * user and character data and hides the details line when none of its parts has text.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataTalkerUser;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.imageloader.ImageLoader;

/**
 * 匹配页顶部的用户信息：头像、昵称，以及年龄、星座、身高、城市等可变信息（有则显示）。
 */
public class VariableUserInfoView extends LinearLayout {

    private static final int AVATAR_SIZE_DP = 48;

    private ImageView avatarView;
    private TextView nameText;
    private TextView infoText;

    public VariableUserInfoView(Context context) {
        this(context, null);
    }

    public VariableUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VariableUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Converts 48 dp to pixels, rounding to nearest by adding 0.5 before truncating; at
        // density 2.0 this gives 96 px.
        int avatarSize = (int) (AVATAR_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The text column starts a quarter of the avatar width away: 24 px in the 96 px case.
        textParams.leftMargin = avatarSize / 4;
        addView(textLayout, textParams);

        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameText.setTextColor(0xFFFFFFFF);
        textLayout.addView(nameText);

        infoText = new TextView(context);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        infoText.setTextColor(0xCCFFFFFF);
        textLayout.addView(infoText);
    }

    public void bindUserInfo(DataTalkerUser user, UserCharacterResp character) {
        // A null user leaves the previous avatar and texts in place.
        if (user == null) {
            return;
        }
        ImageLoader.displayAvatar(user.headUrl, avatarView, 0);
        // The remark name wins over the account name whenever it is non-empty.
        nameText.setText(!TextUtils.isEmpty(user.remarkName) ? user.remarkName : user.name);

        // Parts are joined in the order age, constellation, height, city, skipping empty ones;
        // e.g. only age and city give "age · city". Height is read only when character data is
        // present.
        StringBuilder info = new StringBuilder();
        append(info, user.ageDesc);
        append(info, user.constellationDesc);
        if (character != null) {
            append(info, character.getHeightStr());
        }
        append(info, user.city);
        infoText.setText(info.toString());
        infoText.setVisibility(info.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * The separator goes only between two non-empty parts, so the line never starts or ends with
     * it.
     */
    private static void append(StringBuilder sb, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(" · ");
        }
        sb.append(value);
    }
}
