/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The picker screen. The fork's picker UI is not part of the given code; this stand-in has no
 * media browsing: it takes the newest file of the phone's media (the public DCIM, Movies and
 * Pictures folders) as the user's pick. Given an intent factory (publishing a video), the pick is
 * the newest video, handed on to the factory's publish page (b) in its "fragment_data" bundle
 * under "local_video_path"; otherwise the newest picture comes back under "select_result". With
 * nothing of that kind on the phone it closes with RESULT_CANCELED (nothing picked).
 */
public class MultiImageSelectorActivity extends Activity {

    /** The factory of the selector that opened the picker (the fork keeps it the same way). */
    static MultiImageSelector.a_2 intentFactory;

    private static boolean isVideo(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm");
    }

    private static boolean isPicture(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".webp");
    }

    /** The newest video (or picture) in the phone's media folders, or null. */
    private static File newest(boolean video) {
        File best = null;
        for (String dir : new String[] {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_PICTURES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File f = files[i];
                if (f.isFile() && f.length() > 0 && (video ? isVideo(f) : isPicture(f))
                        && (best == null || f.lastModified() >= best.lastModified())) {
                    best = f;
                }
            }
        }
        return best;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiImageSelector.a_2 factory = intentFactory;
        File pick = newest(factory != null);
        if (pick == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(pick.getAbsolutePath());
        Intent result = new Intent().putStringArrayListExtra("select_result", paths);
        if (factory != null) {
            Intent publish = factory.b();
            if (publish != null) {
                Bundle data = publish.getBundleExtra("fragment_data");
                if (data == null) {
                    data = new Bundle();
                }
                data.putString("local_video_path", pick.getAbsolutePath());
                publish.putExtra("fragment_data", data);
                startActivity(publish);
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
