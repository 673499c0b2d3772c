// STAND-IN for the licence-checked Baidu face SDK's manager (a device SDK that cannot be had).
// initialize() ALWAYS refuses the licence: it answers initFailure with LICENSE_REFUSED on the
// main thread and never initSuccess. Nothing here can pass the licence check. The FaceConfig is
// only kept, for the stand-in liveness screens to read their time-out.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.listener.IInitCallback;

public final class FaceSDKManager {

    /** The error code every initialize() answers with. */
    public static final int LICENSE_REFUSED = -1;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig mFaceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Always refuses: reports initFailure(LICENSE_REFUSED, message) on the main thread. */
    public void initialize(Context context, String licenseId, String licenseFileName, final IInitCallback callback) {
        final String message = "licence refused: this stand-in of the face SDK accepts no licence (id "
                + licenseId + ", file " + licenseFileName + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.initFailure(LICENSE_REFUSED, message);
                }
            }
        });
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        mFaceConfig = faceConfig == null ? new FaceConfig() : faceConfig;
    }

    public void release() {
    }
}
