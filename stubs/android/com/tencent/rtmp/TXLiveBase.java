// STAND-IN for the Tencent LiteAV player SDK's global settings (a native renderer that cannot
// be had): it only keeps the log level the app sets.
package com.tencent.rtmp;

public final class TXLiveBase {

    private static int sLogLevel;

    private TXLiveBase() {
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }
}
