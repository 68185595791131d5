/*
 * Stand-in for the renamed ijkplayer fork's TextureMediaPlayer (tv.danmaku.uxijk.media.player),
 * which no registry serves: a proxy over another player.
 */
package tv.danmaku.uxijk.media.player;

public class TextureMediaPlayer extends MediaPlayerProxy {
    public TextureMediaPlayer(IMediaPlayer backEndMediaPlayer) {
        super(backEndMediaPlayer);
    }
}
