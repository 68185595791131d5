/*
 * Mirrors Activity and Fragment lifecycle callbacks, from onCreate with saved state through
 * onDestroy.
 */
package com.solrino.virtualimage.engine;

import android.os.Bundle;

public interface LifeListener {

    void onCreate(Bundle saveInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

}
