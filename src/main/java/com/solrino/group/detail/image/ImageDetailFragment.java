/*
 * Shows image-text items, with the images placed inside the comment list by ImageCommentAdapter,
 * so snapshotTopComments returns null. Two flags gate showEmpty: bindDynamicData sets hasImageData
 * and scrollToPendingComment sets isPageReady. Whichever of the two runs second triggers the
 * scroll to the comments or a readArguments call, and both flags are then cleared.
 */
package com.solrino.group.detail.image;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.Presenter;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.comment.CommentAdapter;
import com.solrino.group.R;
import com.solrino.group.detail.DynamicDetailFragment;
import com.solrino.group.detail.DynamicDetailPresenterImpl;

import java.util.List;

public class ImageDetailFragment extends DynamicDetailFragment {

    private ImageCommentAdapter imageAdapter;

    public static ImageDetailFragment newInstance(Bundle args) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        // parentType 38 goes into the arguments and is matched by the presenter.
        args.putInt("parentType", 38);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return new DynamicDetailPresenterImpl(38);
    }

    @Override
    protected CommentAdapter createAdapter() {
        // commentMode is passed as the adapter's item type, and this fragment serves both as the
        // host Fragment and as the comment action listener.
        imageAdapter = new ImageCommentAdapter(this, this, commentMode);
        return imageAdapter;
    }

    @Override
    protected void bindDynamicData(TimelineItemResp dynamic) {
        if (dynamic != null && dynamic.getImgTxtResp() != null) {
            List<ImgInfo> imgList = dynamic.getImgTxtResp().getImgList();
            // An empty or missing image list leaves hasImageData false, so showEmpty cannot pass
            // its gate from this call.
            if (imgList != null && imgList.size() > 0) {
                imageAdapter.setData(dynamic);
                hasImageData = true;
                showEmpty(true);
            }
        }
    }

    // scrolling waits until both the images and the comment list are ready
    private boolean hasImageData;
    private boolean isPageReady;

    private void showEmpty(boolean smoothScroll) {
        if (!isPageReady || !hasImageData) {
            return;
        }
        // Both flags are cleared before acting, so another pass needs a fresh bind and a fresh
        // ready signal, even if the branch below returns early.
        hasImageData = false;
        isPageReady = false;
        // After a comment icon click, this jumps to the first comment row at headerCount. With 3
        // images, that is position 5 at scrollOffset, reached only when rows exist past the header
        // block.
        if (isCommentIconClick && smoothScroll) {
            if (adapter instanceof ImageCommentAdapter) {
                int headerCount = adapter.getHeaderCount();
                // With no images, this returns without clearing isCommentIconClick.
                if (((ImageCommentAdapter) adapter).getImageCount() <= 0) {
                    return;
                }
                if (adapter.getItemCount() > headerCount) {
                    layoutManager.scrollToPositionWithOffset(headerCount, scrollOffset);
                    isCommentIconClick = false;
                    autoCheckEnabled = false;
                    setListeners();
                }
            }
        } else if (!isCommentIconClick) {
            // When the icon was not clicked, readArguments runs instead; a click with smoothScroll
            // false does neither.
            readArguments();
        }
    }

    @Override
    protected void scrollToPendingComment(boolean force, boolean smoothScroll) {
        // Each call marks the page ready and then retries the gated step.
        isPageReady = true;
        showEmpty(smoothScroll);
        if (adapter != null && adapter.getCommentCount() > 0) {
            // The total comment text is set only when the adapter reports at least one comment.
            commentRemindText.setText(ResourceUtils.getString(R.string.group_comment_total,
                    new Object[]{NumberFormatUtils.formatLargeCount(adapter.getCommentCount())}));
        }
    }

    @Override
    protected View snapshotTopComments() {
        return null;
    }

    @Override
    protected boolean isStatisticsEnabled() {
        return true;
    }

    @Override
    protected boolean initStatistics() {
        return false;
    }
}
