/*
 * Shows the first three entries of a guard-group ranking in three fixed slots that come from one
 * inflated layout. setData passes entries 0, 1 and 2 to bindItem for slots one, two and three, and
 * sets any slot without an entry to INVISIBLE so the other slots keep their places. bindItem fills
 * a slot from the group's owner (avatar, nickname and intimacy total) and from the first member in
 * the group's member list, and routes taps to the OnPodiumClickListener. All child views are found
 * once, right after inflation in the constructor chain, so setData works any time after
 * construction.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.GuardGradeView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;

/**
 * 守护团排行榜 头三名
 */
public class GuardGroupPodiumView extends FrameLayout {

    /**
     * Used for the string lookup in the stealth toasts and for the dp conversion of the avatar
     * border.
     */
    private Context context;

    private View rankItemView1;
    private View rankItemView2;
    private View rankItemView3;

    private AvatarImageView avatarView1;
    private AvatarImageView avatarView2;
    private AvatarImageView avatarView3;

    private TextView nameView1;
    private TextView nameView2;
    private TextView nameView3;

    private TextView intimacyView1;
    private TextView intimacyView2;
    private TextView intimacyView3;

    private View memberLayout1;
    private View memberLayout2;
    private View memberLayout3;

    /**
     * Set only by the two-argument constructor; a view built from XML keeps it null, and every
     * click handler checks for null, so taps then do nothing.
     */
    private OnPodiumClickListener listener;

    public GuardGroupPodiumView(Context context,OnPodiumClickListener listener) {
        // The cast picks the AttributeSet overload, since a bare null would also match this
        // constructor. The listener is assigned after the chain returns, which works because the
        // click handlers read it only when tapped.
        this(context, (AttributeSet) null);
        this.listener = listener;
    }

    public GuardGroupPodiumView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public GuardGroupPodiumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaching to this view is what lets initViews find the slot ids by calling findViewById
        // on this.
        LayoutInflater.from(context).inflate(R.layout.view_guard_group_podium,this,true);
        initViews();
    }

    private void initViews() {
        rankItemView1 = findViewById(R.id.rl_1);
        rankItemView2 = findViewById(R.id.rl_2);
        rankItemView3 = findViewById(R.id.rl_3);

        avatarView1 = (AvatarImageView) findViewById(R.id.iv_avatar_1);
        avatarView2 = (AvatarImageView) findViewById(R.id.iv_avatar_2);
        avatarView3 = (AvatarImageView) findViewById(R.id.iv_avatar_3);

        nameView1 = (TextView) findViewById(R.id.tv_name_1);
        nameView2 = (TextView) findViewById(R.id.tv_name_2);
        nameView3 = (TextView) findViewById(R.id.tv_name_3);

        intimacyView1 = (TextView) findViewById(R.id.tv_intimacy_1);
        intimacyView2 = (TextView) findViewById(R.id.tv_intimacy_2);
        intimacyView3 = (TextView) findViewById(R.id.tv_intimacy_3);

        memberLayout1 = findViewById(R.id.ll_group_member_1);
        memberLayout2 = findViewById(R.id.ll_group_member_2);
        memberLayout3 = findViewById(R.id.ll_group_member_3);
    }

    public void setData(List<FansGroupResp> data){
        // A null or empty list returns at once and leaves whatever an earlier call bound on
        // screen.
        if(data == null || data.size() == 0)return;
        bindItem(data.get(0),rankItemView1,avatarView1,nameView1,intimacyView1,memberLayout1);
        // Example: a list of one entry binds slot one and hides slots two and three, a list of two
        // hides only slot three, and entries after the third are ignored. INVISIBLE keeps the
        // hidden slots' space, where GONE would not.
        if(data.size() == 1){//只有一条数据 后两个布局不显示
            rankItemView2.setVisibility(INVISIBLE);
            rankItemView3.setVisibility(INVISIBLE);
            return;
        }
        bindItem(data.get(1),rankItemView2,avatarView2,nameView2,intimacyView2,memberLayout2);
        if(data.size() == 2){//有两条数据  第三个数据布局不显示
            rankItemView3.setVisibility(INVISIBLE);
            return;
        }
        bindItem(data.get(2),rankItemView3,avatarView3,nameView3,intimacyView3,memberLayout3);

    }

    private void bindItem(FansGroupResp data,View rankItem,AvatarImageView avatarView,TextView nameView,TextView intimacyView,View memberLayout) {
        // Undoes the INVISIBLE that an earlier setData call with a shorter list may have set.
        rankItem.setVisibility(VISIBLE);
        final DataLogin userResp = data.getUserResp();
        // With no owner data, the slot's name, avatar and click handlers stay as an earlier bind
        // left them.
        if(userResp != null){
            nameView.setText(userResp.getNickname());
            avatarView.setData(userResp, true);
            rankItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onAvatarClick(userResp.getId());
                    }
                }
            });
            nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onNameClick(userResp.getId());
                    }
                }
            });
        }
        long totalIntimacy = data.getTotalIntimacy();
        // A negative total is shown as zero, so -5 is formatted as formatCount(0).
        if(totalIntimacy < 0) totalIntimacy = 0;
        intimacyView.setText(NumberFormatUtils.formatCount(totalIntimacy));
        // Only the first member of the list is shown in the slot's member area.
        if(data.getMemberList() != null && data.getMemberList().size() > 0){
            final DataLogin login = data.getMemberList().get(0);
            if(login != null){
                // Every slot's member area uses the same child ids, so the lookup is scoped to
                // memberLayout to reach this slot's views.
                GuardGradeView gradeView = (GuardGradeView) memberLayout.findViewById(R.id.tv_badge);
                AvatarImageView avatarView1 = (AvatarImageView) memberLayout.findViewById(R.id.iv_header);
                TextView nameView1 = (TextView) memberLayout.findViewById(R.id.tv_nickname);
                // A member in stealth state gets an avatar bound with false, no inner border, and
                // an avatar tap that only shows a toast. Otherwise the avatar is bound with true
                // and gets a 3 dp border.
                if(login.isStealthState()){
                    avatarView1.setData(login, false);
                    avatarView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast(context.getResources().getString(R.string.invisible_enter_tip));
                        }
                    });
                    avatarView1.setInnerBorderWidth(0);
                }else{
                    avatarView1.setData(login,true);
                    avatarView1.setInnerBorderWidth(DensityUtils.dip2px(context,3));
                }
                nameView1.setText(login.getNickname());
                nameView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stealth state is read from the member object when the tap happens,
                            // not when the handler is set.
                            if (login.isStealthState()) {
                                ToastUtils.showToast(context.getResources().getString(R.string.invisible_enter_tip));
                            } else {
                                if (listener != null) {
                                    listener.onNameClick(login.getId());
                                }
                            }
                        }
                    });

                // The badge is set only when the member has level info; its background and text
                // colour come from a GuardStyle built from the group's style id and name.
                if(login.getFansGroupLevelInfoResp() != null){
                    GuardStyle style = new GuardStyle(data.getStyleId(),data.getName());
                    gradeView.setBackgroundResources(style.getGradeResId()).setGradeAndName(login.getFansGroupLevelInfoResp().getLevel(),data.getName()).setColorRes(style.getTxtColorId()).setNameTextSize(10).setGradeTextSize(10);
                }
            }
        }
    }

    public interface OnPodiumClickListener{
        void onAvatarClick(long uid);
        void onNameClick(long uid);
    }
}
