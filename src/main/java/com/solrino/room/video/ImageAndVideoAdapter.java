/*
 * Feeds a RecyclerView of live-room thumbnails in one of three modes: official and uploaded
 * pictures, the user's own pictures and videos, or four built-in background effects.
 * getItemViewType picks a layout resource id from the mode and media type, onCreateViewHolder
 * inflates that id into the matching holder, and onBindViewHolder sends each row to the bind
 * method for the mode. Selection lives in three shared fields, the chosen file name, the position
 * and the last highlighted holder. Binds read these fields to draw highlights, and clicks update
 * them after clearing the old holder's highlight. Choices are reported through three listener
 * interfaces, and effect and official-picture clicks leave the selection untouched while their
 * listener is unset.
 */
package com.solrino.room.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.room.R;

import java.util.List;

/**
 * 直播间上传图片列表.
 */
public class ImageAndVideoAdapter extends BaseRecyclerAdapter<DataRoomPicAndVideo> {
    public static final String TAG = "ImageAndVideoAdapter";

    /**
     * Layout resource ids double as view types: getItemViewType returns one of these and
     * onCreateViewHolder inflates it directly.
     */
    private static final int PIC_LAYOUT = R.layout.item_user_send_pic;
    private static final int VIDEO_LAYOUT = R.layout.item_user_send_video;
    private static final int OFFICIAL_LAYOUT = R.layout.official_recommand_images_item;

    /**
     * Position last highlighted, or -1 for none; official and effect clicks compare against it to
     * ignore a repeat tap on the selected tile.
     */
    private int selectedPosition = -1;
    /**
     * Holder last highlighted by a click, kept so the next click can clear its background and
     * check layer; it is cast to the holder type of the current mode.
     */
    private RecyclerView.ViewHolder selectedHolder;
    /**
     * Name that binds compare file names against to draw the highlight; becomes an empty string
     * when a user picture is deselected.
     */
    private String selectedFileName;
    private Context context;
    // 0: 官方推荐图片, 1: 用户图片和视频, 3: 背景动效
    private int mode;
    /**
     * Pixel size requested from the image loader, converted from 72 by 90 dp in the constructor.
     */
    private int thumbWidth;
    private int thumbHeight;
    // 是否能选中官方推荐图片
    private boolean selectable = true;
    private boolean living; // 房间是否正在直播,只有该值为true时才能发送图片和视频
    private Fragment fragment;

    /**
     * Each listener stays null until its setter is called.
     */
    private OnOfficialPicActionListener officialPicListener;
    private OnMediaActionListener mediaListener;
    private OnEffectSelectedListener effectListener;

    private int selectedEffect; // 以选中的动效

    /**
     * Stores the starting selection: selectedFileName for the picture modes, and selectedEffect, a
     * 1-based effect index, for mode 3.
     */
    public ImageAndVideoAdapter(Fragment fragment, Context context,
                                int mode, String selectedFileName, boolean living,
                                int selectedEffect) {
        this.context = context;
        this.mode = mode;
        this.selectedFileName = selectedFileName;
        this.thumbWidth = DensityUtils.dp2px(this.context, 72.0F);
        this.thumbHeight = DensityUtils.dp2px(this.context, 90.0F);
        this.fragment = fragment;
        this.living = living;
        this.selectedEffect = selectedEffect;
    }

    /**
     * Same item as getItem, returned as Object.
     */
    public Object getItemAt(int position) {
        return getItem(position);
    }

    /**
     * Only replaces the name; highlights change on the next bind, since nothing here notifies the
     * view.
     */
    public void setSelectedFileName(String selectedFileName) {
        this.selectedFileName = selectedFileName;
    }

    /**
     * viewType is a layout id, so it is inflated as is. Modes 0 and 3 share the official holder;
     * mode 1 makes a video holder for any id other than the picture layout; other modes fall back
     * to the base adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (mode == 0) {
            holder = new OfficialPicViewHolder(view);
        } else if (mode == 1) {
            holder = viewType == PIC_LAYOUT ? new PicViewHolder(view)
                    : new VideoViewHolder(view);
        } else if (mode == 3) {
            holder = new OfficialPicViewHolder(view);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base bind runs first; each mode check matches a different value, so at most one
        // specific bind follows.
        super.onBindViewHolder(holder, position);
        if (mode == 0) {
            bindOfficialPic(holder, position);
        }
        if (mode == 1) {
            bindUserMedia(holder, position);
        }
        if (mode == 3) {
            bindEffect(holder, position);
        }
    }

    /**
     * 选择特效
     *
     * @param holder
     * @param position
     */
    private void bindEffect(RecyclerView.ViewHolder holder, final int position) {
        final OfficialPicViewHolder officialHolder = (OfficialPicViewHolder) holder;
        // Effect indexes are 1-based: selectedEffect 2 highlights position 1, the second icon, and
        // 0 highlights none.
        officialHolder.checkLayer.setVisibility(selectedEffect == (position + 1) ? View.VISIBLE : View.GONE);
        officialHolder.officialTag.setVisibility(View.GONE);
        officialHolder.deleteView.setVisibility(View.GONE);

        // Four icons, matching the fixed count of four that getItemCount returns in this mode.
        if (position == 0) {
            officialHolder.picView.setImageResource(R.drawable.icon_cherry);
        } else if (position == 1) {
            officialHolder.picView.setImageResource(R.drawable.icon_firefly);
        } else if (position == 2) {
            officialHolder.picView.setImageResource(R.drawable.icon_night_rain);
        } else if (position == 3) {
            officialHolder.picView.setImageResource(R.drawable.icon_meteor);
        }
        if (selectedEffect == position + 1) {
            officialHolder.rootView.setBackgroundResource(R.drawable.rect_ff8383_c9);
        } else {
            officialHolder.rootView.setBackgroundResource(0);
        }

        // Zeroes the left margin of the first tile.
        if (position == 0) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) officialHolder
                    .itemView.getLayoutParams();
            lp.leftMargin = 0;
            officialHolder.itemView.setLayoutParams(lp);
        }

        officialHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While not living a tap only shows a toast, with no selection change and no
                // callback.
                if (!living) {
                    ToastUtils.show(ResourceUtils.getString(R.string
                            .use_bg_effect_when_room_living));
                    return;
                }
                if (effectListener != null) {
                    // A repeat tap on the selected tile is ignored, so the listener is not told
                    // the same effect twice in a row.
                    if (selectedPosition == position) {
                        return;
                    }
                    // Clears the previous tile's look before highlighting this one, so the old and
                    // new tiles are not both drawn as selected.
                    if (selectedPosition >= 0 && null != selectedHolder) {
                        ((OfficialPicViewHolder) selectedHolder).rootView.setBackgroundResource(0);
                        ((OfficialPicViewHolder) selectedHolder).checkLayer.setVisibility(View.GONE);
                    }

                    officialHolder.rootView.setBackgroundResource(R.drawable.rect_ff8383_c9);
                    officialHolder.checkLayer.setVisibility(View.VISIBLE);

                    selectedPosition = position;
                    selectedHolder = officialHolder;

                    // Reports the 1-based index, e.g. tapping position 3 passes 4.
                    effectListener.onEffectSelected(position + 1);
                }
            }
        });
    }

    /**
     * Picture holders get a thumbnail, a name-based highlight and a click that toggles selection;
     * video holders get a cover, a duration label and a click that is only forwarded.
     */
    private void bindUserMedia(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PicViewHolder) {
            final PicViewHolder picHolder = (PicViewHolder) holder;
            AppLog.logLiveCommon(TAG, "setUserImageAndVideoData picName: " + items.get(position)
                    .getFileName());
            ImageLoader.getInstance().load(picHolder.picView, items.get(position).getFileName(),
                    R.drawable.li_icon_gift_n,
                    thumbWidth, thumbHeight);
            // Binding the row whose name matches also records its position as selectedPosition.
            if (items.get(position).getFileName().equals(selectedFileName)) {
                //item被选中
                picHolder.rootView.setBackgroundResource(R.drawable.rect_ff8383_c9);
                picHolder.chooseView.setVisibility(View.VISIBLE);
                picHolder.checkLayer.setVisibility(View.VISIBLE);
                selectedPosition = position;
            } else {
                picHolder.rootView.setBackgroundResource(0);
                picHolder.chooseView.setVisibility(View.GONE);
                picHolder.checkLayer.setVisibility(View.GONE);
            }
            picHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int mediaType = items.get(position).getMediaType();

                    // Not living rejects every media type, whether or not a toast is shown.
                    if (rejectIfNotLiving(mediaType)) {
                        return;
                    }

                    // Tapping the selected picture with a listener set deselects it: the listener
                    // hears only onMediaDeselected, and the cleared name stops later binds from
                    // highlighting it. Without a listener the tap takes the select branch instead.
                    if (items.get(position).getFileName().equals(selectedFileName)
                            && mediaListener != null) {
                        mediaListener.onMediaDeselected(position);
                        picHolder.checkLayer.setVisibility(View.GONE);
                        selectedFileName = "";
                        return;
                    } else {
                        // Clears the old holder only while selectedPosition still indexes into the
                        // list.
                        if (selectedPosition >= 0
                                && null != selectedHolder
                                && selectedPosition < items.size()) {
                            ((PicViewHolder) selectedHolder).rootView.setBackgroundResource(0);
                            ((PicViewHolder) selectedHolder).chooseView
                                    .setVisibility(View.GONE);
                            ((PicViewHolder) selectedHolder).checkLayer
                                    .setVisibility(View.GONE);
                        }
                        selectedPosition = position;
                        selectedHolder = picHolder;
                        picHolder.rootView.setBackgroundResource(R.drawable.rect_ff8383_c9);
                        picHolder.chooseView.setVisibility(View.VISIBLE);
                        picHolder.checkLayer.setVisibility(View.VISIBLE);
                        selectedFileName = items.get(position).getFileName();
                    }
                    // Reached only on selection; the deselect path returned above.
                    if (mediaListener != null) {
                        mediaListener.onMediaSelected(position);
                    }
                }
            });
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // The cover uses thumbHeight for both sides, a square request of 90 dp.
            ImageLoader.getInstance().load(videoHolder.coverView, items.get(position)
                    .getCoverPic(), R.drawable.li_icon_gift_n,
                    thumbHeight, thumbHeight);
            // Scales the duration by 1000 before formatting, e.g. 75 becomes 75000; appending an
            // empty string makes the text a String.
            videoHolder.durationView.setText(
                    DurationFormatUtils.formatDurationHmsCompact(
                            items.get(position).getDuration() * 1000) + "");
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int mediaType = items.get(position).getMediaType();
                    if (rejectIfNotLiving(mediaType)) {
                        return;
                    }
                    if (mediaListener != null) {
                        // Videos keep no selection state; the tap is only forwarded.
                        mediaListener.onVideoClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Returns true whenever the room is not living, which makes callers stop. Media types 5, 4 and
     * 0 each get their own toast; any other type is rejected without one.
     */
    private boolean rejectIfNotLiving(int mediaType) {
        if (!living) {
            if (mediaType == 5) {
                ToastUtils.show(ResourceUtils.getString(R.string
                        .live_not_living_cannot_send_video));
            } else if (mediaType == 4) {
                ToastUtils.show(ResourceUtils.getString(R.string
                        .live_not_living_cannot_send_image));
            } else if (mediaType == 0) {
                ToastUtils.show(ResourceUtils.getString(R.string
                        .live_not_living_cannot_send_bg_image));
            }
            return true;
        }
        return false;
    }

    /**
     * Highlights a picture only when its name matches and selection is on, shows the official tag
     * for upload type 2, and shows the delete button only while selection is off and the picture
     * is not official.
     */
    private void bindOfficialPic(RecyclerView.ViewHolder holder, final int position) {
        final OfficialPicViewHolder officialHolder = (OfficialPicViewHolder) holder;
        AppLog.logLiveCommon(TAG, "setOfficialPicData picName: " + items.get(position)
                .getFileName());
        ImageLoader.getInstance().load(officialHolder.picView, items.get(position).getFileName(), R
                        .drawable.li_icon_gift_n,
                thumbWidth, thumbHeight);
        if (items.get(position).getFileName().equals(selectedFileName) && selectable) {
            //item被选中
            officialHolder.rootView.setBackgroundResource(R.drawable.rect_ff8383_c9);
            officialHolder.checkLayer.setVisibility(View.VISIBLE);
        } else {
            officialHolder.rootView.setBackgroundResource(0);
            officialHolder.checkLayer.setVisibility(View.GONE);
        }

        boolean officialUpload = items.get(position).getUploadType() == 2;
        if (officialUpload) {
            officialHolder.officialTag.setVisibility(View.VISIBLE);
        } else {
            officialHolder.officialTag.setVisibility(View.GONE);
        }

        // 不可选中时，非官方图片显示删除按钮
        if (selectable) {
            officialHolder.deleteView.setVisibility(View.GONE);
        } else if (!selectable) {
            officialHolder.deleteView.setVisibility(officialUpload ? View.GONE : View.VISIBLE);
        }
        // The listener is attached in every case; the button is only visible while selection is
        // off.
        officialHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (officialPicListener != null) {
                    officialPicListener.onOfficialPicDeleted(position);
                }
            }
        });

        officialHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With selection off, taps on the picture do nothing and only the delete button
                // reacts.
                if (!selectable) {
                    return;
                }
                if (officialPicListener != null) {
                    // A repeat tap on the selected picture is ignored.
                    if (selectedPosition == position) {
                        return;
                    }
                    if (selectedPosition >= 0 && null != selectedHolder) {
                        ((OfficialPicViewHolder) selectedHolder).rootView.setBackgroundResource(0);
                        ((OfficialPicViewHolder) selectedHolder).checkLayer.setVisibility(View.GONE);
                    }
                    // Later binds highlight the clicked picture by its file name.
                    selectedFileName = items.get(position).getFileName();

                    officialHolder.rootView.setBackgroundResource(R.drawable.rect_ff8383_c9);
                    officialHolder.checkLayer.setVisibility(View.VISIBLE);

                    selectedPosition = position;
                    selectedHolder = officialHolder;
                    // The listener is told only after the highlight and the selection fields are
                    // updated.
                    officialPicListener.onOfficialPicSelected(position);
                }
            }
        });
    }

    /**
     * Mode 1 picks the picture layout for media type 4 and the video layout for any other type; a
     * null item falls back to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (mode == 0) {
            viewType = OFFICIAL_LAYOUT;
        } else if (mode == 1) {
            DataRoomPicAndVideo dataRoomPicAndVideo = items.get(position);
            if (dataRoomPicAndVideo != null) {
                viewType = dataRoomPicAndVideo.getMediaType() == 4 ? PIC_LAYOUT
                        : VIDEO_LAYOUT;
            } else {
                viewType = super.getItemViewType(position);
            }
        } else if (mode == 3) {
            viewType = OFFICIAL_LAYOUT;
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    /**
     * Narrows the base result to DataRoomPicAndVideo.
     */
    public DataRoomPicAndVideo getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Resets selectedPosition to -1 only when the given position is the selected one and its file
     * name still matches; selectedFileName and selectedHolder are left as they are. After the
     * reset the repeat-tap check no longer blocks a click at that position.
     */
    public void clearSelectionAt(int position) {
        if (selectedPosition == position) {
            if (items.get(position).getFileName().equals(selectedFileName)) {
                selectedPosition = -1;
            }
        }
    }

    /**
     * Inserts the list at the head and rebinds every row, so each existing item moves down by the
     * list size, e.g. prepending 2 moves item 0 to position 2. Nothing happens while items is
     * null. selectedPosition is not shifted here; in mode 1, binding the matching picture sets it
     * again.
     */
    public void prependItems(List<DataRoomPicAndVideo> list) {
        if (null != items) {
            items.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for a user picture: the root takes the highlight background, and the choose mark and
     * check layer show selection; each view is looked up once by id.
     */
    static class PicViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        ImageView picView;
        ImageView chooseView;
        View checkLayer;

        public PicViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rootView);
            picView = (ImageView) itemView.findViewById(R.id.iv_user_send_pic);
            chooseView = (ImageView) itemView.findViewById(R.id.iv_choose_pic);
            checkLayer = itemView.findViewById(R.id.iv_check_layer);
        }
    }

    /**
     * Holder for a user video: cover image and duration text.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView durationView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_user_send_video);
            durationView = (TextView) itemView.findViewById(R.id.tv_video_duration);
        }
    }

    /**
     * Shared by modes 0 and 3; effect binds hide the official tag and the delete button.
     */
    static class OfficialPicViewHolder extends RecyclerView.ViewHolder {
        ImageView picView;
        RelativeLayout rootView;
        View checkLayer;
        View officialTag;
        View deleteView;

        public OfficialPicViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_official_pic);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rootView);
            checkLayer = itemView.findViewById(R.id.iv_check_layer);
            officialTag = itemView.findViewById(R.id.tv_official);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Callbacks for mode 1; each position is the one the row was bound at.
     */
    public interface OnMediaActionListener {
        /**
         * 图片或视频被选中
         *
         * @param position
         */
        void onMediaSelected(int position);

        /**
         * 图片或视频被取消选中
         *
         * @param position
         */
        void onMediaDeselected(int position);

        /**
         * 视频被点击
         *
         * @param position
         */
        void onVideoClicked(int position);
    }

    /**
     * Callbacks for mode 0; selection is reported only while selectable is true.
     */
    public interface OnOfficialPicActionListener {
        void onOfficialPicSelected(int position);

        void onOfficialPicDeleted(int position);
    }

    /**
     * index is 1-based, from 1 to 4.
     */
    public interface OnEffectSelectedListener {
        void onEffectSelected(int index);
    }

    /**
     * Mode 3 always shows four tiles, whatever the item list holds, since the effects are drawn
     * from drawables rather than items.
     */
    @Override
    public int getItemCount() {
        if (mode == 3) {
            return 4;
        }
        return super.getItemCount();
    }

    /**
     * The last value set by the constructor, the setter or a click; an empty string after a
     * deselect in mode 1.
     */
    public String getSelectedFileName() {
        return selectedFileName;
    }

    public void setOfficialPicListener(OnOfficialPicActionListener officialPicListener) {
        this.officialPicListener = officialPicListener;
    }

    public void setMediaListener(OnMediaActionListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setEffectListener(OnEffectSelectedListener effectListener) {
        this.effectListener = effectListener;
    }

    /**
     * Clicks read the flag at once; highlight and delete-button visibility change on the next
     * bind.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
