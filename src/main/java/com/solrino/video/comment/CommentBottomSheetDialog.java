/*
 * Turns any content view into a bottom sheet that fills the dialog window. All three
 * setContentView overloads pass through createContentView, which inflates a CoordinatorLayout and
 * puts the content into its bottom-sheet frame. That method also attaches a callback that
 * dismisses the dialog once the sheet is hidden. When the theme allows closing on an outside
 * touch, it also makes the touch_outside view cancel the dialog. The theme id is settled before
 * the superclass constructor runs, and 0 falls back to a theme lookup.
 */
package com.solrino.video.comment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solrino.video.R;

public class CommentBottomSheetDialog extends androidx.appcompat.app.AppCompatDialog {

    public CommentBottomSheetDialog(@NonNull Context context) {
        // Passing 0 makes resolveThemeId pick the theme from the context.
        this(context, 0);
    }

    public CommentBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, resolveThemeId(context, theme));
        // The title feature is dropped before any content is set, since window features must be
        // requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected CommentBottomSheetDialog(@NonNull Context context, boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        // This constructor does not go through resolveThemeId, so it keeps the superclass's
        // default theme handling.
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(createContentView(layoutResId, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to the full screen so the coordinator, including its
        // touch_outside area, covers everything behind the sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(createContentView(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(createContentView(0, view, params));
    }

    /**
     * The layout id is only used when no view is passed, so view-based overloads pass 0.
     */
    private View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) View.inflate(getContext(),
                R.layout.video_bottom_sheet_dialog, null);

        if (layoutResId != 0 && view == null) {
            // Inflating against coordinatorLayout with attachToRoot false lets the root supply
            // layout params, while the view itself is added to the bottom-sheet frame below.
            view = getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
        }

        FrameLayout bottomSheet = (FrameLayout) coordinatorLayout.findViewById(
                R.id.design_bottom_sheet);

        // Any earlier callback on this behavior is replaced, so dragging the sheet to hidden
        // always routes through bottomSheetCallback.
        BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(bottomSheetCallback);

        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        // This is checked once, when the content is built. cancel rather than dismiss is used so
        // cancel listeners also run.
        if (isCancelableOnTouchOutside()) {
            coordinatorLayout.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowing()) {
                        cancel();
                    }
                }
            });
        }
        return coordinatorLayout;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean isCancelableOnTouchOutside() {

        // Before Honeycomb the attribute cannot be read, so outside taps always close the dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return true;
        }

        TypedValue value = new TypedValue();
        // If the theme does not define the attribute, outside taps are ignored.
        if (!getContext().getTheme().resolveAttribute(android.R.attr.windowCloseOnTouchOutside, value,
                true)) {
            return false;
        }
        return value.data != 0;
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            // Reaching STATE_HIDDEN, for example after a swipe down, dismisses the whole dialog,
            // not just the sheet.
            if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                CommentBottomSheetDialog.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * A nonzero theme is returned unchanged. With 0, the context theme's bottomSheetDialogTheme
     * resource id is used, or Theme_Design_Light_BottomSheetDialog if that attribute is not set.
     */
    private static int resolveThemeId(Context context, int theme) {

        if (theme == 0) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, value,
                    true)) {
                theme = value.resourceId;
            } else {
                theme = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return theme;
    }

}
