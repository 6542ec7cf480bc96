package com.jalnoren.plugins.interfaces;

/**
 * The music box plug-in's video player.
 */
public interface IMusicBoxCustom {
    void playVideo(String path);
}
