/*
 * Shows a list of MenuItem as icon-and-title cells from the item_menu layout. A tap on an icon
 * reports that item to the listener registered through setOnMenuClickListener.
 */
package com.solrino.library.view.extendmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.R;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {

    private List<MenuItem> menus;

    private MenuClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createMenuViewHolder.
        bindViewHolder((MenuViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    public MenuViewHolder createMenuViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(R.layout.item_menu, parent, false);
        return new MenuViewHolder(inflate);
    }

    public void bindViewHolder(@NonNull MenuViewHolder holder, int position) {
        // This runs only after setMenus has supplied a list, because getItemCount reports 0 while
        // menus is null.
        final MenuItem item = menus.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getTitle());
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // receives clicks.
                if (listener!=null){
                    listener.onMenuClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    public void setMenus(List<MenuItem> menus) {
        // The caller's list is kept as given, not copied. Later changes to it need another
        // setMenus call, or another notify, to show.
        this.menus = menus;
        notifyDataSetChanged();
    }

    /**
     * Looks up the icon and name views once per inflated cell, so rebinding does not search the
     * view tree again.
     */
    protected static class MenuViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView name;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_menu_icon);
            name = itemView.findViewById(R.id.tv_menu_name);
        }
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }

}
