/*
 * Builds one match-success question row. The constructor inflates the row layout into itself and
 * fills in the question, the answer and a result line. The wording of the result line depends on
 * whether the answer was right and on the host's gender. appendDrawableText is a standalone helper
 * that places a drawable after a text on any TextView.
 */
package com.solrino.im.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMatchSuccessAnswer;
import com.solrino.im.R;
import com.solrino.live.network.entity.data.DataLogin;

public class MatchSuccessQuestionView extends RelativeLayout {

    /**
     * This constructor inflates nothing, so a row built this way has no children.
     */
    public MatchSuccessQuestionView(Context context) {
        super(context);
    }

    public MatchSuccessQuestionView(Context context, DataMatchSuccessAnswer answer,
                                    DataLogin host) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_recyclerview_match_success_question, this, true);

        TextView tvQuestion = (TextView) findViewById(R.id.tv_success_question);
        TextView tvAnswer = (TextView) findViewById(R.id.tv_success_answer);
        TextView tvRight = (TextView) findViewById(R.id.tv_success_answer_res);

        tvQuestion.setText(answer.getQuestion());
        // A null right flag leaves the result text as the layout provides it; only a set flag
        // chooses between right and not-right wording.
        if (answer.getRight() != null) {
            if (answer.isRight()) {
                tvRight.setText(R.string.im_match_success_answer_right);
                tvRight.setTextColor(getResources().getColor(R.color.im_color_FF8383));
            } else {
                // host is only read on the not-right path, so it must be non-null whenever the
                // answer is marked wrong. Gender 1 and 2 pick gendered wording and any other value
                // the neutral one.
                if (host.getGender() == 1) {
                    tvRight.setText(R.string.im_match_success_answer_no_right_gender_male);
                } else if (host.getGender() == 2) {
                    tvRight.setText(R.string.im_match_success_answer_no_right_gender_female);
                } else {
                    tvRight.setText(R.string.im_match_success_answer_no_right);
                }
                tvRight.setTextColor(getResources().getColor(R.color.black));
            }
        }
        tvAnswer.setText(answer.getAnswer());
    }

    /**
     * Replaces the text of tv, rather than appending to it, with strText followed by the drawable
     * drawn in place of one trailing space. The context argument is not read, and a null drawable
     * leaves tv untouched.
     */
    public void appendDrawableText(TextView tv, Context context, Drawable drawable, String strText){
        if(drawable == null){
            return;
        }

        // Bounds must be set because an image span draws the drawable within its bounds; here the
        // drawable keeps its intrinsic size.
        drawable.setBounds(0,0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(drawable);

        StringBuilder sbText = new StringBuilder();
        sbText.append(strText);
        sbText.append(" ");//此处用一个空格来填图片位置

        int len = sbText.length();

        SpannableString sstr = new SpannableString(sbText.toString());

        // The span covers only the last character, the padding space. For strText "Hi" the text
        // becomes "Hi " of length 3, and the image spans index 2 to 3.
        sstr.setSpan(imageSpan, len - 1, len,
                1);

        tv.setText(sstr.subSequence(0, len));
    }
}
