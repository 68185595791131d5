/*
 * Dialog shown when a PK is forcibly ended, showing a battle power text and the current star
 * level. The constructor finds both views in the inherited rootView right after super(context)
 * returns, so the layout from getLayoutId must hold both ids. Callers then fill the dialog through
 * setPower and showWarn, in either order.
 */
package com.solrino.room.pk;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.data.DataForceEndWarn;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.view.CommonDialog;
import com.solrino.room.R;
import com.solrino.room.pk.view.StarLevelView;

/**
 * pk强制终止，显示当前星级和战力的弹框
 */
public class ForceEndView extends CommonDialog {

    /**
     * 显示的战力数
     */
    private TextView battlePowerView;
    /**
     * 显示当前星级的view
     */
    private StarLevelView starLevelView;

    public ForceEndView(Context context) {
        super(context);
        // findViewById returns null when the id is missing, which is why both setters check for
        // null before use.
        battlePowerView = rootView.findViewById(R.id.tv_battle_power);
        starLevelView = rootView.findViewById(R.id.view_star_level);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_force_end;
    }


    /**
     * 设置战力
     */
    public void setPower(String power) {
        if (null != battlePowerView) {
            battlePowerView.setText(power);
        }
    }

    /**
     * 显示星级
     */
    public void showWarn(DataForceEndWarn warn) {
        // StarLevelView takes a DataPlayerPkInfo, so only the three level fields of warn are
        // copied into a new one; warn must not be null.
        DataPlayerPkInfo dataPlayerPkInfo = new DataPlayerPkInfo();
        dataPlayerPkInfo.setSmallLevel(warn.getSmallLevel());
        dataPlayerPkInfo.setSmallLevelName(warn.getSmallLevelName());
        dataPlayerPkInfo.setBigLevelName(warn.getBigLevelName());
        if (null != starLevelView) {
            // Black text at size 15 is set on the star view before its data and red star drawable
            // are passed in.
            starLevelView.setLevelTextColor(getContext().getResources().getColor(R.color.color_000000));
            starLevelView.setLevelNumTextColor(getContext().getResources().getColor(R.color.color_000000));
            starLevelView.setLevelTextSize(15);
            starLevelView.setLiveUserPkResp(dataPlayerPkInfo, getContext().getResources().
                    getDrawable(R.drawable.kl_icon_live_pk_popup_star_red_big));
        }
    }
}
