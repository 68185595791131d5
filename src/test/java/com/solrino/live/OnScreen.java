package com.solrino.live;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a user can tap: a view shown, with size, on the screen (tests tap only such views). */
public final class OnScreen {

    private OnScreen() {
    }

    /** The view, which must be shown, have room and lie on the screen. */
    public static View seen(View v) {
        Rect on = new Rect();
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
        assertTrue(name + " is shown with size on the screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && v.getGlobalVisibleRect(on) && on.width() > 0 && on.height() > 0);
        return v;
    }

    /** The first text view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A user's tap on the view, which must be seen. */
    public static void tap(View v) {
        seen(v).performClick();
    }
}
