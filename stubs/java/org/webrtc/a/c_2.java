/*
 * Stand-in for the obfuscated org.webrtc.a.c_2 of the app's modified WebRTC (not served by any
 * registry): the singleton that tracks whether the rendered avatar scene is being pushed as the
 * live video source. b() marks the scene rebuilt, c() starts pushing, d() stops.
 */
package org.webrtc.a;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private volatile boolean pushing;
    private volatile long sceneVersion;

    public static c_2 a() {
        return INSTANCE;
    }

    /** The scene was rebuilt. */
    public void b() {
        sceneVersion++;
    }

    /** Start pushing the scene. */
    public void c() {
        pushing = true;
    }

    /** Stop pushing the scene. */
    public void d() {
        pushing = false;
    }
}
