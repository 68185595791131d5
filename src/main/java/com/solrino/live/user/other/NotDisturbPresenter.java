/*
 * Drives the do-not-disturb settings: a bottom-sheet hour picker for the start or end of the quiet
 * period, saving that period to the server, and turning push switches on or off. showHourPicker
 * builds the dialog, opens the wheel at the hour being edited and, on confirm, parses the hour
 * from the label and calls saveNotDisturbTime with the other end unchanged. Replies reach
 * NotDisturbView through onTimeSaved, onSaveFailed, onPushSwitchChanged or onSetSuccess. Failed
 * requests produce no callback.
 */
package com.solrino.live.user.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.widget.curved.WheelHourPicker;
import com.solrino.live.R;

public class NotDisturbPresenter extends BasePresenter<NotDisturbView> {
    /**
     * Held in a field so the confirm handler can dismiss the dialog; each showHourPicker call
     * replaces it with a new dialog.
     */
    private ActionSheetDialog timePickerDialog;

    /**
     * 时间选择器
     */
    public void showHourPicker(Activity activity,int type,final int startTime,final int endTime){
        timePickerDialog=new ActionSheetDialog(activity);
        // Window placement and animation are set before the content is added and the dialog is
        // shown.
        setDialogWindow(timePickerDialog);
        View view= LayoutInflater.from(activity).inflate(R.layout.dialog_hour_picker,null);
        final TextView timeView=(TextView)view.findViewById(R.id.dialog_time_picker_time);
        TextView cancel=(TextView)view.findViewById(R.id.dialog_time_picker_cancel);
        TextView start=(TextView)view.findViewById(R.id.tv_dialog_time_picker_start_preview);
        // The cancel view gets the choose-time title and the start view gets the confirm label.
        // Only the start view gets a click listener, so it is the only view that saves.
        cancel.setText(R.string.choose_time);
        start.setText(R.string.confirm);
        WheelHourPicker timePicker=(WheelHourPicker)view.findViewById(R.id.dialog_time_picker_whell_date_ex);
        // Sets the wheel's digit display mode.
        timePicker.setDigitType(1);
        timePicker.setItemSpace(activity.getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge));
        timePicker.setTextColor(activity.getResources().getColor(R.color.find_item_desc));
        timePicker.setCurrentTextColor(activity.getResources().getColor(R.color.profile_edit_text_color));
        timePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener(){
            @Override
            public void onWheelScrolling(float v, float v2) {

            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }

            @Override
            public void onWheelSelected(int i, String item){
                // Each selection writes the item text into the label, which the confirm handler
                // reads later.
                timeView.setText(item);
            }
        });
        // The picker opens on the hour being edited; set after the listener, so the label shows it.
        if (type==0){
            timePicker.setCurrentHour(startTime);
        }else{
            timePicker.setCurrentHour(endTime);
        }

        timePickerDialog.addCustomView(view);
        timePickerDialog.setCanceledOnTouchOutside(true);
        timePickerDialog.show();

        start.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                String time=timeView.getText().toString().trim();
                // The label holds the wheel's hour (set on opening and on each selection).
                int hour=parseHour(time);

                // Type 0 edits the start hour; any other type edits the end hour. For example,
                // editing the start with endTime 8 and choosing "23:00" sends (23, 8).
                if (type==0){
                    saveNotDisturbTime(0,hour,endTime);
                }else{
                    saveNotDisturbTime(1,startTime,hour);
                }

                // The dialog closes right after the request is sent, without waiting for the
                // reply.
                timePickerDialog.dismiss();
            }
        });
    }

    /**
     * Takes the text before the first colon as the hour, so "07:00" becomes "07" and then 7. Text
     * without a colon is parsed whole, and non-numeric text throws NumberFormatException.
     */
    private int parseHour(String hour) {
        String[] times=hour.split(":");
        String hourStr=times[0];
        return Integer.parseInt(hourStr);
    }

    /**
     * Pins the sheet to the bottom with x 0 and y set to the screen height, and applies the menu
     * animation style. A dialog without a window is left unchanged.
     */
    private void setDialogWindow(Dialog dialog){
        Window window = dialog.getWindow();
        if (window != null){
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    public void setPushSwitch(int type, boolean state) {
        ApiRequests.getInstance().setPushSwitchState(type,state,"Android_NotDisturbActivity",new ResponseCallback(){
            @Override
            public void completed(Object o) {
                PushSwitchStateResponse response=(PushSwitchStateResponse)o;
                handlePushSwitch(response);
            }

            public void handlePushSwitch(PushSwitchStateResponse response) {
                // A view that is gone or destroyed gets no callback.
                if (getUI()==null||getUI().isDestoryed()){
                    return;
                }

                // A successful reply with data reports the server-returned state for that type;
                // any other reply calls onSetSuccess instead.
                if (response!=null&&response.getData()!=null&&response.isSuccess()){
                    getUI().onPushSwitchChanged(type,response.getData().isType());
                }else{
                    getUI().onSetSuccess();
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void saveNotDisturbTime(final int type,final int startTime,final int endTime) {
        // Both bounds are always sent; type only chooses which one is echoed back through
        // onTimeSaved.
        ApiRequests.getInstance().sendOrderAction(startTime,endTime,"Android_NotDisturbActivity",new ResponseCallback(){
            @Override
            public void completed(Object o) {
                ResponseNoData noData=(ResponseNoData)o;
                handleSaveResult(noData);
            }

            public void handleSaveResult(ResponseNoData noData) {
                if (noData!=null&&noData.isSuccess()){
                    // Type 0 reports startTime, and any other type reports endTime.
                    if (type==0){
                        getUI().onTimeSaved(type,startTime);
                    }else{
                        getUI().onTimeSaved(type,endTime);
                    }
                }else{
                  getUI().onSaveFailed();
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }
}
