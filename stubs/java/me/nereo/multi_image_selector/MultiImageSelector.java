/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Builder that opens the picker. The method names are the fork's obfuscated ones:
 * a() creates; a(boolean) show camera; b(int) grid columns; a(int) max count; b() single mode;
 * d() multi mode; c() images only; b(boolean) show title; a(String) title; c(boolean) show gif;
 * c(int) largest file size; a(ArrayList) already selected paths; d(boolean), e(boolean), f(boolean) extra flags handed to the
 * picker; a(a_2)/b(a_2) custom intent factory; a(Activity, int) starts the picker for a result.
 */
public class MultiImageSelector {

    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_GRID_COLUMNS = "grid_columns";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_IMAGES_ONLY = "images_only";
    private static final String EXTRA_SHOW_TITLE = "show_title";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SHOW_GIF = "show_gif";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final String EXTRA_FLAG_D = "flag_d";
    private static final String EXTRA_FLAG_E = "flag_e";
    private static final String EXTRA_FLAG_F = "flag_f";
    private static final String EXTRA_MAX_FILE_SIZE = "max_file_size";

    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;

    /**
     * Makes the intents the picker goes on to with a picked video: its preview (a) and the page
     * that publishes it (b), whose "fragment_data" bundle the picker fills with the pick.
     */
    public interface a_2 {
        Intent a();

        Intent b();
    }

    private boolean showCamera = true;
    private int gridColumns = 4;
    private int maxCount = 9;
    private int mode = MODE_MULTI;
    private boolean imagesOnly;
    private boolean showTitle;
    private String title;
    private boolean showGif;
    private ArrayList<String> selected;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;
    private a_2 intentFactory;
    private int maxFileSize;

    private MultiImageSelector() {
    }

    public static MultiImageSelector a() {
        return new MultiImageSelector();
    }

    public MultiImageSelector a(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MultiImageSelector b(int columns) {
        this.gridColumns = columns;
        return this;
    }

    public MultiImageSelector a(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MultiImageSelector b() {
        this.mode = MODE_SINGLE;
        return this;
    }

    public MultiImageSelector d() {
        this.mode = MODE_MULTI;
        return this;
    }

    public MultiImageSelector c() {
        this.imagesOnly = true;
        return this;
    }

    public MultiImageSelector b(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public MultiImageSelector a(String title) {
        this.title = title;
        return this;
    }

    public MultiImageSelector c(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    /** Largest file size (bytes) that may be picked. */
    public MultiImageSelector c(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public MultiImageSelector a(ArrayList<String> selected) {
        this.selected = selected;
        return this;
    }

    public MultiImageSelector d(boolean flag) {
        this.flagD = flag;
        return this;
    }

    public MultiImageSelector e(boolean flag) {
        this.flagE = flag;
        return this;
    }

    public MultiImageSelector f(boolean flag) {
        this.flagF = flag;
        return this;
    }

    public MultiImageSelector a(a_2 factory) {
        this.intentFactory = factory;
        return this;
    }

    public MultiImageSelector b(a_2 factory) {
        return a(factory);
    }

    /** Starts the picker; the result arrives in onActivityResult with the picked paths under "select_result". */
    public void a(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    /** Starts the picker from any context; nothing comes back to the caller. */
    public void a(Context context) {
        Intent intent = intent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private Intent intent(Context context) {
        MultiImageSelectorActivity.intentFactory = intentFactory;
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_GRID_COLUMNS, gridColumns);
        intent.putExtra(EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_IMAGES_ONLY, imagesOnly);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_GIF, showGif);
        if (selected != null) {
            intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, selected);
        }
        intent.putExtra(EXTRA_FLAG_D, flagD);
        intent.putExtra(EXTRA_FLAG_E, flagE);
        intent.putExtra(EXTRA_FLAG_F, flagF);
        if (maxFileSize > 0) {
            intent.putExtra(EXTRA_MAX_FILE_SIZE, maxFileSize);
        }
        return intent;
    }
}
