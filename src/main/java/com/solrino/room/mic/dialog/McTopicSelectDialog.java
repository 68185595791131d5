/*
 * Shows a non-cancelable picker with a horizontal row of topic groups above a ViewPager that holds
 * one page per topic in the chosen group. showTopics finds the group and topic that match the
 * preselected item, fills the group row through refreshKinds, then builds pages through
 * populatePages. Tapping a group comes back through onItemClick, which resets the topic index and
 * rebuilds the pages. selectedKind and selectedTopic persist between calls. On confirm, the page
 * under the pager becomes a new item holding only its id and title, which goes to
 * TopicSelectListener; an empty group sends the default text with id 0.
 */
package com.solrino.room.mic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataMcTopicItemBean;
import com.solrino.base.bean.data.DataMcTopicList;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.view.decoration.ItemGapDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.base.log.AppLog;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class McTopicSelectDialog extends Dialog implements ItemEventListener {

    /**
     * Page views built by addPage, in the same order as topicItems, so a pager index also indexes
     * topicItems.
     */
    private ArrayList<RelativeLayout> pageViews;
    private Context context;
    private RelativeLayout contentLayout;
    private ViewPager topicPager;
    private TopicPagerAdapter pagerAdapter;
    private RecyclerView kindRecycler;
    //kind表示每组话题的分类
    private McTopicKindAdapter kindAdapter;
    private TopicSelectListener listener;
    private View contentView;
    private View closeView;
    private TextView confirmView;
    /**
     * Topics of the group currently shown; emptied when that group has no topics.
     */
    private ArrayList<DataMcTopicSingleItem> topicItems;
    private int selectedKind = 0;//初始选中的话题分组
    private int selectedTopic = 0;//初始选中的话题
    private DataMcTopicList topicList;
    /**
     * Each page gets one of these pictures at random, so the picture is not tied to the topic and
     * changes whenever the pages are rebuilt.
     */
    private int[] topicImages = new int[]{
            R.drawable.pic_mc_topic_bixin
            , R.drawable.pic_mc_topic_goout
            , R.drawable.pic_mc_topic_huahua
            , R.drawable.pic_mc_topic_jinglingqiu
            , R.drawable.pic_mc_topic_kukuku
    };

    public McTopicSelectDialog(Context context) {
        this(context, R.style.customDialog);
    }

    public McTopicSelectDialog(Context context, int themeResId) {
        super(context, themeResId);

        // Inflated with no parent; onCreate attaches it, so the views can be set up before show().
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_mc_topic_select, null);

        setCancelable(false);

        this.context = context;

        findViews(contentView);

        initListeners();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }


    /**
     * 切换分组
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Ignored until showTopics has stored a list; the position comes from the group row, which
        // was filled from the same list.
        if (topicList != null) {
            List<DataMcTopicItemBean> data = topicList.getData();
            if (data == null) {
                return;
            }
            DataMcTopicItemBean dataMcTopicItemBean = data.get(position);
            if (dataMcTopicItemBean != null) {
                kindAdapter.setSelectedPosition(position);
                // A newly chosen group always opens on its first topic.
                selectedTopic = 0;
                List<DataMcTopicSingleItem> topics = dataMcTopicItemBean.getTopicInfoResList();
                populatePages(topics);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    public void showTopics(DataMcTopicList topicList, DataMcTopicSingleItem selectMcTopicItem) {
        // A null list becomes an empty one, so the rest of the method can read its data without a
        // null check on the list itself.
        if (topicList != null) {
            this.topicList = topicList;
        } else {
            this.topicList = new DataMcTopicList();
        }

        List<DataMcTopicItemBean> data = this.topicList.getData();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DataMcTopicItemBean dataMcTopicItemBean = data.get(i);
                List<DataMcTopicSingleItem> topicInfoResList = dataMcTopicItemBean.getTopicInfoResList();

                if (topicInfoResList != null && topicInfoResList.size() > 0) {
                    for (int j = 0; j < topicInfoResList.size(); j++) {
                        DataMcTopicSingleItem dataMcTopicSingleItem = topicInfoResList.get(j);
                        // Matching relies on the item's equals. The break only leaves the inner
                        // loop, so a match in a later group overwrites an earlier one. With no
                        // match, both indexes keep their values from before.
                        if (dataMcTopicSingleItem.equals(selectMcTopicItem)) {
                            selectedKind = i;
                            selectedTopic = j;
                            break;
                        }
                    }
                }

            }
        }

        // For example, a selectedKind of 3 left from an earlier call, with a new list of 2 groups,
        // resets both indexes to 0.
        if (data != null && selectedKind >= data.size()) {
            selectedKind = 0;
            selectedTopic = 0;
        }

        // Fills the group row and highlights selectedKind before the pages for that group are
        // built.
        refreshKinds();

        if (data != null && data.size() > 0) {
            // selectedKind may be left from a previous, larger list; it is reset to the first
            // group above when out of range.
            DataMcTopicItemBean dataMcTopicItemBean = data.get(selectedKind);
            if (dataMcTopicItemBean != null) {
                List<DataMcTopicSingleItem> selectedKindTopics = dataMcTopicItemBean.getTopicInfoResList();
                populatePages(selectedKindTopics);
            } else {
                // A null group entry, like an empty list, still gets one default page.
                populatePages(null);
            }
        } else {
            populatePages(null);
        }
    }


    private void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fallbacks used when no real topic is on screen: id 0 and the default content
                // string.
                long id = 0;
                String titleStr = context.getString(R.string.dialog_mc_topic_default_content);
                if (topicItems != null && topicItems.size() > 0) {
                    // topicItems is non-empty only when the pages were built from real topics, so
                    // the current item is within range here.
                    DataMcTopicSingleItem topic = topicItems.get(topicPager.getCurrentItem());
                    if (topic != null) {
                        titleStr = topic.getTitle();
                        id = topic.getId();
                    }
                }

                if (listener != null) {
                    // The new item carries only the id and title, so other fields of the selected
                    // topic are not passed on. The dialog is not dismissed here when a listener is
                    // set.
                    DataMcTopicSingleItem dataOpenMicTopicSingleItem = new DataMcTopicSingleItem();
                    dataOpenMicTopicSingleItem.setId(id);
                    dataOpenMicTopicSingleItem.setTitle(titleStr);
                    listener.onConfirm(v, dataOpenMicTopicSingleItem);
                } else {
                    dismiss();
                }
            }
        });

    }

    private void findViews(View contentView) {
        closeView = contentView.findViewById(R.id.iv_dialog_close);

        confirmView = (TextView) contentView.findViewById(R.id.tv_dialog_confirm);

        contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_mc_topic_dialog_content);
        topicPager = (ViewPager) contentView.findViewById(R.id.vp_mc_topic_dialog_content);
        topicItems = new ArrayList<>();
        pageViews = new ArrayList<>();
        pagerAdapter = new TopicPagerAdapter();
        topicPager.setAdapter(pagerAdapter);
        topicPager.setAdapter(pagerAdapter);

        kindRecycler = (RecyclerView) contentView.findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The decoration receives 12dp converted to pixels with the app context.
        kindRecycler.addItemDecoration(new ItemGapDecoration(DensityUtils.dpToPx(AppManager.getInstance().getContext(), 12.0F)));
        kindRecycler.setLayoutManager(linearLayoutManager);
        kindAdapter = new McTopicKindAdapter(getContext());
        // Taps on a group reach onItemClick on this dialog.
        kindAdapter.setItemEventListener(this);
        kindRecycler.setAdapter(kindAdapter);
    }

    private void refreshKinds() {
        try {

            if (topicList != null) {
                List<DataMcTopicItemBean> data = topicList.getData();
                // The selection is set after the data so the highlight applies to the new rows,
                // and the selected row is scrolled into view.
                kindAdapter.setData(data);
                kindAdapter.setSelectedPosition(selectedKind);
                kindRecycler.scrollToPosition(selectedKind);
            }

        } catch (Exception e) {
            AppLog.logCrash("", e);
        }
    }


    /**
     * 切换话题分组的时候会调用该方法刷新ViewPager
     */
    private void populatePages(List<DataMcTopicSingleItem> topicItemList) {
        try {
            // Old page views are dropped; every call builds a fresh set.
            pageViews.clear();

            if (topicItemList != null && topicItemList.size() > 0) {
                // topicItems is refilled from the new list; with an empty group it is emptied
                // while a single default page is shown.
                topicItems.clear();
                topicItems.addAll(topicItemList);
                for (int i = 0; i < topicItems.size(); i++) {
                    DataMcTopicSingleItem topicItem = topicItems.get(i);
                    String title = topicItem.getTitle();
                    addPage(title);
                }
            } else {
                topicItems.clear();
                //默认展示一页
                addPage(context.getString(R.string.dialog_mc_topic_default_content));
            }

            // Detaches the old pages before the adapter switches to the new set.
            topicPager.removeAllViews();
            topicPager.setPageMargin(DensityUtils.dpToPx(AppManager.getInstance().getContext(), 10.0F));
            pagerAdapter.setPages(pageViews);
            // Keeps every page instantiated, so swiping never re-creates them; with 5 topics the
            // limit is 5.
            topicPager.setOffscreenPageLimit(pageViews.size());
            // ViewPager clamps the index to the page count; for example, a selectedTopic of 4 with
            // 2 pages lands on page 1.
            topicPager.setCurrentItem(selectedTopic);//选择当前
        } catch (Exception e) {
            AppLog.logCrash("", e);
        }
    }


    private void addPage(String title) {
        // Inflated without a parent; the pager adapter attaches it when the page is instantiated.
        RelativeLayout topicContent = (RelativeLayout) View.inflate(getContext(), R.layout.item_mc_topic_content, null);
        TextView textContent = (TextView) topicContent.findViewById(R.id.tv_topic_content);
        ImageView imageContent = (ImageView) topicContent.findViewById(R.id.iv_topic_content);
        textContent.setText(title);
        imageContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding comes from the adapter's shared static values, which are 0dp.
        topicContent.setPadding(TopicPagerAdapter.horizontalPadding, TopicPagerAdapter.verticalPadding, TopicPagerAdapter.horizontalPadding, TopicPagerAdapter.verticalPadding);

        imageContent.setImageResource(topicImages[new Random().nextInt(topicImages.length)]);

        pageViews.add(topicContent);

    }


    public void setListener(TopicSelectListener listener) {
        this.listener = listener;
    }


    public void setConfirmText(String value) {
        // Replaces the label on the confirm button.
        confirmView.setText(value);
    }

    /**
     * Receives the confirm view and a new item with the chosen topic's id and title.
     */
    public interface TopicSelectListener {
        /**
         * 确定
         *
         * @param v
         * @param topic
         */
        void onConfirm(View v, DataMcTopicSingleItem topic);
    }


}
