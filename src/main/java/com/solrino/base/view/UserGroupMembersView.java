/*
 * Shows up to three ranked member avatars and an arrow, inflated into this layout. setGroupList
 * fills the slots from the front of a list through bindRank and hides the unused ones; when the
 * list is null or empty, every slot shows a placeholder sofa image instead. showSofa shows the
 * placeholder in the first slot only. setSexBorder gives each slot its own border colour and
 * width, and setEnterBackImag restyles the arrow. The context stored at construction supplies the
 * colour resources and the dp conversion.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.R;
import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class UserGroupMembersView extends LinearLayout {
    public static final String TAG = "UserGroupMembersView";


    private View rootView;
    private AvatarImageView rankOne;
    private AvatarImageView rankTwo;
    private AvatarImageView rankThree;
    private ImageView arrow;
    /**
     * Kept so that setSexBorder can resolve colours and convert dp to pixels after construction.
     */
    private Context context;

    public UserGroupMembersView(Context context) {
        this(context, null);
    }

    public UserGroupMembersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGroupMembersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(this.context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_user_group_members, this, true);
        rankOne = (AvatarImageView) rootView.findViewById(R.id.aiv_rank_one);
        rankTwo = (AvatarImageView) rootView.findViewById(R.id.aiv_rank_two);
        rankThree = (AvatarImageView) rootView.findViewById(R.id.aiv_rank_three);
        arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
    }

    /**
     * The params are LinearLayout.LayoutParams through this class's inheritance, and they replace
     * the arrow's current params.
     */
    public void setEnterBackImag(int resource, LayoutParams layoutParams) {
        arrow.setBackgroundResource(resource);
        arrow.setLayoutParams(layoutParams);
    }

    /**
     * Each rank gets a fixed colour, and all three share a 2dp border converted to pixels for the
     * device density by DensityUtils.
     */
    public void setSexBorder() {
        rankOne.setBorderColor(context.getResources().getColor(R.color.color_F1CE5F));
        rankOne.setBorderWidth(DensityUtils.dip2px(context, 2f));

        rankTwo.setBorderColor(context.getResources().getColor(R.color.color_BDBBBB));
        rankTwo.setBorderWidth(DensityUtils.dip2px(context, 2f));

        rankThree.setBorderColor(context.getResources().getColor(R.color.color_D4C2A1));
        rankThree.setBorderWidth(DensityUtils.dip2px(context, 2f));
    }

    public void setGroupList(List<DataLogin> groupList) {


        // Sizes 1 to 3 fill the slots in list order; a list of four or more shows its top three.
        if (groupList != null && groupList.size() > 0) {
            // For example, a list of five gives min(5, 3) = 3, so items 0, 1 and 2 are bound and
            // the rest are ignored.
            switch (Math.min(groupList.size(), 3)) {
                case 1:
                    rankOne.setVisibility(View.VISIBLE);
                    // Slots are hidden explicitly because an earlier call with a longer list may
                    // have left them visible with old avatars.
                    rankTwo.setVisibility(View.GONE);
                    rankThree.setVisibility(View.GONE);
                    bindRank(rankOne, groupList.get(0));
                    break;
                case 2:
                    rankOne.setVisibility(View.VISIBLE);
                    rankTwo.setVisibility(View.VISIBLE);
                    rankThree.setVisibility(View.GONE);
                    bindRank(rankOne, groupList.get(0));
                    bindRank(rankTwo, groupList.get(1));
                    break;
                case 3:
                    rankOne.setVisibility(View.VISIBLE);
                    rankTwo.setVisibility(View.VISIBLE);
                    rankThree.setVisibility(View.VISIBLE);
                    bindRank(rankOne, groupList.get(0));
                    bindRank(rankTwo, groupList.get(1));
                    bindRank(rankThree, groupList.get(2));

                    break;
                default:
                    AppLog.logLiveCommon(TAG, "show rank top3 size:" + groupList.size());
                    break;
            }
        } else {
            // A null or empty list keeps all three slots visible with placeholders, whereas
            // showSofa shows only the first.
            rankOne.setVisibility(VISIBLE);
            rankTwo.setVisibility(VISIBLE);
            rankThree.setVisibility(VISIBLE);
            rankOne.setImageResource(R.drawable.kl_icon_me_sofa_unmanned);
            rankTwo.setImageResource(R.drawable.kl_icon_me_sofa_unmanned);
            rankThree.setImageResource(R.drawable.kl_icon_me_sofa_unmanned);
        }
    }


    public void showSofa() {
        rankOne.setVisibility(View.VISIBLE);
        rankOne.setImageResource(R.drawable.kl_icon_me_sofa_unmanned);
        rankTwo.setVisibility(View.GONE);
        rankThree.setVisibility(View.GONE);
    }


    /**
     * A null entry inside a non-empty list keeps its slot visible but shows the placeholder
     * instead of user data.
     */
    private void bindRank(AvatarImageView avatar, DataLogin userInfo) {
        if (userInfo != null) {
            avatar.setData(userInfo);
        } else {
            avatar.setImageResource(R.drawable.kl_icon_me_sofa_unmanned);
        }
    }


}
