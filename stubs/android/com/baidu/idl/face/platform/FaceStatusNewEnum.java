// STAND-IN for the Baidu face SDK's detection status: the values the app checks. The stand-in
// screens only ever report DetectRemindCodeTimeout; OK (a captured face) never happens.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
