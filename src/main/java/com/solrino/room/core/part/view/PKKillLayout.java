/*
 * Shows which PK side leads, by how much, and against what kill threshold. bindKillScore picks the
 * own and opposing scores for the bound side, sets a red leading style or a blue lagging style,
 * and colours the difference brightly only once it reaches killScore. It returns whether the bound
 * side leads.
 */
package com.solrino.room.core.part.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.room.R;

public class PKKillLayout extends LinearLayout {


    /**
     * Bound once to children of room_layout_kill, which the constructor inflates into this layout.
     */
    private final TextView differenceView, scoreView, leadingStateView;

    // 红、蓝、正常颜色
    private final int redColor = getResources().getColor(R.color.color_FF8383);
    private final int blueColor = getResources().getColor(R.color.color_9EBBFB);
    private final int dimColor = getResources().getColor(R.color.white_80alpha);


    public PKKillLayout(Context context) {
        this(context, null);
    }

    public PKKillLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKKillLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.room_layout_kill, this, true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        leadingStateView = findViewById(R.id.leading_state);
        differenceView = findViewById(R.id.difference_tv);
        scoreView = findViewById(R.id.score_tv);
    }

    /**
     * Example: sponsor 1500, opponent 1000, killScore 300. With isBindAnchor true, diff is 500, so
     * the layout is leading and red, and the difference 500 ≥ 300 is red too; the text reads "500"
     * and "/ 300" as formatted. With isBindAnchor false, diff is -500, so the layout is lagging
     * and blue, with a blue difference.
     */
    public boolean bindKillScore(DataRoomPkResp pkResp, boolean isBindAnchor) {

        long killScore = pkResp.getKillScore();

        long sponsorScore, opponentScore;

        // 绑定房主时以赞助方分数为己方分数
        if (isBindAnchor) {
            sponsorScore = pkResp.getSponsorScore();
            opponentScore = pkResp.getOpponentScore();
        } else {
            sponsorScore = pkResp.getOpponentScore();
            opponentScore = pkResp.getSponsorScore();
        }

        long diff = sponsorScore - opponentScore;

        // A tie counts as leading and gets the red style.
        boolean isLeading = diff >= 0;
        diff = Math.abs(diff);
        if (isLeading) {
            setBackgroundResource(R.drawable.room_rect_pk_kill_red);
            leadingStateView.setTextColor(redColor);
            leadingStateView.setText(R.string.room_pk_kill_leading);
            // Below the threshold the difference is shown in the dim colour; at or above it, it
            // takes the side's colour.
            if (diff >= killScore) {
                differenceView.setTextColor(redColor);
            } else {
                differenceView.setTextColor(dimColor);
            }
        } else {
            setBackgroundResource(R.drawable.room_rect_pk_kill_blue);
            leadingStateView.setTextColor(blueColor);
            leadingStateView.setText(R.string.room_pk_kill_lagging);
            if (diff >= killScore) {
                differenceView.setTextColor(blueColor);
            } else {
                differenceView.setTextColor(dimColor);
            }
        }
        // killScore appears after a slash, both numbers going through NumberFormatUtils.
        scoreView.setText(String.format("/ %s", NumberFormatUtils.formatNumber(killScore)));
        differenceView.setText(NumberFormatUtils.formatNumber(diff));
        return isLeading;
    }
}
