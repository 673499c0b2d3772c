// STAND-IN for the Baidu face SDK's liveness actions: the ones the app configures.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadRight
}
