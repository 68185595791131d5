package com.solrino.person.widget;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.PersonGridSectionItem;
import com.solrino.base.bean.data.PersonGridSectionModel;
import com.solrino.base.cache.DataCache;
import com.solrino.base.event.MessageCountEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.sign.SignManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of profile shortcut items. The layout is read from a cached section model so the grid can
 * be drawn before server data arrives. The item with id 13 carries a message-count badge that is
 * fed by sticky MessageCountEvent posts.
 */
public class PersonGridPresenter extends BaseWidget<DataHomeUser> implements View.OnClickListener {

    private static final String CACHE_KEY = "sp_cache_personal_models";

    private PersonGridSectionModel sectionModel;
    private List<PersonGridSectionItem> items;
    private RecyclerView recyclerView;
    private int messageItemIndex = -1;
    private int messageCount;
    private SignManager.SignListener signListener;

    public PersonGridPresenter(BaseActivity context, SignManager.SignListener signListener) {
        super(context);
        this.signListener = signListener;
    }

    @Override
    protected View createView() {
        recyclerView = new RecyclerView(activity);
        // The cached model is used first. It falls back to the module service's default only when
        // nothing has been saved under CACHE_KEY yet.
        sectionModel = DataCache.getCachedObject(CACHE_KEY, PersonGridSectionModel.class);
        if (sectionModel == null) {
            // 没有本地缓存数据的情况，在首次进入的时候
            sectionModel = ServiceLocator.getInstance().getPersonModuleService().getDefaultGridSectionModel(activity);
        }
        // Builds the grid from the cached or default model. It must run before register, because a
        // sticky MessageCountEvent is delivered on register and its handler reads items and the
        // adapter.
        onModelTapped();
        EventBusHelper.register(this);
        return recyclerView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int horizontalOffset = DensityUtils.dip2px(activity, 7f);
        layoutParams.topMargin = DensityUtils.dip2px(activity, 12f);
        layoutParams.leftMargin = horizontalOffset;
        layoutParams.rightMargin = horizontalOffset;
        return layoutParams;
    }

    @Override
    public void onDataUpdated() {
        // An empty or missing tab list keeps the currently shown model and does not overwrite the
        // cache.
        if (data.getTabList() == null || data.getTabList().size() <= 0) {
            return;
        }
        List<PersonGridSectionItem> data = this.data.getTabList();
        // Only a column value of exactly 4 selects the four-span sizing. Any other value,
        // including 0, falls back to five spans with the smaller sizes.
        if (this.data.getColumn() == 4) {
            sectionModel.update(data, 4, 13, 40, 0f, 80);
        } else {
            sectionModel.update(data, 5, 12, 36, 0f, 78);
        }
        // Persisted so the next createView starts from this layout instead of the default.
        DataCache.saveObject(CACHE_KEY, sectionModel);
        onModelTapped();
    }

    /**
     * Rebuilds the grid from sectionModel. It reuses the existing GridLayoutManager and adapter
     * when present, so a repeated data update only changes the span count and refreshes rows.
     */
    private void onModelTapped() {
        if (sectionModel == null) {
            return;
        }
        items = sectionModel.getList();
        if (items == null || items.size() <= 0) {
            return;
        }
        // messageItemIndex is set only when an id-13 item exists. It is never reset to -1, so a
        // later list without that item keeps the old index. updateMessageBadge bounds-checks it
        // against the current size.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == 13) {
                messageItemIndex = i;
                break;
            }
        }

        final int spanCount = sectionModel.getSpanCount();

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanCount(spanCount);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));
        }

        if (recyclerView.getAdapter() instanceof GridAdapter) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            // The adapter converts dp sizes to px once in its constructor. A reused adapter
            // therefore keeps the sizes from the first model, even after update switches between 4
            // and 5 columns.
            GridAdapter adapter = new GridAdapter();
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position set in onBindViewHolder. Views with no Integer tag, or
        // an index outside the current list, are ignored.
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        final int index = (int) v.getTag();
        if (items == null || index < 0 || index >= items.size()) {
            return;
        }
        PersonGridSectionItem item = items.get(index);

        if (item.getId() == 7
                || "HANDLE_SIGN".equals(item.getLink())) {
            // 签到显示特殊处理
            SignManager signManager = SignManager.getInstance();
            signManager.setPageName(activity.getPageName());
            signManager.startSign(activity, activity, false, 0, signListener);
        } else if (item.getId() == 10) {
            String invitationCode = DensityUtils.getInvitationCode(activity);
            String extra = "";
            // The code is appended only when it passes the validity check and is exactly 13
            // characters long. Otherwise the link opens unchanged.
            if (DensityUtils.isValidInvitationCode(invitationCode)
                    && invitationCode.length() == 13) {
                extra = "&invitationCode=" + invitationCode;
            }
            PageRouter.open(activity, item.getLink() + extra);
        } else {
            PageRouter.open(activity, item.getLink());
        }

        // The first event is sent only when the item has a non-empty key. The second tracking call
        // always fires with the item id.
        String uxEventKey = item.getUxEventKey();
        if (!TextUtils.isEmpty(uxEventKey)) {
            sendEvent("default", uxEventKey, "1");
        }
        int itemId = item.getId();
        HashMap<String, String> umKeys = new HashMap<>();
        umKeys.put("Um_Key_profile_number_buttom", String.valueOf(itemId));
        EventTracker.trackEvent(activity, "Um_Event_click_profile_number_buttom", umKeys);
    }

    @Override
    protected void onRelease() {
        recyclerView = null;
        // items is null when the model or its list was null in onModelTapped.
        if (items != null) {
            items.clear();
        }
        items = null;
        EventBusHelper.unregister(this);
    }

    private class GridAdapter extends RecyclerView.Adapter<GridItemHolder> {

        private LayoutInflater inflater;
        private int paddingPx;
        private int imageSizePx;
        private int itemHeightPx;

        public GridAdapter() {
            inflater = LayoutInflater.from(activity);
            // These values are fixed at construction and are not re-read on later model updates.
            paddingPx = DensityUtils.dip2px(activity, sectionModel.getDrawablePaddingDp());
            imageSizePx = DensityUtils.dip2px(activity, (float) sectionModel.getImgSizeDp());
            itemHeightPx = DensityUtils.dip2px(activity, (float) sectionModel.getItemHeightDp());
        }

        @Override
        public GridItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.person_item_grid_section, parent, false);
            return new GridItemHolder(view);
        }

        @Override
        public void onBindViewHolder(GridItemHolder holder, int position) {
            View view = holder.itemView;
            // Sizes and layout params are reapplied on every full bind because recycled holders
            // may come from an earlier configuration.
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sectionModel.getTitleSizeSp());
            ViewGroup.LayoutParams lp = holder.iconView.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                lp.width = lp.height = imageSizePx;
                ((LinearLayout.LayoutParams) lp).bottomMargin = paddingPx;
            }
            holder.iconView.setLayoutParams(lp);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeightPx));
            view.setOnClickListener(PersonGridPresenter.this);

            PersonGridSectionItem item = items.get(position);
            holder.titleView.setText(item.getName());

            String url = item.getPic();
            // The icon is tagged with its URL. A blank URL falls back to the item's drawable
            // resource, and then to a plain color when imgRes is 0 or negative.
            holder.iconView.setTag(url);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(holder.iconView, url, R.color.color_F4F4F4, imageSizePx, imageSizePx);
            } else {
                if (item.getImgRes() > 0) {
                    holder.iconView.setImageResource(item.getImgRes());
                } else {
                    holder.iconView.setImageResource(R.color.color_F4F4F4);
                }
            }

            updateMessageBadge(holder, position);
            // onClick reads this tag to find the item. It is set after every full bind so recycled
            // views point at their current position.
            holder.itemView.setTag(position);
        }

        @Override
        public void onBindViewHolder(GridItemHolder holder, int position, List<Object> payloads) {
            // A non-empty payload means refreshMessageBadge called notifyItemChanged with an
            // Integer. In that case only the badge is redrawn, without rebinding the icon and
            // text.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                Object data = payloads.get(0);
                if (data instanceof Integer) {
                    updateMessageBadge(holder, position);
                }
            }
        }

        private void updateMessageBadge(GridItemHolder holder, int position) {
            if (messageItemIndex >= 0 && messageItemIndex < items.size()
                    && messageItemIndex == position) {
                holder.countView.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
                // Counts above 99 show the capped string instead of the number.
                if (messageCount > 99) {
                    holder.countView.setText(activity.getString(R.string.str_num_more_99));
                } else {
                    holder.countView.setText(String.valueOf(messageCount));
                }
            } else {
                holder.countView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class GridItemHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView countView;
        private TextView titleView;

        public GridItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            countView = itemView.findViewById(R.id.tv_message_count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(MessageCountEvent messageEvent) {
        // A count of -1 means keep the current total and apply only the delta. Any other count
        // replaces the total before the delta is added. For example, count -1 with delta -3 on a
        // total of 2 gives -1, which is clamped to 0.
        if (messageEvent.getCount() != -1) {
            messageCount = messageEvent.getCount();
        }
        messageCount += messageEvent.getDelta();
        if (messageCount < 0) {
            messageCount = 0;
        }
        refreshMessageBadge(messageCount);
    }

    private void refreshMessageBadge(int count) {
        // This is a local copy recomputed on every event. The notified position therefore follows
        // the current list, even if the field messageItemIndex is stale.
        int messageItemIndex = -1;
        // This throws if items is null, which is the case after onRelease or when no model loaded.
        // Unregister happens after items is nulled.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == 13) {
                messageItemIndex = i;
                break;
            }
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof GridAdapter && messageItemIndex >= 0 && messageItemIndex < items.size()) {
            adapter.notifyItemChanged(messageItemIndex, count);
        }
    }
}
