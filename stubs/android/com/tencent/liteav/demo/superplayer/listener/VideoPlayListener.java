// STAND-IN for the SuperPlayer kit's playback listener (positions and durations in seconds).
package com.tencent.liteav.demo.superplayer.listener;

public interface VideoPlayListener {
    void playStart();

    void playProgress(long current, long duration);

    void onPlayRestart();

    void playEnd();

    void onSeek(int pos);
}
