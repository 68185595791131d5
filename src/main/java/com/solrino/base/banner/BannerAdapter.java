/*
 * Binds each banner page to one DataAdv. It loads the ad picture into the page image. On tap it
 * logs the page name, position and link, then opens the ad link through PageRouter.
 */
package com.solrino.base.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solrino.banner.BannerViewHolder;
import com.solrino.banner.BaseBannerAdapter;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.PageRouter;

/**
 * 广告轮播：每页显示广告图，点击按广告链接打开。
 */
public class BannerAdapter extends BaseBannerAdapter<DataAdv> {

    private final Context context;
    private final String pageName;

    public BannerAdapter(Context context, String pageName) {
        // context is used only to open the link, and pageName only labels the log line.
        this.context = context;
        this.pageName = pageName;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.base_item_banner;
    }

    @Override
    public void bindData(BannerViewHolder<DataAdv> holder, final DataAdv data, final int position, int pageSize) {
        ImageView imageView = holder.findViewById(R.id.iv_banner_image);
        ImageLoaderUtils.loadImage(data.getPicUrl(), imageView);
        // The listener captures the data and position of this bind, and rebinding the page
        // replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logLiveCommon(pageName, "banner click " + position + " " + data.getEncodelink());
                PageRouter.openAdLink(context, data.getEncodelink(), false, data.getApkName(), 1);
            }
        });
    }
}
