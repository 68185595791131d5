/*
 * Forwards the host's start, resume, pause, stop and destroy callbacks to whichever single
 * listener is set, after the framework's own handling has run. With no listener set, these
 * callbacks only run the framework's handling.
 */
package com.solrino.virtualimage.engine;

import androidx.fragment.app.Fragment;
import android.os.Bundle;

/**
 * Headless support fragment for FragmentActivity hosts. It holds one listener at a time.
 */
public final class LifeListenerFragmentV4 extends Fragment implements FakeFragment {

    /**
     * Null until addLifeListener and again after removeLifeListener.
     */
    private LifeListener mLifeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addLifeListener(LifeListener l) {
        // A second call replaces the earlier listener, so that one gets no more callbacks.
        mLifeListener = l;
    }

    @Override
    public void removeLifeListener() {
        mLifeListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null check because the listener may be removed, or never added, before any lifecycle
        // callback.
        if (mLifeListener != null) {
            mLifeListener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLifeListener != null) {
            mLifeListener.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLifeListener != null) {
            mLifeListener.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLifeListener != null) {
            mLifeListener.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLifeListener != null) {
            mLifeListener.onDestroy();
        }
    }
}
