/*
 * Callbacks the card-list presenter uses to replace or append cards and to report a successful
 * batch add.
 */
package com.solrino.room.grabmusic.search;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataMusicQuestionCard;

import java.util.List;

public interface MusicAddListView extends RefreshView {

    void onBatchAddSuccess();

    void appendCards(List<DataMusicQuestionCard> cards);

    void refreshCards(List<DataMusicQuestionCard> cards);

}
