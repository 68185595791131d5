/*
 * Shows a bottom action-sheet dialog with two side-by-side wheel pickers, each over its own string
 * list, and reports both chosen indexes together. The constructor builds everything in initView,
 * and show() only displays the prepared dialog. Each wheel's selection callback writes its own
 * field, selectedFirst or selectedSecond. Save dismisses the dialog and passes both values to the
 * listener from setOnDoublePickedListener, and cancel only dismisses. The wheels are independent:
 * moving one never changes the other's data or index. The listener must be set before save is
 * pressed, because the handler calls it without a check.
 */
package com.solrino.person.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.person.R;

import java.util.List;

/**
 * 双滚轮选择器
 */
public class DoubleWheelPickerDialog {
    private ActionSheetDialog dialog;
    private Context context;

    /**
     * Requested start positions for the two wheels; -1 means start in the middle of that wheel's
     * list.
     */
    private int firstIndex, secondIndex;
    private List<String> firstItems, secondItems;

    private OnDoublePickedListener listener;
    /**
     * Indexes last reported by each wheel's onWheelSelected; both start at 0 and are what save
     * reports.
     */
    private int selectedFirst, selectedSecond;

    public DoubleWheelPickerDialog(Context context, int firstIndex, int secondIndex,
                                   List<String> firstItems, List<String> secondItems, int itemCount) {
        this.context = context;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.initView(itemCount);
    }

    private void initView(int itemCount) {
        dialog = new ActionSheetDialog(context);
        configureWindow(dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_double_character_picker, null);
        PersonWheelPicker picker1 = (PersonWheelPicker) view.findViewById(R.id.fp_first);
        PersonWheelPicker picker2 = (PersonWheelPicker) view.findViewById(R.id.fp_second);
        // Both wheels get the same visible row count from the constructor's itemCount.
        picker1.setItemCount(itemCount);
        picker2.setItemCount(itemCount);

        picker1.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String text) {
                // Only the first wheel writes selectedFirst, so the two selections stay separate.
                selectedFirst = index;
            }

            @Override
            public void onWheelScrolling(float leftOffset, float rightOffset) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        picker2.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String text) {
                // Only the second wheel writes selectedSecond.
                selectedSecond = index;
            }

            @Override
            public void onWheelScrolling(float leftOffset, float rightOffset) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        dialog.addCustomView(view);
        dialog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.tv_double_picker_save).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                // Dismisses first, then sends both stored indexes in first-then-second order.
                listener.onPicked(selectedFirst, selectedSecond);
            }
        });

        view.findViewById(R.id.tv_double_picker_cancel).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });

        // Data is set on each wheel before its index, so the index refers to the matching list.
        picker1.setData(firstItems);
        picker2.setData(secondItems);

        // items.size() / 2 is integer division before Math.ceil, so 7 first items start at index 3
        // and 6 start at index 3.
        if (firstIndex == -1) {
            firstIndex = (int) Math.ceil(firstItems.size() / 2);
        }
        // Same middle rule for the second list, worked out separately, so lists of different
        // lengths get different start rows.
        if (secondIndex == -1) {
            secondIndex = (int) Math.ceil(secondItems.size() / 2);
        }

        // Math.max turns any other negative start index into 0 on both wheels.
        picker1.setItemIndex(Math.max(firstIndex, 0));
        picker2.setItemIndex(Math.max(secondIndex, 0));
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Applies the menu animation style and sets x to 0 and y to the display height in pixels
     * through the window attributes.
     */
    private void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = 0;
            layoutParams.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    public void setOnDoublePickedListener(OnDoublePickedListener listener) {
        this.listener = listener;
    }

    public interface OnDoublePickedListener {
        void onPicked(int firstIndex, int secondIndex);
    }
}
