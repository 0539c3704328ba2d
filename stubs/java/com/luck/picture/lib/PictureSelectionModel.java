/*
 * Stand-in for PictureSelector 2.x's PictureSelectionModel (see PictureSelector). forResult opens
 * the system photo picker (at most maxSelectNum pictures where the system can cap it); the
 * other settings shape the library's own gallery screen, which this stand-in does not have, so
 * they change nothing.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int theme) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public void forResult(int requestCode) {
        // Any mimeType but 1 asks for every file type, which is wider than the library's ofAll
        // (pictures, video and audio).
        String type = mimeType == 1 ? "image/*" : "*/*";
        Intent intent;
        if (Build.VERSION.SDK_INT >= 33) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES).setType(type);
            if (maxSelectNum > 1) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX,
                        Math.min(maxSelectNum, MediaStore.getPickImagesMaxLimit()));
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        }
        // obtainMultipleResult copies the picked files with this context, so forResult must run
        // earlier in the same process; the library's result needs no such call.
        PictureSelector.context = activity.getApplicationContext();
        activity.startActivityForResult(intent, requestCode);
    }
}
