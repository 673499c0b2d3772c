// STAND-IN for the Tencent SuperPlayer kit's play request: the video's URL.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public String url;
}
