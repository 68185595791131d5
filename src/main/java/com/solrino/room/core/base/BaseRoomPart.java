/*
 * Base for live-room parts: holds the room view, the room presenter and an optional part presenter
 * P, and keeps a list of sub-controllers. addController notifies each new controller with
 * onHostAttached. onDestroy notifies every controller with onHostDetached and then empties the
 * list. Host uid and room id come from the room presenter's room info and fall back to 0 when the
 * presenter or info is null.
 */
package com.solrino.room.core.base;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间功能部件的基类：持有直播间界面、直播间presenter和本部件的presenter（P），
 * 可挂载子控制器；自身也可作为子控制器挂到别的部件上.
 */
public abstract class BaseRoomPart<P extends RoomPartPresenter> extends BaseController implements RoomPart, RoomPartHost {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;

    protected Context context;
    protected LiveRoomView roomView;
    /**
     * hostUi and presenter are copies of roomView and liveRoomPresenter set together here, so
     * reassigning one later does not change the other.
     */
    protected LiveRoomView hostUi;
    protected LiveRoomPresenter liveRoomPresenter;
    protected LiveRoomPresenter presenter;
    protected P pkPresenter;

    private final List<BaseController> controllers = new ArrayList<>();

    public BaseRoomPart(Context context, LiveRoomView roomView, LiveRoomPresenter liveRoomPresenter) {
        this.context = context;
        this.roomView = roomView;
        this.hostUi = roomView;
        this.liveRoomPresenter = liveRoomPresenter;
        this.presenter = liveRoomPresenter;
    }

    public BaseRoomPart(LiveRoomPresenter presenter, LiveRoomView roomView) {
        // Prefers the view's host activity as context, else the application context from
        // AppManager.
        this(roomView != null && roomView.getHostActivity() != null ? roomView.getHostActivity()
                : AppManager.getInstance().getContext(), roomView, presenter);
    }

    /**
     * 挂上本部件的presenter，并让presenter认识本部件.
     */
    public void attachPresenter(P partPresenter) {
        this.pkPresenter = partPresenter;
        if (partPresenter != null) {
            // Makes the link two-way: the presenter receives this part through attachPart.
            partPresenter.attachPart(this);
        }
    }

    @Override
    public void addController(BaseController controller) {
        // Null and already-added controllers (by equals) are ignored, so onHostAttached fires once
        // per controller.
        if (controller != null && !controllers.contains(controller)) {
            controllers.add(controller);
            controller.onHostAttached(this);
        }
    }

    /**
     * 是否是PK部件.
     */
    protected boolean isPkPart() {
        return false;
    }

    public Context getContext() {
        return context;
    }

    protected LiveRoomView getUi() {
        return hostUi;
    }

    protected int getColor(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    protected DataLiveRoomInfo getRoomInfo() {
        return liveRoomPresenter == null ? null : liveRoomPresenter.getRoomInfo();
    }

    /**
     * 主播uid.
     */
    protected long getHostId() {
        DataLiveRoomInfo info = getRoomInfo();
        // 0 when no room info is available.
        return info == null ? 0 : info.getUid();
    }

    protected long getHostUid() {
        return getHostId();
    }

    protected long getLiveRoomId() {
        DataLiveRoomInfo info = getRoomInfo();
        return info == null ? 0 : info.getRoomId();
    }

    @Override
    public void onDestroy() {
        // Controllers are detached in the order added; the list is then cleared, so a second
        // onDestroy notifies nobody.
        for (BaseController controller : controllers) {
            controller.onHostDetached(this);
        }
        controllers.clear();
    }
}
