/*
 * Builds the letter list's views in code (a vertical column holding the recycler and a hint for
 * short lists, with an empty-list text laid over both) and then hands loading to the presenter.
 * The fragment owns the sessions list that the adapter draws. The presenter fills that list
 * through the SessionListUi callbacks and receives it back in refreshFirstPage. Each callback that
 * changes the list ends by redrawing the whole adapter. Row taps and long presses go to the
 * presenter, which answers with showSessionMenu or showSessionDialog; the chosen pin or delete
 * then goes back to the presenter. Reloads come from onResume after a chat, from the host through
 * onPageResumed, and from markAllRead.
 */
package com.solrino.im.session.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.im.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter list: private chats, group chat rooms and the special rows the server puts in front,
 * pinned sessions first. Data and actions come from {@link SessionListPresenter}; a tap opens the
 * chat, a long press offers pin and delete.
 */
public class SessionListFragment extends BaseMvpFragment<SessionListPresenter> implements SessionListUi {

    /**
     * The one list the adapter reads. Its order is the special rows first (getTopOffset of the
     * presenter counts them), then the pinned sessions, then the rest; onTopChanged depends on
     * that order.
     */
    private final List<DataMessage> sessions = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Protected so that subclasses can reach it; they also get it through onViewCreated.
     */
    protected TextView emptyTextView;
    private TextView noSessionTip;
    private SessionAdapter adapter;

    @Override
    protected SessionListPresenter createPresenter() {
        return new SessionListPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is started only at the end of this method, after every view and the
        // adapter exist, so callbacks it makes find them set. The null checks in the callbacks
        // cover calls that arrive before this method runs.
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SessionAdapter();
        recyclerView.setAdapter(adapter);
        // The recycler wraps its content, so the no-session tip added next sits directly under the
        // last row instead of at the bottom of the screen.
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        noSessionTip = new TextView(context);
        noSessionTip.setGravity(Gravity.CENTER);
        noSessionTip.setText(R.string.im_session_no_session_tip);
        noSessionTip.setTextColor(Color.parseColor("#989F9B"));
        noSessionTip.setPadding(0, DensityUtils.dip2px(context, 24), 0, DensityUtils.dip2px(context, 24));
        noSessionTip.setVisibility(View.GONE);
        content.addView(noSessionTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last and at full size, so when it is visible it is drawn over the list column.
        emptyTextView = new TextView(context);
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setText(R.string.im_session_empty);
        emptyTextView.setVisibility(View.GONE);
        root.addView(emptyTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The subclass hook runs before any load starts, so changes it makes to the empty view are
        // in place when the first result arrives.
        onViewCreated(emptyTextView);

        SessionListPresenter presenter = getPresenter();
        // Arguments are read before the first refresh so that the first request already uses them;
        // the scroll listener is also the presenter's.
        presenter.readArguments(getArguments());
        recyclerView.addOnScrollListener(presenter.getScrollListener());
        presenter.refreshSessions();
        presenter.fetchAvatarFrames();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a chat that was opened from this list: its unread count is reset on the
        // server, so the first page is fetched again.
        if (getPresenter() != null && getPresenter().getClickedPosition() >= 0) {
            // Reset before the reload so that a later resume without a new tap does not fetch
            // again.
            getPresenter().resetClickedPosition();
            refreshList();
        }
    }

    /**
     * Called once the views are built, with the view shown for an empty list; subclasses adjust it.
     */
    protected void onViewCreated(View emptyView) {
    }

    /**
     * The hosting page came back to the front: the list is brought up to date.
     */
    public void onPageResumed() {
        refreshList();
    }

    /**
     * Brings the first page up to date (the whole list when it is still empty).
     */
    public void refreshList() {
        if (getPresenter() == null) {
            return;
        }
        // With no rows there is no first page to compare against, so the full load runs instead;
        // otherwise the presenter receives the current rows to update.
        if (sessions.isEmpty()) {
            getPresenter().refreshSessions();
        } else {
            getPresenter().refreshFirstPage(sessions);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Clears every unread count on the server and reloads the list.
     */
    public void markAllRead() {
        if (getPresenter() != null) {
            getPresenter().resetSessions();
        }
    }

    @Override
    public void setData(List<DataMessage> data, boolean refresh) {
        // With refresh set and data null, the list ends up empty; without refresh the rows are
        // appended.
        if (refresh) {
            sessions.clear();
        }
        if (data != null) {
            sessions.addAll(data);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        if (emptyTextView != null) {
            emptyTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showNoSessionTip(boolean show) {
        if (noSessionTip != null) {
            noSessionTip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getTopCount() {
        // Counts pinned sessions anywhere in the list by a full scan, so the special rows and
        // unpinned rows add nothing.
        int count = 0;
        for (DataMessage session : sessions) {
            if (session.isTop()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void insertSession(int position, DataMessage dataMessage) {
        // Clamped into 0..size: with 3 sessions, position 5 appends at index 3 and position -1
        // inserts at 0.
        int index = Math.max(0, Math.min(position, sessions.size()));
        sessions.add(index, dataMessage);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSessionUpdated(int oldIndex) {
        // The whole list is redrawn, so oldIndex is not needed here.
        adapter.notifyDataSetChanged();
    }

    /**
     * A pinned session moves behind the special rows, an unpinned one behind the pinned ones.
     */
    @Override
    public void onTopChanged(DataMessage dataMessage) {
        // Removal uses equals. When the session is not in the list, nothing moves and the rows are
        // only redrawn with its new pin state.
        if (!sessions.remove(dataMessage)) {
            adapter.notifyDataSetChanged();
            return;
        }
        int offset = getPresenter() != null ? getPresenter().getTopOffset() : 0;
        // getTopCount runs after the removal, so the moved session is not counted. Example: 2
        // special rows and 3 other pinned sessions; pinning puts it at 2, the first pinned slot,
        // and unpinning puts it at 2 + 3 = 5, the first unpinned slot.
        int position = dataMessage.isTop() ? offset : offset + getTopCount();
        sessions.add(Math.min(position, sessions.size()), dataMessage);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void showSessionMenu(View view, final DataMessage dataMessage, int position) {
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        // Item id 1 is pin or unpin, chosen by the current state; any other id, here only 2, is
        // delete.
        menu.getMenu().add(0, 1, 0, dataMessage.isTop() ? R.string.im_session_untop : R.string.im_session_top);
        menu.getMenu().add(0, 2, 1, R.string.im_session_delete);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    getPresenter().toggleTop(dataMessage);
                } else {
                    deleteSession(dataMessage);
                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    public void showSessionDialog(final DataMessage dataMessage, int position) {
        new AlertDialog.Builder(getContext())
                .setItems(new CharSequence[]{getString(R.string.im_session_delete)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSession(dataMessage);
                    }
                })
                .show();
    }

    private void deleteSession(DataMessage dataMessage) {
        // A negative unread count is passed as 0. The row is then removed locally right after the
        // presenter call, and the empty view follows the new size.
        int unread = Math.max(0, dataMessage.getMessageNumber());
        getPresenter().deleteSession(dataMessage, unread);
        sessions.remove(dataMessage);
        adapter.notifyDataSetChanged();
        showEmptyView(sessions.isEmpty());
    }

    private class SessionAdapter extends RecyclerView.Adapter<SessionHolder> {

        @NonNull
        @Override
        public SessionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SessionHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull final SessionHolder holder, int position) {
            // Name priority: the talker-match description, then the room name, then the user's
            // nickname, else the copywriter text. Only a plain user row gets an avatar URL.
            final DataMessage session = sessions.get(position);
            String name = session.getCopywriter();
            String avatar = null;
            DataLogin user = session.getUserInfo();
            DataChatRoomInfo room = session.getChatRoomResp();
            if (session.getTalkerMatch() != null) {
                name = session.getTalkerMatch().getDesc();
            } else if (room != null) {
                name = room.getName();
            } else if (user != null) {
                name = user.getNickname();
                avatar = user.getHeadPortraitUrl();
            }
            // A null or empty name is shown as "", so a reused row never keeps the previous row's
            // name.
            holder.nameView.setText(TextUtils.isEmpty(name) ? "" : name);
            holder.contentView.setText(session.getChatMessageContent());
            int unread = session.getMessageNumber();
            holder.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Example: 150 unread shows "99+", 7 shows "7", and 0 or less hides the badge.
            holder.unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            // Set on every bind because holders are reused; a pinned row's grey would otherwise
            // stay on the unpinned row bound next.
            holder.itemView.setBackgroundColor(session.isTop() ? Color.parseColor("#F7F7F7") : Color.TRANSPARENT);
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().display(holder.avatarView, avatar);
            } else {
                // Clearing the image keeps a recycled holder from showing the previous row's
                // avatar.
                holder.avatarView.setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, because rows can shift after
                    // binding.
                    getPresenter().onItemClick(session, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    getPresenter().onItemLongClick(v, session, holder.getAdapterPosition());
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return sessions.size();
        }
    }

    /**
     * One row built in code: 72 dp high, a 48 dp avatar, a text column taking the leftover width,
     * and an unread badge 18 dp high.
     */
    private static class SessionHolder extends RecyclerView.ViewHolder {

        final ImageView avatarView;
        final TextView nameView;
        final TextView contentView;
        final TextView unreadView;

        SessionHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(context, 72)));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtils.dip2px(context, 15);
            row.setPadding(padding, 0, padding, 0);
            avatarView = new ImageView(context);
            int size = DensityUtils.dip2px(context, 48);
            row.addView(avatarView, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            nameView = new TextView(context);
            nameView.setTextSize(16);
            nameView.setSingleLine(true);
            texts.addView(nameView);
            contentView = new TextView(context);
            contentView.setTextSize(13);
            contentView.setSingleLine(true);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            contentView.setTextColor(Color.parseColor("#989F9B"));
            texts.addView(contentView);
            // Width 0 with weight 1 gives the text column all space the avatar and badge leave, so
            // long content is ellipsized rather than pushing the badge off screen.
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            textLp.leftMargin = padding;
            row.addView(texts, textLp);
            unreadView = new TextView(context);
            unreadView.setTextSize(11);
            unreadView.setTextColor(Color.WHITE);
            unreadView.setGravity(Gravity.CENTER);
            unreadView.setMinWidth(DensityUtils.dip2px(context, 18));
            unreadView.setBackgroundColor(Color.parseColor("#FF4D4D"));
            row.addView(unreadView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(context, 18)));
        }
    }
}
