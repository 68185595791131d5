/*
 * Lays out feed images as equal square cells. setImageList copies the item's image list,
 * bindImages makes the child count match it and loads each image, and onMeasure and onLayout place
 * the children row by row using columnCount. Taps go to the current OnImageItemClickListener with
 * the tapped index and a copy of the list.
 */
package com.solrino.dynamic.card.img;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.ClickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态卡片的九宫格图片：最多9张，1张时按宽度显示为正方形，4张时两列，其余三列。
 * 点击图片交给 OnImageItemClickListener（默认打开图片预览）。
 */
public class NineGridLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final float SPACING_DP = 4f;

    public interface OnImageItemClickListener {
        void onImageClick(View view, int index, List<ImgInfo> imgList, String pageId);
    }

    private final List<ImgInfo> imageList = new ArrayList<>();
    private OnImageItemClickListener imageClickListener = new NineGridImageClickListener();
    private String pageId;
    private final int spacing;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, rounded to nearest; at density 2.0 this is 4 * 2 + 0.5 = 8.5, truncated
        // to 8 px.
        spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setImageList(TimelineItemResp data, String pageId, ClickCallback clickCallback) {
        this.pageId = pageId;
        imageList.clear();
        DataImgTxtResp imgTxtResp = data != null ? data.getImgTxtResp() : null;
        if (imgTxtResp != null && imgTxtResp.getImgList() != null) {
            List<ImgInfo> images = imgTxtResp.getImgList();
            // Images beyond the ninth are dropped; a null item, response or list leaves the grid
            // empty, and bindImages then hides it.
            for (int i = 0; i < images.size() && i < MAX_COUNT; i++) {
                imageList.add(images.get(i));
            }
        }
        bindImages();
    }

    private void bindImages() {
        // Existing ImageViews are reused: extra children are removed from the end and missing ones
        // appended, so child i matches image i.
        while (getChildCount() > imageList.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < imageList.size()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
        }
        for (int i = 0; i < imageList.size(); i++) {
            final int index = i;
            ImageView imageView = (ImageView) getChildAt(i);
            ImageLoader.getInstance().displayImage(imageView, imageList.get(i).getUrl());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null) {
                        // The list is copied at click time, so the listener gets the images bound
                        // then and cannot alter this view's list.
                        imageClickListener.onImageClick(v, index, new ArrayList<>(imageList), pageId);
                    }
                }
            });
        }
        setVisibility(imageList.isEmpty() ? GONE : VISIBLE);
        requestLayout();
    }

    private int columnCount() {
        int count = imageList.size();
        if (count == 1) {
            return 1;
        }
        // One image gives one column, two or four give two (a 2x2 grid for four), every other
        // count three.
        return count == 2 || count == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = imageList.size();
        if (count == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }
        int columns = columnCount();
        // A single image takes two thirds of the width; grid cells share the width evenly.
        int cell = count == 1 ? width * 2 / 3 : (width - spacing * 2) / 3;
        // Rounds up: 5 images in 3 columns give (5 + 2) / 3 = 2 rows, so the height is 2 * 94 + 8
        // = 196 px plus padding.
        int rows = (count + columns - 1) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        int height = rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columnCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cell size is taken back from the measured child, so this relies on onMeasure
            // having run for the same image count.
            int cell = child.getMeasuredWidth();
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + spacing);
            int top = getPaddingTop() + row * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
