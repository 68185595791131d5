/*
 * Builds the gacha page. A looping gallery of gacha items sits on top, and a horizontal list of
 * the selected item's contents sits below. One of two ViewStub layouts is inflated depending on
 * the activity's requested orientation. Only portrait creates the energy row and the notice and
 * history buttons, and only the adapter for the current orientation is created. Selecting a
 * gallery item stores it in selectedItem, reports it to the listener, shows any cached contents
 * from the presenter at once and then requests fresh contents. showContents discards replies that
 * belong to an item that is no longer selected. The gift list comes from BackpackManager's cache,
 * or from the presenter when the cache is empty.
 */
package com.solrino.room.gift.gashapon;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGashponContent;
import com.solrino.base.bean.data.DataGashponContentList;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.decoration.SpacingDecoration;
import com.solrino.config.UrlConstants;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.gift.backpack.BackpackManager;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

public class GashponFragment extends BaseMvpFragment implements View.OnClickListener, GashponView {

    private View rootView;

    private RecyclerView gashponRecycler;
    private RecyclerView giftRecycler;
    private TextView descText;

    private GashponGiftAdapter giftAdapter;
    private GashponContentAdapter contentAdapter;
    private HorizontalGashponAdapter horizontalContentAdapter;

    private GalleryLayoutManager galleryManager;

    /**
     * Receives card and backpack-item selections. Every call on it checks for null, so it can be
     * set late or left unset.
     */
    private OnGashponActionListener listener;

    /**
     * The gacha item currently picked in the gallery; null until the first selection. Content
     * replies, the energy row, the help bubble and the notice button are all tied to it.
     */
    private DataBackpackItem selectedItem;

    private View bgFrame;
    private TextView energy0Text;
    private TextView energy1Text;
    private TextView energy2Text;
    private ImageView energyHelpIcon;
    private View energyLayout;
    private Button noticeButton;
    private Button historyButton;

    private BubbleDialog helpBubble;

    private RelativeLayout introduceLayout;

    /**
     * Set once the view has been inflated, so onHiddenChanged does nothing before the fragment's
     * views and selection exist.
     */
    private boolean viewCreated;

    @Override
    protected Presenter createPresenter() {
        // Goes through newPresenter so a subclass can supply its own GashponPresenter. Later code
        // casts getPresenter() to that type.
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gashpon_gift_page_layout, container, false);

        // Set before the layout is built and before the first load, so visibility changes during
        // setup already count as having a view.
        viewCreated = true;

        initLayoutByOrientation();
        initAdaptersByOrientation();

        // Runs after the adapters and the gallery manager exist, because showGifts needs both and
        // may be called synchronously when the gift list is cached.
        loadGashponGifts();

        return rootView;
    }

    protected GashponPresenter newPresenter() {
        return new GashponPresenter();
    }

    private void initLayoutByOrientation() {
        boolean isPortrait = isPortrait();
        if (isPortrait) {
            initVerticalViews();
        } else {
            initHorizontalViews();
        }
    }

    private void initHorizontalViews() {
        ViewStub stub = rootView.findViewById(R.id.vs_gashpon_horizontal);
        // Each stub is inflated only once; the ids looked up below exist only after the inflate
        // call.
        stub.inflate();
        gashponRecycler = rootView.findViewById(R.id.rv_gashpon_hor);
        descText = rootView.findViewById(R.id.tv_gashpon_desc_hor);
        giftRecycler = rootView.findViewById(R.id.rv_gashpon_gift_hor);
        introduceLayout = rootView.findViewById(R.id.gift_introduce_gashpon_hor);
    }

    private void initVerticalViews() {
        ViewStub stub = rootView.findViewById(R.id.vs_gashpon_vertical);
        stub.inflate();
        gashponRecycler = rootView.findViewById(R.id.rv_gashpon);
        giftRecycler = rootView.findViewById(R.id.rv_gashpon_gift);
        descText = rootView.findViewById(R.id.tv_gashpon_desc);

        bgFrame = rootView.findViewById(R.id.bg_frame);
        energy0Text = rootView.findViewById(R.id.tv_gashapon_energy0);
        energy1Text = rootView.findViewById(R.id.tv_gashapon_energy1);
        energy2Text = rootView.findViewById(R.id.tv_gashapon_energy2);
        energyHelpIcon = rootView.findViewById(R.id.iv_gashapon_energy_help);
        energyLayout = rootView.findViewById(R.id.ll_gashapon_energy);

        noticeButton = rootView.findViewById(R.id.btn_notice);
        historyButton = rootView.findViewById(R.id.btn_history);

        introduceLayout = rootView.findViewById(R.id.gift_introduce_gashpon_vertical);

        // These click handlers exist only in portrait, so onClick is never reached for these ids
        // in landscape, where the views are null.
        energyHelpIcon.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
    }

    public boolean isPortrait() {
        // A missing activity counts as portrait. Every later branch on this method must agree with
        // the result at creation time, because only that orientation's views and adapter were
        // created.
        if (getActivity() == null || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            return true;
        }
        return false;
    }

    private void initAdaptersByOrientation() {
        boolean isPortrait = isPortrait();
        if (isPortrait) {
            initVerticalGallery();
        } else {
            initHorizontalGallery();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!viewCreated) {
            return;
        }
        // When the page becomes visible again, the current selection is sent to the listener once
        // more so it can redisplay that item.
        if (!isHidden()) {
            if (null != listener && null != selectedItem) {
                listener.onBackpackItemSelected(selectedItem, true);
            }
        }
    }

    private void initVerticalGallery() {
        galleryManager = new GalleryLayoutManager(RecyclerView.HORIZONTAL);
        gashponRecycler.setLayoutManager(galleryManager);
        giftAdapter = new GashponGiftAdapter(getContext());
        gashponRecycler.setAdapter(giftAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftRecycler.setLayoutManager(layoutManager);
        contentAdapter = new GashponContentAdapter(getContext());
        // The same spacing is used in landscape, so both orientations lay out their content cards
        // alike.
        SpacingDecoration decoration = new SpacingDecoration(DensityUtils.dip2px(getContext(), 20.0F), 0, DensityUtils.dip2px(getContext(), 12.0F), 0, DensityUtils.dip2px(getContext(), 12.0F), 0);
        giftRecycler.addItemDecoration(decoration);
        giftRecycler.setAdapter(contentAdapter);

        bindListeners();
    }

    private void bindListeners() {
        galleryManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {

            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // Nothing is selected while the gallery is empty, so selectedItem stays as it was.
                List items = giftAdapter.getData();
                if (null == items || items.size() <= 0) {
                    return;
                }
                int index = position;
                if (giftAdapter.isLoopable()) {
                    // In loop mode the position is virtual. For example, with 5 items, position
                    // 500002 gives 500002 % 5 = 2, the third item.
                    index = position % items.size();
                }

                // The previous item's cards are cleared before switching, so they do not stay on
                // screen while the new contents load. This is skipped on the first selection, when
                // nothing is shown yet.
                if (selectedItem != null) {
                    if (isPortrait()) {
                        contentAdapter.clearData();
                    } else {
                        horizontalContentAdapter.clearData();
                    }
                }

                selectedItem = (DataBackpackItem) items.get(index);
                if (null != listener) {
                    listener.onBackpackItemSelected(selectedItem, true);
                }

                // A cached list from an earlier load is shown immediately. A fresh load is still
                // started afterwards, and its reply replaces the cached one.
                DataGashponContentList dataGashponContentList = ((GashponPresenter) getPresenter()).getCachedContents(selectedItem.getId());
                if (dataGashponContentList != null) {
                    List<DataGashponContent> dataGashponContents = dataGashponContentList.getList();
                    if (dataGashponContents != null && dataGashponContents.size() > 0) {
                        showContents(dataGashponContents, dataGashponContentList.getText(), selectedItem.getId());
                    }
                }

                ((GashponPresenter) getPresenter()).loadContents(selectedItem);

                if (isPortrait()) {
                    // The energy views exist only in portrait; this call needs selectedItem, which
                    // was set just above.
                    updateEnergyInfo();
                }
            }
        });

        giftAdapter.setOnItemClickListener(new ItemEventListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (null != galleryManager) {
                    // A click only scrolls the gallery to the tapped view; it does not set
                    // selectedItem itself.
                    galleryManager.scrollToView(gashponRecycler, view);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        if (isPortrait()) {
            contentAdapter.setOnItemClickListener(new ItemEventListener() {
                @Override
                public void onItemClick(View view, int position) {
                    DataGashponContent data = contentAdapter.getItem(position);
                    if (null != listener && null != data) {
                        long giftCardId = data.getGiftCardId();
                        // Only positive card ids are forwarded; a zero or negative id makes the
                        // click do nothing.
                        if (giftCardId > 0) {
                            listener.onGiftCardSelected(giftCardId);
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            horizontalContentAdapter.setOnItemClickListener(new ItemEventListener() {

                @Override
                public void onItemClick(View view, int position) {
                    DataGashponContent data = horizontalContentAdapter.getItem(position);
                    if (null != listener && null != data) {
                        long giftCardId = data.getGiftCardId();
                        if (giftCardId > 0) {
                            listener.onGiftCardSelected(giftCardId);
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }

    }

    /**
     * Reads selectedItem without a null check, so it must only run after a selection. It hides the
     * whole row when the description is empty or the target count is 0. Otherwise it shows the
     * description, the owned count and the target. For example, num 3 with convertNum 10 shows "3"
     * and "/10".
     */
    private void updateEnergyInfo() {
        final DataBackpackItem item = selectedItem;
        if (TextUtils.isEmpty(item.getConvertDesc()) || item.getConvertNum() == 0) {
            energyLayout.setVisibility(View.GONE);
            return;
        }
        energyLayout.setVisibility(View.VISIBLE);
        energy0Text.setText(item.getConvertDesc());
        energy1Text.setText(item.getNum() + "");
        energy2Text.setText("/" + item.getConvertNum());
    }

    private void loadGashponGifts() {
        // A non-empty list in BackpackManager is shown without a network call. Otherwise the
        // presenter fetches the list and calls showGifts when it arrives.
        ArrayList<DataGashponGiftItem> gashaponGiftList = BackpackManager.getInstance().getGashaponGiftList();
        if (null != gashaponGiftList && gashaponGiftList.size() > 0) {
            showGifts(gashaponGiftList);
        } else {
            ((GashponPresenter) getPresenter()).loadGifts();
        }
    }

    /**
     * Mirrors the portrait setup but uses the smaller HorizontalGashponAdapter for contents. The
     * energy row is not used here.
     */
    private void initHorizontalGallery() {
        galleryManager = new GalleryLayoutManager(RecyclerView.HORIZONTAL);
        gashponRecycler.setLayoutManager(galleryManager);
        giftAdapter = new GashponGiftAdapter(getContext());
        gashponRecycler.setAdapter(giftAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftRecycler.setLayoutManager(layoutManager);
        SpacingDecoration decoration = new SpacingDecoration(DensityUtils.dip2px(getContext(), 20.0F), 0, DensityUtils.dip2px(getContext(), 12.0F), 0, DensityUtils.dip2px(getContext(), 12.0F), 0);
        horizontalContentAdapter = new HorizontalGashponAdapter(getContext());
        giftRecycler.addItemDecoration(decoration);
        giftRecycler.setAdapter(horizontalContentAdapter);

        bindListeners();
    }

    @Override
    public void showGifts(ArrayList<DataGashponGiftItem> items) {
        // A null or empty list is ignored, so the gallery keeps whatever it showed before.
        if (null != items && items.size() > 0) {
            if (null != giftAdapter) {
                giftAdapter.setData(items);
                // The loop start items.size() * 100000 is a whole multiple of the list size, so it
                // maps to index 0, the first item. The product is an int and needs fewer than
                // 21475 items to fit.
                if (giftAdapter.isLoopable()) {
                    // start far into the loop so the gallery can scroll both ways
                    galleryManager.attach(gashponRecycler, items.size() * 100000);
                } else {
                    galleryManager.attach(gashponRecycler, 0);
                }
            }
        }
    }

    @Override
    public void showContents(List<DataGashponContent> items, String text, long backpackId) {
        // Drops a late reply for an item that is no longer selected, so it cannot overwrite the
        // current item's cards. With no selection yet, any reply is accepted.
        if (selectedItem != null && selectedItem.getId() != backpackId) {
            return;
        }
        if (isPortrait()) {
            contentAdapter.setData(items);
        } else {
            horizontalContentAdapter.setData(items);
        }
        descText.setText(text);
        // Each new list starts scrolled back to its first card instead of keeping the old scroll
        // offset.
        giftRecycler.scrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_gashapon_energy_help) {
            showHelpBubble();
        } else if (id == R.id.btn_notice) {
            // The notice button does nothing until an item is selected, because the intro URL is
            // built from the selected item's type id.
            if (selectedItem == null) {
                return;
            }
            String url = UrlConstants.getGachaIntroUrl(selectedItem.getTypeId());
            PageRouter.open(getContext(), url, false);
        } else if (id == R.id.btn_history) {
            BackpackManager.getInstance().showGashaponRecordDialog(getActivity());
        }
    }

    private void showHelpBubble() {
        // No bubble is shown without a selection or when the item has no conversion notes.
        if (null == selectedItem || TextUtils.isEmpty(selectedItem.getConvertNotes())) {
            return;
        }
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_bubble_backpack_gashpon_help, null);

        TextView helpTextView = bubbleLayout.findViewById(R.id.tv_content);
        helpTextView.setText(selectedItem.getConvertNotes());

        // A new dialog is built on every tap, anchored below the help icon with a transparent
        // background. helpBubble holds only the most recent one.
        helpBubble = new BubbleDialog(getActivity())
                .setBubbleLayout(bubbleLayout)
                .setClickedView(energyHelpIcon)
                .setPosition(new BubbleDialog.Position[]{BubbleDialog.Position.BOTTOM})
                .calBar(true)
                .setTransParentBackground();

        helpBubble.show();

    }

    public RelativeLayout getIntroduceLayout() {
        // Returns the portrait or landscape layout, whichever stub was inflated, and null before
        // the view is created.
        return introduceLayout;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    public interface OnGashponActionListener {

        void onGiftCardSelected(long giftCardId);

        /**
         * Every call in this fragment passes true for show.
         */
        void onBackpackItemSelected(DataGoods item, boolean show);
    }

    public void setListener(OnGashponActionListener listener) {
        this.listener = listener;
    }
}
