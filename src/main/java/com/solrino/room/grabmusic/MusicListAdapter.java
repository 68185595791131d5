/*
 * Binds music question cards into a RecyclerView list where each row shows two lyric lines, a
 * title-and-singer line and a select button whose look follows the card's choose state. Tapping
 * the button flips that state on the card and adds or removes the card id, as a string, in a
 * selection list that is passed whole to the registered listener after every change. selectAll
 * resets the state of every card in the base adapter's list and clears the selection.
 * joinSelectedIds turns the selection into one comma-separated string for sending to the server.
 */
package com.solrino.room.grabmusic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseRecyclerAdapter<DataMusicQuestionCard> {

    /**
     * Ids of the ticked cards as strings, in tap order. The same list object is handed to the
     * listener, so whoever keeps it also sees later toggles and the clear done by selectAll.
     */
    private List<String> selectedIds = new ArrayList<>();

    private OnSelectionChangeListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_music_list, parent, false);
        MusicViewHolder holder = new MusicViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final DataMusicQuestionCard cardData = getItem(position);
        final MusicViewHolder musicViewHolder = (MusicViewHolder) holder;

        // A null item returns before any view is touched, so the recycled row keeps whatever it
        // was last bound to.
        if (cardData == null) {
            return;
        }

        // splitContent always returns exactly two entries, so indexes 0 and 1 are safe even for
        // null or malformed content.
        String[] lyrices = splitContent(cardData.getContent());
        musicViewHolder.firstLyricsText.setText(lyrices[0]);
        musicViewHolder.secondLyricsText.setText(lyrices[1]);
        musicViewHolder.songInfoText.setText(
                String.format(
                        ResourceUtils.getString(R.string.music_card_music_info_format),
                        cardData.getTitle(),
                        cardData.getSinger()));

        // Visibility and selection are set from the card on every bind, so a recycled row shows
        // this card's state rather than the previous card's.
        updateChooseIcon(cardData.getChooseState(), musicViewHolder.selectButton);

        musicViewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the opposite of what the button shows now. It is written back
                // to the card so a rebind after scrolling keeps it.
                boolean selected = !musicViewHolder.selectButton.isSelected();
                byte chooseState = selected ? (byte) 1 : (byte) 0;
                cardData.setChooseState(chooseState);
                musicViewHolder.selectButton.setSelected(selected);
                if (selected) {
                    // Ids are stored as decimal strings, e.g. id 42 becomes "42", and remove
                    // matches by string equality.
                    selectedIds.add(cardData.getId() + "");
                } else {
                    selectedIds.remove(cardData.getId() + "");
                }
                if (listener != null) {
                    listener.onSelectionChanged(selectedIds);
                }
            }
        });
    }

    // -1 hides the select button, 0 shows it unselected, 1 shows it selected
    private void updateChooseIcon(byte chooseState, ImageButton btn) {
        // Any other value falls to default and leaves the button's visibility and selection as
        // they were.
        switch (chooseState) {
            case (byte) -1:
                btn.setVisibility(View.GONE);
                btn.setSelected(false);
                break;
            case (byte) 0:
                btn.setVisibility(View.VISIBLE);
                btn.setSelected(false);
                break;
            case (byte) 1:
                btn.setVisibility(View.VISIBLE);
                btn.setSelected(true);
                break;
            default:
                break;
        }
    }

    // Content is expected as four "|"-separated parts; the first two are the lyric lines
    private String[] splitContent(String content) {
        String lyrics[] = {"", ""};
        if (content == null) {
            return lyrics;
        }

        // split takes a regex, hence the escaped bar. It also drops trailing empty parts, so
        // "a|b||" gives two parts and is rejected, while "a|b|c|d" yields "a" and "b".
        String seperated[] = content.split("\\|");
        if (seperated.length != 4) {
            return lyrics;
        }

        lyrics[0] = seperated[0];
        lyrics[1] = seperated[1];

        return lyrics;
    }

    /**
     * Puts a comma after every id but the last, e.g. ["3","7","12"] becomes "3,7,12". An empty
     * selection gives an empty string.
     */
    public String joinSelectedIds() {
        StringBuffer cardIds = new StringBuffer();
        for (int idx = 0; idx < selectedIds.size(); idx++) {
            cardIds.append(selectedIds.get(idx));
            cardIds.append(idx == (selectedIds.size() - 1) ? "" : ",");
        }
        return cardIds.toString();
    }

    /**
     * true puts every card in state 0 (button shown, unticked) and false puts it in state -1
     * (button hidden). Either way the selection starts over empty, the listener is told, and every
     * row is rebound.
     */
    public void selectAll(boolean selected) {
        for (DataMusicQuestionCard cardData: dataList) {
            cardData.setChooseState(selected ? (byte) 0 : (byte) -1);
        }
        selectedIds.clear();
        if (listener != null) {
            listener.onSelectionChanged(selectedIds);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the four row views, looked up once when the row is inflated.
     */
    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        public TextView firstLyricsText;
        public TextView secondLyricsText;
        public TextView songInfoText;
        public ImageButton selectButton;

        public MusicViewHolder(View view) {
            super(view);
            firstLyricsText = (TextView) view.findViewById(R.id.tv_first_lyrics);
            secondLyricsText = (TextView) view.findViewById(R.id.tv_second_lyrics);
            songInfoText = (TextView) view.findViewById(R.id.tv_song_info);
            selectButton = (ImageButton) view.findViewById(R.id.iv_btn_select);
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter's live selection list, not a copy.
     */
    interface OnSelectionChangeListener {
        void onSelectionChanged(List<String> selectedIds);
    }
}
