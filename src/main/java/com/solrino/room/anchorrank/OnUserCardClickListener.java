/*
 * Receives a ranked user's numeric id and nickname to show a user card.
 */
package com.solrino.room.anchorrank;

public interface OnUserCardClickListener {

    void onShowUserCardClick(long id, String nickName);
}
