/*
 * Callbacks for a block sequence: beginBlock and executeBlock take an event, endBlock takes none.
 */
package com.solrino.video.blocklog;

public interface BlockEventSink<T> {

    void endBlock();

    void beginBlock(T event);

    void executeBlock(T event);
}
