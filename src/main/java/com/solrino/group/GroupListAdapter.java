package com.solrino.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.R;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.imageloader.ImageSpec;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class GroupListAdapter extends BaseRecyclerAdapter {
    public static final int MODE_MY_GROUPS = 1001;

    public static final int MODE_CONFIGURATION = 1000;
    private static final int VIEW_TYPE_COMPACT = 1;
    private static final int LAYOUT_MY_GROUP_ITEM = R.layout.layout_group_my_groups_item;
    private static final int LAYOUT_CONFIGURATION_ITEM = R.layout.layout_group_configuration_groups_item;
    private static final int VIEW_TYPE_FOOTER = 100;
    private static final int MAX_BADGE_COUNT = 99;
    private int mode;
    private ItemEventListener itemListener;
    private Context context;
    private int displayType;
    /**
     * Keyed by group id; holds the decoded cover bitmap that loadCover's static-image path
     * delivered.
     */
    private Map<Long, Bitmap> bitmapCache;
    /**
     * Keyed by group id; filled by the adapter's loadCover GIF path so the same file can be reused
     * without fetching it again.
     */
    private Map<Long, String> pathCache;
    // Ids of groups whose unread badge has already been opened
    private SparseArrayCompat<String> nameCache = new SparseArrayCompat<>();
    private FrameLayout footerContainer;

    @Override
    public Object getItem(int position) {
        return getGroupInfo(position);
    }

    public GroupListAdapter(Context context, final int displayType) {
        this.context = context;
        this.displayType = displayType;
        bitmapCache = new HashMap<>();
        pathCache = new HashMap<>();
        super.setItemListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
                DataGroupInfo groupInfo = getGroupInfo(position);
                // Records the group as opened only the first time, so its unread badge stays
                // hidden on later binds.
                if (null != groupInfo && nameCache.get(groupInfo.getId()) == null) {
                    nameCache.put(groupInfo.getId(), groupInfo.getName());
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    public GroupListAdapter(Context context) {
        this(context, 0);
    }

    @Override
    public int getItemCount() {
        // One extra slot is always reserved for the footer, so the count is at least 1 even with
        // no data. Every position check against getItemCount() - 1 depends on this.
        return super.getItemCount() + 1;
    }

    public void setFooterView(View footerView) {
        // Detaching the view from its current parent first is required. addView throws when a
        // child already has a parent.
        if (footerView != null) {
            ViewParent parent = footerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(footerView);
            }
            if (footerContainer == null) {
                footerContainer = new FrameLayout(footerView.getContext());
            }
            footerContainer.removeAllViews();
            footerContainer.addView(footerView);
        }
    }

    public void clearFooterView() {
        if (footerContainer != null) {
            footerContainer.removeAllViews();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check must run before the mode checks, or the last slot would be inflated as
        // a group item and bound against a missing element.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        // The view types here are layout resource ids, which keeps them apart from the small
        // constants 1 and 100. MODE_CONFIGURATION takes precedence over MODE_MY_GROUPS, and
        // displayType only matters when neither mode is set.
        if (mode == MODE_CONFIGURATION) {
            return LAYOUT_CONFIGURATION_ITEM;
        }
        if (mode == MODE_MY_GROUPS) {
            return LAYOUT_MY_GROUP_ITEM;
        }
        if (displayType == VIEW_TYPE_COMPACT) {
            return VIEW_TYPE_COMPACT;
        }
        return super.getItemViewType(position);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public DataGroupInfo getGroupInfo(int position) {
        // Returns null for the footer slot. Callers such as the click handler and onBindViewHolder
        // rely on that null to skip the footer.
        if (position == getItemCount() - 1) {
            return null;
        }
        Object object = super.getItem(position);
        return (DataGroupInfo) object;
    }

    protected int getItemLayoutRes() {
        return R.layout.layout_group_configuration_groups_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_FOOTER) {
            // The footer container may already exist from setFooterView. Creating it lazily here
            // means a footer slot is still produced, empty, when no footer was ever set.
            if (footerContainer == null) {
                footerContainer = new FrameLayout(context);
            }
            holder = new BaseViewHolder(footerContainer);
        } else if (viewType == LAYOUT_CONFIGURATION_ITEM) {
            View view = LayoutInflater.from(context).inflate(getItemLayoutRes(), null);
            holder = new RecommendGroupViewHolder(view);
        } else if (viewType == LAYOUT_MY_GROUP_ITEM) {
            View view = LayoutInflater.from(context).inflate(LAYOUT_MY_GROUP_ITEM, null);
            holder = new MyGroupViewHolder(view);
        } else if (viewType == VIEW_TYPE_COMPACT) {
            View view = LayoutInflater.from(context).inflate(LAYOUT_MY_GROUP_ITEM, null);
            holder = new MyGroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(getItemLayoutRes(), null);
            holder = new RecommendGroupViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }
        DataGroupInfo groupInfo = getGroupInfo(position);
        if (groupInfo == null) {
            return;
        }
        if (holder instanceof MyGroupViewHolder) {
            final MyGroupViewHolder myGroup = (MyGroupViewHolder) holder;
            ImageLoaderUtils.loadWithOptionsFormatted(groupInfo.getCoverPicUrl(), myGroup.coverView, (ImageSpec) null);
            // The badge shows only for groups never clicked in this adapter. Counts above 99 are
            // capped, so 150 is shown as "99+".
            if (nameCache.get(groupInfo.getId()) == null) {
                if (groupInfo.getContentCount() > 0) {
                    myGroup.unreadBadge.setVisibility(View.VISIBLE);
                    if (groupInfo.getContentCount() > MAX_BADGE_COUNT) {
                        myGroup.unreadBadge.setText("99+");
                    } else {
                        myGroup.unreadBadge.setText("" + groupInfo.getContentCount());
                    }
                } else {
                    myGroup.unreadBadge.setVisibility(View.GONE);
                }
            } else {
                myGroup.unreadBadge.setVisibility(View.GONE);
            }

            // The non-leader branch hides only the container. cardTypeIcon and cardTypeText keep
            // whatever a recycled holder set earlier.
            if (groupInfo.isLeader()) {
                myGroup.avgNovelContainer.setVisibility(View.VISIBLE);
                myGroup.cardTypeIcon.setImageResource(R.drawable.icon_group_leader_white);
                myGroup.cardTypeText.setVisibility(View.GONE);
            } else {
                myGroup.avgNovelContainer.setVisibility(View.GONE);
            }
            // The listener captures the position at bind time. It hides the badge at once instead
            // of waiting for a rebind.
            myGroup.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myGroup.unreadBadge.setVisibility(View.GONE);
                    if (null != itemListener) {
                        itemListener.onItemClick(v, position);
                    }
                }
            });
            // With an empty name the text view is not updated, so a recycled holder keeps the
            // previous group's name.
            if (!TextUtils.isEmpty(groupInfo.getName())) {
                myGroup.nameView.setText(groupInfo.getName());
            }
            if (myGroup.secondColorBg != null) {
                myGroup.secondColorBg.setBackgroundColor(NumberFormatter.getBackgroundColor(groupInfo));
            }
        } else if (holder instanceof RecommendGroupViewHolder) {
            final RecommendGroupViewHolder recommend = (RecommendGroupViewHolder) holder;
            ImageLoaderUtils.loadWithOptionsFormatted(groupInfo.getCoverPicUrl(), recommend.cover, (ImageSpec) null);

            List<DataLogin> list = groupInfo.getUserRespList();
            if (list != null && list.size() > 0) {
                // At most 4 avatars are shown, each offset 16dp further to the right. The fourth
                // avatar starts 48dp in.
                int size = Math.min(list.size(), 4);
                int marginDp = DensityUtils.dip2px(context, 16.0F);
                // The container is cleared before adding, so a recycled holder never stacks
                // avatars from an earlier bind.
                recommend.avatarContainer.removeAllViews();
                for (int i = 0; i < size; i++) {
                    DataLogin dataLogin = list.get(i);
                    View root = LayoutInflater.from(context)
                            .inflate(R.layout.item_group_cover_avatar_discovery, recommend.avatarContainer, false);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) root.getLayoutParams();
                    lp.setMargins(i * marginDp, 0, 0, 0);
                    AvatarImageView avatarView = (AvatarImageView) root.findViewById(R.id.avatar_view);
                    avatarView.setData(dataLogin);
                    recommend.avatarContainer.addView(root, lp);
                }

            } else {
                recommend.avatarContainer.removeAllViews();
            }
            recommend.nameView.setText(groupInfo.getName());
            String heatString = String.format(context.getString(R.string.heat), NumberFormatUtils.formatHotScore(groupInfo.getHotScore()));
            recommend.heatView.setText(heatString);

            if (!TextUtils.isEmpty(groupInfo.getIconUrl()) && !TextUtils.isEmpty(groupInfo.getRecommendContent())) {
                recommend.recommendTag.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(groupInfo.getIconUrl(), recommend.recommendTagIcon);
                recommend.recommendTagText.setText(groupInfo.getRecommendContent());
            } else {
                recommend.recommendTag.setVisibility(View.GONE);
            }

            recommend.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemListener) {
                        itemListener.onItemClick(v, position);
                    }
                }
            });

            if (recommend.memberCountView != null) {
                String content = NumberFormatUtils.formatMemberCount(groupInfo.getMemberCount()) + groupInfo.getFriendTitle();
                recommend.memberCountView.setText(content);
            }

            if (recommend.layer != null) {
                recommend.layer.setBackgroundColor(NumberFormatter.getBackgroundColor(groupInfo));
            }
        }
    }

    private void loadCover(final long id, final String loadPath, final ImageView imageView) {
        if (ImageUtil.isGifFile(loadPath)) {
            ImageLoaderUtils.loadFileCallbackContext(context, loadPath, new ImageLoadListener<File>() {
                @Override
                public boolean onLoadFailed(Exception e) {
                    return super.onLoadFailed(e);
                }

                @Override
                public boolean onResourceReady(File resource) {
                    // The GIF path is cached before decoding, so it is stored even when decoding
                    // throws.
                    pathCache.put(id, resource.getAbsolutePath());
                    try {
                        GifDrawable gifDrawable = new GifDrawable(resource);
                        // The value passed here is kept as written.
                        gifDrawable.setLoopCount(65530);
                        imageView.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        } else {
            ImageLoaderUtils.loadCoverWithCallback(loadPath, imageView, new ImageLoadListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(Exception e) {
                    return super.onLoadFailed(e);
                }

                @Override
                public boolean onResourceReady(Bitmap resource) {
                    bitmapCache.put(id, resource);
                    return super.onResourceReady(resource);
                }
            });
        }
    }

    @Override
    public void setItemListener(ItemEventListener listener) {
        this.itemListener = listener;
    }

    public Bitmap getCachedBitmap(long roomId) {
        // Returns null on an empty cache or an unknown id.
        if (bitmapCache.size() > 0) {
            return bitmapCache.get(roomId);
        } else {
            return null;
        }
    }

    public String getCachedPath(long roomId) {
        if (pathCache.size() > 0) {
            return pathCache.get(roomId);
        } else {
            return null;
        }
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public class MyGroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView nameView;
        private TextView unreadBadge;
        private ImageView cardTypeIcon;
        private TextView cardTypeText;
        private LinearLayout avgNovelContainer;
        private View secondColorBg;

        public MyGroupViewHolder(View view) {
            super(view);

            coverView = (ImageView) view.findViewById(R.id.iv_group_cover);
            unreadBadge = (TextView) view.findViewById(R.id.tv_message_count);
            cardTypeIcon = (ImageView) view.findViewById(R.id.iv_card_type_symbol);
            cardTypeText = (TextView) view.findViewById(R.id.tv_card_type_symbol);
            nameView = (TextView) view.findViewById(R.id.tv_group_name);
            avgNovelContainer = (LinearLayout) view.findViewById(R.id.fl_avg_novel_symbol_container);
            secondColorBg = view.findViewById(R.id.second_color_bg);
        }
    }

    public class RecommendGroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView nameView;
        public TextView heatView;
        public LinearLayout recommendTag;
        public TextView recommendTagText;
        public ImageView recommendTagIcon;
        public RelativeLayout avatarContainer;
        public View layer;
        public TextView memberCountView;

        public RecommendGroupViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_group_cover);
            avatarContainer = itemView.findViewById(R.id.rl_feeder_list);
            nameView = itemView.findViewById(R.id.tv_group_name);
            heatView = itemView.findViewById(R.id.tv_group_heat);
            recommendTag = itemView.findViewById(R.id.ll_recommend_tag);
            recommendTagText = itemView.findViewById(R.id.tv_recommend_tag);
            recommendTagIcon = itemView.findViewById(R.id.iv_recommend_tag);
            layer = itemView.findViewById(R.id.iv_layer);
            memberCountView = itemView.findViewById(R.id.tv_group_member);
        }

    }

}
