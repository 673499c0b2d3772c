// STAND-IN for the Baidu face SDK's captured image (a face crop as Base64). The stand-in SDK
// captures no face, so it never makes one.
package com.baidu.idl.face.platform.model;

public class ImageInfo {

    private String base64;

    public String getBase64() {
        return base64;
    }
}
