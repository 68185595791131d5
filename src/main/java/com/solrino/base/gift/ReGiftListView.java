/*
 * Shows a horizontal, single-choice list of gift receivers with a tips label and icon, and
 * remembers the id and nickname of the receiver currently chosen. The adapter reports clicks,
 * programmatic positioning and selection changes through the one listener set in bindListeners.
 * That listener updates this state, forwards clicks to the outer OnReceiverItemClickListener and
 * scrolls a clipped item into view. Tapping the tips label or icon opens a popup under the icon
 * holding the tips text passed to setData.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class ReGiftListView extends ConstraintLayout implements View.OnClickListener {

    public static final String TAG = "ReGiftListView";
    private TextView tipsView;
    private ImageView tipsIcon;

    private RecyclerView recyclerView;
    private RegiftUserAdapter adapter;

    public OnReceiverItemClickListener itemClickListener;

    /**
     * 被点击的 popUp 相关
     */
    private int[] location = new int[2];
    private PopupWindow popupWindow;
    private View popupView;
    private TextView descView;
    private ImageView arrowView;
    /**
     * Pixel gap between the icon and the popup; it also shifts the popup's arrow so that it points
     * at the icon.
     */
    private int arrowOffset;

    private String tipsText;
    /**
     * Id and nickname of the selected receiver, written by setData and by each adapter callback;
     * the name is empty until data arrives.
     */
    private long currentId;
    private String currentName = "";
    private int scrollPadding;

    /**
     * initView must run before bindListeners, which attaches listeners to the adapter and tips
     * views that initView creates.
     */
    public ReGiftListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        bindListeners();
        arrowOffset = DensityUtils.dip2px(context, 3);
        scrollPadding = DensityUtils.dip2px(getContext(), 10);
    }

    public ReGiftListView(Context context) {
        this(context, null);
    }

    public ReGiftListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Sets the list up for the panel's business type (which decides whether the tips icon shows).
     */
    public void setup(int bizType, boolean isDarkStyle) {
        // The tips icon starts out as if messages can be sent, so only bizType decides its
        // visibility here.
        updateTipsVisibility(bizType, false);
    }

    public void updateTipsVisibility(int type, boolean isUnableToSendMessage) {
        if (type == 106 || type == 109
                || isUnableToSendMessage) {
            tipsIcon.setVisibility(View.GONE);
        } else {
            tipsIcon.setVisibility(View.VISIBLE);
        }
    }

    private void initView(Context context) {
        View rlGiftView = LayoutInflater.from(context).inflate(R.layout.layout_regift_list_view, this, true);
        tipsView = rlGiftView.findViewById(R.id.tv_regift_list_tips);
        tipsIcon = rlGiftView.findViewById(R.id.icon_regift_list_tips);
        recyclerView = (RecyclerView) rlGiftView.findViewById(R.id.rv_regift_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RegiftUserAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Null or empty lists are ignored, so the previous selection and tips text stay. Otherwise the
     * first entry becomes the default selection before the users are handed over, so the adapter
     * draws it as selected.
     */
    public void setData(List<DataLogin> dataList, String tipsText) {
        if (adapter != null && dataList != null && dataList.size() > 0) {
            this.tipsText = tipsText;
            DataLogin firstDefaultSelectItem = dataList.get(0);
            currentId = firstDefaultSelectItem.getId();
            currentName = firstDefaultSelectItem.getNickname();
            AppLog.logLiveCommon(TAG, "mCurrentId = " + currentId + " , mCurrentName = " + currentName);
            adapter.setSelectedUid(firstDefaultSelectItem.getId());
            adapter.setUsers(dataList);
        }
    }

    /**
     * Replaces the users without touching the selection, the tips text or the stored id and name.
     */
    public void setData(List<DataLogin> dataList){
        if (adapter != null && dataList != null && dataList.size() > 0){
            adapter.setUsers(dataList);
        }
    }

    public void setSelectItem(long uid){
        // A uid of 0 counts as no selection and leaves the adapter unchanged.
        if (uid == 0){
            return;
        }
        adapter.setSelectedUid(uid);
    }

    private void bindListeners() {
        adapter.setOnUserSelectListener(new RegiftUserAdapter.UserSelectListener() {
            @Override
            public void onUserClicked(DataLogin userInfo, View clickedItemView) {
                // Without an outer listener the click is ignored completely: the stored id and
                // name stay as they were and nothing scrolls.
                if (itemClickListener != null && userInfo != null) {
                    currentId = userInfo.getId();
                    currentName = userInfo.getNickname();
                    itemClickListener.onReceiverClick(userInfo);
                    setFixHideForRecyclerView(recyclerView, clickedItemView);
                    AppLog.logLiveCommon(TAG, "onItemClick mCurrentId = " + currentId + " , mCurrentName = " + currentName);
                }
            }

            @Override
            public void onUserPositioned(DataLogin user, final int position) {
                currentId = user.getId();
                currentName = user.getNickname();

                // Posted to the view's message queue instead of run at once, so the scroll happens
                // after this callback and any work already queued on the view.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(position);
                    }
                });

                AppLog.logLiveCommon(TAG, "onFirstSelect mCurrentId = " + currentId + " , mCurrentName = " + currentName);
            }

            @Override
            public void onUserSelected(DataLogin newUser) {
                if (newUser != null){
                    currentId = newUser.getId();
                    currentName = newUser.getNickname();
                    AppLog.logLiveCommon(TAG, "updateReceiverInfo mCurrentId = " + currentId + " , mCurrentName = " + currentName);
                }
            }
        });

        tipsView.setOnClickListener(this);
        tipsIcon.setOnClickListener(this);
    }

    private void showTipsPopup() {
        // The popup is built only once, so the arrow margin and the description text are fixed at
        // that first show. Later tips text or icon moves do not reach an existing popup.
        if (popupView == null) {
            popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_regift_tips_popupwindow, null);
            arrowView = popupView.findViewById(R.id.arrow_regift);
            descView = popupView.findViewById(R.id.tv_desc_regift);
            tipsIcon.getLocationOnScreen(location);
            LinearLayout.LayoutParams arrowLp = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
            // Places the arrow under the icon. For example, an icon at screen x 300, popup left
            // padding 16 and arrowOffset 9 give a start margin of 300 - 16 - 9 = 275.
            arrowLp.setMarginStart(location[0] - popupView.getPaddingLeft() - arrowOffset);
            arrowView.setLayoutParams(arrowLp);
            descView.setText(tipsText);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(tipsIcon, 0, arrowOffset);
    }

    @Override
    public void onClick(View v) {
        // Taps on either the label or the icon do nothing while the icon is hidden or there is no
        // tips text to show.
        if (tipsIcon.getVisibility() != View.VISIBLE || TextUtils.isEmpty(tipsText)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_regift_list_tips || id == R.id.icon_regift_list_tips) {
            showTipsPopup();
        }
    }

    public CharSequence getCurrentSelectedNickName(){
        return currentName;
    }

    public void setFixHideForRecyclerView(RecyclerView recyclerView, View clickedView){
        if (recyclerView == null || clickedView == null) return;
        int chipItemViewWidth = clickedView.getWidth();
        int chipItemViewScrollOffset = scrollPadding;
        Rect tempRect = new Rect();
        // getLocalVisibleRect gives the visible part in the item's own coordinates, so a clipped
        // right edge shows as right < width and a clipped left edge shows as left > 0.
        clickedView.getLocalVisibleRect(tempRect);
        // Right edge cut off: width 100, visible right 60 and scrollPadding 30 scroll the list 100
        // - 60 + 30 = 70 px forward, so the item shows with a margin. Left edge cut off: a visible
        // left of 40 scrolls back 40 px. A fully visible item (left 0, right 100) does not scroll.
        if (tempRect.right > 0 && tempRect.right < chipItemViewWidth){
            recyclerView.smoothScrollBy(chipItemViewWidth - tempRect.right + chipItemViewScrollOffset, 0);
        } else if (tempRect.left > 0 && tempRect.left < chipItemViewWidth){
            recyclerView.smoothScrollBy(- tempRect.left, 0);
        }
    }

    public void setTips(String hint) {
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        tipsView.setText(hint);
    }

    public void setOnReceiverItemClickListener(OnReceiverItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnReceiverItemClickListener {
        void onReceiverClick(DataLogin item);
    }
}
