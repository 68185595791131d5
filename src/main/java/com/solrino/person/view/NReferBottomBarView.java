package com.solrino.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.network.download.DownOptBean;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.down.DownloadItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom bar of a list in edit mode: "select all" and "delete (n)". The list reports each tapped
 * row through {@link DownloadItem}; the page answers select-all and performs the delete through
 * a {@link BottomSelectListener}.
 */
public class NReferBottomBarView extends LinearLayout implements DownloadItem {

    private final Map<Long, DownOptBean> selected = new LinkedHashMap<>();
    private final List<DownOptBean> items = new ArrayList<>();
    private TextView selectAllView;
    private TextView deleteView;
    private boolean allSelected;
    private BottomSelectListener bottomSelectListener;

    public NReferBottomBarView(Context context) {
        this(context, null);
    }

    public NReferBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = DensityUtils.dip2px(context, 50);
        selectAllView = new TextView(context);
        selectAllView.setGravity(Gravity.CENTER);
        selectAllView.setText(R.string.person_refer_select_all);
        selectAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        addView(selectAllView, new LayoutParams(0, height, 1));
        deleteView = new TextView(context);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSelectListener != null && !selected.isEmpty()) {
                    bottomSelectListener.onDelete(new ArrayList<>(selected.values()));
                }
            }
        });
        addView(deleteView, new LayoutParams(0, height, 1));
        setMinimumHeight(height);
        updateTexts();
    }

    public void setBottomSelectListener(BottomSelectListener listener) {
        this.bottomSelectListener = listener;
    }

    /**
     * All rows of the list, for select-all when the page gives back no list of its own.
     */
    public void setItems(List<DownOptBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public void onItemSelected(long id, DownOptBean downOptBean) {
        if (selected.containsKey(id)) {
            selected.remove(id);
        } else {
            selected.put(id, downOptBean);
        }
        allSelected = !items.isEmpty() && selected.size() == items.size();
        updateTexts();
    }

    private void toggleSelectAll() {
        allSelected = !allSelected;
        List<DownOptBean> all = null;
        if (bottomSelectListener != null) {
            all = bottomSelectListener.onSelectAll(allSelected);
        }
        selected.clear();
        if (allSelected) {
            List<DownOptBean> source = all != null ? all : items;
            for (DownOptBean bean : source) {
                // Download rows are keyed by their download _id, other rows by their content id,
                // the same ids the lists pass to onItemSelected.
                selected.put(bean.getListId() != 0 ? (long) bean.getListId() : bean.getObjectId(), bean);
            }
        }
        updateTexts();
    }

    public void reset() {
        selected.clear();
        allSelected = false;
        updateTexts();
    }

    public void resetSelection() {
        reset();
    }

    private void updateTexts() {
        selectAllView.setText(allSelected ? R.string.person_refer_cancel_select_all
                : R.string.person_refer_select_all);
        deleteView.setText(getContext().getString(R.string.person_refer_delete_count, selected.size()));
        deleteView.setEnabled(!selected.isEmpty());
    }

    /**
     * The page's side of the bar. Select-all toggles the list's own selection and may return the
     * rows now selected; delete gets the selected rows.
     */
    public interface BottomSelectListener {

        default List<DownOptBean> onSelectAll(boolean select) {
            return getSelectedItems(select);
        }

        default List<DownOptBean> getSelectedItems(boolean notify) {
            return null;
        }

        default void onDelete(List<DownOptBean> items) {
            onDeleteSelected(items);
        }

        default void onDeleteSelected(List<DownOptBean> items) {
        }
    }
}
