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
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.bean.Image;

/**
 * The picker screen. The fork's picker UI is not part of the given code; this stand-in has no
 * media browsing: it takes the phone's media (the public DCIM, Movies and Pictures folders) as the
 * user's pick. Given an intent factory (a picker that also offers videos) and a video as the
 * newest file, the pick is that video, handed on to the factory's publish page (b) in its
 * "fragment_data" bundle under "local_video_path"; otherwise the pick is the newest pictures, up
 * to the caller's "max_select_count" (one in single mode), newest first: they come back as paths
 * under "select_result" and as images (checked order 1, 2, ...) under "img_list" of the
 * "fragment_data" bundle. With nothing to pick it closes with RESULT_CANCELED (nothing picked).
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

    /** The videos and pictures in the phone's media folders, newest first. */
    private static List<File> media() {
        List<File> found = new ArrayList<>();
        for (String dir : new String[] {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_PICTURES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File f = files[i];
                if (f.isFile() && f.length() > 0 && (isVideo(f) || isPicture(f))) {
                    found.add(f);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return found;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiImageSelector.a_2 factory = intentFactory;
        List<File> media = media();
        File pick = factory != null && !media.isEmpty() && isVideo(media.get(0)) ? media.get(0) : null;
        int max = getIntent().getIntExtra("select_count_mode", 1) == 0 ? 1 : getIntent().getIntExtra("max_select_count", 9);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < media.size() && paths.size() < max && pick == null; i++) {
            File f = media.get(i);
            if (isPicture(f)) {
                paths.add(f.getAbsolutePath());
                Image image = new Image(f.getAbsolutePath(), f.getName(), f.lastModified());
                image.setSize(f.length());
                image.setCheckedOrder(paths.size());
                images.add(image);
            }
        }
        if (pick != null) {
            paths.add(pick.getAbsolutePath());
        } else if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent().putStringArrayListExtra("select_result", paths);
        if (pick == null) {
            Bundle picked = new Bundle();
            picked.putSerializable("img_list", images);
            result.putExtra("fragment_data", picked);
        }
        if (pick != null) {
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
