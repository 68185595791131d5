/*
 * Stand-in for the renamed ijkplayer fork's IjkMediaPlayer (tv.danmaku.uxijk.media.player), which
 * no registry serves and whose native FFmpeg engine is not here: it plays through
 * android.media.MediaPlayer (see AndroidMediaPlayer). Options are kept but have no effect; the
 * fork's extras answer plain values (no audio level, no first-frame time, no tracks). The static
 * native_* calls of the real player are plain methods here.
 */
package tv.danmaku.uxijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_ERROR = 6;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static int logLevel = IJK_LOG_ERROR;

    private final Map<String, Object> options = new HashMap<>();

    /** The native library loader of the real player; nothing to load here. */
    public interface IjkLibLoader {
        void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
    }

    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public IjkMediaPlayer() {
        super();
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public String getversion() {
        return "mediaplayer";
    }

    public long getAudioLevel() {
        return 0L;
    }

    public long getFirstPlayTime() {
        return 0L;
    }

    public void setRotateResponse() {
    }

    public void selectTrack(int track) {
    }

    public void deselectTrack(int track) {
    }

    public int getSelectedTrack(int trackType) {
        return -1;
    }
}
