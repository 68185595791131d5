/*
 * Shows the user's bound number as gradient-styled text on the personal page, and offers the same
 * styling as a static helper for any TextView. createView builds the gradient once and starts with
 * the label hidden. onDataUpdated reveals the label only when the user response, its number info
 * and a non-empty bound number are all present. The static helper repeats those checks on a given
 * login object, then applies its own background, a two-stop gradient and a smaller text size.
 */
package com.solrino.person.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.utils.TextGradientUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * 炫号展示
 *
 */
public class BeautifulNumberPresenter extends BaseWidget<DataHomeUser> {
    private TextView numberView;

    public BeautifulNumberPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.person_widget_beautiful_number, null);
        numberView = (TextView) view.findViewById(R.id.tv_number);
        numberView.setTextColor(0xFFFFFFFF);
        // Three colour stops at 0, 0.33 and 1 along a vertical line from y=0 to y=30 in the text's
        // drawing space. With CLAMP, text below y=30 keeps the last stop (opaque white) and text
        // above y=0 keeps the first.
        int[] tabColors = {Color.parseColor("#FFFF9AC6"), Color.parseColor("#FFFFB5B5"), 0xFFFFFFFF};
        float[] position = {0.00f, 0.33f, 1.00f};
        float numberWidth = 30.00f;
        LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, numberWidth, tabColors, position, Shader.TileMode.CLAMP);
        // The gradient is applied with empty text and size 15; the number itself is set later in
        // onDataUpdated.
        TextGradientUtils.applyGradient(activity.getApplicationContext(), numberView, "", linearGradient, 15);

        // Starts hidden, so nothing shows before data arrives.
        numberView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Wraps its content, with its bottom edge aligned to person_page_bg and its right edge
        // against the parent, inset 11dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.person_page_bg);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DensityUtils.dip2px(activity, 11);
        return layoutParams;
    }

    @Override
    public void onDataUpdated() {
        // data is dereferenced unchecked, so this expects data to be set; each check below hides
        // the label and stops at the first missing link.
        DataLogin userInfo = data.getUserResp();
        if (userInfo == null) {
            numberView.setVisibility(View.GONE);
            return;
        }
        if (userInfo.getNumberInfo() == null) {
            numberView.setVisibility(View.GONE);
            return;
        }
        String bindNumber = userInfo.getNumberInfo().getBindNumber();
        if (TextUtils.isEmpty(bindNumber)) {
            numberView.setVisibility(View.GONE);
            return;
        }
        numberView.setVisibility(View.VISIBLE);
        numberView.setText(bindNumber);
    }

    /**
     * A null userInfo returns at once and leaves the view as it was. A non-null one is first reset
     * to hidden, with the engraved-mark background and white text, before its number is checked.
     */
    public static void applyBeautifulNumber(Context context, TextView numberText, DataLogin userInfo) {
        if (userInfo == null) {
            return;
        }
        numberText.setVisibility(View.GONE);
        numberText.setBackgroundResource(R.drawable.kl_icon_search_engraved_mark);
        numberText.setTextColor(0xFFFFFFFF);
        if (userInfo.getNumberInfo() == null) {
            numberText.setVisibility(View.GONE);
            return;
        }
        String bindNumber = userInfo.getNumberInfo().getBindNumber();
        if (TextUtils.isEmpty(bindNumber)) {
            numberText.setVisibility(View.GONE);
            return;
        }
        numberText.setVisibility(View.VISIBLE);
        float[] position = {0.00f, 1.00f};
        int[] tabColors = {Color.parseColor("#CCFF8383"), Color.parseColor("#CCFFB5B5")};
        float numberWidth = 30.00f;
        // This line runs from y=30 up to y=0, so the first stop sits at the bottom of the text and
        // the second at the top; both colours carry alpha CC, about 80% opacity.
        LinearGradient linearGradient = new LinearGradient(0f, numberWidth, 0f, 0f, tabColors, position, Shader.TileMode.CLAMP);
        // Unlike createView, this passes the number itself and size 13 to the gradient helper.
        TextGradientUtils.applyGradient(context.getApplicationContext(), numberText, bindNumber, linearGradient, 13);
    }

    @Override
    protected void onRelease() {
    }
}
