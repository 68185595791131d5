/*
 * Wraps a material bottom-sheet dialog fragment. getTheme uses the host theme's
 * bottomSheetDialogTheme attribute, or a library style when that attribute is missing. onStart and
 * getBottomSheetBehavior find the design_bottom_sheet view inside the dialog window and cache its
 * BottomSheetBehavior in the protected behavior field, which hide then moves to the hidden state.
 * Width and height are only stored for callers or subclasses to read back, and onDismiss passes
 * each dismissal on to an optional DismissListener.
 */
package com.solrino.room.view;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solrino.room.R;

/**
 * 这里只对提供基础属性的设置和统一解决方案，
 * 比如获取aBottomSheetBehavior，你也可以去使用下拉后需要做的事情，具体的去BottomSheetBehavior搜索就可以了。
 */
public class BottomSheetLiveDialog extends BottomSheetDialogFragment {

    protected BottomSheetBehavior behavior;
    private DismissListener dismissListener;
    private int width;
    private int height;

    @Override
    public int getTheme() {
        TypedValue typedValue = new TypedValue();
        // getActivity() must be non-null here; resolving with true follows references, so
        // resourceId is the final style resource.
        if (getActivity().getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, typedValue, true)) {
            return typedValue.resourceId;
        } else {
            return R.style.live_bottom_sheet_dialog;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        View bottomsheet = getDialog().getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomsheet != null) {
            behavior = BottomSheetBehavior.from(bottomsheet);
        }
    }

    public void hide(View view) {
        // Relies on behavior already being set by onStart or getBottomSheetBehavior; the field
        // stays null until then, or if the sheet view was not found.
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public BottomSheetBehavior getBottomSheetBehavior() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return null;
        }
        View bottomSheet = window.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return null;
        } else {
            // The behavior is looked up again on each call and overwrites the cached field, so
            // later hide calls use this instance; null comes back when the window or sheet view is
            // absent.
            behavior = BottomSheetBehavior.from(bottomSheet);

            return behavior;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public void setWidth(int width) {
        this.width = width;

    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
