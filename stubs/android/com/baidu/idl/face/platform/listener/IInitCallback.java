// STAND-IN for the Baidu face SDK's initialisation callback. The stand-in FaceSDKManager only
// ever calls initFailure.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
