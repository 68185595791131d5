/*
 * Backs a folder picker list in which row 0 is an extra entry for all images and each later row
 * maps to the folder one index lower. The all row shows the summed image count and the first
 * folder's cover, while folder rows show their own name, count and cover through
 * FolderViewHolder.bind. selectedIndex holds a row position and picks the indicator icon for each
 * row as getView runs.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrino.opensource.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Folder;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    int coverSize;

    private List<Folder> folders = new ArrayList<>();
    /**
     * Row position, not folder index: 0 is the all row and 1 is the first folder.
     */
    int selectedIndex = 0;

    public FolderAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.mis_folder_cover_size);
    }

    /**
     * A non-empty list is stored by reference; null or empty clears the current list in place,
     * which also empties a list a caller passed in earlier.
     */
    public void setFolders(List<Folder> folders){
        if (folders!=null && folders.size()>0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the all entry, so an adapter with no folders still shows one row.
        return folders.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    public Folder getFolder(int i) {
        // Row 3 maps to folders.get(2); row 0 has no folder.
        if (i==0) return null;
        return folders.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder ;
        // A new view gets a holder that tags itself onto it; a recycled view hands its holder back
        // through getTag.
        if (view==null){
            view = inflater.inflate(R.layout.mis_list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        if (holder != null) {
            if (i==0){
                holder.nameView.setText(R.string.mis_folder_all);
                holder.sizeView.setText("(" + getTotalImageCount() + ")");
                if (folders.size()>0) {
                    Folder f = folders.get(0);
                    if (f != null) {
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.mis_default_error).centerCrop();
                        Glide.with(context)
                                .load(f.cover.path)
                                .apply(options)
                                .into(holder.coverView);
                    } else {
                        holder.coverView.setImageResource(R.drawable.mis_default_error);
                    }
                }
            }else {
                holder.bind(getFolder(i));
            }
            // Runs for every row, so a recycled view never keeps the previous row's indicator.
            if (selectedIndex == i) {
                holder.indicatorView.setImageResource(R.drawable.kl_icon_folder_select);
            } else {
                holder.indicatorView.setImageResource(R.drawable.icon_select_folder_arrow_n);
            }
        }
        return view;
    }

    /**
     * Folders of 3 and 5 images give 8, shown as (8) on the all row.
     */
    private int getTotalImageCount(){
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (Folder folder : folders) {
                count += folder.images.size();
            }
        }
        return count;
    }

    public void setSelectedIndex(int i){
        // Skips the refresh when that row is already selected.
        if (selectedIndex == i) return;
        selectedIndex = i;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    class FolderViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView sizeView;
        ImageView indicatorView;

        /**
         * Setting itself as the view's tag is what lets getView reuse it for recycled views.
         */
        FolderViewHolder(View view){
            coverView = (ImageView) view.findViewById(R.id.cover);
            nameView = (TextView) view.findViewById(R.id.name);
            sizeView = (TextView) view.findViewById(R.id.size);
            indicatorView = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }

        /**
         * A null folder leaves the view as it was. A null images list shows (*) instead of a
         * count, and a null cover shows the error drawable instead of loading.
         */
        void bind(Folder folder){
            if (folder == null) return;
            nameView.setText(folder.name);
            if (folder.images != null) {
                sizeView.setText("(" + folder.images.size() + ")");
            }else {
                sizeView.setText("(*)");
            }

            if (folder.cover != null) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.mis_default_error).centerCrop();
                Glide.with(context)
                        .load(folder.cover.path)
                        .apply(options)
                        .into(coverView);
            } else {
                coverView.setImageResource(R.drawable.mis_default_error);
            }
        }
    }
}
