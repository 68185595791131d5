package com.solrino.base.event;

/**
 * A background music was added: its audio id and local path.
 */
public class MusicChangeEvent {
    public final int audioId;
    public final String path;

    public MusicChangeEvent(int audioId, String path) {
        this.audioId = audioId;
        this.path = path;
    }
}
