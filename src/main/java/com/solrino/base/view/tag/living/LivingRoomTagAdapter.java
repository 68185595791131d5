/*
 * Adapts a list of DataTag items into tag views in one of two modes. In editable mode a synthetic
 * add tag (id and type -1) is kept as the last item, new tags are inserted before it, and tapping
 * any other tag removes it. The add tag's view is hidden once maxCount real tags exist and shown
 * again when one is removed. Read-only mode creates no add tag and binds no click listeners.
 * getTags and getTagIds report only the real tags, leaving out the add tag.
 */
package com.solrino.base.view.tag.living;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.AppManager;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.base.view.tag.TagStyle;

import java.util.ArrayList;
import java.util.List;

public class LivingRoomTagAdapter extends TagAdapter<DataTag> {

    /**
     * Marks the add tag; addItem uses it to decide between appending and inserting before the add
     * tag.
     */
    public static final int TYPE_ADD_TAG = -1;

    /**
     * mode is compared with == throughout, so only these exact values select a branch.
     */
    public static final int MODE_EDITABLE = 1;
    public static final int MODE_READ_ONLY = 1 << 1;

    private static final int TAG_ID_ADD = -1;
    private OnTagActionListener listener;

    private TagStyle normalStyle;
    private TagStyle addStyle;

    protected int mode = MODE_EDITABLE;

    /**
     * Limit on real tags before the add tag is hidden. It is checked only when tags are added or
     * removed, so calling setMaxCount alone changes nothing on screen.
     */
    private int maxCount = 5;

    /**
     * The default mode is editable, so this constructor always creates the add tag.
     */
    public LivingRoomTagAdapter() {
        addAddTag();
    }

    public LivingRoomTagAdapter(int mode) {
        this.mode = mode;
        if (mode == MODE_EDITABLE) {
            addAddTag();
        }
    }

    /**
     * Goes through the overridden addItem, which appends because the type is TYPE_ADD_TAG. It is
     * called from the constructors before any other tag is added, so the add tag ends up last.
     */
    private void addAddTag() {
        DataTag tag = new DataTag();
        tag.setId(TAG_ID_ADD);
        tag.setType(TYPE_ADD_TAG);
        tag.setName(ResourceUtils.getString(R.string.add_tag));
        addItem(tag);
    }

    public void setListener(OnTagActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only editable mode attaches click listeners. The add tag reports taps to the listener, and
     * any other tag removes itself when tapped.
     */
    @Override
    public void bindView(final int position, final int viewType, View view, DataTag tag) {
        TextView tvTag = view.findViewById(R.id.tv_tag_name);
        tvTag.setText(tag.getName());
        if (mode == MODE_EDITABLE) {
            if (tag.getType() == TYPE_ADD_TAG) {
                applyStyle(tvTag, true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick(v);
                        }
                    }
                });
            } else {
                applyStyle(tvTag, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured at bind time. The tag is read before
                        // removal so the listener still receives it after it leaves the list.
                        DataTag tag = getItem(position);
                        removeItem(position);
                        // Brings the add tag view back once the count drops below the cap.
                        showAddIfNotFull();
                        if (listener != null) {
                            listener.onTagClick(tag);
                        }
                    }
                });
            }
        } else {
            applyStyle(tvTag, false);
        }

    }

    private void applyStyle(TextView tv, boolean isAdd) {
        Resources res = AppManager.getInstance().getContext().getResources();
        if (isAdd) {
            if (addStyle != null) {
                tv.setTextColor(res.getColorStateList(addStyle.getTextColorRes()));
                tv.setCompoundDrawablesWithIntrinsicBounds(addStyle.getLeftDrawableRes(), 0,
                        addStyle.getRightDrawableRes(), 0);
                tv.setBackgroundResource(addStyle.getBackgroundRes());
            } else {
                tv.setTextColor(res.getColorStateList(R.color.color_ffffff_80ffffff));
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_begin_add, 0);
                tv.setBackgroundResource(R.drawable.rect_4d000000_c100);
            }
        } else {
            if (normalStyle != null) {
                tv.setTextColor(res.getColorStateList(normalStyle.getTextColorRes()));
                // Read-only tags get no drawables at all, even when a style supplies them.
                if (mode == MODE_READ_ONLY) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(normalStyle.getLeftDrawableRes(), 0,
                            normalStyle.getRightDrawableRes(), 0);
                }
                tv.setBackgroundResource(normalStyle.getBackgroundRes());
            } else {
                tv.setTextColor(res.getColorStateList(R.color.color_selector_pass_2b2727));
                if (mode == MODE_READ_ONLY) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.selector_begin_del_black, 0);
                }
                tv.setBackgroundResource(R.drawable.selector_background_dynamic_flow_tag);
            }
        }
    }

    public void setNormalStyle(TagStyle normalStyle) {
        this.normalStyle = normalStyle;
    }

    public void setAddStyle(TagStyle addStyle) {
        this.addStyle = addStyle;
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_tag_living_room;
    }

    @Override
    public long getItemId(int position) {
        // The add tag reports id -1, the same value as its type.
        DataTag tag = items.get(position);
        long id = tag.getId();
        return id;
    }

    /**
     * onAddClick gets the tapped add tag view; onTagClick gets a tag that has already been removed
     * from the adapter.
     */
    public interface OnTagActionListener {
        void onAddClick(View view);

        void onTagClick(DataTag tag);
    }

    @Override
    public void addItem(DataTag t) {
        if (mode == MODE_READ_ONLY) {
            super.addItem(t);
        } else {
            // A real tag goes in at getCount() - 1, just before the add tag. For example, with A,
            // B and the add tag, a new C lands at index 2, giving A, B, C, add.
            if (t.getType() == TYPE_ADD_TAG) {
                super.addItem(t);
            } else {
                // keep the add tag as the last item
                super.addItemAt(t, getCount() - 1);
                hideAddIfFull();
            }
        }
    }

    public void addTags(List<DataTag> list) {
        if (list != null && list.size() > 0) {
            List<DataTag> l = new ArrayList<>();
            l.addAll(list);
            if (mode == MODE_EDITABLE) {
                // The incoming list is copied and inserted whole, not trimmed to maxCount. When it
                // goes over the cap, only the add tag's visibility reacts.
                items.addAll(this.getCount() - 1, l);
            } else {
                items.addAll(l);
            }
            // The refresh runs before hideAddIfFull, which finds the add tag as the parent's last
            // child.
            notifyDataSetChanged();
            if (mode == MODE_EDITABLE) {
                hideAddIfFull();
            }
        }
    }

    @Override
    public void setParent(ViewGroup parent) {
        super.setParent(parent);
        // Refreshes right after the parent is attached so existing items, such as the add tag
        // created in the constructor, are drawn into it.
        notifyDataSetChanged();
    }

    public List<DataTag> getTags() {
        ArrayList<DataTag> tags = new ArrayList<>();
        tags.addAll(items);
        if (mode == MODE_EDITABLE && tags.size() > 0) {
            // Editable mode drops the last entry, the add tag. The size check keeps remove from
            // running on an empty copy.
            tags.remove(tags.size() - 1);
        }
        return tags;
    }

    public String getTagIds() {
        int size = items.size();
        if (mode == MODE_EDITABLE) {
            // Example: editable items with ids 3 and 7 plus the add tag's -1 give size 2 and the
            // result "3,7". A list holding only the add tag returns "".
            size = size - 1;
        }
        if (size < 1) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            DataTag tag = items.get(i);
            builder.append(tag.getId());
            if (i != size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    // the add tag takes one extra slot
    private void hideAddIfFull() {
        // Example with maxCount 5: five real tags plus the add tag make 6 items, which reaches 5 +
        // 1 and hides the view.
        if (items.size() >= maxCount + 1) {
            getAddButton().setVisibility(View.GONE);
        }
    }

    protected void showAddIfNotFull() {
        if (items.size() < maxCount + 1) {
            View view = getAddButton();
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relies on the add tag being rendered as the parent's last child. Returns null while no
     * parent is set.
     */
    public View getAddButton() {
        View view = null;
        if (parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return view;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
