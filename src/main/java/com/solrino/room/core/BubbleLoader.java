/*
 * Styles a live-room chat message with its bubble skin. bindBubble clears the ornament layer and
 * hides the three decor views. It then either applies a level-based built-in background or, for a
 * positive bubble id, loads that bubble's config, paints its nine-patch image, sets the text
 * margins and adds positioned ornament images. Configs come from a folder found through the local
 * greenDAO database, which holds bubble.json and an images directory, and parsed results stay in
 * an in-memory cache keyed by id. mIsMine is set at the start of each bindBubble and read by both
 * helpers, so on this single shared instance it reflects the latest bind.
 */
package com.solrino.room.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.BubbleConfigData;
import com.solrino.base.bean.data.DataBubbleChild;
import com.solrino.base.bean.dbdata.DataLottie;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.database.GreenDaoManager;
import com.solrino.base.utils.JsonUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.room.R;
import com.solrino.room.core.chat.LiveChatBean;

import java.io.File;

/**
 * 直播间气泡拉取逻辑,运用的九宫格.9.png
 */
public class BubbleLoader {

    private static final String TAG = "LoadBubbleUtil";
    /**
     * Whether the message being bound is the user's own; it selects the owner branches in
     * applyDefaultBackground and applyNinePatch.
     */
    private boolean mIsMine;

    private BubbleLoader() {
        bubbleCache = new LongSparseArray<>();
    }

    /**
     * Parsed configs keyed by bubble id; the map is a raw type, so reads cast to BubbleConfigData.
     * Only successful loads are stored, so a missing or broken bubble is looked up again on every
     * bind.
     */
    private LongSparseArray bubbleCache;

    public static BubbleLoader getInstance() {

        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final BubbleLoader INSTANCE = new BubbleLoader();
    }

    /**
     * Preconditions: bubbleContent must sit in a RelativeLayout, since its layout params are cast
     * to that type, and for the owner's message content must be a ViewGroup whose parent is a
     * ViewGroup. imChatListItemContent may be null.
     */
    public void bindBubble(LiveChatBean bean, View content, View decor_one, View decor_two,
                           View decor_three, RelativeLayout bubble_layout, View bubbleContent,
                           View imChatListItemContent, boolean isMine) {
        mIsMine = isMine;
        Context context = content.getContext();
        // Resetting ornaments and decor first means nothing from an earlier bind of the same views
        // survives, whichever branch runs below.
        bubble_layout.removeAllViews();
        decor_one.setVisibility(View.GONE);
        decor_two.setVisibility(View.GONE);
        decor_three.setVisibility(View.GONE);
        //没有气泡数据的用默认的
        if (bean.bubble == null || bean.bubble.getBubbleId() <= 0) {
            // Clears a background that an earlier nine-patch bind may have put on the list item
            // before the default is applied.
            if (imChatListItemContent != null) {
                imChatListItemContent.setBackground(null);
            }
            applyDefaultBackground(bean, content, decor_one, decor_two, decor_three);
        } else {
            //解析json
            BubbleConfigData bubbleData = loadBubbleConfig(bean.bubble.getBubbleId());
            // A missing database, record or file, or unreadable JSON, all end here with the
            // default look.
            if (null == bubbleData) {
                if (imChatListItemContent != null) {
                    imChatListItemContent.setBackground(null);
                }
                applyDefaultBackground(bean, content, decor_one, decor_two, decor_three);
                return;
            }
            //加载9图
            if (applyNinePatch(content, imChatListItemContent,
                    bubbleData.getImagePath() + bubbleData.getAndroidImageNameV2(),
                    bubbleData.getBgRepeatCount())) {
                content.setMinimumWidth(DensityUtils.dpToPx(context, bubbleData.getMinimumWidth()));
            } else {
                // A file that fails to decode or lacks nine-patch data falls back the same way as
                // a missing config.
                if (imChatListItemContent != null) {
                    imChatListItemContent.setBackground(null);
                }
                applyDefaultBackground(bean, content, decor_one, decor_two, decor_three);
                AppLog.logLiveCommon(TAG, "气泡点9背景加载失败");
                return;
            }

            bubble_layout.removeAllViews();
            bubble_layout.setVisibility(View.VISIBLE);
            //设置文字内容的上下左右间距
            ViewGroup.LayoutParams params = bubbleContent.getLayoutParams();
            // Config margins are in dp and inset the text from the bubble image's edges.
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) params;
            contentParams.rightMargin = DensityUtils.dpToPx(context, bubbleData.getContentRightMargin());
            contentParams.leftMargin = DensityUtils.dpToPx(context, bubbleData.getContentLeftMargin());
            contentParams.topMargin = DensityUtils.dpToPx(context, bubbleData.getContentTopMargin());
            contentParams.bottomMargin = DensityUtils.dpToPx(context, bubbleData.getContentBottomMargin());


            // Each child becomes one ImageView ornament, loaded from imagePath plus its image name
            // and sized from its dp width and height.
            for (DataBubbleChild child : bubbleData.getChildList()) {
                ImageView imageView = new ImageView(context);
                //定义ImageView的宽高
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, child.getWidth()), DensityUtils.dpToPx(context, child.getHeight()));
                // 设置左上，左下位置
                ImageLoader.getInstance().display(imageView, bubbleData.getImagePath() + child.getImageName());
                // Position rules: left wins over right when both are set. With left or right, a
                // bottom value anchors the ornament to the parent's bottom, otherwise top is used.
                // A child with neither left nor right keeps the default top-left spot with no
                // margins.
                if (child.getLeft() != null) {
                    layoutParams.leftMargin = DensityUtils.dpToPx(context, child.getLeft());
                    // bottom存在 则为左下
                    if (child.getBottom() != null) {
                        // 左下
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // The negative margin lets the ornament hang below the layout's bottom
                        // edge by child.getBottom() dp.
                        layoutParams.bottomMargin = -DensityUtils.dpToPx(context, child.getBottom());
                    } else { // 左上
                        layoutParams.topMargin = DensityUtils.dpToPx(context, child.getTop());
                    }
                } else if (child.getRight() != null) { // 设置右上，右下位置
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Offset in dp: half of blankWidth minus blankWidth passed through pxToDp. For
                    // blankWidth 20, if pxToDp gives 10 the offset is 0; if it gives 5 the offset
                    // is 5, which is added to child.getRight().
                    float rightLeftMargin = ((float) bubbleData.getBlankWidth()) / 2 - DensityUtils.pxToDp(context, bubbleData.getBlankWidth());
                    // Negated so the ornament extends past the parent's right edge; e.g. right 4
                    // with offset 5 becomes dpToPx(9) pushed outward.
                    layoutParams.rightMargin = (int) -(float) DensityUtils.dpToPx(context, child.getRight() + rightLeftMargin);

                    if (child.getBottom() != null) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.bottomMargin = -DensityUtils.dpToPx(context, child.getBottom());
                    } else { // 右上
                        layoutParams.topMargin = DensityUtils.dpToPx(context, child.getTop());
                    }
                }
                imageView.setLayoutParams(layoutParams);
                bubble_layout.addView(imageView);
            }
        }
    }

    /**
     * The built-in look is chosen by level band: 50–99, 100–129, 130 and above, and everything
     * below 50 including negatives. For the owner's message at level 100 or more, content's parent
     * must have at least two children, since children 0 and 1 get the same drawable as content.
     */
    private void applyDefaultBackground(LiveChatBean bean, View content, View decor_one, View decor_two, View decor_three) {
        Context context = content.getContext();
        if (bean.level >= 50 && bean.level < 100) {
            if (mIsMine) {
                content.setBackgroundResource(R.drawable.rect_90d36767_c6);
            } else {
                content.setBackgroundResource(R.drawable.rect_54730000_c6);
            }
        } else if (bean.level >= 100 && bean.level < 130) {
            if (mIsMine) {
                ViewGroup contentParent = (ViewGroup) ((ViewGroup) content).getParent();
                View contentMine = contentParent.getChildAt(0);
                contentMine.setBackgroundResource(R.drawable.bg_live_comment_user_more_than_one_hundred);

                View imChatListItemContent = contentParent.getChildAt(1);
                imChatListItemContent.setBackgroundResource(R.drawable.bg_live_comment_user_more_than_one_hundred);
            }
            content.setBackgroundResource(R.drawable.bg_live_comment_user_more_than_one_hundred);
        } else if (bean.level >= 130) {
            // Level 130 and up is the only band that shows the three decor views and adds 6 dp
            // left and 7 dp right padding to content.
            if (mIsMine) {
                ViewGroup contentParent = (ViewGroup) ((ViewGroup) content).getParent();
                View contentMine = contentParent.getChildAt(0);
                contentMine.setBackgroundResource(R.drawable.kl_bg_bubble_150);

                View imChatListItemContent = contentParent.getChildAt(1);
                imChatListItemContent.setBackgroundResource(R.drawable.kl_bg_bubble_150);
            }
            content.setBackgroundResource(R.drawable.kl_bg_bubble_150);
            decor_one.setVisibility(View.VISIBLE);
            decor_two.setVisibility(View.VISIBLE);
            decor_three.setVisibility(View.VISIBLE);
            content.setPadding(DensityUtils.dpToPx(context, 6), 0, DensityUtils.dpToPx(context, 7), 0);
        } else {
            if (mIsMine) {
                content.setBackgroundResource(R.drawable.rect_cc1d1d1d_c6);
            } else {
                content.setBackgroundResource(R.drawable.rect_bg_800000_line_33ffffff_c6);
            }
        }
    }

    /**
     * Returns the cached config, or else looks up the record by id, requires both bubble.json and
     * an images folder under its path, parses the JSON and caches the result. Each failure logs
     * and returns null without caching.
     */
    private BubbleConfigData loadBubbleConfig(long lottieId) {
        if (bubbleCache.get(lottieId) != null) {
            return (BubbleConfigData) bubbleCache.get(lottieId);
        } else {
            DaoSession mDaoSession = GreenDaoManager.getInstance().getDaoSession();
            if (mDaoSession == null) {
                AppLog.logLiveCommon(TAG, "daoSession is null");
                return null;
            }

            DataLottie dataLottie = mDaoSession.getLottieDao().queryBuilder()
                    .where(DataLottieDao.Properties.lottieId.eq(lottieId))
                    .unique();
            if (null == dataLottie) {
                AppLog.logLiveCommon(TAG, "找不到对应的气泡id");
                return null;
            }

            File jsonFile = new File(dataLottie.getJsonPath(), "bubble.json");
            File imgfile = new File(dataLottie.getJsonPath(), "images");
            if (jsonFile.exists() && imgfile.exists()) {
                String json = FileUtils.readFileText(dataLottie.getJsonPath(), "bubble.json");
                if (TextUtils.isEmpty(json)) {
                    return null;
                }

                try {
                    BubbleConfigData res = JsonUtils.fromJson(json, BubbleConfigData.class);
                    // The trailing separator matters because bindBubble appends image names
                    // straight onto this path.
                    res.setImagePath(dataLottie.getJsonPath() + File.separator + "images" + File.separator);
                    bubbleCache.put(lottieId, res);
                    AppLog.logLiveCommon(TAG, res.toString());
                    return res;
                } catch (Exception e) {
                    AppLog.logLiveCommon(TAG, "BubbleRes jsonformat:" + e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            } else {
                AppLog.logLiveCommon(TAG, "BubbleRes is not available");
                return null;
            }
        }

    }

    /**
     * url is a local file path. Returns false when the file cannot be decoded or carries no
     * nine-patch chunk (a plain PNG has none), so the caller uses the default look.
     */
    private boolean applyNinePatch(View content, View imChatListItemContent, String url, int bgRepeatCount) {
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        if (bitmap == null) {
            return false;
        }

        byte[] chunk = bitmap.getNinePatchChunk();
        boolean ninePatchChunk = NinePatch.isNinePatchChunk(chunk);
        if (ninePatchChunk) {
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(content.getResources(), bitmap, chunk, new Rect(), null);

            if (mIsMine) {
                ViewGroup contentParent = (ViewGroup) ((ViewGroup) content).getParent();
                // The same drawable goes on the first bgRepeatCount children of content's parent,
                // capped at its child count: a count of 3 with 2 children sets indexes 0 and 1,
                // then breaks. A count of 0 sets nothing yet still returns true.
                for (int j = 0; j < bgRepeatCount; j++) {
                    if (j == contentParent.getChildCount()) {
                        break;
                    }
                    View contentMine = contentParent.getChildAt(j);
                    contentMine.setBackground(ninePatchDrawable);
                }
            } else {
                // For others' messages the list item carries the bubble when present, and
                // content's own background is cleared so two bubbles don't stack.
                if (imChatListItemContent != null) {
                    imChatListItemContent.setBackground(ninePatchDrawable);
                    content.setBackground(null);
                } else {
                    content.setBackground(ninePatchDrawable);
                }
            }
        } else {
            return false;
        }
        return true;
    }

}
