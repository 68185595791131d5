/*
 * Callbacks RoomManagerPresenter uses to show the manager list, its empty state and a removal.
 */
package com.solrino.room.manager2;

import com.solrino.base.BaseView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public interface RoomManagerView extends BaseView {

    void showManagers(List<DataLogin> managerList);

    void removeManager(long id, int position);

    void showEmpty();

}
