/*
 * Renders a shared image-and-text post as a chat card: a fixed-height cover showing the first
 * image, plus a corner label with the image count. MultiShareChatTypeView calls inflateInto first,
 * then getWidth, getFirstTag and bindData. inflateInto captures the Context and the view
 * references and computes the cover height, and bindData and getWidth depend on that state. Only
 * DataImgTxtResp models are drawn or yield a tag, and release and setFallbackPic do nothing.
 */
package com.solrino.base.im.chat.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.imageloader.ImageSpec;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

public class ImageShareCard implements ShareCardRenderer {
    private Context context;
    private ImageView coverImage;
    private ImageView iconView;
    private View bottomBgView;
    private TextView cornerText;
    /**
     * Pixel height of the cover, computed once in inflateInto from DensityUtils.dip2px with 178
     * and reused by bindData.
     */
    private int coverHeight;

    public ImageShareCard() {
    }

    @Override
    public void inflateInto(ViewGroup container) {
        context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.chat_type_img, container, true);
        coverImage = (ImageView) view.findViewById(R.id.iv_msg_cover);
        iconView = (ImageView) view.findViewById(R.id.iv_icon_cover);
        bottomBgView = view.findViewById(R.id.iv_bottom_bg);
        cornerText = (TextView) view.findViewById(R.id.tv_msg_corner);

        coverHeight = DensityUtils.dip2px(context, 178.0F);
    }

    @Override
    public void bindData(DynamicModel shareModel) {
        // Other model types leave the inflated layout untouched, so the card shows whatever the
        // layout defines. The icon is hidden for every image post, even one with no images.
        if (shareModel instanceof DataImgTxtResp) {
            iconView.setVisibility(View.GONE);

            DataImgTxtResp imgTxtResp = (DataImgTxtResp) shareModel;
            // A null or empty image list skips both the label and the cover load. With three
            // images, the tip string is formatted with 3.
            if (imgTxtResp.getImgList() != null && imgTxtResp.getImgList().size() > 0) {
                bottomBgView.setVisibility(View.VISIBLE);
                cornerText.setVisibility(View.VISIBLE);
                cornerText.setText(String.format(context.getString(R.string.chat_share_img_tip), imgTxtResp.getImgList().size()));
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_chat_share_pic);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // here or the icon has zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cornerText.setCompoundDrawables(drawable, null, null, null);

                // Only the first image becomes the cover. A null first entry skips the load but
                // still leaves the count label shown.
                ImgInfo imgInfo = imgTxtResp.getImgList().get(0);
                if (imgInfo != null) {
                    ImageSpec imageSpec = new ImageSpec();
                    imageSpec.setPlaceholder(R.color.color_f4f4f4);
                    // The cover is forced to full width and coverHeight before the load starts.
                    android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, coverHeight);
                    coverImage.setLayoutParams(flp);

                    ImageLoaderUtils.loadWithOptionsFormatted(imgInfo.getUrl(), coverImage, imageSpec);
                }
            }
        }
    }

    @Override
    public int getWidth() {
        // Width comes from dip2px with 210 and reads the context set in inflateInto, so it must
        // not be called before that.
        return DensityUtils.dip2px(context, 210.0F);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public DataTag getFirstTag(DynamicModel shareModel) {
        DataTag tag = null;

        List<DataTag> tagList = null;
        if (shareModel instanceof DataImgTxtResp) {
            tagList = shareModel.getTagList();
        }
        // Returns the first tag only for DataImgTxtResp models. Other types, a null list or an
        // empty list all yield null.
        if (tagList != null && tagList.size() > 0) {
            tag = tagList.get(0);
        }

        return tag;
    }

    @Override
    public void release() {
    }

    @Override
    public void setFallbackPic(String pic) {
    }
}
