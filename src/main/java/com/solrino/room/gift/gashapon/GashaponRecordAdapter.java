/*
 * Binds gacha history records into rows that show the gift image, name, source and time. The
 * source line fills the gashapon_gift_source format with the record's name. The name is recoloured
 * when the adapter is built for a light background.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataBackpackGachaHistory;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

/**
 * 扭蛋记录
 */
public class GashaponRecordAdapter extends BaseRecyclerAdapter<DataBackpackGachaHistory> {

    private final int imageSize;
    private Context context;
    /**
     * Fixed for the adapter's life. GashaponRecordFragment passes its fromRoom flag here, so false
     * goes with the white record layout.
     */
    private boolean isDarkBackground;

    public GashaponRecordAdapter(Context context, boolean isDarkBackground) {
        this.context = context;
        this.isDarkBackground = isDarkBackground;
        imageSize = DensityUtils.dpToPx(context, 30);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gashapon_record, parent, false);
        return new RecordViewHolder(view);
    }

    /**
     * Each row's image loads at 30dp square. The light-background name colour is applied on every
     * bind, and since the flag never changes, recycled rows always match.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataBackpackGachaHistory dataBackpackGachaHistory = getItem(position);
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        // 礼物图片
        ImageLoader.getInstance().display(recordViewHolder.giftImage,
                dataBackpackGachaHistory.getGoodPic(), DensityUtils.dpToPx(context, 30), DensityUtils.dpToPx(context, 30));
        bindText(recordViewHolder.nameView, dataBackpackGachaHistory.getGoodName());
        bindText(recordViewHolder.timeView, dataBackpackGachaHistory.getCreateTime());
        bindText(recordViewHolder.sourceView, String.format(context.getString(R.string.gashapon_gift_source), dataBackpackGachaHistory.getName()));
        if (!isDarkBackground) {
            recordViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_27292B));
        }
    }

    /**
     * Null views are skipped, so a row layout that lacks one of the text views still binds.
     */
    private void bindText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * A record time (ms) as yyyy-MM-dd HH:mm.
     */
    private void bindText(TextView view, long time) {
        bindText(view, DateUtils.formatDateTime(time));
    }

    /**
     * Holds the four row views, found once per inflated row, so binds skip repeated lookups.
     */
    private static class RecordViewHolder extends RecyclerView.ViewHolder {
        private final ImageView giftImage;
        private final TextView nameView;
        private final TextView sourceView;
        private final TextView timeView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.iv_gift_img);
            nameView = itemView.findViewById(R.id.tv_gift_name);
            sourceView = itemView.findViewById(R.id.tv_gift_source);
            timeView = itemView.findViewById(R.id.tv_gift_time);
        }
    }
}
