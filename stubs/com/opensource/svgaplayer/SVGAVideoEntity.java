// Stand-in for SVGAPlayer's parsed animation: nothing of the file is kept.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
