/*
 * Holds the selected group tags shown in a flow tag layout, capped at maxItems real tags (5 by
 * default). In MODE_WITH_ADD the list ends with an add entry (id -1, displayType -1). New tags are
 * inserted before it, getTags and getTagIdsString leave it out, and the parent's last child view
 * is hidden once the cap is reached. A click on a removable tag removes it, shows the add view
 * again and reports the removed tag; a click on the add entry reports onAddClick. MODE_PLAIN
 * appends items without the add entry and styles all of them as fixed tags.
 */
package com.solrino.base.pages.selecttag;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.base.view.tag.TagStyle;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SelectTagAdapter extends TagAdapter<DataTag> {

    private OnTagActionListener listener;

    private TagStyle selectedStyle;
    private TagStyle unselectedStyle;

    /**
     * Pixel sizes set by initDimensions; they are used only to size and indent the add entry's
     * icon.
     */
    private int itemSize;       // 条目大小
    private int itemMargin;     // 条目间距

    public static final int MODE_WITH_ADD = 1;
    public static final int MODE_PLAIN = 2;

    /**
     * The no-argument constructor keeps MODE_WITH_ADD and always adds the add entry.
     */
    protected int mode = MODE_WITH_ADD;

    /**
     * Counts real tags only; the add entry is not included, which is why the visibility checks
     * compare against maxItems + 1.
     */
    private int maxItems = 5;  // 最多容纳数

    public SelectTagAdapter(int mode) {
        // The mode is assigned before addNamedTag, because addTag branches on it.
        this.mode = mode;
        initDimensions();
        if (mode == MODE_WITH_ADD) {
            addNamedTag(ResourceUtils.getString(R.string.select_publish_group));
        }
    }

    public SelectTagAdapter() {
        initDimensions();
        addNamedTag(ResourceUtils.getString(R.string.select_publish_group));
    }

    private void initDimensions() {
        // Dimensions come from the application context held by AppManager, so that context must
        // exist before an adapter is built.
        Context context = AppManager.getInstance().getContext();
        itemMargin = DensityUtils.dp2px(context, 5);
        itemSize = DensityUtils.dp2px(context, 16);
    }

    public void addNamedTag(String name) {
        DataTag group = new DataTag();
        // In MODE_WITH_ADD, addTag appends items with displayType -1 at the end, so this item
        // becomes the trailing add entry.
        group.setId(-1);
        // displayType -1 表示加号条目
        group.setDisplayType(-1);
        group.setName(name);
        addTag(group);
    }

    @Override
    public void bindView(final int position, int itemViewType, View view, DataTag item) {
        // A null item leaves the view as it was inflated.
        if (item == null) {
            return;
        }
        LinearLayout rootLayout = view.findViewById(R.id.ll_item_group_tag);
        ImageView coverView = view.findViewById(R.id.iv_group_cover);
        TextView nameView = view.findViewById(R.id.tv_group_name);

        if (!TextUtils.isEmpty(item.getName())) {
            nameView.setText(item.getName());
        }

        if (mode == MODE_WITH_ADD) {
            // The displayType decides the behaviour: -1 is the add entry, 1 is a fixed tag with no
            // click handler or delete icon, and any other value is a removable tag.
            if (item.getDisplayType() == -1) {
                styleItem(rootLayout, coverView, nameView, item.getName(), item.getCoverPicUrl(), true, item.getDisplayType());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick(v);
                        }
                    }
                });
            } else if (item.getDisplayType() == 1) {
                styleItem(rootLayout, coverView, nameView, item.getName(), item.getCoverPicUrl(), false, item.getDisplayType());
            } else {
                styleItem(rootLayout, coverView, nameView, item.getName(), item.getCoverPicUrl(), false, item.getDisplayType());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read before it is removed so the listener receives the
                        // removed tag. The position is the one captured when the view was bound.
                        DataTag item = getItem(position);
                        removeItem(position);
                        showAddViewIfNotFull();
                        if (listener != null) {
                            listener.onTagClick(item);
                        }
                    }
                });

            }
        } else {
            // Plain mode styles every item as displayType 1, so no item gets a delete icon or a
            // click handler.
            styleItem(rootLayout, coverView, nameView, item.getName(), item.getCoverPicUrl(), false, 1);
        }
        if (!AppConfig.groupCoverEnabled) {
            // When group covers are turned off in AppConfig, the cover is shown only for items
            // that are groups.
            coverView.setVisibility(item.isGroup() ? View.VISIBLE : View.GONE);
        }
    }

    protected void styleItem(LinearLayout rootLayout, ImageView coverView, TextView nameView, String name,
                             String coverUrl, boolean isAddItem, int displayType) {
        Resources resources = AppManager.getInstance().getContext().getResources();
        if (isAddItem) {
            // 群组的加号处理
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)coverView.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            params.leftMargin = itemMargin;
            coverView.setLayoutParams(params);

            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Without a selected style, the add entry falls back to a fixed background and the add
            // icon, and its text color is left unchanged.
            if (selectedStyle != null) {
                nameView.setTextColor(resources.getColorStateList(selectedStyle.getTextColor()));
                rootLayout.setBackgroundResource(selectedStyle.getBackground());
                coverView.setImageResource(selectedStyle.getIcon());
            } else {
                rootLayout.setBackgroundResource(R.drawable.rect_625f5f_c3);
                coverView.setImageResource(R.drawable.icon_select_group_add);
            }

        } else {
            if (unselectedStyle != null) {
                nameView.setTextColor(resources.getColorStateList(unselectedStyle.getTextColor()));
                if (displayType == 1) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, unselectedStyle.getRightDrawable(), 0);
                }
                rootLayout.setBackgroundResource(unselectedStyle.getBackground());
            } else {
                if (displayType == 1) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_begin_del_black, 0);
                }
                rootLayout.setBackgroundResource(R.drawable.rect_363131_c3);
            }
            // Only non-add items load a cover, with a placeholder drawable while loading.
            ImageLoaderUtils.loadImage(coverUrl, coverView, R.drawable.icon_select_group_cover);
        }
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.layout_item_group_tag;
    }

    @Override
    public long getItemId(int position) {
        // Returns the tag's own id, so the add entry reports -1.
        return items.get(position).getId();
    }

    public void addTag(DataTag tag) {
        // Plain mode appends without checking maxItems.
        if (mode == MODE_PLAIN) {
            addItem(tag);
            return;
        }
        if (tag.getDisplayType() != -1) {
            // The tag is inserted just before the last item, the add entry. For example, [X, add]
            // plus Y gives [X, Y, add].
            addItemAt(tag, getCount() - 1);
            hideAddViewIfFull();
        } else {
            addItem(tag);
        }
    }

    public void addTags(List<DataTag> tags) {
        if (tags != null && tags.size() > 0) {
            List<DataTag> list = new ArrayList<>();
            // Only the first maxItems of the incoming list are kept; 7 tags with a cap of 5 keep
            // the first 5.
            if (tags.size() > maxItems) {
                for (int i = 0; i < maxItems; i++) {
                    list.add(tags.get(i));
                }
            } else {
                list.addAll(tags);
            }
            if (mode == MODE_WITH_ADD) {
                // 增加非末尾
                items.addAll(getCount() - 1, list);
            } else {
                items.addAll(list);
            }
            notifyDataSetChanged();
            hideAddViewIfFull();
        }
    }

    public void replaceTags(List<DataTag> tags) {
        // A null or empty list leaves the current items untouched.
        if (tags != null && tags.size() > 0) {
            List<DataTag> list = new ArrayList<>();
            if (tags.size() > maxItems) {
                for (int i = 0; i < maxItems; i++) {
                    list.add(tags.get(i));
                }
            } else {
                list.addAll(tags);
            }
            // Duplicates are removed in first-seen order through LinkedHashSet, using DataTag
            // equality; in MODE_WITH_ADD the add entry is then appended again.
            items.clear();
            Set<DataTag> set = new LinkedHashSet<>(list);
            list.clear();
            items.addAll(set);
            notifyDataSetChanged();
            // The add entry is appended after the real tags, so it ends up last again.
            if (mode == MODE_WITH_ADD) {
                addNamedTag(ResourceUtils.getString(R.string.select_publish_group));
            }
            hideAddViewIfFull();
        }
    }

    /**
     * In MODE_WITH_ADD drops the last item, the add entry; in MODE_PLAIN returns all items.
     */
    public List<DataTag> getTags() {
        // A copy is returned, so removing from it does not change the adapter.
        List<DataTag> list = new ArrayList<>();
        list.addAll(items);
        if (mode == MODE_WITH_ADD && list.size() > 0) {
            list.remove(list.size() - 1);
        }
        return list;
    }

    public String getTagIdsString() {
        // For example, items [3, 8, add] give a size of 2 and the string "3,8".
        int size = 0;
        size = items.size();
        if (mode == MODE_WITH_ADD) {
            size -= 1;
        }
        // An empty list, or one holding only the add entry, gives "".
        if (size < 1) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            DataTag tag = items.get(i);
            if (tag != null) {
                builder.append(tag.getId());
                if (i != size - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    private void hideAddViewIfFull() {
        // items.size() includes the add entry, so with maxItems 5 the add view is hidden at 6
        // items.
        if (mode == MODE_WITH_ADD && getAddView() != null && items.size() >= maxItems + 1) {
            getAddView().setVisibility(View.GONE);
        }
    }

    protected void showAddViewIfNotFull() {
        // There is no mode check; the only shown caller is the removable-tag click handler, which
        // exists only in MODE_WITH_ADD.
        if (getAddView() != null && items.size() < maxItems + 1) {
            getAddView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setParent(ViewGroup parent) {
        // The adapter is notified again once the parent is attached.
        super.setParent(parent);
        notifyDataSetChanged();
    }

    public View getAddView() {
        if (parent != null) {
            // The parent's last child is treated as the add entry's view, matching the add entry
            // being the last item.
            return parent.getChildAt(parent.getChildCount() - 1);
        }
        return null;
    }

    public void setMaxItems(int maxItems) {
        // The new cap is not applied to current visibility; it takes effect at the next add,
        // replace or remove.
        this.maxItems = maxItems;
    }

    public void setUnselectedStyle(TagStyle unselectedStyle) {
        this.unselectedStyle = unselectedStyle;
    }

    public void setSelectedStyle(TagStyle selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    public interface OnTagActionListener {
        void onAddClick(View v);
        void onTagClick(DataTag item);
    }

    public void setListener(OnTagActionListener listener) {
        this.listener = listener;
    }
}
