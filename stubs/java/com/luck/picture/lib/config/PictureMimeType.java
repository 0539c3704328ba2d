/*
 * Stand-in for PictureSelector 2.x's PictureMimeType (the served 2.7.3 lacks sizeMultiplier, so the
 * 2.x API is replaced).
 */
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }
}
