// STAND-IN for the Tencent SuperPlayer kit's definitions: the player's display modes and states.
package com.tencent.liteav.demo.superplayer;

public final class SuperPlayerDef {

    private SuperPlayerDef() {
    }

    public enum PlayerMode {
        WINDOW, FULLSCREEN, FLOAT
    }

    /** INIT: nothing loaded; END: the video ran to its end or the player was released. */
    public enum PlayerState {
        INIT, PLAYING, PAUSE, END
    }
}
