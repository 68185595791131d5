/*
 * Shows up to three of a user's medal images in a right-aligned vertical column on the profile
 * header. When the viewer owns the profile and has no medals, it shows a single add-medal button
 * instead. Each onDataUpdated call clears the container and rebuilds it from the user response in
 * the bound DataHomeUser. The column starts hidden and becomes visible only once the data gives it
 * something to show. All taps go to one shared onClick: with the dress-up center enabled, the
 * owner goes to DecorPageActivity and a visitor gets a reused preview dialog; otherwise the medal
 * list scheme is opened.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.decor.DecorPageActivity;
import com.solrino.person.decor.DecorPreviewDialog;

import java.util.List;

public class HomeMedalWidget extends BaseWidget<DataHomeUser> implements View.OnClickListener {

    /**
     * Tag strings let the shared click handler tell the add button from medal views when it picks
     * a tracking event.
     */
    private static final String ADD_MEDAL_TAG = "add_medal";
    private static final String MEDAL_TAG = "medal";
    private int medalSpacing;
    private LinearLayout medalContainer;
    private boolean isSelf;
    /**
     * Created on a visitor's first medal tap and reused for later taps; onRelease dismisses it and
     * clears the field.
     */
    private DecorPreviewDialog medalDialog;

    public HomeMedalWidget(BaseActivity activity, boolean isSelf, long userId) {
        super(activity);
        medalSpacing = DensityUtils.dipToPx(activity, 4);
        this.isSelf = isSelf;
    }

    @Override
    protected View createView() {
        // Built in code rather than inflated, and kept GONE until onDataUpdated finds something to
        // show.
        medalContainer = new LinearLayout(activity);
        medalContainer.setOrientation(LinearLayout.VERTICAL);
        medalContainer.setGravity(Gravity.RIGHT);
        medalContainer.setPadding(0, DensityUtils.dipToPx(activity, 10), 0, 0);
        medalContainer.setVisibility(View.GONE);
        return medalContainer;
    }

    @Override
    public void onDataUpdated() {
        // Guards against an update that arrives while no container has been built.
        if (medalContainer == null) {
            return;
        }
        // Clearing first stops repeated updates from stacking duplicate medal views.
        medalContainer.removeAllViews();
        DataLogin user = data.getUserResp();
        // The cap is in dp. It is compared with the medal's raw size and converted to pixels only
        // when the layout params are built.
        int imageMaxHeight = 36;
        // Each medal gets this bottom padding, and the same amount is added to its layout height,
        // so the image keeps its full scaled height.
        int padding = DensityUtils.dipToPx(activity, 12);
        // With no user response, nothing is added: the container stays empty and its visibility is
        // left as it was.
        if (user != null) {
            List<DataUserMedal> medalList = user.getUserMedalInfoResp();
            if (medalList != null && medalList.size() > 0) {
                rootView.setVisibility(View.VISIBLE);
                // Only the first three entries are considered, and entries without a picture URL
                // are skipped rather than replaced. For example, five medals where the second has
                // no URL show just two.
                int imageCount = Math.min(medalList.size(), 3);
                for (int i = 0; i < imageCount; i++) {
                    DataUserMedal dataUserMedal = medalList.get(i);
                    if (dataUserMedal == null || TextUtils.isEmpty(dataUserMedal.getMiddlePicUrl())) {
                        continue;
                    }
                    ImageView medalView = new ImageView(activity);
                    medalView.setPadding(0, 0, 0, padding);
                    medalView.setOnClickListener(this);
                    medalView.setTag(MEDAL_TAG);
                    int width = dataUserMedal.getMiddlePicWeight();
                    int height = dataUserMedal.getMiddlePicHeight();
                    // Oversized medals are scaled to the max height, keeping their aspect ratio
                    if (height > imageMaxHeight) {
                        // Example: a 72x48 medal gives width = 36 * 1.5 = 54 and height = 36. Only
                        // a height above the limit triggers scaling, so the divisor is never 0.
                        width = (int) (imageMaxHeight * (width * 1.0f / height));
                        height = imageMaxHeight;
                    }
                    // Width and height are dp values from the medal data, converted here. The
                    // 54x36 example at density 2 becomes 108 px wide and 72 px plus the bottom
                    // padding tall.
                    ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                            DensityUtils.dipToPx(activity, width),
                            DensityUtils.dipToPx(activity, height) + padding);
                    medalView.setLayoutParams(lp);
                    // The medal object is the final tag, and a visitor's tap reads it back to fill
                    // the preview dialog.
                    medalView.setTag(dataUserMedal);
                    medalContainer.addView(medalView);
                    // A failed load hides only that medal's view; the others stay in place.
                    ImageLoaderUtils.loadImageOrDefault(dataUserMedal.getMiddlePicUrl(),
                            medalView, new ImageLoadListener() {
                                @Override
                                public boolean onLoadFailed(Exception e) {
                                    medalView.setVisibility(View.GONE);
                                    return super.onLoadFailed(e);
                                }

                            });
                }
            } else {
                // An empty or null medal list shows the add button only to the owner. For a
                // visitor, the whole widget is hidden.
                if (isSelf) {
                    rootView.setVisibility(View.VISIBLE);
                    ImageView addMedalView = new ImageView(activity);
                    addMedalView.setTag(ADD_MEDAL_TAG);
                    addMedalView.setImageResource(R.drawable.kl_button_me_add_medal);
                    addMedalView.setOnClickListener(this);
                    medalContainer.addView(addMedalView);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onRelease() {
        if (medalDialog != null) {
            if (medalDialog.isShowing()) {
                medalDialog.dismiss();
            }
            medalDialog = null;
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Pins the column to the parent's right edge, 50dp from the top and 10dp in from the
        // right.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin = DensityUtils.dipToPx(activity, 50);
        lp.rightMargin = DensityUtils.dipToPx(activity, 10);
        return lp;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a user response is bound.
        if (null != data.getUserResp()) {
            DataConfiguration dressUpCenterConfig = ServiceLocator.getInstance()
                    .getAccountService().getConfiguration();
            // The configuration switch chooses between the dress-up flow and the plain medal list
            // page; a null configuration takes the list page.
            if (null != dressUpCenterConfig && dressUpCenterConfig.isDressUpCenterSwitcher()) {
                Object tag = v.getTag();
                // Non-String tags give null here.
                String from = tag instanceof String ? (String) tag : null;
                String eventKey = null;
                if (isSelf) {
                    // The owner always lands on the decoration page, whichever view was tapped.
                    DecorPageActivity.start(activity, 1);
                    if (MEDAL_TAG.equals(from)) {
                        eventKey = "click_glory_group";
                    } else if (ADD_MEDAL_TAG.equals(from)) {
                        eventKey = "click_myresume_add_badge";
                    }
                } else {
                    // A visitor never gets the add button, because it is built only for the owner,
                    // so the tapped view here is a medal view.
                    DataUserMedal medal = (DataUserMedal) v.getTag();
                    showMedalDetail(medal);
                    if (MEDAL_TAG.equals(from)) {
                        eventKey = "click_hisresume_glory_group";
                    }
                }
                // Only a non-empty key is tracked, so a tap that matches neither tag sends no
                // event.
                if (!TextUtils.isEmpty(eventKey)) {
                    EventTracker.trackEvent(activity, eventKey);
                }
            } else {
                // The scheme URL is built from the bound user's uid and nickname.
                PageRouter.openScheme(activity, SchemeUrls.getUserMedalListSchemeUrl(
                        data.getUserResp().getUid(), data.getUserResp().getNickname()));
            }

        }
    }

    /**
     * Ignores a null medal. Otherwise it rebinds the single dialog with the medal's image, name,
     * description and accept time, then shows it, so repeated taps reuse one instance.
     */
    private void showMedalDetail(DataUserMedal medal) {
        if (medal == null) {
            return;
        }
        if (medalDialog == null) {
            medalDialog = new DecorPreviewDialog(activity, R.style.customDialog);
        }
        medalDialog.bind(medal.getImg(), medal.getName(), medal.getDesc(), medal.getAcceptTime());
        medalDialog.show();
    }


}
