/*
 * Two Glide helpers that differ only in shape. roundLoad center-crops and rounds the corners by 6
 * dp converted through Utility.dp2Px; circleLoad crops to a circle.
 */
package com.bravelin.exammaster.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading with a placeholder shown until the picture arrives (and kept if it fails).
 */
public class GlideUtils {

    public static void roundLoad(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Utility.dp2Px(6)))
                .into(imageView);
    }

    public static void circleLoad(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .circleCrop()
                .into(imageView);
    }
}
