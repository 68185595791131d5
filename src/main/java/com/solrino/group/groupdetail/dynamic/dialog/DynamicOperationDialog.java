/*
 * Rebuilds the rows of a bottom-sheet dialog for one feed item and sends the tapped row to the
 * DynamicDialogListener. The caller sets the listeners with bindListeners, then calls bindItem
 * before each show. bindItem refills the rows from the leader flag and the item and stores the
 * item and position that doAction reads later. Each row carries an action type (100, 101, 102,
 * 103, 105, or 0 for cancel). doAction turns that type into a top, essence or removal request and
 * passes the position and type on, so the adapter callback can update that row.
 */
package com.solrino.group.groupdetail.dynamic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.port.GroupDynamicOperation;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.group.R;
import com.solrino.group.groupdetail.dynamic.action.DynamicDialogListener;

/**
 * Bottom sheet of the actions a group leader can take on one dynamic of the group feed: set or
 * clear top, set or clear essence, remove from the group. It is created once per list with the
 * group and the sort fixed and rebound to the tapped item each time.
 */
public class DynamicOperationDialog extends Dialog {

    /**
     * Kept as an int and widened to long when it is passed to the listener calls.
     */
    private final int groupId;
    private DynamicDialogListener dialogListener;
    private DynamicAdapterCallback adapterCallback;
    /**
     * item and position are overwritten by every bindItem and read only when a row is tapped, so a
     * tap acts on the last bound item.
     */
    private TimelineItemResp item;
    private int position;
    private final LinearLayout container;

    public DynamicOperationDialog(Context context, int groupId, int newOrHot) {
        super(context);
        this.groupId = groupId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height places the dialog as a sheet along
            // the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Until this is called dialogListener is null, and every tapped row only closes the dialog.
     */
    public void bindListeners(DynamicDialogListener dialogListener, DynamicAdapterCallback adapterCallback) {
        this.dialogListener = dialogListener;
        this.adapterCallback = adapterCallback;
    }

    /**
     * Rebuilds the option rows for the item; only a leader gets the manage actions.
     */
    public void bindItem(boolean isLeader, TimelineItemResp item, int position) {
        this.item = item;
        this.position = position;
        // The old rows must go first, or the previous item's rows would stay above the new ones.
        container.removeAllViews();
        DynamicModel model = item == null ? null : item.getDynamicModel();
        // The top and essence rows need a GroupDynamicOperation model. Both essence rows are added
        // whatever the item's essence state; only the top row follows isTop.
        if (isLeader && model instanceof GroupDynamicOperation) {
            if (isTop(model)) {
                addOption(R.string.group_dynamic_cancel_top, 101);
            } else {
                addOption(R.string.group_dynamic_set_top, 100);
            }
            addOption(R.string.group_dynamic_set_essence, 102);
            addOption(R.string.group_dynamic_cancel_essence, 103);
        }
        // A leader can remove any non-null model; a non-leader or a null item gets only the cancel
        // row.
        if (isLeader && model != null) {
            addOption(R.string.group_remove_content_from_group, 105);
        }
        addOption(R.string.common_cancel, 0);
    }

    /**
     * Only image-text and audio models carry the flag, so any other model counts as not on top and
     * is offered set top (100).
     */
    private static boolean isTop(DynamicModel model) {
        if (model instanceof DataImgTxtResp) {
            return ((DataImgTxtResp) model).getIsTop() == 1;
        }
        if (model instanceof DataAudioResp) {
            return ((DataAudioResp) model).getIsTop() == 1;
        }
        return false;
    }

    private void addOption(int textRes, final int actionType) {
        TextView option = new TextView(getContext());
        option.setText(textRes);
        option.setTextSize(16);
        option.setTextColor(Color.parseColor("#27292B"));
        option.setGravity(Gravity.CENTER);
        // 52 dp converted to pixels: density 3.0 gives 156 px, and the cast drops any fraction.
        int height = (int) (52 * getContext().getResources().getDisplayMetrics().density);
        option.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request goes out, so it is already gone when the
                // result arrives.
                dismiss();
                doAction(actionType);
            }
        });
        container.addView(option);
    }

    private void doAction(int actionType) {
        // Cancel (0), a missing listener, or a null item or model ends here with no request.
        if (actionType == 0 || dialogListener == null || item == null || item.getDynamicModel() == null) {
            return;
        }
        long contentId = item.getDynamicModel().getId();
        int bizType = item.getBizType();
        switch (actionType) {
            case 100:
                // Set top sends type 1 with an empty description and status 0; 101 sends type 0 to
                // clear it, and 102/103 send essence option 1 or 0.
                dialogListener.setTop(adapterCallback, groupId, contentId, 1, bizType, "", 0, position, actionType);
                break;
            case 101:
                dialogListener.setTop(adapterCallback, groupId, contentId, 0, bizType, "", 0, position, actionType);
                break;
            case 102:
                dialogListener.setEssence(adapterCallback, groupId, contentId, bizType, 1, position, actionType);
                break;
            case 103:
                dialogListener.setEssence(adapterCallback, groupId, contentId, bizType, 0, position, actionType);
                break;
            case 105:
                // Removal uses manage type 0 and passes the item's bizType as the category type.
                dialogListener.removeContent(adapterCallback, 0, groupId, bizType, contentId, position, actionType);
                break;
            default:
                break;
        }
    }
}
