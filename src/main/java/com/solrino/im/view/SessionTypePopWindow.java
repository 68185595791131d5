/*
 * Shows a popup for a session list row with a pin/unpin entry and a delete entry. bind stores the
 * row's message and position and sets the pin label; showAtAnchor measures the content and places
 * it near the anchor's top-right corner. A click passes the stored message and position to the
 * listener and always dismisses the popup.
 */
package com.solrino.im.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.im.R;
import com.solrino.library.utils.density.DensityUtils;

public class SessionTypePopWindow extends PopupWindow implements View.OnClickListener{
    /**
     * Offsets in pixels, converted once from the application context: 4dp down from the anchor's
     * top and 24dp in from its right edge.
     */
    private static final int VERTICAL_OFFSET = DensityUtils.dip2px(AppManager.getInstance().getContext(), 4.0F);
    private static final int HORIZONTAL_OFFSET = DensityUtils.dip2px(AppManager.getInstance().getContext(), 24.0F);
    private final TextView setTopView;
    private PopupActionListener listener;
    private DataMessage message;
    /**
     * Adapter position from the last bind, passed back unchanged to the listener.
     */
    private int position;

    public SessionTypePopWindow(Context context, PopupActionListener popupActionListener) {
        super(context);
        this.listener = popupActionListener;
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getDrawable(R.drawable.im_rect_cc000000_c8));
        View view = LayoutInflater.from(context).inflate(R.layout.im_layout_session_list_personal_type_popup_window, null);
        setContentView(view);
        setTopView = view.findViewById(R.id.tv_set_top);
        TextView deleteView = view.findViewById(R.id.tv_delete);
        setTopView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    /**
     * Does nothing for a null anchor; bind should run first so clicks report the right row.
     */
    public void showAtAnchor(View view){
        if(view == null){
            return;
        }
        View contentView = getContentView();
        contentView.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int y = location[1] + VERTICAL_OFFSET;
        // Right-aligns the popup with the anchor, minus HORIZONTAL_OFFSET. Example: an anchor at
        // x=0 that is 1080 wide, a popup 300 wide and a 72 px offset give x=1080-300-72=708.
        int x = location[0] + view.getWidth() - contentView.getMeasuredWidth() - HORIZONTAL_OFFSET;
        showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * WRAP_CONTENT measures as UNSPECIFIED to get the natural size; other values are exact pixels.
     */
    private int toMeasureSpec(int val) {
        int mode = val == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(val), mode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than the pin entry is treated as delete; with no listener the click only
        // dismisses.
        if (listener != null) {
            if (id == R.id.tv_set_top) {
                listener.onSetTop(message, position);
            } else {
                listener.onDelete(message, position);
            }
        }
        dismiss();
    }

    public void bind(DataMessage messageBean, int position) {
        this.message = messageBean;
        this.position = position;
        // messageBean must not be null, because isTop is called on it; pinned rows get the unpin
        // label and others get the pin label.
        setTopView.setText(message.isTop()? R.string.im_recall_set_top: R.string.im_set_top);
    }

    public interface PopupActionListener {
        void onSetTop(DataMessage message, int position);

        void onDelete(DataMessage message, int position);
    }
}
