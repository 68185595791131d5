package com.solrino.room;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the room feature tests (part gifts). */
public final class GiftsTestSupport {
    private GiftsTestSupport() {
    }

    /** Runs the main looper until the condition holds; network replies arrive on OkHttp threads. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets pending network replies arrive for about a second. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * A finger's tap once the screen is drawn: v must be shown, with size, on the screen; the touch goes to its
     * window at v's middle, so a view lying over v takes it as it would a finger's.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect on = new android.graphics.Rect();
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(on)) {
            throw new AssertionError("a finger can't reach " + v + " at " + on);
        }
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now, action, on.exactCenterX(), on.exactCenterY(), 0);
            v.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first TextView under v showing exactly this text, or null. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first TextView showing exactly this text under v, leaving out what is hidden: what a user reads there. */
    public static TextView shownText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = shownText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The texts of all TextViews with this id under v, in layout order. */
    public static java.util.List<String> textsOf(View v, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(textsOf(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }
}
