package com.solrino.person;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: let the main looper and the stand-in's answers (real threads) run; the texts a view shows. */
final class Ui {

    private Ui() {
    }

    /** Two seconds of main-looper time, spread over real time so answers from the stand-in arrive. */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The page that start opens from a plain host page, built as Android builds it, loaded. */
    static <T extends android.app.Activity> T started(java.util.function.Consumer<android.app.Activity> start, Class<T> page) {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        start.accept(host);
        T opened = org.robolectric.Robolectric.buildActivity(page, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        return opened;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
