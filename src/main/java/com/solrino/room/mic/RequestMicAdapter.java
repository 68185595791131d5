/*
 * Shows mic requests as RecyclerView rows. Each row has a serial number, avatar, name, body text,
 * guard grade and, for the host, one action button. setData replaces the list and clear empties
 * it. setConnectedUserId and resetConnectedUser set which row shows the loading spinner, and
 * tickCountdowns advances the timers of rows with status 2. Every bind decides the button from
 * isOnMic and then may switch it to loading. The button's tag stores the chosen state, and the
 * click handler reads that tag to pick which RequestMicListener callback to fire.
 */
package com.solrino.room.mic;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.data.DataRequestMicItemBean.DataBean;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.GuardGradeView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.permission.PermissionUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;
import com.solrino.room.mic.spinkit.SpinKitView;
import com.solrino.room.mic.spinkit.SpriteFactory;
import com.solrino.room.mic.spinkit.Style;
import com.solrino.room.mic.spinkit.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

public class RequestMicAdapter extends RecyclerView.Adapter<RequestMicAdapter.RequestMicViewHolder> {

    /**
     * Row action states, stored as the action button's tag. At click time only STATE_CONNECTABLE
     * and STATE_HANG_UP lead to a listener call; STATE_LOADING and STATE_CONNECTED do nothing.
     */
    public static final int STATE_CONNECTABLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_HANG_UP = 3;

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<DataBean> items;



    private RequestMicListener listener;
    private boolean isHost;
    /**
     * Id of the user whose row is forced into the loading state on the host side, whatever its
     * isOnMic value; resetConnectedUser sets it to 0.
     */
    private long connectedUserId;
    /**
     * Used only when not host: when true, the viewer's own row with status 2 shows its timer and
     * gets ticked.
     */
    private boolean showCountdownForViewer;
    /**
     * 6dp converted to pixels once; it is added after the state view's width in the first-line
     * indent of the body text.
     */
    private final int indentPx;

    /**
     * The list starts empty, so nothing shows until setData is called.
     */
    public RequestMicAdapter(Context context, long connectUserId, boolean isHost, final RequestMicListener listener, boolean showCountdownForViewer) {
        this.isHost = isHost;
        this.context = context;
        this.connectedUserId = connectUserId;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.showCountdownForViewer = showCountdownForViewer;
        items = new ArrayList<DataBean>();
        indentPx = DensityUtils.dp2px(context, 6f);

    }

    @Override
    public RequestMicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_request_mic, parent, false);
        return new RequestMicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RequestMicViewHolder holder, int position, final List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            //部分刷新：计时view
            DataBean bean = items.get(position);
            holder.timeView.setText(DurationFormatUtils.format(bean.getTime()));
        }
    }

    @Override
    public void onBindViewHolder(final RequestMicViewHolder holder, int position) {
        // Guards against binding when the list is empty.
        if (items == null || items.size() <= 0) {
            return;
        }
        final DataBean item = items.get(position);

        bindSerialNumber(holder, position);
        //头像和头像框
        holder.avatarView.setUserInfo(item.getHeadPortraitUrl(), item.getIsVip(), 0, 0);
        holder.avatarView.setTag(item);
        //名字
        holder.nameView.setSingleLine();
        holder.nameView.setText(item.getNickname());

        //---------------------parsing body content start--------------------------//
        float offset = holder.stateView.updateMicState(item, isHost);
        // Fallback chain: the reason if not blank, else the introduction if non-empty, else the
        // mystery-man string. An introduction made only of spaces passes TextUtils.isEmpty and is
        // shown as-is.
        String content = item.getReason();
        if (StringUtils.isBlank(content)) {
            if (TextUtils.isEmpty(item.getIntroduction())) {
                content = context.getString(R.string.this_is_a_mystery_man);
            } else {
                content = item.getIntroduction();
            }
        }
        // Rows with isOnMic 1 get the lighter grey text; all other values get the darker colour.
        boolean isOnMic = item.isOnMic() == 1;
        int txtColor = context.getResources().getColor(
                isOnMic ? R.color.black_989A9B : R.color.black_27292B);
        holder.contentView.setTextColor(txtColor);
        if (offset > 0) {
            LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard((int) offset + indentPx, 0);
            SpannableString ss = new SpannableString(content);
            ss.setSpan(leadingMarginSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(ss);
        } else {
            holder.contentView.setText(content);
        }
        //---------------------parsing body content end---------------------------//

        //守护等级 start
        bindGuardGrade(holder.guardGradeView, item);
        //守护等级 end

        //---------------------parsing body button start-----------------------------//
        if (isHost) {
            // isOnMic 0, 1 and 2 map to connect, connected and hang-up. Any other value leaves the
            // button as the recycled holder last had it.
            if (item.isOnMic() == 0) {
                showConnectButton(holder);
            } else if (item.isOnMic() == 1) {
                showConnectedButton(holder);
            } else if (item.isOnMic() == 2) {
                showHangUpButton(holder);
            }

            // Runs after the base state so that loading overrides it, either for the
            // connectedUserId row or when customStatus is 1.
            if (connectedUserId == item.getId()) {
                showLoadingButton(holder);
            } else if (item.getCustomStatus() == 1) {
                showLoadingButton(holder);
            }


            // The tag is read when clicked, so the listener follows the state from the latest
            // bind. When PermissionUtils.check fails, the handler returns without calling the
            // listener.
            holder.actionButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        int tag = (int) v.getTag();
                        switch (tag) {
                            case STATE_CONNECTABLE:
                                if (!PermissionUtils.check(AppManager.getInstance().getContext())) {
                                    return;
                                }
                                listener.onClickRequestMicListConnectOneHost(item);
                                break;
                            case STATE_HANG_UP:
                                if (!PermissionUtils.check(AppManager.getInstance().getContext())) {
                                    return;
                                }
                                listener.onClickRequestMicListHangUpOneHost(item);
                                break;
                        }
                    }
                }
            });
        } else {
            // Viewers never get the action views. The timer is hidden here, but the time block
            // below can show it again for the viewer's own row.
            hideActionViews(holder);
            holder.timeView.setVisibility(View.GONE);
        }
        //---------------------parsing body button end-----------------------------//

        // 时间显示控制
        if (item.getStatus() == 2 && item.getTime() > 0) {
            if (isHost) {
                holder.timeView.setText(DurationFormatUtils.format(item.getTime()));
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                //查看用户connectuesrid是否是选中申请人items
                if (!isHost && item.getId() == ServiceLocator.getInstance().getAccountService().getUid() && showCountdownForViewer) {
                    holder.timeView.setText(DurationFormatUtils.format(item.getTime()));
                    holder.timeView.setVisibility(View.VISIBLE);
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // Always uses index 6, so every row gets Style.values()[6] as the spinner drawable.
        holder.setSpinStyle(6);
        //item点击事件
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (item.getId() > 0 && listener != null) {
                    listener.onClickMicListItem(item.getId(), item.getNickname());
                }
            }
        });
    }

    /**
     * The grade badge appears only when both the level info and the group info are present; the
     * GuardStyle built from the group's style id supplies the background and text colour.
     */
    private void bindGuardGrade(GuardGradeView guardGradeView, DataBean bean) {
        DataFansGroupLevelInfoResp levelInfoBean = bean.getFansGroupLevelInfoResp();
        FansGroupResp groupBean = bean.getFansGroupResp();
        if (levelInfoBean != null && groupBean != null) {
            guardGradeView.setVisibility(View.VISIBLE);
            GuardStyle guardStyle = new GuardStyle(groupBean.getStyleId(),groupBean.getName());
            guardGradeView.setGradeRes(guardStyle.getGradeResId()).setTextColorRes(guardStyle.getTxtColorId()).setGradeInfo(levelInfoBean.getLevel(), groupBean.getName()).setLevelTextSize(10.0f).setNameTextSize(10.0f);
        } else {
            guardGradeView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a 1-based, two-digit number: position 0 gives "01", position 9 gives "10", position 98
     * gives "99". From position 99 on, the view is INVISIBLE, so it keeps its space and the row
     * layout stays aligned.
     */
    private void bindSerialNumber(RequestMicViewHolder holder, int position) {
        if (position < 99) {
            holder.serialNumberView.setVisibility(View.VISIBLE);
            holder.serialNumberView.setText((position + 1) < 10 ? ("0" + (position + 1)) : String.valueOf(position + 1));
        } else {
            holder.serialNumberView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses GONE so the viewer's rows take no space for the button area, unlike the INVISIBLE used
     * by the host states.
     */
    private void hideActionViews(RequestMicViewHolder holder) {
        holder.spinKitView.setVisibility(View.GONE);
        holder.loadingRedView.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.GONE);
    }

    /**
     * Each show* method sets the visibility of all three views, the text, colour, background, tag
     * and enabled flag, so a recycled holder keeps nothing from its earlier row.
     */
    private void showConnectButton(RequestMicViewHolder holder) {
        holder.spinKitView.setVisibility(View.INVISIBLE);
        holder.loadingRedView.setVisibility(View.INVISIBLE);
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.actionButton.setText(context.getString(R.string.live_connect_microphone_dialog));
        holder.actionButton.setTextColor(context.getResources().getColor(R.color.color_FB5D51));
        holder.actionButton.setBackgroundResource(R.drawable.selector_request_mic_conn);
        holder.actionButton.setTag(STATE_CONNECTABLE);

        holder.actionButton.setEnabled(true);
    }

    private void showConnectedButton(RequestMicViewHolder holder) {
        holder.spinKitView.setVisibility(View.INVISIBLE);
        holder.loadingRedView.setVisibility(View.INVISIBLE);
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.actionButton.setText(context.getString(R.string.request_mic_connected));
        holder.actionButton.setTextColor(context.getResources().getColor(R.color.color_9B9898));
        holder.actionButton.setBackgroundResource(R.drawable.selector_request_mic_conn);
        holder.actionButton.setTag(STATE_CONNECTED);

        holder.actionButton.setEnabled(false);
    }

    private void showHangUpButton(RequestMicViewHolder holder) {
        holder.spinKitView.setVisibility(View.INVISIBLE);
        holder.loadingRedView.setVisibility(View.INVISIBLE);
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.actionButton.setText(context.getString(R.string.live_confirm_hang_up_viewer));
        holder.actionButton.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
        holder.actionButton.setBackgroundResource(R.drawable.rect_ff8383_c180);
        holder.actionButton.setTag(STATE_HANG_UP);

        holder.actionButton.setEnabled(true);
    }

    /**
     * The button is made INVISIBLE but keeps its layout space while the spinner and red background
     * show. Its enabled flag is left as the base state set it just before.
     */
    private void showLoadingButton(RequestMicViewHolder holder) {
        holder.actionButton.setText(null);
        holder.actionButton.setBackgroundResource(R.drawable.anim_connect_mic_loading);
        holder.actionButton.setTag(STATE_LOADING);
        holder.actionButton.setVisibility(View.INVISIBLE);

        holder.spinKitView.setVisibility(View.VISIBLE);
        holder.loadingRedView.setVisibility(View.VISIBLE);
    }


    @Override
    public int getItemCount() {
        // items is created in the constructor and never reassigned, so it is never null here.
        return items.size();
    }

    public class RequestMicViewHolder extends RecyclerView.ViewHolder {

        TextView serialNumberView;
        AvatarImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView actionButton;
        TextView loadingRedView;
        SpinKitView spinKitView;
        TextView timeView;
        com.solrino.room.mic.MicQuestionStateView stateView;
        private GuardGradeView guardGradeView;

        public RequestMicViewHolder(View itemView) {
            super(itemView);
            serialNumberView = (TextView) itemView.findViewById(R.id.tv_mic_serial_number);
            avatarView = (AvatarImageView) itemView.findViewById(R.id.civ_item_request_micer_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_request_mic);
            contentView = (TextView) itemView.findViewById(R.id.request_mic_content_tv);
            actionButton = (TextView) itemView.findViewById(R.id.tv_connect_mic_or_hangup_host);
            loadingRedView = (TextView) itemView.findViewById(R.id.bg_request_mic_loading_red);
            spinKitView = (SpinKitView) itemView.findViewById(R.id.spin_kit);
            timeView = (TextView) itemView.findViewById(R.id.tv_host_connect_viewer_time);
            stateView = (MicQuestionStateView) itemView.findViewById(R.id.mic_state_before_content);
            guardGradeView = (GuardGradeView) itemView.findViewById(R.id.guard_grade_view);
        }

        public void setSpinStyle(int index) {
            // The index is wrapped modulo 15 before indexing Style.values(), so 6 stays 6 and 21
            // also becomes 6.
            int position = index % 15;
            Sprite drawable = SpriteFactory.create(Style.values()[position]);
            spinKitView.setIndeterminateDrawable(drawable);
        }
    }

    /**
     * The size is read before clearing so that the removal notice covers every old row; an empty
     * list gives a zero-length range.
     */
    public void clear() {
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * The old rows are always dropped. A null listBean leaves the list empty but makes no notify
     * call, so the screen keeps the old rows until the next notify.
     */
    public void setData(DataRequestMicItemBean listBean) {
        items.clear();
        if (listBean != null) {
            items.addAll(listBean.getData());
            notifyDataSetChanged();
        }
    }

    //计时逻辑：局部更新
    public void tickCountdowns() {
        // Each call adds 1000 ms to the time of each row with status 2, for the host on every such
        // row and for a viewer only on their own row. For example, 59000 becomes 60000.
        // notifyItemChanged(i) is called without a payload, so the row goes through the full bind.
        if (showCountdownForViewer || isHost) {
            for (int i = 0; i < items.size(); i++) {
                DataBean bean = items.get(i);
                if (bean.getStatus() == 2) {
                    if (isHost) {
                        bean.setTime(bean.getTime() + 1000);
                        notifyItemChanged(i);
                    } else {
                        //当前，只有显示申请人自己的时间
                        if (!isHost && bean.getId() == ServiceLocator.getInstance().getAccountService().getUid() && showCountdownForViewer) {
                            bean.setTime(bean.getTime() + 1000);
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * This takes effect only on the next bind, because no notify is made here.
     */
    public void resetConnectedUser() {
        this.connectedUserId = 0;
    }

    public void setConnectedUserId(long userId) {
        this.connectedUserId = userId;
    }

    public void onTimeTick(long duration) {
    }

    public void onDataCleared() {
    }

}
