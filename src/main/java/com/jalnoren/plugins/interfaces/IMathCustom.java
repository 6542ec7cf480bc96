package com.jalnoren.plugins.interfaces;

/**
 * The math plug-in's video player.
 */
public interface IMathCustom {
    void playVideo(String path);
}
