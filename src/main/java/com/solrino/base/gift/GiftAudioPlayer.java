/*
 * Plays gift sound effects through one shared MediaPlayer held by a lazily created singleton.
 * playRawAudio builds the player from a raw resource and playSdcardAudio builds it from a string
 * parsed as a Uri. Each of them first releases any earlier player, so only one exists at a time.
 * Both bind the player's prepared, error and completion callbacks to whichever listener is set
 * when the callback fires. Callers load a sound, then call startPlayback. startPlayback, setVolume
 * and stopPlayback do nothing while no player exists.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.solrino.base.log.AppLog;

import java.io.IOException;

/**
 * to support gift audio
 * <p>
 * ps：目前这个类只服务于gift礼物！！！
 *
 */
public class GiftAudioPlayer {


    private static final String TAG = "Gift_Audio_MediaUtil";

    private MediaPlayer player;

    private AudioPlayerListener listener;

    /**
     * Set by the first getInstance call; clearInstance sets it back to null so the next
     * getInstance builds a new object.
     */
    private static GiftAudioPlayer INSTANCE;

    private GiftAudioPlayer() {

    }

    /**
     * synchronized so two threads calling at the same moment cannot each create their own
     * instance.
     */
    public static synchronized GiftAudioPlayer getInstance() {

        if (INSTANCE == null) {

            INSTANCE = new GiftAudioPlayer();
        }

        return INSTANCE;
    }

    public MediaPlayer getPlayer(){
        return player;
    }

    /**
     * Lets callers check for an instance without creating one as getInstance would.
     */
    public static boolean isInstanceCreated() {

        return INSTANCE != null;
    }

    /**
     * creates the player for a raw audio resource and binds the listener callbacks
     */
    public void playRawAudio(Context playContext,int rawGiftId) {

        if(playContext == null){
            AppLog.logLiveCommon(TAG,"playRawAudio context is null return");
            return;
        }

        //避免Player被重入
        if(player != null){
           // Releasing before creating keeps a single MediaPlayer alive, so a new gift sound
           // replaces one still playing instead of overlapping it.
           releasePlayer();
        }

        // MediaPlayer.create returns null when the resource cannot be opened or prepared, which
        // the next check handles.
        player = MediaPlayer.create(playContext,rawGiftId);

        if(player == null){
            AppLog.logLiveCommon(TAG,"playRawAudio player is null return");
            return;
        }

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "on player prepared, time:" + System.currentTimeMillis());
                // The listener field is read when the event fires, not when it is bound here, so a
                // setListener call made after playRawAudio still receives events.
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });

        player.setOnErrorListener( new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onError("what = "+what+" extra = "+extra);
                }
                // Returning false tells MediaPlayer the error was not handled, so it goes on to
                // call the completion listener too; a listener can see onError followed by
                // onComplete.
                return false;
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });

    }


    /**
     *  starts the player if it exists
     */
    public void startPlayback(){
        if(player != null){
            player.start();
        }
    }


    /**
     *  the volume multiplier between 0.00 and 1.00
     */
    public void setVolume(float leftVolume, float rightVolume){
        if(player != null){
            player.setVolume(leftVolume,rightVolume);
        }
    }

    /**
     *  stops and resets the player if it is playing
     */
    public void stopPlayback(){
        if(player != null){
            // Only a playing player is stopped; after stop and reset the player is idle, so a
            // sound must be loaded again before startPlayback can play it.
            if(player.isPlaying()){
                player.stop();
                player.reset();
            }
        }
    }

    /**
     *  releases the player
     */
    public void releasePlayer(){
        if(player != null){
            player.release();
            // Clearing the field is what lets the null guards in the other methods treat the
            // player as gone.
            player= null;
        }
    }

    public void setListener(AudioPlayerListener postListener){
        this.listener = postListener;
    }

    /**
     * creates the player for an audio uri/path if none exists and binds the listener callbacks
     */
    public void playSdcardAudio(Context context,String fileSdcardPath) throws IOException {

        // An existing player is released first, so the given path is always the one played.
        if(player != null){
            releasePlayer();
        }
        // Always true after the release above.
        if(player == null){
            player = MediaPlayer.create(context,Uri.parse(fileSdcardPath));
        }

        if(player == null){
            AppLog.logLiveCommon(TAG,"playSDcardAudio err player is null");
            return;
        }

        // The music stream is set only on this path, not on the raw resource path.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });

        player.setOnErrorListener( new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onError("what = "+what+" extra = "+extra);
                }
                return false;
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });


    }

    /**
     * Drops only the static reference; the dropped instance keeps its player until releasePlayer
     * is called on it.
     */
    public void clearInstance(){
        if(INSTANCE != null){
            INSTANCE  = null;
        }
    }

    /**
     * Callbacks come from MediaPlayer; onError receives a text holding the what and extra codes.
     */
    public interface AudioPlayerListener{
        void onPrepared();
        void onError(String errorMsg);
        void onComplete();
    }
}
