/*
 * Turns a tap on one image of a grid into a full-screen preview: the grid's ImgInfo list becomes
 * Image objects, which go with the tapped index and page id to the extra service.
 */
package com.solrino.dynamic.card.img;

import android.view.View;

import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.user.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/**
 * 九宫格图片点击事件
 */
public class NineGridImageClickListener implements NineGridLayout.OnImageItemClickListener {

    @Override
    public void onImageClick(View view, int index, List<ImgInfo> imgList, String pageId) {
        if (imgList == null) {
            return;
        }
        // Builds one Image per ImgInfo in the same order, so the index still points at the tapped
        // picture; a null list previews nothing.
        ArrayList<Image> list = new ArrayList<>();
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            ImgInfo imageInfo = imgList.get(i);
            list.add(new Image(imageInfo.getUrl(), imageInfo.getWidth(), imageInfo.getHeight()));
        }
        ServiceLocator.getInstance().getExtraService().previewImages(view.getContext(), list, index, pageId);

    }
}
