/*
 * Shows a guide banner from layout_home_rank_top_guide with an icon, a title, introduction text
 * and a jump button. Every constructor chains into the three-argument one, which inflates the
 * layout, finds the four child views and wires the button once. setData then fills those views,
 * and setOnClickJumpListener chooses who hears button taps.
 */
package com.solrino.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.live.R;

public class HomeRankTopGuideView extends RelativeLayout {

    private Context context;
    private View rootView;

    private ImageView leftIcon;
    private TextView titleView;
    private TextView introduceView;
    private Button jumpButton;

    private OnClickJumpListener clickJumpListener;

    public HomeRankTopGuideView(Context context) {
        this(context, null);
    }

    public HomeRankTopGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRankTopGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true the layout's children are added to this RelativeLayout and
        // inflate returns the root, so rootView is this view itself.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_home_rank_top_guide, this, true);

        bindViews(rootView);
        initJumpClickListener();
    }

    private void bindViews(View view) {
        leftIcon = view.findViewById(R.id.iv_left_icon);
        titleView = view.findViewById(R.id.tv_title);
        introduceView = view.findViewById(R.id.tv_introduce);
        jumpButton = view.findViewById(R.id.btn_jump);
    }

    /**
     * icon must be a drawable resource id, because it is passed to setImageResource.
     */
    public void setData(int icon,String title,String introduce,String buttonText){
        leftIcon.setImageResource(icon);
        titleView.setText(title);
        introduceView.setText(introduce);
        jumpButton.setText(buttonText);
    }

    private void initJumpClickListener() {
        jumpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set or replaced after
                // construction; until then a tap does nothing.
                if (clickJumpListener != null) {
                    clickJumpListener.onJumpClick();
                }
            }
        });
    }

    public void setOnClickJumpListener(OnClickJumpListener listener) {
        this.clickJumpListener = listener;
    }

    public interface OnClickJumpListener {
        void onJumpClick();
    }
}
