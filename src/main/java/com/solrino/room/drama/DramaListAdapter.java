/*
 * Binds each DataPiaDrama to a row showing cover, title, intro, author and role counts, plus a
 * select button that passes that row's drama to the registered DramaClickListener. Child views are
 * looked up once per holder in DramaViewHolder and refilled on every bind, so a recycled row shows
 * the item at its newly bound position.
 */
package com.solrino.room.drama;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.library.view.round.RCImageView;
import com.solrino.room.R;

public class DramaListAdapter extends BaseRecyclerAdapter<DataPiaDrama> {

    private DramaClickListener dramaClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drama_list, parent, false);
        return new DramaViewHolder(itemView);
    }

    /**
     * The base class binding runs first, even for a position whose item is null; such a row
     * returns early and keeps whatever its recycled views last showed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        DataPiaDrama drama = getItem(position);
        if (drama == null) {
            return;
        }
        if (holder instanceof DramaViewHolder) {
            // Role counts render female first, then male: 2 female and 3 male roles give "2女 ·
            // 3男". A fresh click listener is attached on every bind, so a recycled button captures
            // the drama it shows now rather than the one it showed before.
            ImageLoader.getInstance().displayImage(((DramaViewHolder) holder).coverView, drama.getCoverPic(), ImageOptions.COVER);
            ((DramaViewHolder) holder).titleView.setText(drama.getTitle());
            ((DramaViewHolder) holder).introView.setText(drama.getIntroduce());
            ((DramaViewHolder) holder).authorView.setText(drama.getAuthor());
            ((DramaViewHolder) holder).actorView.setText(drama.getFemaleRoleNum()+"女 · " + drama.getMaleRoleNum()+"男");
            ((DramaViewHolder) holder).selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls whatever setOnDramaClickListener last stored; DramaListFragment
                    // registers itself there.
                    dramaClickListener.onDramaClick(drama);
                }
            });
        }
    }

    public void setOnDramaClickListener(DramaClickListener dramaClickListener) {
        this.dramaClickListener = dramaClickListener;
    }

    public interface DramaClickListener {
        void onDramaClick(DataPiaDrama drama);
    }

    /**
     * Holds the row's child views, found by id in item_drama_list when the holder is created, so
     * binding needs no further lookups.
     */
    protected static class DramaViewHolder extends RecyclerView.ViewHolder {
        private RCImageView coverView;
        private TextView titleView;
        private TextView introView;
        private TextView authorView;
        private TextView actorView;
        private TextView selectButton;

        public DramaViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_drama_cover);
            titleView = itemView.findViewById(R.id.tv_drama_title);
            actorView = itemView.findViewById(R.id.tv_drama_actor);
            authorView = itemView.findViewById(R.id.tv_drama_author);
            introView = itemView.findViewById(R.id.tv_drama_intro);
            selectButton = itemView.findViewById(R.id.btn_drama_select);
        }

    }
}
