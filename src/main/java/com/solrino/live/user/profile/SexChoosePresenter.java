/*
 * Shows a popup asking the user to pick a man or woman default figure, opened by
 * FaceModelPresenter once both templates are ready. Confirming hides the popup and writes the pick
 * back to that presenter, which then saves the matching template.
 */
package com.solrino.live.user.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;

public class SexChoosePresenter extends BaseWidget<DataHomeUser> {

    /**
     * Receives the choice on confirm; cleared in onRelease.
     */
    private FaceModelPresenter parentPresenter;

    public SexChoosePresenter(BaseActivity activity, FaceModelPresenter parentPresenter) {
        super(activity);
        this.parentPresenter = parentPresenter;
    }

    @Override
    protected View createView() {
        return View.inflate(activity, R.layout.layout_choose_sex_pop, null);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        int w = DensityUtils.dip2px(activity, 194);
        int h = DensityUtils.dip2px(activity, 138);
        return new RelativeLayout.LayoutParams(w, h);
    }

    @Override
    protected void onRelease() {
        parentPresenter = null;
    }

    public void showPop() {
        // Layout rules are applied before the popup becomes visible; rootView is used directly, so
        // createView must have run.
        adjustPopLayout();
        rootView.setVisibility(View.VISIBLE);
        final ImageView femaleView = (ImageView) rootView.findViewById(R.id.iv_choose_sex_female);
        final ImageView maleView = (ImageView) rootView.findViewById(R.id.iv_choose_sex_male);
        // Woman is preselected, so confirming without a tap picks 2.
        femaleView.setSelected(true);
        // The two options act as a radio pair: tapping one selects it and clears the other.
        // Listeners are set again on each showPop call, replacing the earlier ones.
        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleView.setSelected(true);
                maleView.setSelected(false);
            }
        });
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleView.setSelected(true);
                femaleView.setSelected(false);
            }
        });
        rootView.findViewById(R.id.tv_choose_sex_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);
                // A selected woman maps to 2 and a man to 1. The sex is set before loadDefaultFace
                // because that method switches on it.
                parentPresenter.setSexType(femaleView.isSelected() ? 2 : 1);
                parentPresenter.loadDefaultFace();
            }
        });
    }

    private void adjustPopLayout() {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Rules are added only when the parent gave RelativeLayout params: centred horizontally
        // and placed above the user card with a 25 dp gap.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = ((RelativeLayout.LayoutParams) layoutParams);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlp.addRule(RelativeLayout.ABOVE, R.id.person_page_user_card);
            rlp.bottomMargin = DensityUtils.dip2px(activity, 25);
        }
        // Setting the same params object again makes the view apply the changed rules.
        rootView.setLayoutParams(layoutParams);
    }
}
