/*
 * Renders a list of topic rows, each showing a topic title and up to three material cards with a
 * cover, a title, a formatted reference count and a provider nickname. setItems replaces the
 * adapter's own list and triggers a full rebind. onCreateViewHolder inflates the layout id that
 * getItemViewType returns, and TopicViewHolder looks up every card view once per inflated row.
 * Binding first makes all three card slots visible, fills them from the first three materials,
 * then hides the slots that have no material. Clicks on a row, a card or a dubbing button start
 * MaterialListActivity, TopicVideoActivity or MixingActivity with the material and topic ids.
 */
package com.solrino.video.material.topic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMaterial;
import com.solrino.base.bean.data.DataMaterialDetail;
import com.solrino.base.bean.data.DataSelectPia;
import com.solrino.base.bean.data.DataTopicDetail;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.material.dubbing.MaterialListActivity;
import com.solrino.video.material.dubbing.MixingActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and to read the provider format string.
     */
    private Context context;
    /**
     * Passed to ImageLoaderUtils.loadActivityImage for every cover. Only the Activity constructor
     * sets it.
     */
    private Activity activity;
    private Fragment fragment;
    private List<DataSelectPia> items;
    /**
     * Serves both as the single view type and as the layout inflated for it.
     */
    private final int layoutRes = R.layout.video_item_home_topic;

    /**
     * Both constructors start with an empty list. They differ only in whether the host Activity or
     * Fragment is stored.
     */
    public TopicMaterialAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

        this.items = new ArrayList<>();
    }

    public TopicMaterialAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;

        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is always layoutRes, so it is a layout resource id and can be inflated
        // directly.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same value, so all rows share one pool of recycled holders.
        return layoutRes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates TopicViewHolder, so this check only guards the cast.
        if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            // A null item skips all binding for that position.
            DataSelectPia dataSelectPia = items.get(position);
            if (dataSelectPia != null) {
                // Holders are recycled, and an earlier bind with fewer materials may have hidden
                // slots. All three are shown again here, and the size checks after the loop hide
                // the unused ones.
                topicViewHolder.firstContent.setVisibility(View.VISIBLE);
                topicViewHolder.secondContent.setVisibility(View.VISIBLE);
                topicViewHolder.thirdContent.setVisibility(View.VISIBLE);
                DataTopicDetail topicDetail = dataSelectPia.getThemeResp();
                List<DataMaterialDetail> materialDetails = dataSelectPia.getMaterialCombinationRespList();
                if (topicDetail != null) {
                    // set title
                    topicViewHolder.title.setText(topicDetail.getTitle());
                    // The row click opens the material list for the topic id. It is set only when
                    // a theme is present.
                    topicViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MaterialListActivity.start(v.getContext(),topicDetail.getId());
                        }
                    });
                }

                // set content
                if (materialDetails != null && materialDetails.size() > 0) {
                    topicViewHolder.topDivider.setVisibility(View.VISIBLE);
                    topicViewHolder.contentLayout.setVisibility(View.VISIBLE);
                    int size = materialDetails.size();
                    // Only indexes 0, 1 and 2 map to slots, so materials past the third are not
                    // shown. For example, size 5 fills three slots and leaves all three visible.
                    for (int i = 0; i < size; i++) {
                        DataMaterialDetail materialDetail = materialDetails.get(i);
                        // A null detail or a null material leaves that slot's views as they were
                        // before this bind.
                        if (materialDetail != null) {
                            DataMaterial dataMaterial = materialDetail.getMaterialResp();
                            if (dataMaterial != null) {
                                // 配图 原声 标题
                                if (i == 0) {
                                    // The cover shows the placeholder drawable until the image at
                                    // getCoverPic() loads.
                                    ImageLoaderUtils.loadActivityImage(activity,
                                            dataMaterial.getCoverPic(), topicViewHolder.firstCover,R.drawable.bg_small_placeholder);
                                    topicViewHolder.firstMaterialName.setText(dataMaterial.getTitle());
                                    // The raw reference count goes through
                                    // NumberFormatUtils.format before display.
                                    topicViewHolder.firstDubbingNum.setText(NumberFormatUtils.format(dataMaterial.getReferenceCount()));
                                    DataLogin dataLogin = materialDetail.getUserResp();

                                    if (dataLogin != null) {
                                        // The provider string resource is a format pattern whose
                                        // placeholder is filled with the nickname. The text is set
                                        // only when user data is present.
                                        topicViewHolder.firstProvider.setText(String.format(context.getString(R.string.video_dubbing_material_provider), dataLogin.getNickname()));
                                    }

                                    // 配音按钮
                                    topicViewHolder.firstDubbingButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // topicDetail is read when the button is clicked, not
                                            // when the row is bound; it is the local from this
                                            // bind, so with a null theme the click does nothing.
                                            if (topicDetail == null) return;
                                            MixingActivity.launch(v.getContext(), dataMaterial.getId(),topicDetail.getId());
                                        }
                                    });
                                    // 点击跳转二级页
                                    topicViewHolder.firstContent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The trailing 2 is passed unchanged to
                                            // TopicVideoActivity as its last argument; each of the
                                            // three slots passes the same value. A null theme opens
                                            // the material without a topic (0).
                                            TopicVideoActivity.launchByResIdAndTopic(v.getContext(),dataMaterial.getId(),
                                                    topicDetail == null ? 0 : topicDetail.getId(), 2);
                                        }
                                    });
                                } else if (i == 1) {
                                    // The second slot repeats the first slot's binding on the
                                    // second card's views.
                                    ImageLoaderUtils.loadActivityImage(activity,
                                            dataMaterial.getCoverPic(), topicViewHolder.secondCover, R.drawable.bg_small_placeholder);
                                    topicViewHolder.secondMaterialName.setText(dataMaterial.getTitle());
                                    topicViewHolder.secondDubbingNum.setText(NumberFormatUtils.format(dataMaterial.getReferenceCount()));
                                    DataLogin dataLogin = materialDetail.getUserResp();
                                    if (dataLogin != null) {
                                        topicViewHolder.secondProvider.setText(String.format(context.getString(R.string.video_dubbing_material_provider), dataLogin.getNickname()));
                                    }
                                    // Same dubbing behaviour as the first slot, using this
                                    // material's id.
                                    topicViewHolder.secondDubbingButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (topicDetail == null) return;
                                            MixingActivity.launch(v.getContext(), dataMaterial.getId(),topicDetail.getId());
                                        }
                                    });
                                    // Opens TopicVideoActivity for the second material, with the
                                    // same topic fallback and trailing argument as the first slot.
                                    topicViewHolder.secondContent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TopicVideoActivity.launchByResIdAndTopic(v.getContext(),dataMaterial.getId(),
                                                    topicDetail == null ? 0 : topicDetail.getId(), 2);
                                        }
                                    });
                                } else if (i == 2) {
                                    // The third slot repeats the same binding on the third card's
                                    // views.
                                    ImageLoaderUtils.loadActivityImage(activity,
                                            dataMaterial.getCoverPic(), topicViewHolder.thirdCover, R.drawable.bg_small_placeholder);
                                    topicViewHolder.thirdMaterialName.setText(dataMaterial.getTitle());
                                    topicViewHolder.thirdDubbingNum.setText(NumberFormatUtils.format(dataMaterial.getReferenceCount()));
                                    DataLogin dataLogin = materialDetail.getUserResp();
                                    if (dataLogin != null) {
                                        topicViewHolder.thirdProvider.setText(String.format(context.getString(R.string.video_dubbing_material_provider),
                                                dataLogin.getNickname()));
                                    }
                                    // Same dubbing behaviour as the other slots.
                                    topicViewHolder.thirdDubbingButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (topicDetail == null) return;
                                            MixingActivity.launch(v.getContext(), dataMaterial.getId(),topicDetail.getId());
                                        }
                                    });
                                    // Same card click behaviour as the other slots, for the third
                                    // material.
                                    topicViewHolder.thirdContent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TopicVideoActivity.launchByResIdAndTopic(v.getContext(),dataMaterial.getId(),
                                                    topicDetail == null ? 0 : topicDetail.getId(), 2);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Hides the slots beyond the list size. Size 1 hides the second and third
                    // slots, size 2 hides only the third, and 3 or more keeps all three. The size
                    // counts null entries too, even though the loop skips them.
                    if (size == 1) {
                        topicViewHolder.secondContent.setVisibility(View.GONE);
                        topicViewHolder.thirdContent.setVisibility(View.GONE);
                    } else if (size == 2) {
                        topicViewHolder.thirdContent.setVisibility(View.GONE);
                    }
                } else {
                    // With no materials, only the title remains visible in the row.
                    topicViewHolder.contentLayout.setVisibility(View.GONE);
                    topicViewHolder.topDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null instead of throwing.
        return null == items ? 0 : items.size();
    }

    /**
     * The incoming elements are copied into the adapter's own list, so later changes to the
     * caller's list do not reach the adapter until setItems runs again. ArrayList.addAll throws
     * NullPointerException if data is null, after the old items have already been cleared.
     */
    public void setItems(List<DataSelectPia> data) {
        // Reuses the existing list when there is one and creates a new list only when the field is
        // null.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(data);
        // Rebinds every visible row, because no finer-grained change information is tracked.
        notifyDataSetChanged();
    }

    /**
     * Holds direct references to the row's views, so binding never repeats findViewById calls.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView title;
        View contentLayout;
        View firstContent;
        View secondContent;
        View thirdContent;
        View dividerLine;
        View topDivider;

        ImageView firstCover;
        TextView firstMaterialName;
        TextView firstDubbingNum;
        TextView firstProvider;
        View firstDubbingButton;

        ImageView secondCover;
        TextView secondMaterialName;
        TextView secondDubbingNum;
        TextView secondProvider;
        View secondDubbingButton;

        ImageView thirdCover;
        TextView thirdMaterialName;
        TextView thirdDubbingNum;
        TextView thirdProvider;
        View thirdDubbingButton;

        public TopicViewHolder(View itemView) {
            super(itemView);
            // These ids belong to the row layout as a whole, so they are looked up on itemView.
            rootView = itemView.findViewById(R.id.rl_home_topic);
            title = itemView.findViewById(R.id.tv_home_topic_title);
            contentLayout = itemView.findViewById(R.id.ll_topic_content);
            firstContent = itemView.findViewById(R.id.home_topic_content1);
            secondContent = itemView.findViewById(R.id.home_topic_content2);
            thirdContent = itemView.findViewById(R.id.home_topic_content3);
            dividerLine = itemView.findViewById(R.id.home_topic_diliver_line);
            topDivider = itemView.findViewById(R.id.top_divider);

            // Each card container uses the same child ids. The lookups are scoped to each
            // container, because itemView.findViewById would return the first matching view in the
            // row for all three slots.
            firstCover = firstContent.findViewById(R.id.cover_iv);
            firstMaterialName = firstContent.findViewById(R.id.material_name);
            firstDubbingNum = firstContent.findViewById(R.id.dubbing_human_num);
            firstProvider = firstContent.findViewById(R.id.material_provider);
            firstDubbingButton = firstContent.findViewById(R.id.tv_item_dubbing);

            // Same ids as the first card, resolved inside the second container.
            secondCover = secondContent.findViewById(R.id.cover_iv);
            secondMaterialName = secondContent.findViewById(R.id.material_name);
            secondDubbingNum = secondContent.findViewById(R.id.dubbing_human_num);
            secondProvider = secondContent.findViewById(R.id.material_provider);
            secondDubbingButton = secondContent.findViewById(R.id.tv_item_dubbing);

            // Same ids again, resolved inside the third container.
            thirdCover = thirdContent.findViewById(R.id.cover_iv);
            thirdMaterialName = thirdContent.findViewById(R.id.material_name);
            thirdDubbingNum = thirdContent.findViewById(R.id.dubbing_human_num);
            thirdProvider = thirdContent.findViewById(R.id.material_provider);
            thirdDubbingButton = thirdContent.findViewById(R.id.tv_item_dubbing);
        }
    }
}
