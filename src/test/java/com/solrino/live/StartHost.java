package com.solrino.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.live.splash.SplashActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start under Robolectric, its host here (README "Start"): the backend stand-in on
 * loopback, then the launcher activity; prints the texts the screen shows and writes
 * target/start.png. Run on its own: bash build.sh test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @BeforeClass
    public static void backend() {
        System.out.println("backend stand-in: " + StubBackend.start());
    }

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work posted to the main looper, such as a dialog shown after launch, before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = splash.getWindow().getDecorView();
        // The most recently created dialog, or null if none was created; it is used only while it
        // is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(screen, texts);
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("screen: " + splash.getClass().getSimpleName());
        for (String t : texts) {
            System.out.println("  " + t);
        }
        // Fixed picture size; the dialog gets 5/6 of the width, 720 * 5 / 6 = 600 px.
        int w = 720, h = 1280;
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        draw(screen, canvas, w, h);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // The dialog is exactly 600 px wide and at most 1280 px high, then laid out at its own
            // measured size.
            d.measure(View.MeasureSpec.makeMeasureSpec(w * 5 / 6, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            // Save and restore keep the centring translation from leaking into later drawing on
            // the canvas.
            canvas.save();
            // Centres the dialog; for example, a measured height of 400 gives a top offset of
            // (1280 - 400) / 2 = 440.
            canvas.translate((w - d.getMeasuredWidth()) / 2f, (h - d.getMeasuredHeight()) / 2f);
            canvas.drawARGB(0, 0, 0, 0);
            d.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    private static void draw(View v, Canvas c, int w, int h) {
        // Measures exactly w by h, whatever size the window really has, and lays out at the
        // origin, so the whole picture is filled.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        v.draw(c);
    }

    private static void collect(View v, List<String> out) {
        // Views that are invisible or gone are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are recorded.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
