/*
 * Shows lyric question cards, each with a choose button, and tracks which card ids the user
 * picked, reporting both id lists to one OnSelectionChangedListener on every toggle. The choose
 * state is written back to the card on each click so rebinding restores the button; state -1 means
 * untouched, and then favorite cards start selected. Non-favorite cards go into selectedIds when
 * chosen, while favorite cards go into selectedFavoriteIds when deselected. The activity reads
 * both lists as comma-joined strings for the batch request.
 */
package com.solrino.room.grabmusic.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

public class MusicAddListAdapter extends FooterRecyclerAdapter<DataMusicQuestionCard> {

    interface OnSelectionChangedListener {

        void onSelectionChanged(List<String> selectedIds, List<String> selectedFavoriteIds);
    }

    /**
     * Ids of non-favorite cards the user chose, as decimal strings.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Ids of favorite cards the user deselected; choosing one again removes it.
     */
    private List<String> selectedFavoriteIds = new ArrayList<>();

    private OnSelectionChangedListener selectionListener;

    /**
     * Returns the layout resource id as the view type, which createItemViewHolder inflates
     * directly.
     */
    @Override
    protected int getItemType(int position) {
        return R.layout.item_music_add_list;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new QuestionCardViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int itemPosition) {
        super.bindClickListeners(holder, position, itemPosition);
        final DataMusicQuestionCard card = getItem(itemPosition);
        final QuestionCardViewHolder viewHolder = (QuestionCardViewHolder) holder;
        if (card != null) {
            // Only the first two of four '|'-separated lyric lines are shown; see splitLyrics.
            String[] content = splitLyrics(card.getContent());
            viewHolder.firstLyrics.setText(content[0]);
            viewHolder.secondLyrics.setText(content[1]);
            viewHolder.songInfo.setText(String.format(ResourceUtils.getString(R.string.music_card_music_info_format),
                    card.getTitle(), card.getSinger()));
            bindChooseState(card, viewHolder.chooseButton);
            viewHolder.chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles from the button's current selected flag rather than the card's
                    // stored byte, so a card still at -1 flips from its favorite-based default.
                    boolean choose = !viewHolder.chooseButton.isSelected();
                    byte chooseByte = (byte) (choose ? 1 : 0);
                    // Storing 1 or 0 replaces -1, so later binds follow the user's choice instead
                    // of isFavorite.
                    card.setChooseState(chooseByte);
                    viewHolder.chooseButton.setSelected(choose);
                    if (choose) {
                        if (card.isFavorite()) {
                            // Choosing a favorite again undoes its earlier deselection.
                            selectedFavoriteIds.remove(card.getId() + "");
                        } else {
                            selectedIds.add(card.getId() + "");
                        }

                    } else {
                        if (card.isFavorite()) {
                            selectedFavoriteIds.add(card.getId() + "");
                        } else {
                            selectedIds.remove(card.getId() + "");
                        }
                    }
                    // The listener receives the adapter's live lists, not copies.
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(selectedIds, selectedFavoriteIds);
                    }
                }
            });
        }
    }

    private void bindChooseState(DataMusicQuestionCard card, ImageButton chooseButton) {
        if (card == null || chooseButton == null) {
            return;
        }
        byte chooseState = card.getChooseState();
        // Example: a favorite card at -1 binds selected, and after one tap it stores 0 and binds
        // unselected.
        switch (chooseState) {
            case -1:
                if (card.isFavorite()) {
                    chooseButton.setSelected(true);
                } else {
                    chooseButton.setSelected(false);
                }
                break;
            case 0:
                chooseButton.setSelected(false);
                break;
            case 1:
                chooseButton.setSelected(true);
                break;
            // Any other value leaves the button's selected flag unchanged.
            default:
                break;
        }
    }

    class QuestionCardViewHolder extends RecyclerView.ViewHolder {
        public TextView firstLyrics;
        public TextView secondLyrics;
        public TextView songInfo;
        public ImageButton chooseButton;

        public QuestionCardViewHolder(View itemView) {
            super(itemView);
            firstLyrics = (TextView) itemView.findViewById(R.id.tv_first_lyrics);
            secondLyrics = (TextView) itemView.findViewById(R.id.tv_second_lyrics);
            songInfo = (TextView) itemView.findViewById(R.id.tv_song_info);
            chooseButton = (ImageButton) itemView.findViewById(R.id.iv_btn_select);

        }
    }

    /**
     * Splits on a literal '|' and needs exactly four parts: "a|b|c|d" gives {"a", "b"}, while
     * "a|b" or null gives two empty strings. String.split drops trailing empty parts, so "a|b||"
     * counts as two parts and also yields blanks.
     */
    private String[] splitLyrics(String lyrics) {
        String[] arrays = {"", ""};
        if (lyrics == null) {
            return arrays;
        }
        String[] lyricArray = lyrics.split("\\|");
        if (lyricArray.length != 4) {
            return arrays;
        }
        arrays[0] = lyricArray[0];
        arrays[1] = lyricArray[1];
        return arrays;
    }


    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Joins ids with commas and no trailing separator: ["12", "34"] gives "12,34"; an empty list
     * gives an empty string.
     */
    public String getSelectedIds() {
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < selectedIds.size(); i++) {
            temp.append(selectedIds.get(i));
            temp.append(i == selectedIds.size() - 1 ? "" : ",");
        }
        return temp.toString();
    }

    /**
     * Same comma join as getSelectedIds, over the deselected favorite ids.
     */
    public String getSelectedFavoriteIds() {
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < selectedFavoriteIds.size(); i++) {
            temp.append(selectedFavoriteIds.get(i));
            temp.append(i == selectedFavoriteIds.size() - 1 ? "" : ",");
        }
        return temp.toString();
    }

}
