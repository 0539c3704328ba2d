/*
 * Stand-in for PictureSelector 2.x (the served 2.7.3 lacks sizeMultiplier, so the 2.x API is
 * replaced). The gallery is the system photo picker; obtainMultipleResult turns the picked uris
 * into LocalMedia and copies each picture into the app's cache, the way the library does for
 * Android 10 and later.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** The application that opened the picker last; obtainMultipleResult copies with it. */
    static Context context;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String real = "file".equals(uri.getScheme()) ? uri.getPath() : null;
            result.add(new LocalMedia(uri.toString(), real, copy(uri)));
        }
        return result;
    }

    private static String copy(Uri uri) {
        File out = new File(context.getCacheDir(), "picture_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
