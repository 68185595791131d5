/*
 * Binds the header pages for the membership and each noble tier, from the list and login given to
 * setData. The layout of each position follows isNoble: the member layout shows the user's avatar,
 * member badge and expiry text, and the noble layout shows the tier name, the expiry date for the
 * user's own tier, and an animation or medal. checkedPosition decides which page plays its
 * animation and takes effect only when items are bound again.
 */
package com.solrino.person.noble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.DataPrivilegeResp;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.KVipImageView;
import com.solrino.base.view.LocalLottieAnimationView;
import com.solrino.helper.NobleIconRes;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.view.MultiTypeAdapter;

import java.util.List;

/**
 * 贵族/会员 头部列表适配器
 */
public class NobleTopListAdapter extends MultiTypeAdapter {
    /**
     * Layout ids double as view types; bindItem compares viewType with memberLayout.
     */
    private final int memberLayout = R.layout.noble_item_member_top_layout;
    private final int nobleLayout = R.layout.noble_item_noble_top_layout;
    /**
     * 所有贵族信息
     */
    private List<DataNoble> nobles;
    /**
     * Only the page at this position plays its animation.
     */
    private int checkedPosition;
    private DataLogin login;
    private Context context;

    public NobleTopListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and login and refreshes through notifyDataChanged.
     */
    public void setData(List<DataNoble> data, DataLogin login) {
        nobles = data;
        this.login = login;
        notifyDataChanged();
    }


    /**
     * 设置选中项
     *
     * @param checkedPosition 索引
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @Override
    public int getCount() {
        return nobles == null ? 0 : nobles.size();
    }

    /**
     * Returns null only when no data was set; an index out of range throws from List.get.
     */
    public DataNoble getNoble(int position) {
        if (nobles == null) {
            return null;
        }
        return nobles.get(position);
    }

    /**
     * Tier names also serve as page titles; requires data to be set.
     */
    @Override
    public CharSequence getPageTitle(int index) {
        return nobles.get(index).getName();
    }

    @Override
    protected int getLayoutId(int position) {
        DataNoble item = nobles.get(position);
        return item.isNoble() ? nobleLayout : memberLayout;
    }

    @Override
    protected int getBindPosition(int viewType, int position) {
        return position;
    }


    @Override
    protected void bindItem(BaseViewHolder holder, int position, int viewType) {
        DataNoble item = nobles.get(position);
        // Always true, so the play argument below equals checkedPosition == position.
        boolean checked = true;
        if (viewType == memberLayout) {
            // 会员页
            if (login == null) {
                // Without a login the member page keeps its inflated content.
                return;
            }
            // 头像
            AvatarImageView avatarImageView = (AvatarImageView) holder.findView(R.id.iv_image);
            // 会员标识
            KVipImageView vipImageView = (KVipImageView) holder.findView(R.id.iv_klogo);
            // 昵称
            TextView nickname = (TextView) holder.findView(R.id.tv_name);
            // 过期时间
            TextView expiration = (TextView) holder.findView(R.id.tv_expiration);

            // 展示用户昵称
            nickname.setText(login.getNickname());
            avatarImageView.setShowNobleIcon(false);
            avatarImageView.setData(login);

            // A userType of 0 gets the not-a-member text and a hidden badge; any other value with
            // privilege info shows the badge and, when an expire time exists, the expiry line.
            if (login.getUserType() != 0) {
                DataPrivilegeResp privilegeResp = login.getPrivilegeResp();
                if (privilegeResp != null) {
                    String expireTime = privilegeResp.getMemberExpireTime();
                    vipImageView.setVisibility(View.VISIBLE);
                    vipImageView.setKMemberIcon(privilegeResp.getMemberType());
                    if (!TextUtils.isEmpty(expireTime)) {
                        expiration.setVisibility(View.VISIBLE);
                        // Member type 5 uses the experience-time text, others the valid-until
                        // text; both insert the raw expire string.
                        if (privilegeResp.getMemberType() == 5) {
                            expiration.setText(String.format(context.getString(R.string.person_member_experience_time), expireTime));

                        } else {
                            expiration.setText(String.format(context.getString(R.string.person_member_availd_time), expireTime));
                        }
                    } else {
                        expiration.setVisibility(View.GONE);
                    }

                }
            } else {
                expiration.setText(R.string.person_not_becom_member);
                vipImageView.setVisibility(View.GONE);
            }

        } else {
            // 贵族页
            LocalLottieAnimationView ivImage = (LocalLottieAnimationView) holder.findView(R.id.iv_image);
            TextView nickname = (TextView) holder.findView(R.id.tv_name);
            TextView expiration = (TextView) holder.findView(R.id.tv_expiration);
            nickname.setText(item.getName());
            DataNoble userNobleResp = login.getUserNobleResp();
            // The expiry shows only when newUserType is 2 and this page is the user's own tier,
            // with renewTimeStamp formatted as yyyy/MM/dd; INVISIBLE keeps the line's space.
            if (login.getNewUserType() == 2) {
                if (userNobleResp.getNobleId() == item.getNobleId()) {
                    expiration.setText(String.format(context.getString(R.string.person_member_availd_time),
                            TimeUtils.formatDate(userNobleResp.getRenewTimeStamp(),"yyyy/MM/dd")));
                    expiration.setVisibility(View.VISIBLE);
                } else {
                    expiration.setVisibility(View.INVISIBLE);
                }
            } else {
                expiration.setVisibility(View.INVISIBLE);
            }
            // 贵族动画显示
            if (NobleIconRes.shouldShowBigGift(item.getPicLottieId())) {
                // Clears any image left from an earlier bind before the animation loads.
                ivImage.setImageDrawable(null);
                ivImage.loadLottie(item.getPicLottieId(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }
                }, checkedPosition != position ? false : checked);
            } else {
                // Static medal chosen by tier level.
                ivImage.setImageResource(NobleIconRes.getMedalIcon(item.getLevel()));
            }
        }

    }

}
