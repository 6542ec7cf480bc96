package com.jalnoren.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.jalnoren.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays asset sounds, one MediaPlayer per sound, each known by the id playSound returns.
 */
public class MediaPlayerUtil {

    private static final MediaPlayerUtil INSTANCE = new MediaPlayerUtil();

    private final Map<Integer, MediaPlayer> players = new HashMap<>();
    private int nextId = 1;

    public static MediaPlayerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the asset sound and returns its id, or -1 when it cannot be played. A sound that is
     * not looped is released when it ends.
     */
    public int playSound(String assetPath, boolean loop) {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor afd = App.get().getAssets().openFd(assetPath)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(loop);
            player.prepare();
        } catch (Exception e) {
            BBLogUtil.e("playSound " + assetPath + ": " + e);
            player.release();
            return -1;
        }
        final int id;
        synchronized (this) {
            id = nextId++;
            players.put(id, player);
        }
        if (!loop) {
            player.setOnCompletionListener(mp -> stopSound(id));
        }
        player.start();
        return id;
    }

    public void stopSound(int id) {
        MediaPlayer player;
        synchronized (this) {
            player = players.remove(id);
        }
        release(player);
    }

    public void stopAllSound() {
        List<MediaPlayer> all;
        synchronized (this) {
            all = new ArrayList<>(players.values());
            players.clear();
        }
        for (MediaPlayer player : all) {
            release(player);
        }
    }

    private static void release(MediaPlayer player) {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
            // not started or already stopped
        }
        player.release();
    }
}
