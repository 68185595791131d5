/*
 * Sends like and unlike requests for feed posts, timeline items, dynamic models and comments. On
 * success it flips the local liked flag, moves the stored like count by one and refreshes the
 * given views. Each static method builds its request from the current state, then mutates the
 * model and widgets inside the response callback, so the model carries the new state for later
 * rebinding. The UI and model stay unchanged on failure, or when the response or any argument the
 * callback checks is null. The like-state encoding differs between methods, so each caller must
 * pass that method's convention.
 */
package com.solrino.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataStarBean;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.SparkButton;

public class DynamicLikeHelper {

    /**
     * likeState is the action itself: 1 likes and any other value unlikes. The same value picks
     * which branch updates the views and starBean.
     */
    public static void likeDynamic(final View parent, final ImageView likeView, final TextView likeTextView,
                                   final int likeState, final DataStarBean starBean, final String requestPageName) {
        ApiRequests.getInstance()
                .getLikeInfo(3, starBean.dynamicId,
                        likeState, requestPageName, new ResponseCallback() {

                    @Override
                    public void completed(Object object) {
                        ResponseLikeInfo responseLikeInfo = (ResponseLikeInfo) object;
                        if (responseLikeInfo != null && starBean != null && parent != null) {
                            // Works from the cached count, not a server value: likeNumber 5
                            // becomes 6 after a like and 4 after an unlike.
                            long favoriteNumber = starBean.likeNumber;
                            if (likeState == 1) {
                                likeView.setImageResource(R.drawable.selector_like_small);
                                // The parent tag records the new state: 2 after a like, 1 after an
                                // unlike.
                                parent.setTag(2);
                                starBean.isLiked = true;
                                favoriteNumber = favoriteNumber + 1;
                                likeTextView.setText(NumberFormatUtils.formatCount(favoriteNumber));
                                starBean.likeNumber = favoriteNumber;
                            } else {
                                likeView.setImageResource(R.drawable.selector_not_like_small);
                                parent.setTag(1);
                                starBean.isLiked = false;
                                favoriteNumber = favoriteNumber - 1;
                                // A count at zero or below shows the common_zan string instead of
                                // a number. For example, unliking with likeNumber 1 shows that
                                // text and stores 0.
                                if (favoriteNumber > 0) {
                                    likeTextView.setText(NumberFormatUtils.formatCount(favoriteNumber));
                                } else {
                                    likeTextView.setText(AppManager.getInstance().getContext()
                                            .getString(R.string.common_zan));
                                }
                                starBean.likeNumber = favoriteNumber;
                            }
                        }
                    }

                    // Failures are ignored, so the icon, text and count keep their pre-click
                    // values.
                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * likeState is the current state here: 0 means not yet liked, so the request likes, and any
     * other value unlikes. itemLike and itemCount are views whose visibility follows the updated
     * like and comment counts.
     */
    public static void likeTimelineItem(final View itemLike, final View itemCount, final SparkButton itemLikeSpark,
                                        final TextView itemLikeCount, final int likeState, final TimelineItemResp item,
                                        final String requestPageName) {
        // Maps the current state to an action: 0 sends 1 (like) and anything else sends 2
        // (unlike).
        ApiRequests.getInstance().submitLike(item.getItemType(), item.getRealId(),
                likeState == 0 ? 1 : 2, requestPageName, new ResponseCallback() {

            @Override
            public void completed(Object object) {
                ResponseNoData responseNoData = (ResponseNoData) object;
                if (responseNoData != null && item != null && itemLikeSpark != null) {
                    int likeCount = item.getLikeCount();
                    if (likeState == 0) {
                        itemLikeSpark.setChecked(true);
                        // Spark tag 1 marks liked and 0 marks not liked, the same encoding
                        // likeState uses.
                        itemLikeSpark.setTag(1);
                        item.setIsLiked(true);
                        // The pre-increment makes the shown and stored values both the old count
                        // plus one, so 9 becomes 10.
                        itemLikeCount.setText(String.format(
                                AppManager.getInstance().getContext().getString(R.string.n_praises),
                                NumberFormatUtils.formatCount(++likeCount)));
                        item.setLikeCount(likeCount);
                    } else {
                        itemLikeSpark.setChecked(false);
                        itemLikeSpark.setTag(0);
                        item.setIsLiked(false);
                        likeCount = likeCount - 1;
                        // At zero or below the label text is cleared.
                        if (likeCount > 0) {
                            itemLikeCount.setText(String.format(
                                    AppManager.getInstance().getContext().getString(R.string
                                            .n_praises),
                                    NumberFormatUtils.formatCount(likeCount)));
                        } else {
                            itemLikeCount.setText(null);
                        }
                        item.setLikeCount(likeCount);
                    }
                    // 给点赞设置点赞的数量
                    if (item.getLikeCount() > 0) {
                        // This pass rewrites the label from the stored count and hides it at zero
                        // or below, so it overrides the text set in the branch above.
                        itemLikeCount.setVisibility(View.VISIBLE);
                        itemLikeCount.setText(String.format(
                                AppManager.getInstance().getContext().getString(R.string
                                        .n_praises),
                                NumberFormatUtils.formatCount((item.getLikeCount()))));
                    } else {
                        itemLikeCount.setVisibility(View.GONE);
                    }

                    // 判断分割线
                    if (item.getLikeCount() == 0 || item.getCommentCount() == 0) {
                        // Hidden when either count is zero (for example 3 likes and 0 comments)
                        // and visible otherwise.
                        itemCount.setVisibility(View.GONE);
                    } else {
                        itemCount.setVisibility(View.VISIBLE);
                    }

                    // 判断数据
                    if (item.getLikeCount() == 0 && item.getCommentCount() == 0) {
                        // Hidden only when both counts are zero, so a single like or comment keeps
                        // it visible.
                        itemLike.setVisibility(View.GONE);
                    } else {
                        itemLike.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    /**
     * Reads the current state from the model (getIsLike, where 0 means not liked) rather than from
     * a parameter. selectType is passed through as the request's item type. A null model returns
     * before any request.
     */
    public static void likeDynamicModel(final String pageName, final int selectType, final DynamicModel item, final SparkButton itemLikeSpark, final TextView itemLikeCount) {
        if (item == null) {
            return;
        }
        final int likeState = item.getIsLike();
        ApiRequests.getInstance().submitLike(selectType, item.getId(),
                likeState == 0 ? 1 : 2, pageName, new ResponseCallback() {

                    @Override
                    public void completed(Object object) {
                        ResponseNoData responseNoData = (ResponseNoData) object;
                        // The context for the fallback string comes from the count view, so a null
                        // count view skips the whole update.
                        if (responseNoData != null && itemLikeSpark != null && itemLikeCount != null) {
                            Context context = itemLikeCount.getContext();
                            int likeCount = item.getLikeCount();
                            if (likeState == 0) {
                                itemLikeSpark.setChecked(true);
                                itemLikeSpark.setTag(1);
                                item.setIsLike(1);
                                item.setLikeCount(likeCount + 1);
                                // Shown as a plain decimal via String.valueOf.
                                itemLikeCount.setText(String.valueOf(item.getLikeCount()));
                            } else {
                                itemLikeSpark.setChecked(false);
                                itemLikeSpark.setTag(0);
                                item.setIsLike(0);
                                item.setLikeCount(likeCount - 1);
                                // A count at zero or below shows the common_zan text instead.
                                itemLikeCount.setText(item.getLikeCount() > 0 ? String.valueOf(item.getLikeCount()) : ResourceUtils.getString(context, R.string.common_zan));
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * comment must be non-null, because it is read before the request to choose the action.
     */
    public static void likeComment(final String pageName, final DataComment comment, final SparkButton itemLikeSpark, final TextView itemLikeCount) {
        // isLiked 1 sends 2 (unlike) and any other value sends 1 (like). The same value picks the
        // branch below.
        final int likeState = comment.getIsLiked() == 1 ? 2 : 1;
        ApiRequests.getInstance().getLikeInfo(7, comment.getCommentId(),
                likeState, pageName, new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        ResponseLikeInfo data = (ResponseLikeInfo) o;
                        if (data != null && itemLikeSpark != null && itemLikeCount != null) {
                            Context context = itemLikeCount.getContext();
                            int likeCount = comment.getLikeCount();
                            if (likeState == 1) {
                                itemLikeSpark.setChecked(true);
                                comment.setIsLiked(1);
                                likeCount = likeCount + 1;
                            } else {
                                itemLikeSpark.setChecked(false);
                                comment.setIsLiked(0);
                                likeCount = likeCount - 1;
                            }

                            // The count is stored before display so the model and label agree:
                            // liking from 0 stores and shows 1, and unliking from 1 stores 0 and
                            // shows common_zan.
                            comment.setLikeCount(likeCount);
                            itemLikeCount.setText(likeCount > 0 ? String.valueOf(likeCount) : ResourceUtils.getString(context, R.string.common_zan));
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }
}
