package com.solrino.library.view.extendmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.R;

import java.util.List;

/**
 * A single-page menu grid: a RecyclerView laid out four columns wide, holding one MenuAdapter for
 * the life of the view. setMenus and setOnMenuClickListener forward to that adapter, which shows
 * nothing until a list arrives.
 */
public class UxExtendMenu extends FrameLayout {

    private RecyclerView recyclerView;
    private MenuAdapter adapter;

    public UxExtendMenu(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UxExtendMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UxExtendMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Because this is passed as the root, the layout is attached to this FrameLayout and the
        // call returns this, so the lookup below searches the inflated children.
        View view = inflate.inflate(R.layout.ux_extend_menu_layout, this);
        recyclerView = view.findViewById(R.id.rv_extend_menu);
        // Four columns are fixed here; the number of rows follows from how many items are given.
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setOnMenuClickListener(MenuClickListener menuClickListener) {
        if (null!= adapter){
            adapter.setOnMenuClickListener(menuClickListener);
        }
    }

    public void setMenus(List<MenuItem> menus) {
        if (null!=adapter){
            adapter.setMenus(menus);
        }
    }

}
