/*
 * Plays a single audio file through one MediaPlayer held in player. play stops and releases any
 * current player before starting a new one, and the completion listener frees a player once its
 * file ends; every method that touches player is synchronized on the same instance, so player
 * names only the one live MediaPlayer, or null.
 */
package com.jalnoren.plugin.videool.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.jalnoren.utils.BBLogUtil;

/**
 * Plays one paster audio file at a time.
 */
public class AdAudioPlayer {

    private static final String TAG = "AdAudioPlayer";
    private static volatile AdAudioPlayer instance;

    private MediaPlayer player;

    private AdAudioPlayer() {
    }

    public static AdAudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AdAudioPlayer.class) {
                if (instance == null) {
                    instance = new AdAudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Stops what plays and starts path once; an empty path only stops.
     */
    public synchronized void play(String path) {
        // Stopping first keeps at most one player alive, which is also why an empty path acts as a
        // plain stop.
        stop();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer done) {
                    release(done);
                }
            });
            mp.prepare();
            mp.start();
            // player is set only after start succeeds; on any failure the new MediaPlayer is
            // released in the catch and player stays null.
            player = mp;
        } catch (Exception e) {
            BBLogUtil.e(TAG, "cannot play " + path + ": " + e);
            mp.release();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            MediaPlayer mp = player;
            player = null;
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private synchronized void release(MediaPlayer done) {
        // A completion from a player already stopped or replaced does nothing here, because stop
        // has already released it and cleared player.
        if (player == done) {
            player = null;
            done.release();
        }
    }
}
