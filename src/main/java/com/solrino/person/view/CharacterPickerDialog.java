/*
 * Shows a bottom action-sheet dialog holding one wheel picker over a list of strings, and reports
 * the chosen index. The constructor builds the whole dialog through initView, so show() only
 * displays what is already prepared. The wheel's selection callback writes selectedIndex. The save
 * button dismisses the dialog and passes that index to the listener from
 * setOnCharacterPickedListener, while cancel only dismisses. The save handler calls the listener
 * directly, so the listener has to be set before save can be pressed.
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
 * 单滚轮选择器
 */
public class CharacterPickerDialog {
    public static final int ITEM_COUNT = 11, VISIBLE_ITEM_COUNT = 3;

    private ActionSheetDialog dialog;
    private Context context;
    private int initialIndex;
    private List<String> items;
    private OnCharacterPickedListener listener;
    /**
     * Index last reported by the wheel's onWheelSelected callback; it starts at 0 and is the value
     * save hands to the listener.
     */
    private int selectedIndex;

    public CharacterPickerDialog(Context ctx, int initialIndex, List<String> items, int visibleItemCount) {
        this.context = ctx;
        this.initialIndex = initialIndex;
        this.items = items;
        this.initView(visibleItemCount);
    }

    private void initView(int visibleItemCount) {
        dialog = new ActionSheetDialog(context);
        configureWindow(dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_character_picker, null);
        PersonWheelPicker picker = (PersonWheelPicker) view.findViewById(R.id.wheel_picker);
        // Sets how many rows the wheel shows at once, taken from the constructor argument rather
        // than the class constants.
        picker.setItemCount(visibleItemCount);

        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String text) {
                selectedIndex = index;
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

        view.findViewById(R.id.save_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismisses first, then reports the index stored by the wheel callback.
                dialog.dismiss();
                listener.onPicked(selectedIndex);
            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });

        // The list goes in before the start index is set, so setItemIndex positions within these
        // items.
        picker.setData(items);

        // An initialIndex of -1 asks for a middle start. items.size() / 2 is integer division done
        // before Math.ceil, so 5 items give index 2, 4 items also give 2, and an empty list gives
        // 0.
        if (initialIndex == -1) {
            initialIndex = (int) Math.ceil(items.size() / 2);
        }
        // Math.max turns any other negative index into 0.
        picker.setItemIndex(Math.max(initialIndex, 0));
    }

    /**
     * Applies the menu animation style and sets the window's x to 0 and its y to the display
     * height in pixels, read through the dialog's own context.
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

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setOnCharacterPickedListener(OnCharacterPickedListener listener) {
        this.listener = listener;
    }

    public interface OnCharacterPickedListener {
        void onPicked(int index);
    }
}
