package com.solrino.person.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.localstate.HostUserChecker;

/**
 * Page background image. Its height is compact for the host user or for a shown virtual model, and
 * full (420dp) otherwise.
 */
public class BackgroundPresenter extends BaseWidget<DataHomeUser> {

    private int fullHeightPx;
    private int compactHeightPx;

    public BackgroundPresenter(BaseActivity context) {
        super(context);
        fullHeightPx = DensityUtils.dip2px(context, 420f);
        // The compact height comes from the module service. The full height is fixed at 420dp and
        // is also the initial height in getLayoutParams.
        compactHeightPx = DensityUtils.dip2px(context, (float) ServiceLocator.getInstance().getPersonModuleService().getPageBgHeightDp(context));
    }

    @Override
    protected View createView() {
        ImageView bgView = new ImageView(activity);
        bgView.setId(R.id.person_page_bg);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgView.setImageResource(R.drawable.icon_non_members_bj);
        return bgView;
    }

    @Override
    public void onDataUpdated() {
        DataLogin dataLogin = data.getUserResp();
        if (dataLogin == null) {
            return;
        }

        boolean isHostUser = HostUserChecker.isHostUser(data);

        UserCharacterResp userCharacterResp = dataLogin.getUserCharacterResp();
        boolean showVirtualModel = userCharacterResp != null && userCharacterResp.isShowVirtualModel();
        boolean vRoleSwitchON = ServiceLocator.getInstance().getPersonModuleService().isVirtualModelEnabled(); // 虚拟形象总开关
        // Compact height applies to the host user, or when the global switch is on, a face exists,
        // and the character response asks to show the model. All three conditions must hold.
        if (isHostUser || (vRoleSwitchON && dataLogin.hasKneadFace() && showVirtualModel)) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            // Layout params are set only when the height actually changes, which avoids a needless
            // relayout on repeated updates.
            if (lp.height != compactHeightPx) {
                lp.height = compactHeightPx;
                rootView.setLayoutParams(lp);
            }
        } else {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            if (lp.height != fullHeightPx) {
                lp.height = fullHeightPx;
                rootView.setLayoutParams(lp);
            }
        }

        if (isHostUser) {
            ImageLoaderUtils.loadCoverSized(
                    dataLogin.getBackgroundPicUrl(),
                    (ImageView) rootView,
                    R.drawable.icon_non_members_bj);
        } else {
            // Non-host users get the drawable as the view background. The default image set in
            // createView stays as the foreground.
            rootView.setBackgroundResource(R.drawable.icon_non_members_bj);
        }

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullHeightPx);
    }
}
