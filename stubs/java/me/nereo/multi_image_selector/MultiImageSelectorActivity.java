/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.os.Bundle;

/**
 * The picker screen. The fork's picker UI is not part of the given code; this stand-in has no
 * media browsing and closes at once with RESULT_CANCELED (nothing picked).
 */
public class MultiImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
