/*
 * Holds the session id, whose default -1 means no platform effects, plus three feature switches.
 */
package com.solrino.mc.sdk.audiofix;

public class EffectOptions {
    public int sessionId = -1;   //audiorecord session id
    public boolean noiseSuppressEnabled;
    public boolean gainControlEnabled;

    public boolean echoCancelEnabled;
}
