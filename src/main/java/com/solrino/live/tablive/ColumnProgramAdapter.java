/*
 * RecyclerView adapter that lists a column's rooms as numbered titles. It keeps its own list:
 * setRooms clears it, copies the given rooms in and redraws every row. Each row fills a string
 * resource format with the 1-based position and the room's title.
 */
package com.solrino.live.tablive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnProgramAdapter extends RecyclerView.Adapter {

    /**
     * Loaded once in the constructor and filled with an integer index followed by a title string.
     */
    private String titleFormat;

    /**
     * Owned by the adapter; changes to the caller's list show only after setRooms is called again.
     */
    private List<DataLiveRoomInfo> rooms = new ArrayList<>();

    private Context context;

    public ColumnProgramAdapter(Context context) {
        this.context = context;
        titleFormat = this.context.getString(R.string.buy_column_room_title);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return createHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders.
        bindHolder((ProgramViewHolder) holder, position);
    }

    public ProgramViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_buy_column_program, null);
        ProgramViewHolder holder = new ProgramViewHolder(view);
        return holder;
    }

    public void bindHolder(ProgramViewHolder holder, int position) {
        holder.bindRoom(rooms.get(position), position);
    }


    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public void setRooms(List<DataLiveRoomInfo> rooms) {
        this.rooms.clear();
        // The argument must not be null, because addAll dereferences it.
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    /**
     * 节目视图
     */
    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_program_title);
        }

        public void bindRoom(DataLiveRoomInfo room, int position) {
            // Numbers rows from 1: position 0 with title "A" is formatted as (1, "A").
            titleView.setText(String.format(titleFormat, position + 1, room.getTitle()));
        }
    }
}
