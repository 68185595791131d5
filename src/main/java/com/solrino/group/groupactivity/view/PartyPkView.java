/*
 * Shows a two-option contest card. The first two options' images fill two cover views. Once the
 * activity has ended, a win, lose or draw badge appears over each cover. Two containers hold vote
 * and bottom views supplied by callers. The constructor inflates the layout and looks up each view
 * once. setData then fills the covers and badges from a DataPartyInfo. setVoteContent,
 * setBottomContent and setCoverHidden work independently of it at any time after construction.
 */
package com.solrino.group.groupactivity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyOption;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.MaskImageView;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class PartyPkView extends RelativeLayout {

    private Context context;
    private View rootView;

    private RelativeLayout coverContainer;
    private MaskImageView coverLeft;
    private MaskImageView coverRight;
    private ImageView leftResult;
    private ImageView rightResult;
    /**
     * Protected so that subclasses can reach the containers and the nested cover view directly.
     */
    protected FrameLayout bottomContainer;
    protected FrameLayout voteContainer;
    protected PartyPkCoverView coverView;

    public PartyPkView(Context context) {
        this(context, null);
    }

    public PartyPkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyPkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.group_layout_party_pk_view,
                this, true);
        coverContainer = (RelativeLayout) rootView.findViewById(R.id.rl_cover_container);
        coverLeft =
                (MaskImageView) rootView.findViewById(R.id.iv_pk_cover_left);
        coverRight =
                (MaskImageView) rootView.findViewById(R.id.iv_pk_cover_right);
        leftResult =
                (ImageView) rootView.findViewById(R.id.iv_left_result);
        rightResult =
                (ImageView) rootView.findViewById(R.id.iv_right_result);
        bottomContainer =
                (FrameLayout) rootView.findViewById(R.id.fl_bottom_container);
        voteContainer =
                (FrameLayout) rootView.findViewById(R.id.fl_vote_container);
        coverView = (PartyPkCoverView) rootView.findViewById(
                R.id.view_pk_bg);
    }

    public void setData(DataPartyInfo data) {
        // Null data changes nothing; the views keep what they showed.
        if (null == data) {
            return;
        }
        List<DataPartyOption> options = data.getOptions();
        DataPartyOption left = null;
        DataPartyOption right = null;
        // Only the first two options are used; extra options are ignored, and fewer than two
        // leaves both sides null.
        if (null != options && options.size() >= 2) {
            left = options.get(0);
            right = options.get(1);
        }
        if (null != left && null != right) {
            loadImage(left.getImageUrl(), coverLeft);
            loadImage(right.getImageUrl(), coverRight);
            // Status 3 is the ended state listed in PartyTitleStatusTimeView's status comment;
            // only then are badges shown. Equal vote counts give draw on both sides, otherwise the
            // higher count wins; for example, 12 against 9 gives left win and right lose.
            if (data.getActivityStatus() == 3) {
                leftResult.setVisibility(VISIBLE);
                rightResult.setVisibility(VISIBLE);
                if (left.getVoteCount() == right.getVoteCount()) {
                    leftResult.setImageResource(R.drawable.group_icon_party_pk_draw);
                    rightResult.setImageResource(R.drawable.group_icon_party_pk_draw);
                } else if (left.getVoteCount() > right.getVoteCount()) {
                    leftResult.setImageResource(R.drawable.group_icon_party_pk_win);
                    rightResult.setImageResource(R.drawable.group_icon_party_pk_lose);
                } else {
                    leftResult.setImageResource(R.drawable.group_icon_party_pk_lose);
                    rightResult.setImageResource(R.drawable.group_icon_party_pk_win);
                }
            } else {
                leftResult.setVisibility(GONE);
                rightResult.setVisibility(GONE);
            }
        } else {
            // Without a usable pair, both covers show the placeholder, and the badges keep
            // whatever visibility they had.
            coverLeft.setImageResource(R.drawable.group_icon_pk_normal);
            coverRight.setImageResource(R.drawable.group_icon_pk_normal);
        }
    }

    public void setBottomContent(View view) {
        // Clearing first keeps just the given view in the container; as with any addView, the view
        // must not already have a parent.
        bottomContainer.removeAllViews();
        bottomContainer.addView(view);
    }

    public void setCoverHidden(boolean hidden) {
        // The cover container and the cover view are hidden or shown together; GONE also frees the
        // space they took.
        coverContainer.setVisibility(hidden ? GONE : VISIBLE);
        coverView.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setVoteContent(View voteView) {
        voteContainer.removeAllViews();
        voteContainer.addView(voteView);
    }

    /**
     * Same logic as PartyPkCoverView.loadImage: a placeholder for an empty URL, a GifDrawable for
     * a GIF URL, loadCover otherwise; a decode error leaves the previous image.
     */
    private void loadImage(String url, final ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {

            if (DensityUtils.isGifUrl(url)) {
                ImageLoaderUtils.loadFileCallbackContext(context, url, new ImageLoadListener<File>() {
                    @Override
                    public boolean onLoadFailed(Exception e) {
                        imageView.setImageResource(R.drawable.group_icon_pk_normal);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource) {
                        try {
                            GifDrawable drawable = new GifDrawable(resource);
                            drawable.setLoopCount(65530);
                            imageView.setImageDrawable(drawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            } else {
                ImageLoaderUtils.loadCover(url, imageView);
            }
        } else {
            imageView.setImageResource(R.drawable.group_icon_pk_normal);
        }
    }
}
