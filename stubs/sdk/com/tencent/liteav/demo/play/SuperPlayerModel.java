/*
 * Stand-in for the LiteAV player demo module (not served): what to play.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String videoURL = "";
    public String title = "";
    public String placeholderImage;
}
