/*
 * Lists virtual model choices in a RecyclerView and tracks which position is selected. Entries
 * with id 0 show a live-type icon, and other entries show the model picture plus a download-state
 * icon. Tapping an item records it as selected and reports it through
 * OnModelClickListener.onChecked. Tapping the download icon reports onClickDownloadModel and then
 * redraws every item. A single RotateAnimation is shared by all icons in the downloading state,
 * and updateModels swaps the list and the selection together.
 */
package com.solrino.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.room.R;

import java.util.List;

public class VirtualModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RotateAnimation rotateAnimation;

    private Context context;

    private List<DataSingleVirtualModel> models;

    private DataSingleVirtualModel selectedModel;
    /**
     * Index into models whose checked icon and checked area are shown.
     */
    private int selectedPosition;
    private Boolean showCheckable;
    private OnModelClickListener clickListener;

    public void setClickListener(OnModelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * selected is the position initially shown as checked. initAnimation must run before any bind,
     * because the downloading state starts rotateAnimation.
     */
    public VirtualModelAdapter(Context context, List<DataSingleVirtualModel> virtualModels, int selected, boolean isLive) {
        this.context = context;
        this.showCheckable = isLive;
        this.selectedModel = virtualModels.get(selectedPosition);
        this.selectedPosition = selected;
        models = virtualModels;
        initAnimation();
    }

    /**
     * Both branches inflate the same layout, because getItemViewType returns that layout id for
     * every position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.item_crt_live_vir_model) {
            return new ModelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_crt_live_vir_model, parent, false));
        }
        return new ModelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_crt_live_vir_model, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModelViewHolder modelViewHolder = (ModelViewHolder) holder;
        DataSingleVirtualModel model = models.get(position);
        // Only the item at selectedPosition shows the checked icon and area. Every other item
        // hides them, which clears markers left on recycled views.
        modelViewHolder.checkedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        modelViewHolder.checkedArea.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        if (model.getId() == 0 ) {
            //id为0时显示语音或视频直播图标
            if (position == 1) {
                modelViewHolder.voiceIcon.setImageResource(R.drawable.kl_button_release_video_live);
            }else if (position == 0) {
                modelViewHolder.voiceIcon.setImageResource(R.drawable.kl_button_release_voice_live);
            }
            modelViewHolder.voiceIcon.setVisibility(View.VISIBLE);
            modelViewHolder.modelImage.setVisibility(View.GONE);
            modelViewHolder.downloadIcon.setVisibility(View.GONE);
        }else {
            modelViewHolder.voiceIcon.setVisibility(View.VISIBLE);
            modelViewHolder.voiceIcon.setImageResource(R.drawable.icon_virtual_bg);
            modelViewHolder.modelImage.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(models.get(position).getPng(),modelViewHolder.modelImage, R.drawable.icon_virtual_placeholder);
            // Status 0 shows a static download icon, 1 shows a spinning downloading icon, and 2
            // hides the icon. Each case first clears any animation a recycled view was running.
            // Any other status leaves the icon as the previous bind left it.
            switch (model.getDownloadStatus()) {
                case 0:
                    modelViewHolder.downloadIcon.clearAnimation();
                    modelViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                    modelViewHolder.downloadIcon.setImageResource(R.drawable.icon_download_model);
                    break;
                case 1:
                    modelViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                    modelViewHolder.downloadIcon.setImageResource(R.drawable.icon_model_downloading);
                    modelViewHolder.downloadIcon.clearAnimation();
                    modelViewHolder.downloadIcon.startAnimation(rotateAnimation);
                    break;
                case 2:
                    modelViewHolder.downloadIcon.clearAnimation();
                    modelViewHolder.downloadIcon.setVisibility(View.GONE);
                    break;
            }
        }

        // The listeners capture this bind's position and model, and they are replaced on every
        // bind. The adapter does not refresh here, so the checked markers move only when something
        // triggers a rebind, such as updateModels.
        modelViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedModel = model ;
                selectedPosition = position;
                if (clickListener != null) {
                    clickListener.onChecked(position,models.get(position));
                }
            }
        });

        // The full refresh runs only when a listener is set, so a download status the listener
        // changes is drawn right away.
        modelViewHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickDownloadModel(position,models.get(position));
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Turns from 0 to 359.9 degrees around the view centre every 1500 ms at a constant rate,
     * restarting forever. Stopping just short of 360 avoids drawing the same angle twice at the
     * restart.
     */
    public void initAnimation(){
        //旋转
        rotateAnimation = new RotateAnimation(0f,359.9f, RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
    }

    @Override
    public int getItemCount() {
        return models.size() ;
    }

    @Override
    public int getItemViewType(int position) {
            return R.layout.item_crt_live_vir_model;
    }


    /**
     * A null list is ignored. Otherwise selectedPosition must be a valid index into the new list,
     * or get throws IndexOutOfBoundsException before the refresh.
     */
    public void updateModels(int selectedPosition, List<DataSingleVirtualModel> list){
        if (list != null) {
            this.selectedPosition = selectedPosition;
            models = list ;
            selectedModel = this.models.get(selectedPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * The one RotateAnimation is shared by every downloading icon, so detaching any holder cancels
     * it for all of them until a later bind starts it again.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }



    /**
     * Caches the item's child views once per inflated layout, so binding does not repeat the
     * findViewById lookups.
     */
    static class ModelViewHolder extends RecyclerView.ViewHolder {

        View root ;
        View checkedIcon;
        ImageView modelImage ;
        ImageView voiceIcon;
        ImageView downloadIcon ;
        View checkedArea;

        public ModelViewHolder(View itemView) {
            super(itemView);
            root = itemView ;
            checkedIcon = root.findViewById(R.id.iv_model_checked) ;
            modelImage = root.findViewById(R.id.iv_model_img);
            voiceIcon = root.findViewById(R.id.iv_voice);
            downloadIcon = root.findViewById(R.id.iv_model_download);
            checkedArea = root.findViewById(R.id.fl_checked);
        }
    }


    /**
     * onChecked fires after the adapter has stored the new selection. onClickDownloadModel fires
     * before the adapter redraws all items.
     */
    public interface OnModelClickListener{
        void onChecked(int position, DataSingleVirtualModel model);
        void onClickDownloadModel(int position, DataSingleVirtualModel model);
    }
}
