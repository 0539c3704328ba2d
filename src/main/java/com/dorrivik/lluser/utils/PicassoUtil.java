/*
 * Loads an image URL into an ImageView with Glide, showing ic_defaut while loading and again if
 * the load fails; Glide ties the request to the given context.
 */
package com.dorrivik.lluser.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.lluser.R;

public class PicassoUtil {
    public static void setImag(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_defaut).error(R.mipmap.ic_defaut))
                .into(imageView);
    }
}
