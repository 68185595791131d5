/*
 * Builds the question-and-answer card for a feed item: the layout is inflated once and its rounded
 * root is sized to the screen width, then setData fills it from a TakerResp. The cover image is
 * loaded from a URL. Up to three option rows are shown or hidden to match the options list. A tap
 * listener, replaced on every bind, opens either the signed-in user's own page or the author's
 * home page. Each option row is bound through bindOption, so a row with no text is hidden rather
 * than left blank.
 */
package com.solrino.dynamic.card.talker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.bean.unitydata.TakerResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.imageloader.ImageSpec;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ClickCallback;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCRelativeLayout;

import java.util.List;

/**
 * 动态流类型Talker->问答类型
 */
public class TalkerView extends FrameLayout {
    public static final String TAG = "TalkerView";
    private ImageView coverImage;
    private View questionRoot;
    private TextView questionOne;
    private TextView questionTwo;
    private TextView questionThree;
    private RCRelativeLayout rootLayout;
    private ImageView userAvatar;

    public TalkerView(Context context) {
        this(context, null);
    }

    public TalkerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TalkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run once from the constructor before setData, because setData and bindOption use the
     * view references found here.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_talker_view_type, this, true);
        coverImage = findViewById(R.id.iv_talker_bg);
        questionRoot = findViewById(R.id.ll_question_root);
        questionOne = findViewById(R.id.tv_question_one);
        questionTwo = findViewById(R.id.tv_question_two);
        questionThree = findViewById(R.id.tv_question_three);
        rootLayout = ((RCRelativeLayout) findViewById(R.id.root));
        userAvatar = ((ImageView) findViewById(R.id.iv_user));

        // The cast needs the root's parent to be a FrameLayout, which the layout inflated into
        // this FrameLayout must provide.
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        FrameLayout.LayoutParams rootLayoutLp = (FrameLayout.LayoutParams) layoutParams;

        int maxWidth = DensityUtils.dip2px(context, 351);
        int maxHeight = DensityUtils.dip2px(context, 341);
        // Available width is the screen width less 24dp of side space.
        int distanceWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context,24);

        // Height keeps the 351:341 design ratio at the available width, multiplying before
        // dividing to limit integer truncation. For example, a 1080px screen at density 3 gives
        // 1008 * 1023 / 1053 = 979px.
        rootLayoutLp.height = distanceWidth * maxHeight / maxWidth;
        rootLayout.setLayoutParams(rootLayoutLp);
    }

    /**
     * A null response leaves every view and the existing click listener as they were.
     */
    public void setData(TakerResp takerResp, String time, ClickCallback callback) {
        if (null == takerResp) {
            return;
        }
        String coverPicUrl = takerResp.getCoverPicUrl();

        // An empty URL makes no load call, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(coverPicUrl)) {
            // The match is case-insensitive because of toLowerCase. WebP URLs load with a default
            // ImageSpec, and all others load with the placeholder drawable.
            if (coverPicUrl.toLowerCase().endsWith("webp")) {
                ImageSpec imageSpec = new ImageSpec();
                ImageLoaderUtils.loadImage(coverPicUrl, coverImage, imageSpec);
            } else {
                ImageLoaderUtils.loadImage(coverPicUrl, coverImage, R.drawable.rect_f7f7f7_c9);
            }
        }
        AppLog.log(TAG, "人物图片url = " + coverPicUrl);

        List<DataOptions> optionsList = takerResp.getOptionsList();
        // An empty or missing list hides the whole question block, and none of the individual rows
        // are touched.
        if (null == optionsList || optionsList.size() <= 0) {
            questionRoot.setVisibility(GONE);
        } else {
            questionRoot.setVisibility(VISIBLE);
            final int optionCount = optionsList.size();
            // Only the first three options are used, and bindOption sets each row visible again,
            // which undoes any GONE set by an earlier bind.
            if (optionCount >= 3) {
                DataOptions option1 = optionsList.get(0);
                DataOptions option2 = optionsList.get(1);
                DataOptions option3 = optionsList.get(2);
                bindOption(questionOne, option1);
                bindOption(questionTwo, option2);
                bindOption(questionThree, option3);
            } else if (optionCount == 2){
                DataOptions option1 = optionsList.get(0);
                DataOptions option2 = optionsList.get(1);
                bindOption(questionOne, option1);
                bindOption(questionTwo, option2);
                questionThree.setVisibility(GONE);
            } else if (optionCount == 1) {
                DataOptions option1 = optionsList.get(0);
                bindOption(questionOne, option1);
                questionThree.setVisibility(GONE);
                questionTwo.setVisibility(GONE);
            }
        }

        // The caller's callback always fires first, even when the item has no author and no page
        // is opened.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClick();
                }
                if (null == takerResp || null == takerResp.getUserResp()) {
                    return;
                }
                final long id = takerResp.getUserResp().getId();
                // The author's id is compared with the signed-in account's id to pick between the
                // own-profile page and another user's home page.
                if (ServiceLocator.getInstance().getAccountService().getCurrentUserId() == id) {
                    // The own-profile page needs an Activity, so with any other Context type the
                    // tap opens nothing.
                    if (getContext() instanceof Activity) {
                        ServiceLocator.getInstance().getExtraService().openSelfPage(((Activity) getContext()), takerResp.getUserResp());
                    }
                } else {
                    ServiceLocator.getInstance().getLiveModuleService().openUserHomePage(getContext(), id);
                }
            }
        });
    }

    /**
     * The row is hidden when the option is null or its content is empty. Otherwise it is shown
     * with that content.
     */
    private void bindOption(TextView textView, DataOptions dataOptions) {
        if (null == dataOptions || TextUtils.isEmpty(dataOptions.getContent())) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(dataOptions.getContent());

        }
    }
}
