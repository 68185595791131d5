/*
 * Keeps one shared map from string keys to lists of callbacks, and runs every callback registered
 * under a key when that key is dispatched. register, unregister, dispatch and clear are
 * synchronized on the instance, so they all work on the map under one lock, and callbacks run
 * while that lock is held. Empty keys and null callbacks are ignored.
 */
package com.solrino.animation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按key注册并分发回调的单例
 *
 */
public class AnimationCallbackRegistry {
    public static final String SHOW_FIRST_KEY = "show_first";
    public static final String REQUEST_DATA_KEY = "request_data";
    public static final String PARTICLE_COMMON_KEY = "particle_common";
    public static final String PARTICLE_LOTTIE_KEY = "particle_lottie";


    private static Object instanceLock = new Object();
    private static AnimationCallbackRegistry instance = null;
    private long timestamp;
    /**
     * Key to callbacks in registration order; a key's list stays in the map, possibly empty, after
     * its last callback is unregistered, until clear is called.
     */
    private HashMap<String, ArrayList<AnimationCallback>> listeners = new HashMap<>();

    public static AnimationCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                instance = new AnimationCallbackRegistry();
            }
        }
        return instance;
    }

    private AnimationCallbackRegistry() {
    }

    public synchronized void register (String key, AnimationCallback callback) {
        if (TextUtils.isEmpty(key)) { return; }
        if (callback == null) { return; }
        ArrayList<AnimationCallback> found = listeners.get(key);
        if (found == null) { 
            found = new ArrayList<>();
            listeners.put(key, found);
        }
        // A callback already in the list, by equals, is not added again, so one dispatch calls it
        // at most once for that key.
        if (!found.contains(callback)) {
            found.add(callback);
        }
    }

    public synchronized void unregister(String key, AnimationCallback callback) { 
        if (TextUtils.isEmpty(key)) { return; }
        if (callback == null) { return; }
        ArrayList<AnimationCallback> found = listeners.get(key);
        if (found == null) { return; }
        found.remove(callback);
    }
    
    public synchronized void dispatch (String key) {
        if (TextUtils.isEmpty(key)) { return; }
        ArrayList<AnimationCallback> found = listeners.get(key);
        if (found == null) { return; }
        if (found.size() <= 0) { return; }
        // Runs on the caller's thread in the order the callbacks were registered.
        for (AnimationCallback callback : found) { 
            callback.onEvent();
        }
    }
    
    public synchronized void clear() {
        if (listeners != null) { 
            listeners.clear();
        }
    }
    
    
}
