package com.jalnoren.plugin.googlead.bean;

/**
 * The current frame index of an ad's image sequence.
 */
public class AdSeqBean {
    private int seq;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
