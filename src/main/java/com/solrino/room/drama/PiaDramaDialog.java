/*
 * A dialog for choosing a drama. It loads filter tags through DramaTagPresenter and builds one
 * DramaListFragment page per type tag. Results can be narrowed by search text, by one background
 * tag from a popup, and by several normal tags from PiaTagDialog. Each filter change goes through
 * reloadDramaList, which pushes the dialog's full filter state into the page now shown. When a
 * page reports a chosen drama and session id, the dialog dismisses itself and hands both to
 * DramaChosenListener.
 */
package com.solrino.room.drama;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;
import com.solrino.base.bean.data.DataPiaDramaTagsList;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.view.decoration.ListItemDecoration;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabItemScaleListener;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;
import com.solrino.room.audio.PiaTagDialog;
import com.solrino.room.view.SelectableScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PiaDramaDialog extends BaseDialogFragment implements View.OnClickListener, KilaTabLayout.OnTabSelectedListener, PiaDramaTagsView, DramaListFragment.DramaSelectListener {

    public static final String LOG_TAG = "Android_PiaDramaFragment";
    public static final String ROOM_ID_KEY = "current_room_id";
    public static final String DRAMA_ID_KEY = "room_drama_id";
    public static final String SELECT_DRAMA_KEY = "pia_select_drama";
    public static final String SCRIPT_SEARCH_TAG = "pia_script_search_tag";
    /**
     * Background tags beyond this count give the popup a fixed height with scrolling instead of
     * wrapping its content.
     */
    public static final int MAX_VISIBLE_TAGS = 6;

    private ConstraintLayout contentLayout;
    private EditText searchInput;
    private TextView searchButton;
    private KilaTabLayout tabLayout;
    private RecyclerView labelList;
    private TextView addTagView;
    private View emptyView;
    private View maskView;
    private SelectableScrollViewPager viewPager;
    private TextView bgSelectView;
    private PopupWindow tagPopup;
    private Drawable arrowDrawable;
    private PiaDramaPagerAdapter pagerAdapter;
    /**
     * Recreated on each non-empty call to showSelectedTags; kept in a field so an empty selection
     * can clear the chips.
     */
    private DramaTagAdapter selectedTagAdapter;

    /**
     * Starts as an empty instance, so onClick can test its lists before the tag reply arrives.
     */
    private DataPiaDramaTagsList tagsData = new DataPiaDramaTagsList();
    private String searchKeyword = "";
    /**
     * Same list object that showSelectedTags receives, so the next PiaTagDialog opens with
     * whatever chips remain.
     */
    private List<DataPiaDramaTagInfo> selectedTags = new ArrayList<>();
    /**
     * 0 until a background tag is picked from the popup.
     */
    private long selectedBgTagId;
    /**
     * Ids derived from selectedTags and passed to a page as its tag filter.
     */
    private ArrayList<Integer> selectedTagIds = new ArrayList<>();
    /**
     * Type tag id of the selected tab; set to the first type after the tags load and updated in
     * onTabSelected.
     */
    private long selectedTypeId;
    private long roomId;
    private long roomDramaId;
    /**
     * Only this page receives filter changes; it is set to page 0 after setup and changed on each
     * tab selection.
     */
    private DramaListFragment currentDramaFragment;
    private DramaChosenListener dramaChosenListener;
    /**
     * Kept index-aligned with tagsData.getType(). setupDramaTabs adds one page per type entry, and
     * onTabSelected reads both lists by the same tab position.
     */
    List<BaseFragment> pageFragments = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return createDialogPresenter();
    }

    public static PiaDramaDialog newInstance(long roomId, long dramaId) {
        PiaDramaDialog fragment = new PiaDramaDialog();
        Bundle args = new Bundle();
        args.putLong(ROOM_ID_KEY, roomId);
        args.putLong(DRAMA_ID_KEY, dramaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drama_layout, null);

        initViews(rootView);
        bindListeners();
        readArgsAndLoad();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full width and three quarters of the screen height; a 1920 px tall screen gives 1440 px.
        // Set here because the dialog window exists by the time it resumes.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getContext()) * 3 / 4);
    }

    private void initViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.cl_total);
        searchInput = rootView.findViewById(R.id.et_search_content);
        searchButton = rootView.findViewById(R.id.tv_search_btn);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        labelList = rootView.findViewById(R.id.rl_label);
        addTagView = rootView.findViewById(R.id.tv_add_tag);
        emptyView = rootView.findViewById(R.id.empty_view);
        maskView = rootView.findViewById(R.id.tv_masking);
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);

        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(true);


        bgSelectView = rootView.findViewById(R.id.tv_select_bg);

        viewPager.setScanScroll(false);

    }



    private void bindListeners() {
        bgSelectView.setOnClickListener(this);
        addTagView.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
        searchButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The trimmed text becomes the search filter, so a box holding only spaces clears
                // it.
                searchKeyword = searchInput.getText().toString().trim();
                reloadDramaList();
                KeyboardUtils.hideKeyboard(getContext(), searchInput);
            }
        });
    }

    /**
     * roomId and roomDramaId must be read before the tag reply arrives, because setupDramaTabs
     * copies them into every page it builds.
     */
    private void readArgsAndLoad() {
        if (getArguments() != null) {
            roomId = getArguments().getLong(ROOM_ID_KEY);
            roomDramaId = getArguments().getLong(DRAMA_ID_KEY);
        }
        ((DramaTagPresenter) getPresenter()).loadTags();
    }


    /**
     * An empty or null list clears the chips and ids, then returns early.
     */
    private void showSelectedTags(List<DataPiaDramaTagInfo> tagList) {
        if (tagList==null||tagList.size()==0){
            selectedTagIds.clear();
            if (selectedTagAdapter != null) {
                selectedTagAdapter.setData(new ArrayList<>());
            }
            return;
        }
        // Ids follow list order: tags with ids 3 and 7 give selectedTagIds [3, 7].
        selectedTagIds.clear();
        for (int i = 0; i < tagList.size(); i++) {
            selectedTagIds.add(tagList.get(i).getTagId());
        }
        // Each non-empty call installs a new adapter and a horizontal layout manager, which
        // replaces the previous chip click listener.
        selectedTagAdapter = new DramaTagAdapter();
        selectedTagAdapter.setData(tagList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelList.setLayoutManager(layoutManager);
        labelList.setAdapter(selectedTagAdapter);
        selectedTagAdapter.setListener(new DramaTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(DramaTagAdapter.TagViewHolder holder, int position) {
                // Removing a chip changes the same list that selectedTags refers to, rebuilds the
                // ids from what is left, and reloads the current page. Removing the last chip
                // leaves an empty id list.
                if (tagList != null && tagList.size() > 0) {
                    tagList.remove(position);
                    selectedTagAdapter.setData(tagList);
                    //根据tag改变选中的id
                    selectedTagIds.clear();
                    for (int i = 0; i < tagList.size(); i++) {
                        selectedTagIds.add(tagList.get(i).getTagId());
                    }
                    reloadDramaList();
                }
            }
        });

    }

    private void setupDramaTabs(List<DataPiaDramaTagInfo> tabInfos) {
        // Returns early if the tag reply arrives after the dialog is destroyed, detached or
        // without a context.
        if (isDestoryed() || isDetached() || getContext() == null) {
            return;
        }
        if (tabInfos == null || tabInfos.size() == 0) {
            return;
        }
        // Each page starts with the dialog's filters as they are now. Later changes reach a page
        // only while it is the current one.
        pageFragments.clear();
        for (int i = 0; i < tabInfos.size(); i++) {
            DramaListFragment fragment = DramaListFragment.newInstance(roomId, roomDramaId, searchKeyword, selectedBgTagId,selectedTagIds,selectedTypeId);
            pageFragments.add(fragment);
            fragment.setOnDramaSelectListener(this);
        }
        pagerAdapter = new PiaDramaPagerAdapter(getChildFragmentManager(), pageFragments, tabInfos);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab titles come from tabInfos at the same index. A null tab ends the method, so the
        // transformer, page limit and currentDramaFragment are not updated.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tabAt = tabLayout.getTabAt(i); // 获取每个Tab的实例
            if (tabAt == null) {
                return;
            }
            tabAt.setCustomView(R.layout.tab_drama_text);
            tabAt.setText(tabInfos.get(i).getName());

        }
        tabLayout.updateTabViews();
        TabItemScaleListener listener = new TabItemScaleListener(tabLayout, viewPager, pageFragments);
        listener.setScaleFactor(0.2f);
        viewPager.setPageTransformer(false, listener);
        // Keeps one page on each side of the shown one alive.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setCurrentItem(0);
        // Page 0 receives filter changes until a tab is selected.
        currentDramaFragment = (DramaListFragment) pageFragments.get(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_select_bg) {
            // The popup opens only after the tag reply has supplied the getTime() list.
            if (tagsData.getTime() != null) {
                maskView.setVisibility(View.VISIBLE);
                showBgSelectPopup(view, tagsData.getTime());
            }
        } else if (id == R.id.tv_add_tag) {
            if (tagsData.getNormal() == null) {
                return;
            }
            // The mask stays visible until PiaTagDialog confirms or cancels.
            maskView.setVisibility(View.VISIBLE);
            FragmentTransaction manager = getFragmentManager().beginTransaction();
            // Any earlier dialog under the same tag is removed in the same transaction, so one
            // remains under that tag after the commit.
            Fragment fragment = getFragmentManager().findFragmentByTag("sound_tag");
            if (fragment != null) {
                manager.remove(fragment);
            }

            PiaTagDialog tagDialog = new PiaTagDialog();

            Bundle bundle = new Bundle();
            // The casts require both runtime lists to implement Serializable. The dialog receives
            // the current selection and the full normal tag list.
            bundle.putSerializable("selected_tag_list", (Serializable) selectedTags);
            bundle.putSerializable("all_tag_list", (Serializable) tagsData.getNormal());
            tagDialog.setArguments(bundle);
            manager.add(tagDialog, "sound_tag");
            manager.commitAllowingStateLoss();
            tagDialog.setCallback(new PiaTagDialog.OnTagSelectListener() {
                @Override
                public void onConfirmed(List<DataPiaDramaTagInfo> selectedTags) {
                    // The confirmed list itself becomes selectedTags, so chip removals in
                    // showSelectedTags act on it directly.
                    PiaDramaDialog.this.selectedTags = selectedTags;
                    showSelectedTags(selectedTags);
                    reloadDramaList();
                    maskView.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled() {
                    maskView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showBgSelectPopup(View view, List<DataPiaDramaTagInfo> tags) {
        if (tags == null || tags.size() == 0) {
            return;
        }
        // The arrow points up while the popup is open; the dismiss listener swaps the downward
        // arrow back in.
        arrowDrawable = getResources().getDrawable(R.drawable.icon_live_botton_pia_music_arrow_top);
        arrowDrawable.setBounds(0, 0, bgSelectView.getMinimumWidth(), bgSelectView.getMinimumHeight());
        bgSelectView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        bgSelectView.setCompoundDrawablePadding(ScreenUtils.dp2px(getContext(), 4));
        View contentView = View.inflate(getContext(), R.layout.pop_window_drama, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.rl_bg_select_list);
        ListItemDecoration itemDecoration = new ListItemDecoration(getContext(), RecyclerView.VERTICAL, false);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_line_1affffff));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DramaHistoryTagAdapter adapter = new DramaHistoryTagAdapter(selectedBgTagId);
        recyclerView.setAdapter(adapter);
        adapter.setData(tags);
        adapter.setListener(new DramaHistoryTagAdapter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(DramaHistoryTagAdapter.TagViewHolder holder, int position) {
                    // The label always shows the tapped name, but the list reloads only when the
                    // id changes. Tapping the current tag just closes the popup.
                    bgSelectView.setText(tags.get(position).getName());
                    if (selectedBgTagId != tags.get(position).getTagId()) {
                        selectedBgTagId = tags.get(position).getTagId();
                        reloadDramaList();
                        adapter.setData(tags);
                    }
                tagPopup.dismiss();
            }
        });
        int width = ScreenUtils.dp2px(getContext(), 104);
        int height;
        // With 8 tags, more than MAX_VISIBLE_TAGS, the height is 6 × 46 dp = 276 dp and the list
        // scrolls to the selected tag. Six or fewer tags wrap their content.
        if (tags.size() > MAX_VISIBLE_TAGS) {
            height = ScreenUtils.dp2px(getContext(), 46) * MAX_VISIBLE_TAGS;
            for (int i = 0; i < tags.size(); i++) {
                if (selectedBgTagId == tags.get(i).getTagId()) {
                    recyclerView.scrollToPosition(i);
                }
            }
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int yOffset = ScreenUtils.dp2px(getContext(), 10);

        // Focusable, with a background drawable set, so the popup takes input focus and closes on
        // a touch outside it.
        tagPopup = new PopupWindow(contentView, width, height, true);
        tagPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tagPopup.showAsDropDown(view, 0, yOffset);
        tagPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //箭头恢复向下
                arrowDrawable = getResources().getDrawable(R.drawable.icon_live_botton_pia_music_arrow);
                arrowDrawable.setBounds(0, 0, bgSelectView.getMinimumWidth(), bgSelectView.getMinimumHeight());
                bgSelectView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                bgSelectView.setCompoundDrawablePadding(ScreenUtils.dp2px(getContext(), 4));
                maskView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only the current page is updated. With no current page, or one that no longer has a context,
     * the dialog dismisses instead.
     */
    private void reloadDramaList() {
        if (currentDramaFragment == null || currentDramaFragment.getContext() == null) {
            dismiss();
        } else {
            currentDramaFragment.updateFilter(searchKeyword, selectedBgTagId, selectedTagIds, selectedTypeId);
        }

    }

    protected DramaTagPresenter createDialogPresenter() {
        return new DramaTagPresenter();
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // The page and the type id are read by the same position, relying on pageFragments
        // matching tagsData.getType(). The newly shown page then gets the dialog's current filters
        // and reloads.
        currentDramaFragment = (DramaListFragment) pageFragments.get(tab.getPosition());
        selectedTypeId = tagsData.getType().get(tab.getPosition()).getTagId();
        reloadDramaList();

    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }

    /**
     * Reply to loadTags. It replaces tagsData and builds the tabs, then sets selectedTypeId to the
     * first type's id, or to 0 when there are no types.
     */
    @Override
    public void showDramaTags(DataPiaDramaTagsList tagsList) {
        if (isDestoryed()) {
            return;
        }
        if (isDetached()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (tagsList == null) {
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        tagsData = tagsList;
        setupDramaTabs(tagsData.getType());
        //设置默认的类型id
        if (tagsData.getType() != null && tagsData.getType().size() > 0) {
            selectedTypeId = tagsData.getType().get(0).getTagId();
        } else {
            selectedTypeId = 0;
        }
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    /**
     * Hides the filter area and pages and shows the network error text in the empty view.
     */
    @Override
    public void showEmptyState() {
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        TextView emptyText = emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.live_network_error_view_text);
    }

    /**
     * Dismisses before forwarding. Without a registered DramaChosenListener the selection is
     * dropped and the dialog stays open.
     */
    @Override
    public void onDramaSelected(DataPiaDrama drama, long sessionId) {
        if (drama != null && dramaChosenListener != null) {
            dismiss();
            dramaChosenListener.onDramaChosen(drama, sessionId);
        }
    }

    public void setOnDramaChosenListener(DramaChosenListener listener) {
        this.dramaChosenListener = listener;
    }

    public interface DramaChosenListener {
        void onDramaChosen(DataPiaDrama drama, long sessionId);
    }

}
