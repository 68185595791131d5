/*
 * Declares an empty class with no fields or methods.
 */
package com.solrino.room.grabmusic;

public class GrabMusicPlaceholder {
}
