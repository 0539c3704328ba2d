/*
 * Stand-in for PictureSelector 2.x's LocalMedia (see PictureSelector): one chosen picture.
 * path is the picked uri, realPath its file when it is a file uri, androidQToPath a copy in the
 * app's own cache that the app may always read.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String realPath;
    private final String androidQToPath;

    public LocalMedia(String path, String realPath, String androidQToPath) {
        this.path = path;
        this.realPath = realPath;
        this.androidQToPath = androidQToPath;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }
}
