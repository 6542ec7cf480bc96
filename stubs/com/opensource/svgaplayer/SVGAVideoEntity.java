// Stand-in for SVGAPlayer's parsed animation: just the asset's name and size.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;
    private final int byteCount;

    public SVGAVideoEntity(String source, int byteCount) {
        this.source = source;
        this.byteCount = byteCount;
    }

    public String getSource() {
        return source;
    }

    public int getByteCount() {
        return byteCount;
    }
}
