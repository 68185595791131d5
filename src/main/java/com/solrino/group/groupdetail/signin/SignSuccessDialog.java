/*
 * Shows the popup after a successful check-in. The background picture depends on the day number,
 * the title is fixed and the server hint goes below it. showWithAnimation sets the window
 * animation and outside-tap dismissal before show(), and the first show runs onCreate, which finds
 * the views and binds the data. Tapping the dismiss text or outside the popup closes it.
 */
package com.solrino.group.groupdetail.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.group.R;
import com.solrino.library.view.OnSingleClickListener;

/**
 * function: 签到成功页面弹窗
 */
public class SignSuccessDialog extends Dialog {

    private Context context;
    private TextView dismissText;
    private ImageView bgImage;
    private TextView topText;
    private TextView bottomText;
    private View contentView;

    //显示第几天
    private int day;
    //贡献值
    private int contribution;
    /**
     * The server message shown under the title; when null, the layout's own text stays.
     */
    private String hint;

    /**
     * Eight pictures, one per day, chosen in bindData.
     */
    private final int[] clockIcons = {
            R.drawable.group_icon_clock_success_one,
            R.drawable.group_icon_clock_success_two,
            R.drawable.group_icon_clock_success_three,
            R.drawable.group_icon_clock_success_four,
            R.drawable.group_icon_clock_success_five,
            R.drawable.group_icon_clock_success_six,
            R.drawable.group_icon_clock_success_seven,
            R.drawable.group_icon_clock_success_eight};

    /**
     * The base constructor the other two delegate to, with the custom dialog theme.
     */
    public SignSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SignSuccessDialog(Context context, int day, int contribution) {
        this(context, R.style.library_customDialog);
        this.context = context;
        this.day = day;
        this.contribution = contribution;
        contentView = View.inflate(context, R.layout.group_layout_clock_success_dialog, null);
    }

    /**
     * The constructor PunchCardDialog uses, passing the current day and the server hint.
     */
    public SignSuccessDialog(Context context, int day, String hint) {
        this(context, R.style.library_customDialog);
        this.context = context;
        this.day = day;
        this.hint = hint;
        contentView = View.inflate(context, R.layout.group_layout_clock_success_dialog, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content comes from the layout resource, and the views are found in it right after.
        setContentView(R.layout.group_layout_clock_success_dialog);
        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        bgImage = findViewById(R.id.iv_clock_success_bg);
        topText = findViewById(R.id.tv_clock_success_top);
        bottomText = findViewById(R.id.tv_clock_success_bottom);
        dismissText = findViewById(R.id.tv_clock_success_dismiss);
    }

    private void bindData() {
        // Limits the day to 1 through 8 before indexing the pictures. For example, day 0 gives
        // picture 0, day 3 gives picture 2, and day 11 gives picture 7.
        day = day > 0 ? day : 1;
        day = day > clockIcons.length ? clockIcons.length : day;
        bgImage.setImageResource(clockIcons[day - 1]);
        topText.setText(context.getResources().getString(R.string.group_sign_success));
        if (hint != null) {
            // The hint is shown as plain text, so a literal percent sign in it is displayed as is.
            bottomText.setText(hint);
        }

    }

    private void bindListeners() {
        dismissText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * 带动画效果的显示dialog
     */
    public void showWithAnimation() {
        // Outside taps close the popup. The animation is set before show() so it applies to the
        // opening.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.group_clockSuccessDialog);
        }
        show();
    }
}
